package com.lanleto.app.notify;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.common.CommonActivity;

/**
 * Detail screen for a single notice. The title and content views are bound, but nothing is written
 * into them here.
 */
public class MsgNotifyDetailAty extends CommonActivity{
	private TextView titleTv;
	private TextView contentTv;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msg_notify_detail_layout);
		initTitle();
		// The shared title bar's add and OK buttons are hidden because this screen only displays.
		title_add.setVisibility(View.GONE);
		title_ok.setVisibility(View.GONE);
		title_bean.setText("通知公告");
		bindView();
		
		
	}

	private void bindView() {
		titleTv =  (TextView) findViewById(R.id.title);
		contentTv =  (TextView) findViewById(R.id.content);
		
	}
}
