package com.lanleto.app.myview;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lanleto.R;

/**
 * Untitled single-choice list dialog, e.g. "编辑"/"删除" on a long press. setItemSingleClick
 * fills and shows it; a tap calls the listener, and the dialog closes unless the listener returns
 * true.
 */
public class SingleChooseDialog {

	private Context context;
	private AlertDialog alertDialog;

	public interface CustomAlertDialogItemClickListener {
		boolean itemclick(View v, int which, long id);
	}

	public SingleChooseDialog(Context context) {
		this.context = context;
		alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setCanceledOnTouchOutside(true);
	}

	public void setItemSingleClick(String[] textArr,
			final CustomAlertDialogItemClickListener alertDialogItemClickListener) {
		ListView listView = (ListView) LayoutInflater.from(context).inflate(
				R.layout.single_choose_dialog, null);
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
		alertDialog.setView(listView);
		alertDialog.show();
	}
}
