package com.lanleto.app.myview;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.lanleto.custview.LoadingDialog;

/**
 * LoadingDialog held by a fragment, shown with show(getFragmentManager(), tag). The message is
 * kept in the arguments, so the framework can re-create the fragment with the empty constructor.
 */
public class LoadingDialogFragment extends DialogFragment {

	public LoadingDialogFragment() {
	}

	public LoadingDialogFragment(String msg) {
		Bundle args = new Bundle();
		args.putString("msg", msg);
		setArguments(args);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new LoadingDialog(getActivity(), getArguments().getString("msg"));
	}
}
