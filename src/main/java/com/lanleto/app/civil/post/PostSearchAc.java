package com.lanleto.app.civil.post;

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
import java.util.Calendar;
import java.util.Date;

/**
 * Collects query criteria and returns them to the caller through setResult, under extras such as
 * "dyear", "operid" and "audittype".
 */
public class PostSearchAc extends CommonActivity implements View.OnClickListener{
	
	private LoadingDialog loadDialog;
	@ViewInject(R.id.title_bean)
	TextView title_bean;
	@ViewInject(R.id.title_add)
	ImageView title_add;
	@ViewInject(R.id.title_ok)
	TextView title_ok;
	@ViewInject(R.id.choosePlanStart)
	RelativeLayout choosePlanStart;
	@ViewInject(R.id.choosePlanStartText)
	TextView choosePlanStartText;
	@ViewInject(R.id.clear)
	TextView clear;
	@ViewInject(R.id.datelabel)
	TextView datelabel;//计划时间
	@ViewInject(R.id.backDate)
	TextView backDate;
	@ViewInject(R.id.nextDate)
	TextView nextDate;
	/**
	 * Holds the year offset from the current year. Each back or next tap moves it by one.
	 */
	private int changeDateCount = 0;
	DateFormat date = new DateFormat();
	private String targetDate = "";
	@ViewInject(R.id.keyword)
	EditText keyword;
	@ViewInject(R.id.chooseperson)
	RelativeLayout chooseperson;
	@ViewInject(R.id.person)
	TextView person;
	@ViewInject(R.id.persondes)
	TextView persondes;
	@ViewInject(R.id.personsearch)
    RelativeLayout personsearch;
	@ViewInject(R.id.civiltype)
	TextView civiltype;
	@ViewInject(R.id.choosecivil)
    RelativeLayout choosecivil;
	@ViewInject(R.id.allsearch)
    RelativeLayout allsearch;
	int audittype = 0;
	@ViewInject(R.id.keywordperson)
	EditText keywordperson;
	
	private boolean fromReply = false;
	boolean isGloble = false;
	private final WorkerLoopers workerLoopers = new WorkerLoopers();
	SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
	
	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.ac_post_search);
	        ViewUtils.inject(this);
	        
	        title_bean.setText("查询条件");
	        title_add.setVisibility(View.GONE);
	        title_ok.setVisibility(View.VISIBLE);
	        title_ok.setText("确定");
	        // In "globle" mode the person picker works at once. Otherwise it is enabled only after
	        // the person list loads.
	        if (getIntent().hasExtra("globle")){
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
	        datelabel.setText("年度");
	        Calendar cal = Calendar.getInstance();
			Date nowDate = new Date();
			cal.setTime(nowDate);
			int year = cal.get(Calendar.YEAR);
			 
			if (getIntent().hasExtra("fromreply")) {
				fromReply = true;
			}
			// Reply mode shows the review-state toggle; other modes show the person and all-search
			// rows.
			if (fromReply) {
				choosecivil.setVisibility(View.VISIBLE);
				choosecivil.setOnClickListener(this);
			}else{
				personsearch.setVisibility(View.VISIBLE);
				allsearch.setVisibility(View.VISIBLE);
			}
				
			if (isGloble) {
				chooseperson.setOnClickListener(this);
				persondes.setText("查询人员");
			}else{
				// Message 1 shows the loading dialog before the blocking fetch, and message 0
				// closes it and checks the result afterwards.
				new Thread() {
					public void run() {
					Looper.prepare();
					workerLoopers.add();
					handler.sendEmptyMessage(1);
					getServerData();
					handler.sendEmptyMessage(0);
					Looper.loop();
				};
				}.start();
			}
			
	    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_ok:
			Intent intentre =  new Intent();
			intentre.putExtra("operid", OperIDStr);
			String arrdate = "";
			// The year text is four digits followed by "年", so its first four characters are the
			// year. When the text is empty, no "dyear" extra is sent.
			if (choosePlanStartText.getText().length() > 0) {
				arrdate = choosePlanStartText.getText().toString().substring(0, 4);
			} 
			if (CommonUtils.isNotEmpty(arrdate)) {
				intentre.putExtra("dyear", arrdate);
			}
			if (CommonUtils.isNotEmpty(deptID)) {
				intentre.putExtra("deptid", deptID);
			} 
			// The audit filter is returned only in reply mode, matching where the list screen
			// sends auditflag.
			if (fromReply) {
				intentre.putExtra("audittype", audittype);
			}
			if(keyword.getText().length() != 0){
				intentre.putExtra("keyword", keyword.getText().toString());
			}
			if(keywordperson.getText().length() != 0){
				intentre.putExtra("keywordperson", keywordperson.getText().toString());
			}
			setResult(RESULT_OK, intentre);
			finish();
			break;
		case R.id.backDate:
			changeDateCount --;
			String timeback = date.getChageNianFirstDate(changeDateCount)
					.substring(0, 4);
			choosePlanStartText.setText(timeback+"年");
	        break;
		case R.id.nextDate:
			changeDateCount ++;
			String timenext = date.getChageNianFirstDate(changeDateCount)
					.substring(0, 4);
			choosePlanStartText.setText(timenext+"年");
			break;
		case R.id.chooseperson:
			// Both pickers use request code 3333. The reply-mode picker gets the person list
			// loaded at start-up.
			if (fromReply) {
				Intent intent = new Intent();
				intent.setClass(this, QryOperAc.class);
				intent.putExtra("data", responseXml);
				startActivityForResult(intent, 3333);
			}else{
				Intent intent = new Intent();
				intent.setClass(this, PerssionDeptAc.class);
				startActivityForResult(intent, 3333);
			}
			break;
		case R.id.choosecivil:
			// The toggle reads its own label: 1 means reviewed and 0 means not reviewed.
			if (civiltype.getText().toString().contains("未")) {
				civiltype.setText("已点评");
				civiltype.setTextColor(getResources().getColor(R.color.text_blue));
				audittype = 1;
			}else{
				civiltype.setText("未点评");
				civiltype.setTextColor(getResources().getColor(R.color.text_gray));
				audittype = 0;
			}
			break;
		case R.id.clear:
			//年份置空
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
				if (null != loadDialog && loadDialog.isShowing()) {
					loadDialog.cancel();
				}
				// An empty response, including when the network check failed, is reported as a
				// fetch failure.
				if (CommonUtils.isEmpty(responseXml)) {
					showToast(R.string.get_data_fail);
				} else {
					if ("0".equals(ret.get("errorcode"))) {
						
						chooseperson.setOnClickListener(PostSearchAc.this);//加载完成后才可选择人员
					} else {
						showToast(ret.get("errordesc"));
					}
				}
				break;
			case 1:
				loadDialog = new LoadingDialog(PostSearchAc.this,
						getString(R.string.loaddialog_qrying_tips));
				loadDialog.show();
				break;
			default:
				break;
			}
		}
	};
	//获取可选人员数据
	private void getServerData() {
		// Without a network the response fields are left untouched and the lists stay unloaded.
		if (!CommonUtils.isNetOk(this)) {
			showToast(R.string.net_error);
		} else {
			String param = CommonUtils.getWebserParam(application, paraMap);
			responseXml = CommonUtils.getWebservice(url, namespace,
					soap_action,
					getString(R.string.u_tlcustrelinfocondiqry_method_name),
					param);
			ret = CommonUtils.getHashmap(responseXml);
			datalist = (ArrayList) CommonUtils
					.getDataList(responseXml).get("datalist");
			
			
		}
	}
	private String OperIDStr;
	private String deptID;
	@Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3333 && resultCode == RESULT_OK) {
        	// A department pick is recognised by "deptname"; any other result is treated as a
        	// person pick.
        	if (data.hasExtra("deptname")) {
        		String name = data.getStringExtra("deptname");
        		deptID = data.getStringExtra("deptid");
                person.setText(name);
			}else{
				String name = data.getStringExtra("opername");
				OperIDStr = data.getStringExtra("operid");
		        person.setText(name);
			}
        	
        }
        // Request code 1875 is handled like a person pick from the 3333 picker.
        if (requestCode == 1875 && resultCode == RESULT_OK) {
        	String name = data.getStringExtra("opername");
			OperIDStr = data.getStringExtra("operid");
	        person.setText(name);
		}
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		workerLoopers.close();
	}
}
