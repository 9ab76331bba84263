package com.lanleto.app.civil.quarter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.app.plan.util.DateFormat;
import com.lanleto.app.tree.PerssionDeptAc;
import com.lanleto.common.CommonActivity;
import com.lanleto.common.QryOperAc;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.utils.CommonUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Search-condition screen. It collects a quarter, a person or department, keywords and, when
 * opened from the reply list, a reviewed/unreviewed flag. It returns them to the caller through
 * setResult and does not query anything itself.
 */
public class QuarterSearchAc extends CommonActivity implements OnClickListener{
	@ViewInject(R.id.title_add)
	ImageView title_add;
	@ViewInject(R.id.title_bean)
	TextView title_bean;
	/**
	 * Offset in quarters from the current one. backDate can lower it without limit, and nextDate
	 * never raises it above 0.
	 */
	private int changeDateCount = 0;
	DateFormat date = new DateFormat();
	private String targetDate = "";
	int audittype = 0;
	@ViewInject(R.id.clear)
	TextView clear;
	@ViewInject(R.id.allsearch)
	RelativeLayout allsearch;
	@ViewInject(R.id.personsearch)
	RelativeLayout personsearch;
	@ViewInject(R.id.keyword)
	EditText keyword;
	@ViewInject(R.id.keywordperson)
	EditText keywordperson;
	@ViewInject(R.id.backDate)
	TextView backDate;
	@ViewInject(R.id.nextDate)
	TextView nextDate;
	@ViewInject(R.id.choosePlanStartText)
	TextView choosePlanStartText;
	@ViewInject(R.id.persondes)
	TextView persondes;

	@ViewInject(R.id.choosePlanStart)
	RelativeLayout choosePlanStart;
	@ViewInject(R.id.chooseperson)
	RelativeLayout chooseperson;
	@ViewInject(R.id.title_ok)
	TextView title_ok;
	@ViewInject(R.id.person)
	TextView person;
	@ViewInject(R.id.civiltype)
	TextView civiltype;
	@ViewInject(R.id.choosecivil)
	RelativeLayout choosecivil;
	private String OperIDStr;
	private String deptID;
	private LoadingDialog loadDialog;
	private boolean fromReply = false;
	boolean isGloble = false;
	SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_quarter_search);
		ViewUtils.inject(this);
		title_bean.setText("查询条件");
		title_add.setVisibility(View.GONE);
		title_ok.setVisibility(View.VISIBLE);
		title_ok.setText("确定");
		// Only the presence of these extras matters, not their values.
		if (getIntent().hasExtra("globle")) {
			isGloble = true;
		}
		title_ok.setOnClickListener(this);
		clear.setOnClickListener(this);

		choosePlanStart.setOnClickListener(this);
		clear.setVisibility(View.VISIBLE);
		backDate.setOnClickListener(this);
		nextDate.setOnClickListener(this);
		backDate.setText("<上季度");
		nextDate.setText("下季度>");
		if (getIntent().hasExtra("fromreply")) {
			fromReply = true;
		}
		if(fromReply){
			choosecivil.setVisibility(View.VISIBLE);
			choosecivil.setOnClickListener(this);
		}else{
			personsearch.setVisibility(View.VISIBLE);
			allsearch.setVisibility(View.VISIBLE);
		}
		if(isGloble){
			chooseperson.setOnClickListener(this);
			persondes.setText("查询人员");
		}else
		new Thread() {
			public void run() {
				// handler was built on the main thread, so messages 1 and 0 show and close the
				// dialog there, around the blocking request made on this thread.
				Looper.prepare();
				handler.sendEmptyMessage(1);
				getServerData();
				handler.sendEmptyMessage(0);
				Looper.myLooper().quit();
				Looper.loop();

			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_ok:
			Intent intentre = new Intent();
			intentre.putExtra("operid", OperIDStr);
			// The year comes before "Q", so "2015Q3" gives dyear "2015" and dquarter "3". An empty
			// label, for example after clear, splits into one element, so no date extras are sent.
			String []arrdate=choosePlanStartText.getText().toString().split("Q");
			if(arrdate!=null&&arrdate.length>1) {
				intentre.putExtra("dyear", arrdate[0]);
				intentre.putExtra("dquarter", arrdate[1]);
			}
			if (fromReply) {
				// 1 means reviewed and 0 unreviewed; the flag is sent only in reply mode.
				intentre.putExtra("audittype", audittype);
			}
			if(CommonUtils.isNotEmpty(deptID)){
				intentre.putExtra("deptid", deptID);
			}
			if (keyword.getText().length() != 0) {
				intentre.putExtra("keyword", keyword.getText().toString());
			}
			if(keywordperson.getText().length()!= 0){
				intentre.putExtra("keywordperson", keywordperson.getText().toString());
			}
			
			QuarterSearchAc.this.setResult(RESULT_OK, intentre);
			QuarterSearchAc.this.finish();
			break;
		case R.id.backDate:
			changeDateCount--;
			targetDate = date.jiduFirstDate(changeDateCount).replace("/", "");
			choosePlanStartText.setText(date.getQuarterFromMonth(targetDate));
			// Once the selected quarter is behind the current one, moving forward becomes possible
			// again.
			if (changeDateCount < 0) {
				nextDate.setClickable(true);
				nextDate.setTextColor(getResources().getColor(R.color.blue));
			}
			break;
		case R.id.nextDate:
			// The guard keeps the offset at or below 0, so no future quarter can be chosen.
			// Reaching 0 greys out and disables the button.
			if (changeDateCount < 0) {
				changeDateCount++;
				if (changeDateCount >= 0) {
					nextDate.setTextColor(getResources().getColor(
							R.color.text_gray));
					nextDate.setClickable(false);
				}
				targetDate = date.jiduFirstDate(changeDateCount).replace("/", "");
				choosePlanStartText.setText(date.getQuarterFromMonth(targetDate));
			}
			break;
		case R.id.chooseperson:
			if (fromReply) {
				Intent intent = new Intent();
				intent.setClass(this, QryOperAc.class);
				// Passes the raw response fetched in onCreate so the next screen can list
				// operators from it.
				intent.putExtra("data", responseXml);
				this.startActivityForResult(intent, 3333);
			} else {
				Intent intent = new Intent();
				intent.setClass(this, PerssionDeptAc.class);
				this.startActivityForResult(intent, 3333);
			}
			break;
		case R.id.choosecivil:
			// The label text is the state: any label containing "未" is treated as unreviewed and
			// flips to reviewed.
			if (civiltype.getText().toString().contains("未")) {
				civiltype.setText("已点评");
				civiltype.setTextColor(getResources().getColor(R.color.text_blue));
				audittype = 1;
			} else {
				civiltype.setTextColor(getResources().getColor(
						R.color.text_gray));
				civiltype.setText("未点评");
				audittype = 0;
			}
			break;
		case R.id.clear:
			// Only the label is emptied, so changeDateCount keeps its value and the next arrow
			// press starts from it.
			choosePlanStartText.setText("");
			break;
		default:
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (loadDialog != null && loadDialog.isShowing()) {
					loadDialog.cancel();
				}
				if (CommonUtils.isEmpty(responseXml)) {
					showToast(R.string.get_data_fail);
				} else {
					// errorcode "0" is success; any other code shows errordesc.
					if ("0".equals(ret.get("errorcode"))) {
						chooseperson.setOnClickListener(QuarterSearchAc.this);
					} else {
						showToast(ret.get("errordesc"));
					}
				}
				break;
			case 1:
				loadDialog = new LoadingDialog(QuarterSearchAc.this,
						getString(R.string.loaddialog_qrying_tips));
				loadDialog.show();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Runs on the worker thread. With no network nothing is assigned, so responseXml keeps its
	 * earlier value, and message 0 reports failure only if that value is empty.
	 */
	private void getServerData() {
		if (!CommonUtils.isNetOk(this)) {
			showToast(R.string.net_error);
		} else {
			String param = CommonUtils.getWebserParam(application, paraMap);
			responseXml = CommonUtils.getWebservice(url, namespace, soap_action,
					this.getString(R.string.u_tlcustrelinfocondiqry_method_name), param);
			ret = CommonUtils.getHashmap(responseXml);
			datalist = (ArrayList<HashMap<String, String>>) CommonUtils
					.getDataList(responseXml).get("datalist");
		}
	}

	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result carrying "deptname" is a department pick; anything else is an operator pick.
		// The other id is not cleared, so both deptid and operid can be returned.
		if (requestCode == 3333 && resultCode == RESULT_OK) {
			if (data.hasExtra("deptname")) {
				String name = data.getStringExtra("deptname");
				deptID = data.getStringExtra("deptid");
				person.setText(name);
			} else {
				String name = data.getStringExtra("opername");
				OperIDStr = data.getStringExtra("operid");
				person.setText(name);
			}
		}
		// This request code only ever yields an operator.
		if (requestCode == 1875 && resultCode == RESULT_OK) {
			String name = data.getStringExtra("opername");
			OperIDStr = data.getStringExtra("operid");
			person.setText(name);
		}
	}
}
