/*
 * Shows the recorded-call screen: it sets up a title bar with back and search buttons and places a
 * FragmentRecordCallRecord in the container. The search button opens NormalOperCondiActivity for a
 * result. An OK result is copied into the qry fields and a QryBean, then posted as message 1 to
 * the Handler registered through setHandler. A handler must therefore be registered before any
 * search result comes back.
 */
package com.lanleto.app.ivr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.app.ivr.model.QryBean;
import com.lanleto.common.NormalOperCondiActivity;
import com.lanleto.utils.CommonUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class RecordQryAc extends FragmentActivity implements OnClickListener {
	@ViewInject(R.id.title_right)
	RelativeLayout title_right;
	@ViewInject(R.id.title_add)
	ImageView title_add;
	@ViewInject(R.id.title_text)
	TextView title_text;// 标题
	@ViewInject(R.id.title_left)
	RelativeLayout title_left;// 返回
	@ViewInject(R.id.container)
	FrameLayout container;
	/**
	 * Receives query messages; set only through setHandler and read only in onActivityResult.
	 */
	Handler mHandler;
	/**
	 * Last query values, empty until a search returns; they persist across searches, so a missing
	 * extra can leave an older value here.
	 */
	private String qryOperid = "";
	private String qryStartTime = "";
	private String qryEndTime = "";
	private String qryDeptId = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_record_qry);
		// Must follow setContentView, because the annotated fields are looked up in the layout
		// that was just set.
		ViewUtils.inject(this);
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(this);
		title_text.setText("录音电话");
		title_text.setVisibility(View.VISIBLE);
		title_right.setVisibility(View.VISIBLE);
		title_add.setImageResource(R.drawable.actionbar_search_icon);
		title_right.setOnClickListener(this);
		// 默认查询
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.container, new FragmentRecordCallRecord())
				.commitAllowingStateLoss();
	}

	public void setHandler(Handler handler) {
		this.mHandler = handler;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.title_right:
			Intent intent = new Intent(this, NormalOperCondiActivity.class);
			intent.putExtra("title", R.string.query_title_record);
			// Request code 1 is passed, but onActivityResult checks only the result code, so any
			// OK result from this activity triggers a query.
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A canceled search sends nothing and leaves the stored query fields unchanged.
		if (resultCode == Activity.RESULT_OK) {
			QryBean qryBean = new QryBean();
			qryOperid = CommonUtils.trim(data.getStringExtra("operid"));
			qryBean.setQryOperid(qryOperid);
			qryStartTime = CommonUtils.trim(data.getStringExtra("fromdate"));
			qryBean.setQryStartTime(qryStartTime);
			qryEndTime = CommonUtils.trim(data.getStringExtra("todate"));
			qryBean.setQryEndTime(qryEndTime);

			// The dept id is copied only when the extra exists; otherwise the bean has no dept id,
			// while qryDeptId keeps whatever an earlier search stored.
			if (data.hasExtra("deptid")) {
				qryDeptId = data.getStringExtra("deptid");
				qryBean.setQryDeptId(qryDeptId);
			}

			Message msg = new Message();
			msg.obj = qryBean;
			// what = 1 marks the message as a query for the handler; the QryBean travels in obj.
			msg.what = 1;
			mHandler.sendMessage(msg);
		}

	}

}
