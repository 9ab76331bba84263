package com.lanleto.app.myview;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.lanleto.custview.LoadingDialog;

/**
 * LoadingDialog held by a fragment, shown with show(getFragmentManager(), tag).
 */
public class LoadingDialogFragment extends DialogFragment {
	private String msg;

	public LoadingDialogFragment(String msg) {
		this.msg = msg;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new LoadingDialog(getActivity(), msg);
	}
}
