package com.lanleto.app.cv;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.common.CommonActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 个人信息首页
 */
public class CVOperIndexAc extends CommonActivity implements View.OnClickListener{
	
	@ViewInject(R.id.title_left)
	RelativeLayout title_left;
	@ViewInject(R.id.title_text)
	TextView titleText;
	@ViewInject(R.id.info)//基本信息
	RelativeLayout info;
	@ViewInject(R.id.family)//家庭成员
	RelativeLayout family;
	@ViewInject(R.id.workandstudy)//工作学习经历
	RelativeLayout workandstudy;
	@ViewInject(R.id.critical)//紧急联系人信息
	RelativeLayout critical;
	@ViewInject(R.id.doc)//附件
	RelativeLayout doc;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_cv_index);
		// Must follow setContentView; the title and row fields used below are bound by this call.
		ViewUtils.inject(this);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("个人信息");
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(this);
		// The back button and all five rows route to onClick below, which dispatches on the view
		// id.
		info.setOnClickListener(this);
		family.setOnClickListener(this);
		workandstudy.setOnClickListener(this);
		critical.setOnClickListener(this);
		doc.setOnClickListener(this);
		
		
	}

	@Override
	public void onClick(View v) {
		// One Intent per click. Branches that navigate set only the target class and pass no
		// extras.
		Intent intent=new Intent();
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.info:
			intent.setClass(this, CVOperInfoAc.class);
			startActivity(intent);
			break;
		case R.id.workandstudy:
			intent.setClass(this, CVOperWorkAc.class);
			startActivity(intent);
			break;
		case R.id.family:
			intent.setClass(this, CVOperFamilyAc.class);
			startActivity(intent);
			break;
		case R.id.critical:
			intent.setClass(this, CVOperCriticalAc.class);
			startActivity(intent);
			break;
		case R.id.doc:
			showToast("暂未开放");
			break;

		default:
			break;
		}
	}

}
