package com.lanleto.custview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanleto.R;

/**
 * Wraps an AlertDialog that is shown on construction. The first setter picks the layout: default
 * (title, message, buttons), plain list, or list with a selection mark. A default-layout setter
 * called after a list setter replaces the content view.
 */
public class MyCustomDialog {

	private Context context;
	private AlertDialog alertDialog;
	private Window window;
	private LayoutInflater flater;

	private TextView title;
	private LinearLayout titleLayout;
	private TextView message;
	private Button positiveButton, negativeButton;

	private ListView listView;

	public interface CustomAlertDialogClickListener {
		boolean onclick(View v);
	}

	public interface CustomAlertDialogItemClickListener {
		boolean itemclick(View v, final int which, final long id);
	}

	// 单选列表的适配器
	class SingleAdapter extends ArrayAdapter<String> {
		private int resourceId;
		private Context context;

		public SingleAdapter(Context context, int resource, String[] objects) {
			super(context, resource, objects);
			resourceId = resource;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			String item = getItem(position);
			// A new row is inflated on every call; convertView is not reused.
			View view = flater.inflate(resourceId, null);
			TextView itemText = (TextView) view.findViewById(R.id.itemText);
			itemText.setText(item);
			return view;
		}
	}

	// 带选中标记的单选列表适配器
	class SingleTwoAdapter extends ArrayAdapter<String> {
		private int resourceId;
		private int selected;
		private Context context;

		public SingleTwoAdapter(Context context, int resource,
				String[] objects, int selected) {
			super(context, resource, objects);
			resourceId = resource;
			this.selected = selected;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			String item = getItem(position);
			View view = flater.inflate(resourceId, null);
			TextView itemText = (TextView) view.findViewById(R.id.itemText);

			ImageView selectImageOnView = (ImageView) view
					.findViewById(R.id.itemSelectOn);
			ImageView selectImageOffView = (ImageView) view
					.findViewById(R.id.itemSelectOff);
			// Only the row at selected shows the "on" image; a value outside 0..count-1 marks
			// none.
			if (position == selected) {
				selectImageOnView.setVisibility(View.VISIBLE);
				selectImageOffView.setVisibility(View.GONE);
			} else {
				selectImageOnView.setVisibility(View.GONE);
				selectImageOffView.setVisibility(View.VISIBLE);
			}

			itemText.setText(item);
			return view;
		}
	}

	public MyCustomDialog(Context context) {
		this.context = context;
		alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setCanceledOnTouchOutside(true);
		// The context must be an Activity. When it is finishing, the dialog is not shown but the
		// window is still fetched. Showing first lets later setContentView calls replace the
		// dialog's own layout.
		if (!((Activity) context).isFinishing()) {
			alertDialog.show();
		}
		window = alertDialog.getWindow();
		flater = LayoutInflater.from(context);
	}

	/**
	 * Same as the one-argument constructor, except that the flag decides whether an outside touch
	 * cancels.
	 */
	public MyCustomDialog(Context context, boolean CanceledOnTouchOutside) {
		this.context = context;
		alertDialog = new AlertDialog.Builder(context).create();

		if (!CanceledOnTouchOutside) {
			alertDialog.setCanceledOnTouchOutside(false);
		} else {
			alertDialog.setCanceledOnTouchOutside(true);
		}
		if (!((Activity) context).isFinishing()) {
			alertDialog.show();
		}
		window = alertDialog.getWindow();
		flater = LayoutInflater.from(context);
	}

	private void initDefaultWedget() {
		window.setContentView(R.layout.my_view_alertdialog_default);
		// All five views are looked up together, so the first default-layout setter prepares the
		// rest.
		titleLayout = (LinearLayout) window.findViewById(R.id.title_layout);
		title = (TextView) window.findViewById(R.id.title);
		message = (TextView) window.findViewById(R.id.message);
		positiveButton = (Button) window.findViewById(R.id.positiveButton);
		negativeButton = (Button) window.findViewById(R.id.negativeButton);
	}

	private void initSingleWegget() {
		window.setContentView(R.layout.my_view_custom_alertdialog_singleclick);
		listView = (ListView) window.findViewById(R.id.singleListView);
	}

	private void initSingleTwoWegget() {
		window.setContentView(R.layout.my_view_custom_alertdialog_two_singleclick);
		titleLayout = (LinearLayout) window.findViewById(R.id.title_layout);
		title = (TextView) window.findViewById(R.id.title);
		listView = (ListView) window.findViewById(R.id.singleListTwoView);
	}

	public MyCustomDialog setMessage(String msg) {
		if (message == null) {
			initDefaultWedget();
		}
		// A null msg is shown as the text "null".
		message.setText(msg + "");
		return this;
	}

	public MyCustomDialog setHTML(String msg) {
		if (message == null) {
			initDefaultWedget();
		}
		message.setText(Html.fromHtml(msg + ""));
		return this;
	}

	public MyCustomDialog setTitle(String text) {
		if (title == null) {
			initDefaultWedget();
		}
		title.setText(text + "");
		titleLayout.setVisibility(View.VISIBLE);
		return this;
	}

	public MyCustomDialog setPositiveButton(String text,
			final CustomAlertDialogClickListener alertDialogInterface) {
		if (positiveButton == null) {
			initDefaultWedget();
		}
		// Null text keeps the layout's own label and visibility, but the listener is still
		// attached.
		if (text != null) {
			positiveButton.setText(text);
			positiveButton.setVisibility(View.VISIBLE);
		}
		positiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener, a click dismisses; a listener returning true keeps the dialog
				// open.
				if (alertDialogInterface == null) {
					dismiss();
					return;
				}
				if (!alertDialogInterface.onclick(v)) {
					dismiss();
				}
			}
		});
		return this;
	}

	public MyCustomDialog setNegativeButton(String text,
			final CustomAlertDialogClickListener alertDialogInterface) {
		if (negativeButton == null) {
			initDefaultWedget();
		}
		if (text != null) {
			negativeButton.setText(text);
			negativeButton.setVisibility(View.VISIBLE);
		}
		negativeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (alertDialogInterface == null) {
					dismiss();
					return;
				}
				if (!alertDialogInterface.onclick(v)) {
					dismiss();
				}
			}
		});
		return this;
	}

	public void setItemSingleClick(String[] textArr,
			final CustomAlertDialogItemClickListener alertDialogItemClickListener) {
		if (listView == null) {
			initSingleWegget();
		}
		// A null or empty array leaves the list without an adapter.
		if (textArr != null && textArr.length > 0) {
			SingleAdapter singleAdapter = new SingleAdapter(context,
					R.layout.my_view_custom_alertdialog_singleclick_item,
					textArr);
			if (listView != null) {
				listView.setAdapter(singleAdapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view,
							int i, long l) {
						// The listener is required here; returning false dismisses the dialog.
						if (!alertDialogItemClickListener.itemclick(view, i, l)) {
							dismiss();
						}
					}
				});
			}
		}
	}

	public void setItemTwoSingleClick(String _title, String[] textArr,
			int selected,
			final CustomAlertDialogItemClickListener alertDialogItemClickListener) {
		// The title is set only when this layout is first installed; later calls keep the earlier
		// title.
		if (listView == null) {
			initSingleTwoWegget();
			titleLayout.setVisibility(View.VISIBLE);
			title.setText(_title + "");
		}
		if (textArr != null && textArr.length > 0) {
			SingleTwoAdapter singleTwoAdapter = new SingleTwoAdapter(
					context,
					R.layout.my_view_custom_alertdialog_two_singleclick_item,
					textArr, selected);
			if (listView != null) {
				listView.setAdapter(singleTwoAdapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view,
							int i, long l) {
						if (!alertDialogItemClickListener.itemclick(view, i, l)) {
							dismiss();
						}
					}
				});
			}
		}
	}

	public void dismiss() {
		alertDialog.dismiss();
	}
}
