package com.lanleto.app.civil.year;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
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
import com.lanleto.utils.WorkerLoopers;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Collects search criteria (person or department, year, keywords, review state) and returns them
 * to the caller through setResult.
 */
public class CivilYearSearchAc extends CommonActivity implements View.OnClickListener {

	@ViewInject(R.id.title_bean)
	TextView title_bean;

	@ViewInject(R.id.title_ok)
	TextView title_ok;

	@ViewInject(R.id.title_add)
	ImageView title_add;

	@ViewInject(R.id.persondes)
	TextView persondes;

	@ViewInject(R.id.person)
	TextView person;

	@ViewInject(R.id.chooseperson)
	RelativeLayout chooseperson;

	@ViewInject(R.id.personsearch)
	RelativeLayout personsearch;

	@ViewInject(R.id.choosePlanStart)
	RelativeLayout choosePlanStart;

	@ViewInject(R.id.choosecivil)
	RelativeLayout choosecivil;

	@ViewInject(R.id.allsearch)
	RelativeLayout allsearch;

	@ViewInject(R.id.clear)
	TextView clear;

	@ViewInject(R.id.backDate)
	TextView backDate;

	@ViewInject(R.id.nextDate)
	TextView nextDate;

	@ViewInject(R.id.civiltype)
	TextView civiltype;

	@ViewInject(R.id.datelabel)
	TextView datelabel;

	@ViewInject(R.id.choosePlanStartText)
	TextView choosePlanStartText;

	@ViewInject(R.id.keyword)
	EditText keyword;

	@ViewInject(R.id.keywordperson)
	EditText keywordperson;

	SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");

	private LoadingDialog loadDialog;
	private String OperIDStr;
	private String deptID;

	/**
	 * Year offset from the current year. nextDate never raises it above 0, so no future year can
	 * be picked. backDate has no lower limit.
	 */
	private int changeDateCount = 0;
	DateFormat date = new DateFormat();
	private String targetDate = "";
	int audittype = 0;
	private boolean fromReply = false;
	boolean isGloble = false;
	private final WorkerLoopers workerLoopers = new WorkerLoopers();

	/**
	 * Created on the main thread, so both messages run on the UI thread. Message 1 shows the
	 * loading dialog. Message 0 closes it and enables the person picker only when errorcode is
	 * "0".
	 */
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
					if ("0".equals(ret.get("errorcode"))) {
						chooseperson.setOnClickListener(CivilYearSearchAc.this);
					} else {
						showToast(ret.get("errordesc"));
					}
				}
				break;

			case 1:// 显示加载框
				loadDialog = new LoadingDialog(CivilYearSearchAc.this,
						getString(R.string.loaddialog_qrying_tips));
				loadDialog.show();
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_quarter_search);
		ViewUtils.inject(this);
		title_bean.setText("查询条件");
		title_add.setVisibility(View.GONE);
		title_ok.setVisibility(View.VISIBLE);
		title_ok.setText("确定");
		if (getIntent().hasExtra("globle")) {
			isGloble = true;
		}
		title_ok.setOnClickListener(this);
		clear.setOnClickListener(this);
		choosePlanStart.setOnClickListener(this);
		clear.setVisibility(View.VISIBLE);
		backDate.setOnClickListener(this);
		nextDate.setOnClickListener(this);
		backDate.setText("<上一年");
		nextDate.setText("下一年>");
		datelabel.setText("考评年度");
		if (getIntent().hasExtra("fromreply")) {
			fromReply = true;
		}
		if (fromReply) {
			choosecivil.setVisibility(View.VISIBLE);
			choosecivil.setOnClickListener(this);

		} else {
			personsearch.setVisibility(View.VISIBLE);
			allsearch.setVisibility(View.VISIBLE);
		}
		// In global mode the person picker works at once. Otherwise it stays inactive until the
		// background query succeeds.
		if (isGloble) {
			chooseperson.setOnClickListener(this);
			persondes.setText("查询人员");
		} else {
			// Messages are sent in this order: show the dialog (1), query, then close it (0).
			// Looper.prepare lets showToast inside getServerData run on this worker thread.
			new Thread() {
				@Override
				public void run() {
					Looper.prepare();
					workerLoopers.add();
					handler.sendEmptyMessage(1);
					getServerData();
					handler.sendEmptyMessage(0);
					Looper.loop();
				}
			}.start();
		}

	}

	@Override
	public void onDestroy() {
		workerLoopers.close();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_ok:
			Intent intentre = new Intent();
			intentre.putExtra("operid", OperIDStr);
			String arrdate = "";
			// The date text is always the year followed by 年, so the first four characters are the
			// year.
			if (choosePlanStartText.getText().length() > 0) {
				arrdate = choosePlanStartText.getText().toString()
						.substring(0, 4);
			}
			if (CommonUtils.isNotEmpty(arrdate)) {

				intentre.putExtra("dyear", arrdate);
			}
			// Only reply mode returns audittype.
			if (fromReply) {
				intentre.putExtra("audittype", audittype);
			}
			if (CommonUtils.isNotEmpty(deptID)) {
				intentre.putExtra("deptid", deptID);
			}
			if (keyword.getText().length() != 0) {
				intentre.putExtra("keyword", keyword.getText().toString());
			}
			if (keywordperson.getText().length() != 0) {
				intentre.putExtra("keywordperson", keywordperson.getText()
						.toString());
			}

			setResult(RESULT_OK, intentre);
			finish();

			break;
		case R.id.clear:
			choosePlanStartText.setText("");
			break;
		case R.id.chooseperson:
			// Reply mode hands the fetched responseXml to QryOperAc. Both pickers use request code
			// 3333, and onActivityResult tells them apart by the "deptname" extra.
			if (fromReply) {
				Intent intent = new Intent();
				intent.setClass(this, QryOperAc.class);
				intent.putExtra("data", responseXml);
				startActivityForResult(intent, 3333);
			} else {
				Intent intent = new Intent();
				intent.setClass(this, PerssionDeptAc.class);
				startActivityForResult(intent, 3333);
			}

			break;
		case R.id.backDate:
			changeDateCount--;
			// Uses the first four characters of the date returned for the current offset as the
			// year.
			String timeback = date.getChageNianFirstDate(changeDateCount)
					.substring(0, 4);
			choosePlanStartText.setText(timeback + "年");
			// Any step back re-enables nextDate.
			if (changeDateCount < 0) {
				nextDate.setClickable(true);
				nextDate.setTextColor(getResources().getColor(R.color.blue));
			}
			break;
		case R.id.nextDate:
			// Moves forward only while the offset is negative. From -2, two clicks reach 0, which
			// greys out and disables the button.
			if (changeDateCount < 0) {
				changeDateCount++;
				if (changeDateCount >= 0) {
					nextDate.setTextColor(getResources().getColor(
							R.color.text_gray));
					nextDate.setClickable(false);
				}
				String timenext = date.getChageNianFirstDate(changeDateCount)
						.substring(0, 4);
				choosePlanStartText.setText(timenext + "年");
			}
			break;
		case R.id.choosecivil:
			// Switches between 未点评 (audittype 0) and 已点评 (audittype 1).
			if ((civiltype.getText().toString().contains("未"))) {
				civiltype.setText("已点评");
				civiltype.setTextColor(getResources().getColor(
						R.color.text_blue));
				audittype = 1;
			} else {
				civiltype.setText("未点评");
				civiltype.setTextColor(getResources()
						.getColor(R.color.text_gray));
				audittype = 0;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 从网络获取数据
	 */
	private void getServerData() {
		if (!CommonUtils.isNetOk(this))
			showToast(R.string.net_error);
		else {
			String param = CommonUtils.getWebserParam(application, paraMap);
			responseXml = CommonUtils.getWebservice(url, namespace, soap_action,
					getString(R.string.u_tlcustrelinfocondiqry_method_name),
					param);
			ret = CommonUtils.getHashmap(responseXml);
			datalist = (ArrayList) CommonUtils
					.getDataList(responseXml).get("datalist");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A department result sets deptID and an operator result sets OperIDStr. The value of the
		// other kind, if set earlier, is kept and also returned.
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
		if (requestCode == 1875 && resultCode == RESULT_OK) {
			String name = data.getStringExtra("opername");
			OperIDStr = data.getStringExtra("operid");
			person.setText(name);
		}
	}

}
