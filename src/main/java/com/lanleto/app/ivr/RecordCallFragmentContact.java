package com.lanleto.app.ivr;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lanleto.R;

/**
 * Screen of three rows, each starting its own activity with no extras in the Intent.
 */
public class RecordCallFragmentContact extends Fragment implements
		View.OnClickListener {

	private View indexMainView;

	private RelativeLayout custom, worker, phoneConnact;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Inflated without a parent, so the layout_* attributes of the root element are not
		// applied.
		indexMainView = inflater.inflate(R.layout.fra_record_call_contact, null);

		phoneConnact = (RelativeLayout) indexMainView
				.findViewById(R.id.phoneConnact);
		custom = (RelativeLayout) indexMainView.findViewById(R.id.custom);
		worker = (RelativeLayout) indexMainView.findViewById(R.id.worker);

		custom.setOnClickListener(this);
		worker.setOnClickListener(this);
		phoneConnact.setOnClickListener(this);

		return indexMainView;
	}

	@Override
	public void onClick(View v) {
		// A new explicit Intent is built per click. Clicks on any other view fall to default and
		// start nothing.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.custom:
			intent.setClass(getActivity(), RecordCallCustomAc.class);
			startActivity(intent);
			break;

		case R.id.worker:
			intent.setClass(getActivity(), RecordCallWorkerAc.class);
			startActivity(intent);
			break;

		case R.id.phoneConnact:
			intent.setClass(getActivity(), RecordCallContactAc.class);
			startActivity(intent);
			break;

		default:
			break;
		}

	}

}
