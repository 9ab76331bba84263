package com.lanleto.app.myview;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.lanleto.R;
import com.lanleto.custview.CustomAlertDialog;

/**
 * Untitled single-choice list dialog, e.g. "编辑"/"删除" on a long press. setItemSingleClick
 * fills and shows it; a tap calls the listener, and the dialog closes unless the listener returns
 * true (as CustomAlertDialog, without the title).
 */
public class SingleChooseDialog extends CustomAlertDialog {

	public interface CustomAlertDialogItemClickListener
			extends CustomAlertDialog.CustomAlertDialogItemClickListener {
	}

	public SingleChooseDialog(Context context) {
		super(context);
	}

	public void setItemSingleClick(String[] textArr,
			CustomAlertDialogItemClickListener alertDialogItemClickListener) {
		ListView listView = (ListView) LayoutInflater.from(context).inflate(
				R.layout.single_choose_dialog, null);
		show(listView, listView, textArr, alertDialogItemClickListener);
	}
}
