package com.lanleto.app.plan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.app.custom.person.CustomListActivity;
import com.lanleto.app.plan.adapter.WorkLogAdd_PlanIn_Adapter;
import com.lanleto.app.plan.adapter.WorkLogAdd_PlanOut_Adapter;
import com.lanleto.bean.Option;
import com.lanleto.common.CommonActivity;
import com.lanleto.common.LocalNormalListView;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads one plan's items from the server, lets the user mark in-plan items finished and add
 * out-of-plan rows, then submits everything as a single work log request.
 */
public class WorkLogAddActivity extends CommonActivity implements View.OnClickListener {
	LocalNormalListView huibao_jinrigongzuo_list, huibao_jinrigongzuo_list1;
	WorkLogAdd_PlanIn_Adapter adapter_planin;
	WorkLogAdd_PlanOut_Adapter adapter_planout;
	TextView kaishiriqi, jieshuriqi, jihualeixing;
	RadioButton shifoutijao_yes, shifoutijao_no;
	LinearLayout planout_layout;
	CheckBox workplan_sms_checkbox;

	Button add_btn;
	private String planid;
	private List<View> curViewList = new ArrayList<View>();
	private String workTypeId;
	private LoadingDialog dialog;
	private List<Option> worknatureList;
	private List<Option> plannatureList;
	private View curCustomChoiceView;

    public static final int CHOICE_CUSTOM_ACTIVITY_REQUEST_CODE = 1; // request code to get data from CustomListActivity
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huibao__jinri_gongzuo);
		// The caller must pass "planid" in the intent extras; paraMap is cleared first so the
		// query carries only this one parameter.
		planid = getIntent().getExtras().getString("planid");
		paraMap.clear();
		paraMap.put("planid", planid);

		init();
		initListener();
		// The fetch runs off the UI thread. handler is created with the activity, so messages 5
		// and 0 are handled on the UI thread: 5 shows the loading dialog before the call, 0 closes
		// it and fills the views afterwards.
		new Thread(){
			@Override
			public void run() {				
				// Gives this thread a Looper, since showToast can be reached from here (for
				// example when the network is down in getServerData).
				Looper.prepare();
				handler.sendEmptyMessage(5);
				getServerData();
				handler.sendEmptyMessage(0);
				Looper.myLooper().quit();
				Looper.loop();				
			}			
		}.start();  
	}

	public void init() {
		initTitle();
		title_bean.setText(R.string.title_huibao_jinrigongzuo);
		title_ok.setText(R.string.kehu_huibao_tijiao);

		huibao_jinrigongzuo_list = (LocalNormalListView) findViewById(R.id.huibao_jinrigongzuo_list);
		huibao_jinrigongzuo_list1 = (LocalNormalListView) findViewById(R.id.huibao_jinrigongzuo_list1);
		kaishiriqi = (TextView) findViewById(R.id.kaishiriqi);
		jieshuriqi = (TextView) findViewById(R.id.jieshuriqi);
		jihualeixing = (TextView) findViewById(R.id.jihualeixing);
		shifoutijao_yes = (RadioButton) findViewById(R.id.shifoutijao_yes);
		shifoutijao_no = (RadioButton) findViewById(R.id.shifoutijao_no);		
		planout_layout = (LinearLayout) findViewById(R.id.planout_layout);
		workplan_sms_checkbox = (CheckBox) findViewById(R.id.workplan_sms_checkbox);
		add_btn=(Button) findViewById(R.id.huibao_gongzuo_zengjia_bt);
	}

	private void initListener() {
		title_ok.setOnClickListener(this);
		add_btn.setOnClickListener(this);
	}

	private void getServerData(){
		// With no network, responseXml is left untouched, so message 0 judges whatever value it
		// already holds.
		if (!CommonUtils.isNetOk(WorkLogAddActivity.this)) {
			WorkLogAddActivity.this.showToast(R.string.net_error);
		} else {
			String param = CommonUtils.getWebserParam(application, paraMap);		    
			responseXml =CommonUtils.getWebservice(url, namespace, soap_action, 
					getString(R.string.w_worklog_modqryonev2_method), param);
		}	
		
	}
    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_ok: {
			// Validation runs on the UI thread first, so a rejected row shows its toast without
			// starting the save thread or the saving dialog.
			if (adapter_planin == null) {
				showToast(R.string.get_data_fail);
			} else if (verifyData()) {
				new Thread() {
					@Override
					public void run() {			
						Looper.prepare();
						// Message 1 opens the saving dialog; message 2 closes it and reads
						// responseXml as the save reply.
						handler.sendEmptyMessage(1);
						responseXml = null;
						saveDataToServer();
						handler.sendEmptyMessage(2);
						processingFlag = false;
						Looper.myLooper().quit();
						Looper.loop();
					}
				}.start();
			}
			break;			
		}
		case R.id.huibao_gongzuo_zengjia_bt: {
			addOne();
			break;
		}

		default:
			break;
		}

	}
	private void saveDataToServer(){
		String smsNotify=null;
		// Read even when the checkbox is hidden (GONE), so its current checked state is always
		// sent.
		if(workplan_sms_checkbox.isChecked())
			smsNotify="1";
		else
			smsNotify="0";
		String startDate=DateUtils.normalizeDate(kaishiriqi.getText().toString());
		String endDate=DateUtils.normalizeDate(jieshuriqi.getText().toString());
		String logdate = DateUtils.nowDate();
		
		// The log date is today clamped into the plan's date range. A single-day plan always uses
		// its start date.
		if(startDate.equals(endDate)){
			logdate = startDate;
		}else{
			// These comparisons are plain string comparisons. They order correctly only while
			// normalizeDate and nowDate return the same fixed-width format with the year first.
			if(logdate.compareTo(endDate) > 0){ 		
				logdate = endDate;
			}else if(logdate.compareTo(startDate) < 0){				
				logdate = startDate;
			}
		}
		
		String logflag = "1";
		
		// These seven lists are parallel: index i in each describes the same row. Every branch
		// below must add to all seven, or the XML loop pairs values from different rows.
		ArrayList<String> itemwaidList= new ArrayList<String>();
		// These locals hide the plannatureList and worknatureList Option fields inside this
		// method.
		ArrayList<String> plannatureList= new ArrayList<String>();
		ArrayList<String> worknatureList= new ArrayList<String>();
		ArrayList<String> customidList= new ArrayList<String>();
		ArrayList<String> remarkList= new ArrayList<String>();
		ArrayList<String> logplanflagList= new ArrayList<String>();
		ArrayList<String> finishflagList= new ArrayList<String>();
		
		// In-plan rows send planflag 1, the item id and the finished radio, with nature and
		// customer left empty.
		for (WorkLogAdd_PlanIn_Adapter.ViewHolder planin : adapter_planin.planinList) {
			// A holder not on the screen (bound only to measure the list, or since rebound to a
			// read-only row) holds no entry of its own.
			if (!planin.lout.isShown()) {
				continue;
			}
			String log_planflag = "1";
			String log_plannatureid = "";
			String log_worknatureid = "";
			String log_customid = "";
			String log_itemwaid = planin.itemwaid;
			String log_finishflag = planin.isfinish_yes.isChecked()?"1":"0";
			String log_remark = planin.kehu__huibao_miaoshu.getText().toString();
			logplanflagList.add(log_planflag);
			plannatureList.add(log_plannatureid);
			worknatureList.add(log_worknatureid);
			customidList.add(log_customid);
			itemwaidList.add(log_itemwaid);
			finishflagList.add(log_finishflag);
			remarkList.add(log_remark);
		}
		
		// Out-of-plan rows send planflag 0, an empty item id and a fixed finish flag of 1. The
		// customer id is the view tag set in onActivityResult.
		for(View planout : curViewList){
			Spinner spinner_jihua_xingzhi_ = (Spinner)planout.findViewById(R.id.spinner_jihua_xingzhi);
			Spinner spinner_gongzuo_xingzhi_ = (Spinner)planout.findViewById(R.id.spinner_gongzuo_xingzhi);
			EditText edittext_miaoshu = (EditText)planout.findViewById(R.id.edittext_miaoshu);
			
			String log_planflag = "0";
			String log_plannatureid = ((Option) spinner_jihua_xingzhi_.getSelectedItem()).getId();
			String log_worknatureid = ((Option) spinner_gongzuo_xingzhi_.getSelectedItem()).getId();
			String log_customid = (String)planout.getTag();
			String log_itemwaid = "";
			String log_finishflag = "1";
			String log_remark = edittext_miaoshu.getText().toString();
			
			// These repeat verifyData because this code runs later on the save thread. Each one
			// closes the dialog before returning without sending.
			if(CommonUtils.isEmpty(log_plannatureid)){
				if(dialog!=null && dialog.isShowing()){
					dialog.cancel();
				}
				showToast("\u8ba1\u5212\u6027\u8d28\u4e0d\u80fd\u4e3a\u7a7a");
				return;
			}
			if(CommonUtils.isEmpty(log_worknatureid)){
				if(dialog!=null && dialog.isShowing()){
					dialog.cancel();
				}
				showToast("\u5de5\u4f5c\u6027\u8d28\u4e0d\u80fd\u4e3a\u7a7a");
				return;
			}
			if(CommonUtils.isEmpty(log_customid)){
				if(dialog!=null && dialog.isShowing()){
					dialog.cancel();
				}
				showToast("\u5de5\u4f5c\u5bf9\u8c61\u4e0d\u80fd\u4e3a\u7a7a");
				return;
			}
			logplanflagList.add(log_planflag);
			plannatureList.add(log_plannatureid);
			worknatureList.add(log_worknatureid);
			customidList.add(log_customid);
			itemwaidList.add(log_itemwaid);
			finishflagList.add(log_finishflag);
			remarkList.add(log_remark);
			
		}		
		
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<request>");
		sb.append("<userid>" + application.getMobileno() + "</userid>");
		sb.append("<password>" + application.getPassword() + "</password>");
		sb.append("<startdate>" + startDate + "</startdate>");
		sb.append("<enddate>" + endDate + "</enddate>");
		sb.append("<planid>" + planid + "</planid>");
		sb.append("<logdate>" + logdate + "</logdate>");
		sb.append("<worktypeid>" + workTypeId + "</worktypeid>");
		sb.append("<logflag>" + logflag + "</logflag>");
		sb.append("<datalist>");		
		// With no rows at all, nothing is sent and the request is never completed.
		if(logplanflagList.size()!=0){
			for(int i=0;i<logplanflagList.size();i++){				
				sb.append("<data>");
				sb.append("<itemwaid>" + itemwaidList.get(i) + "</itemwaid>");
				sb.append("<plannatureid>" + plannatureList.get(i) + "</plannatureid>");
				sb.append("<worknatureid>" + worknatureList.get(i) + "</worknatureid>");
				sb.append("<customid>" + customidList.get(i) + "</customid>");
				// user-entered text, escaped so it cannot break the request XML
				sb.append("<remark>" + TextUtils.htmlEncode(remarkList.get(i)) + "</remark>");
				sb.append("<logplanflag>" + logplanflagList.get(i) + "</logplanflag>");
				sb.append("<finishflag>" + finishflagList.get(i) + "</finishflag>");
				sb.append("</data>");
			}	
			sb.append("</datalist>");
			sb.append("<smsnotify>" + smsNotify + "</smsnotify>");
			sb.append("<planflag></planflag>"); //日志添加 固定为空
			sb.append("</request>");
		}else{
			if(dialog != null && dialog.isShowing()){
				dialog.cancel();
			}
			showToast("\u8ba1\u5212\u65e0\u4efb\u4f55\u4fee\u6539\uff0c\u65e0\u987b\u63d0\u4ea4");
			return;
		}
		
		
		responseXml = CommonUtils.getWebservice(url,namespace,soap_action,getString(R.string.w_worklogadd_method_name) , sb.toString());
		
		
		
	}
	private boolean verifyData() {
		for(View planout : curViewList){
			Spinner spinner_jihua_xingzhi_ = (Spinner)planout.findViewById(R.id.spinner_jihua_xingzhi);
			Spinner spinner_gongzuo_xingzhi_ = (Spinner)planout.findViewById(R.id.spinner_gongzuo_xingzhi);			
			String log_plannatureid = ((Option) spinner_jihua_xingzhi_.getSelectedItem()).getId();
			String log_worknatureid = ((Option) spinner_gongzuo_xingzhi_.getSelectedItem()).getId();			
			String log_customid = (String)planout.getTag();
			
			if(CommonUtils.isEmpty(log_plannatureid)){
				if(dialog!=null && dialog.isShowing()){
					dialog.cancel();
				}
				showToast("\u8ba1\u5212\u6027\u8d28\u4e0d\u80fd\u4e3a\u7a7a");
				return false;
			}
			if(CommonUtils.isEmpty(log_worknatureid)){
				if(dialog!=null && dialog.isShowing()){
					dialog.cancel();
				}
				showToast("\u5de5\u4f5c\u6027\u8d28\u4e0d\u80fd\u4e3a\u7a7a");
				return false;
			}
			if(CommonUtils.isEmpty(log_customid)){
				if(dialog!=null && dialog.isShowing()){
					dialog.cancel();
				}
				showToast("\u5de5\u4f5c\u5bf9\u8c61\u4e0d\u80fd\u4e3a\u7a7a");
				return false;
			}	
		}	
		return true;
	}
	@SuppressLint("HandlerLeak") 
    private Handler  handler = new Handler() {
        public void handleMessage(Message msg) {
         super.handleMessage(msg);
         switch (msg.what) {
			case 0:{
				if(dialog!=null && dialog.isShowing()){
					dialog.cancel();
				}
				if (CommonUtils.isEmpty(responseXml)) {
					showToast(R.string.get_data_fail);
				} else {
					Map reponseMap = CommonUtils.getDataList(responseXml);
					// An errorcode of "0" means success; otherwise errordesc is shown.
					if ("0".equals(reponseMap.get("errorcode"))) {
						String  isBoss=  reponseMap.get("isboss").toString();
						String  smsUseflag=  reponseMap.get("smsuseflag").toString();
						ArrayList<HashMap<String, String>> planInlist = (ArrayList<HashMap<String, String>>) reponseMap
								.get("planin"); 
						ArrayList<HashMap<String, String>> planOutlist = (ArrayList<HashMap<String, String>>) reponseMap
								.get("planout");
						 
						// These option lists feed the spinners in addOne, so rows should only be
						// added after this reply has been handled.
						worknatureList = CommonUtils.getCustomHashmap(responseXml, "worknature");
						plannatureList = CommonUtils.getCustomHashmap(responseXml, "plannature");
						HashMap<String, String> firstDataListMap = null;
						// Header fields (dates, work type, log flag) come from the first in-plan
						// row, or from the first out-of-plan row when there are none.
						if (planInlist != null && planInlist.size() > 0) {
							firstDataListMap = planInlist.get(0);
						} else if (planOutlist != null && planOutlist.size() > 0) {
							firstDataListMap = planOutlist.get(0);
						}
						if (firstDataListMap == null) {
							showToast(R.string.get_data_fail);
							break;
						}
						
						String startDate = DateUtils.formatDate(CommonUtils.trim(firstDataListMap.get("startdate")));
						String endDate = DateUtils.formatDate(CommonUtils.trim(firstDataListMap.get("enddate")));
						// Kept for the worktypeid element of the save request.
						workTypeId = CommonUtils.trim(firstDataListMap.get("worktypeid"));
						String worktypename = CommonUtils.trim(firstDataListMap.get("worktypename"));
						String logFlag = CommonUtils.trim(firstDataListMap.get("logflag"));
						if("1".equals(logFlag)){
							shifoutijao_no.setChecked(false);
							shifoutijao_yes.setChecked(true);
						}else{
							shifoutijao_no.setChecked(true);
							shifoutijao_yes.setChecked(false);
						}
						jihualeixing.setText(worktypename);
						// Displayed with "." separators; saveDataToServer converts these texts
						// back through normalizeDate.
						kaishiriqi.setText(DateUtils.formatDate(startDate, "."));
						jieshuriqi.setText(DateUtils.formatDate(endDate, "."));
						adapter_planin = new WorkLogAdd_PlanIn_Adapter(WorkLogAddActivity.this, planInlist);
						huibao_jinrigongzuo_list.setAdapter(adapter_planin);
						adapter_planout = new WorkLogAdd_PlanOut_Adapter(WorkLogAddActivity.this, planOutlist);
						huibao_jinrigongzuo_list1.setAdapter(adapter_planout);
						
						// Only the exact value "false" shows the SMS option, prechecked when
						// smsuseflag is "1". Any other value hides it.
						if("false".equals(isBoss)){
							workplan_sms_checkbox.setVisibility(View.VISIBLE);
							workplan_sms_checkbox.setChecked(("1".equals(smsUseflag)) ? true : false);
							
						}else{
							workplan_sms_checkbox.setVisibility(View.GONE);
						}
						
						
					} else {
						String errordesc = reponseMap.get("errordesc").toString();
						showToast(errordesc);
					}
				}
				break;
			}
            case 1: {  
            	// Each show replaces the dialog field, which is why every cancel first checks for
            	// null and isShowing.
            	dialog = new LoadingDialog(WorkLogAddActivity.this, getString(R.string.loaddialog_saving_tips));
         		dialog.show();       	
                break;  
            } 
            case 2:
            	if(dialog != null && dialog.isShowing()){
    				dialog.cancel();
    			}
            	// null: saveDataToServer returned early and has already said why.
            	if(responseXml == null) {
            		break;
            	}
            	if(CommonUtils.isEmpty(responseXml)) {
    				showToast(R.string.get_data_fail);
    			}else{
    				HashMap<String, String> daanMap = CommonUtils.getHashmap(responseXml);
    				String errorcode = daanMap.get("errorcode");
    				// On success the activity closes; on failure it stays open so the user can
    				// retry.
    				if("0".equals(errorcode)){
    					showToast("\u65e5\u5fd7\u6dfb\u52a0\u6210\u529f");
    					WorkLogAddActivity.this.finish();
    				}else {
    					showToast("\u65e5\u5fd7\u6dfb\u52a0\u5931\u8d25");
    				}
    			}
            	break;
            case 5: {  
            	dialog = new LoadingDialog(WorkLogAddActivity.this, getString(R.string.loaddialog_qrying_tips));
         		dialog.show();       	
                break;  
            } 
			default:
				break;
			}
        }
    };

	private void addOne(){
		
		
		// Each out-of-plan row is its own inflated view. curViewList drives both verifyData and
		// saveDataToServer.
		final View layoutview = LayoutInflater.from(this).inflate(R.layout.activity_worklog_add_item, null);

		TextView plan_item_titleTv=(TextView) layoutview.findViewById(R.id.plan_item_title);
		plan_item_titleTv.setVisibility(View.VISIBLE);
		plan_item_titleTv.setText("\u8ba1\u5212\u5916\u5185\u5bb9");
		
		Button delBtn=(Button)layoutview.findViewById(R.id.workplan_delOne_btn);		
		delBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The view must leave both the layout and curViewList, or a deleted row would
				// still be validated and submitted.
				planout_layout.removeView(layoutview);
				// remove corresponding element
				curViewList.remove(layoutview);		
			}
		});		
		planout_layout.addView(layoutview);
		
		// To collect user input temporary data. 
		curViewList.add(layoutview);
		
		ArrayAdapter<Option> jihuaxingzhi_adapter = new ArrayAdapter<Option>(this,
				android.R.layout.simple_spinner_item,
				plannatureList);  
		jihuaxingzhi_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner spinner_jihua_xingzhi_ = (Spinner)layoutview.findViewById(R.id.spinner_jihua_xingzhi);
		spinner_jihua_xingzhi_.setAdapter(jihuaxingzhi_adapter);  
		// Preselects the first option so getSelectedItem returns an Option whenever the list has
		// any entries.
		spinner_jihua_xingzhi_.setSelection(0, true);
		
		ArrayAdapter<Option> gongzuoxingzhi_adapter = new ArrayAdapter<Option>(this,
				android.R.layout.simple_spinner_item,
				worknatureList);   
		gongzuoxingzhi_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner spinner_gongzuo_xingzhi_ = (Spinner)layoutview.findViewById(R.id.spinner_gongzuo_xingzhi);
		spinner_gongzuo_xingzhi_.setAdapter(gongzuoxingzhi_adapter);
		spinner_gongzuo_xingzhi_.setSelection(0, true);
		
		
		TextView operChoiceTv=(TextView)layoutview.findViewById(R.id.oper_choice);
		operChoiceTv.setOnClickListener(new View.OnClickListener(){			
			@Override
			public void onClick(View v) {
				// Remembers which row opened the picker, so the result is written to that row and
				// not to the last one added.
				curCustomChoiceView = layoutview;
				
				Intent intent = new Intent(WorkLogAddActivity.this, CustomListActivity.class);
				intent.putExtra("choicecustom", "true");
				startActivityForResult(intent, CHOICE_CUSTOM_ACTIVITY_REQUEST_CODE);
			}
		});
	
	}
	
	@Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
        switch (requestCode) {  
            case CHOICE_CUSTOM_ACTIVITY_REQUEST_CODE :  
                if (resultCode == RESULT_OK && curCustomChoiceView != null) {
                	// The tag carries the customer id read at save time. On cancel the tag keeps
                	// its old value, which stays empty for a new row, so verifyData rejects that
                	// row.
                	curCustomChoiceView.setTag(data.getStringExtra("customid"));
                	TextView nameTv = (TextView)curCustomChoiceView.findViewById(R.id.to_name);
                	nameTv.setText(data.getStringExtra("customname"));
                }
                break;  
            default:  
                break;  
        }  
    }	
}
