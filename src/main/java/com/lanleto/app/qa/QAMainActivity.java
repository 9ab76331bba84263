package com.lanleto.app.qa;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanleto.R;
import com.lanleto.common.CommonActivity;

//意见反馈
public class QAMainActivity extends CommonActivity implements View.OnClickListener{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qa_add_first);
		init();
		initListener();
	}

	private void init(){
		initTitle();
		title_bean.setText(R.string.faxian_yijianfankui);
		// The add button is hidden, and the OK button becomes the entry point to the user's own
		// feedback list.
		title_add.setVisibility(View.GONE);
		title_ok.setVisibility(View.VISIBLE);
		title_ok.setText(R.string.my_qa_title);
	}
	
	private void initListener(){
		title_ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_ok:
			Intent intent = new Intent(this,QAListActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Takes a View so it can act as a click handler. The "root" flag tells QAAddActivity to open
	 * the list itself after saving.
	 */
	public void sendmsgbtn(View v){
		Intent intent = new Intent(this,QAAddActivity.class);
		intent.putExtra("root","true");
		startActivity(intent);
	}
}
