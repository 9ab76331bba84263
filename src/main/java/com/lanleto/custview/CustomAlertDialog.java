package com.lanleto.custview;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanleto.R;

/**
 * Titled single-choice list dialog. setItemSingleClick fills and shows it; a tap calls the
 * listener, and the dialog closes unless the listener returns true.
 */
public class CustomAlertDialog {

	protected Context context;
	private AlertDialog alertDialog;

	public interface CustomAlertDialogItemClickListener {
		boolean itemclick(View v, int which, long id);
	}

	public CustomAlertDialog(Context context) {
		this.context = context;
		alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setCanceledOnTouchOutside(true);
	}

	public void setItemSingleClick(String title, String[] textArr,
			CustomAlertDialogItemClickListener alertDialogItemClickListener) {
		View view = LayoutInflater.from(context).inflate(R.layout.custom_alert_dialog, null);
		((TextView) view.findViewById(R.id.custom_alert_dialog_title)).setText(title);
		show(view, (ListView) view.findViewById(R.id.custom_alert_dialog_list), textArr,
				alertDialogItemClickListener);
	}

	/**
	 * Fills listView with textArr and shows view, which holds it, as the dialog.
	 */
	protected void show(View view, ListView listView, String[] textArr,
			final CustomAlertDialogItemClickListener alertDialogItemClickListener) {
		listView.setAdapter(new ArrayAdapter<String>(context,
				android.R.layout.simple_list_item_1, textArr));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!alertDialogItemClickListener.itemclick(view, position, id)) {
					alertDialog.dismiss();
				}
			}
		});
		alertDialog.setView(view);
		alertDialog.show();
	}
}
