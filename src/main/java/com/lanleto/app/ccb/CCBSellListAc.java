package com.lanleto.app.ccb;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.common.CommonActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * Screen where the title bar's left button closes it. The right button opens CCBSellAddAc for a
 * result under CREATE_RETURN_CODE (1111).
 */
public class CCBSellListAc extends CommonActivity implements View.OnClickListener{
	@ViewInject(R.id.title_left)
	RelativeLayout title_left;
	@ViewInject(R.id.title_right)
	RelativeLayout title_right;
	@ViewInject(R.id.title_text)
	TextView titleText;
	@ViewInject(R.id.listView)
	ListView listView;
	@ViewInject(R.id.centerloading)
	ProgressBar centerloading;
	private int CREATE_RETURN_CODE = 1111;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_ccb_sell_list);
		// Must follow setContentView so the @ViewInject fields resolve against this layout; before
		// it they are null.
		ViewUtils.inject(this);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("营销台帐");
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(this);
		title_right.setVisibility(View.VISIBLE);
		title_right.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.title_right:
			Intent intent = new Intent();
			intent.setClass(this, CCBSellAddAc.class);
			startActivityForResult(intent, CREATE_RETURN_CODE);
			break;
		default:
			break;
		}
	}
}
