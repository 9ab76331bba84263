package com.lanleto.app.plan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.model.PlanInInfo;
import com.lanleto.app.model.PlanoutInfo;
import com.lanleto.app.model.ReportDetailed;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.custview.MyCustomDialog;
import com.lanleto.custview.MyCustomDialog.CustomAlertDialogClickListener;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DateUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows one plan by planid: plan-in rows with a diary and finish toggle, plan-out rows, and
 * out-of-plan items the user adds. All of it is then submitted as a work log.
 */
public class WorkReportDetailedAc extends Activity implements OnClickListener {
	@ViewInject(R.id.title_left)
	RelativeLayout title_left;
	@ViewInject(R.id.title_ok)
	TextView title_ok;
	@ViewInject(R.id.title_text)
	TextView titleText;
	@ViewInject(R.id.title_add)
	ImageView title_add;

	@ViewInject(R.id.reporttype)
	TextView reporttype;
	@ViewInject(R.id.time)
	TextView time;
	@ViewInject(R.id.linearplanin)
	LinearLayout linearplanin;
	@ViewInject(R.id.linearplanout)
	LinearLayout linearplanout;
	@ViewInject(R.id.addout)
	TextView addout;

	@ViewInject(R.id.outcontent)
	LinearLayout outcontent;

	private LoadingDialog dialog;
	/**
	 * Selects what MyTask does.
	 */
	private int GET_DATA = 1111;
	private int POST_DATA = 6542;

	private String planId = "";
	private String url, soap_action, namespace;
	ReportDetailed reportDetailed = new ReportDetailed();
	String responseXml = "";
	/**
	 * Parallel lists filled by postDataToService; entry i of each describes the same data element.
	 */
	ArrayList<String> itemwaidList = new ArrayList<String>();
	ArrayList<String> plannatureList = new ArrayList<String>();
	ArrayList<String> worknatureList = new ArrayList<String>();
	ArrayList<String> customidList = new ArrayList<String>();
	ArrayList<String> remarkList = new ArrayList<String>();
	ArrayList<String> logplanflagList = new ArrayList<String>();
	ArrayList<String> finishflagList = new ArrayList<String>();
	/**
	 * Rows by key: "<index>_in", "<index>_out", or "<sequence number>_new" for added items.
	 */
	HashMap<String, View> viewMap = new HashMap<String, View>();
	
	boolean fromQry = false;
	private int newItemKey = 0;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_report_detailed);
		ViewUtils.inject(WorkReportDetailedAc.this);
		url = getString(R.string.w_ip) + getString(R.string.w_url);
		namespace = getString(R.string.w_ip) + getString(R.string.w_namespace);
		soap_action = getString(R.string.w_ip)+ getString(R.string.w_soap_action);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("详情");
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(this);
		title_ok.setVisibility(View.GONE);
		title_ok.setOnClickListener(this);
		addout.setOnClickListener(this);
		
		// Without planid the load still runs, sending an empty planid.
		if (getIntent().hasExtra("planid")) {
			planId = getIntent().getStringExtra("planid");
		} else {
			Toast.makeText(WorkReportDetailedAc.this, "参数异常", Toast.LENGTH_LONG)
					.show();
		}

		// Only the presence of "fromqry" matters; it makes the screen read-only.
		if(getIntent().hasExtra("fromqry")){
			fromQry = true;
			title_ok.setVisibility(View.GONE);
			addout.setVisibility(View.GONE);
		}
		
		new MyTask(this, GET_DATA).execute();
		
	}
	
	/**
	 * Fetches one plan. The response is parsed as JSON into ReportDetailed.
	 */
	private String getDataFromService() {
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<request>");
		sb.append("<userid>"+ SessionApplication.getInstance().getMobileno() +"</userid>");
		sb.append("<password>"+ SessionApplication.getInstance().getPassword()+"</password>");
		sb.append("<operid></operid>");
		sb.append("<planid>"+planId+"</planid>");
		sb.append("</request>");
		String response = CommonUtils.getWebservice(url, namespace, soap_action,getString(R.string.doWPWorkPlanModQryOneJson), sb.toString());
		
		return response;
	}
    
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.title_ok:
			new MyTask(WorkReportDetailedAc.this, POST_DATA).execute();
			break;
		case R.id.addout:
			Intent intent = new Intent();
			intent.putExtra("typevalue", responseXml);
			intent.setClass(WorkReportDetailedAc.this, WorkReportDetailedAddItem.class);
			startActivityForResult(intent,2212);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK. Request 12 comes from a plan-in diary click, which sends the
		// list index as "position".
		if (requestCode == 12 && resultCode == RESULT_OK && data != null) {
			int position = Integer.parseInt(data.getStringExtra("position"));
			String content = data.getStringExtra("content");
			String type = data.getStringExtra("type");
			if("planin".equals(type)){
				// "position" is the planinlist index i, but row i was added after the layout's
				// existing first child, so it sits at child index i + 1.
				View view = linearplanin.getChildAt(position + 1);// 自动占据第一个位置
				TextView diary = (TextView) view.findViewById(R.id.diary);
				diary.setText(Html.fromHtml("日志:" + content + "<font color='#EE2C2C'>" + "(点击修改)" + "</font>"));
			}else{
				// Any type other than "planin" lands here.
				View view = linearplanout.getChildAt(position + 1);// 自动占据第一个位置
				TextView diary = (TextView) view.findViewById(R.id.diary);
				diary.setText(Html.fromHtml("日志:" + content + "<font color='#EE2C2C'>" + "(点击修改)" + "</font>"));
			}
		}
        // Request 2212 comes from addout and carries a new out-of-plan item.
        if(requestCode == 2212 && resultCode == RESULT_OK && data != null){
        	linearplanout.setVisibility(View.VISIBLE);
        	final View view = LayoutInflater.from(WorkReportDetailedAc.this).inflate(R.layout.ac_report_detailed_new_add_item, null);
        	String reportType = data.getStringExtra("reportType");
        	String reportTypeint = data.getStringExtra("reportTypeint");
        	String workType = data.getStringExtra("workType");
        	String workTypeint = data.getStringExtra("workTypeint");
        	String cusname = data.getStringExtra("cusname");
        	String cusid = data.getStringExtra("cusid");
        	String des = data.getStringExtra("des");
        	
        	TextView content = (TextView)view.findViewById(R.id.content);
        	String content_str = "";
        	if(CommonUtils.isNotEmpty(cusname)){
        		// The child count before adding is both the new row's 1-based number and its
        		// future child index, because one non-row child sits first. Example: that child
        		// plus two rows gives a count of 3, so the new row reads "3." and becomes child 3.
        		content_str = (linearplanout.getChildCount())+"."+"对"+cusname+"进行"+reportType +workType;
        	}else{
        		content_str = (linearplanout.getChildCount())+"."+"进行"+reportType +workType;
        	}
        	// This tag is a sequence number that is never reused. Modify (request 2213) uses it to
        	// find the row in viewMap again, and delete uses it to rebuild the viewMap key.
        	view.setTag(++newItemKey);
        	content.setText(content_str);
        	
        	// postDataToService reads this back by splitting on "_". An empty cusid leaves a
        	// trailing empty part that split drops, so the array has two parts and customid is
        	// sent as "0".
        	String tag = reportTypeint + "_" + workTypeint+"_"+cusid;
        	content.setTag(tag);
        	
        	
        	final TextView diary = (TextView)view.findViewById(R.id.diary);
        	diary.setText(des);
        	
        	ImageView delete = (ImageView)view.findViewById(R.id.delete);
        	delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Read at click time from the row's tag, which equals the key the row was
					// stored under.
					final int position = Integer.parseInt(view.getTag().toString());
					MyCustomDialog customAlertDialog = new MyCustomDialog(WorkReportDetailedAc.this);
					customAlertDialog.setMessage("确定删除吗？");
					customAlertDialog.setNegativeButton("取消", null);
					customAlertDialog.setPositiveButton("确定",new CustomAlertDialogClickListener() {
						@Override
						public boolean onclick(View v) {
							linearplanout.removeView(view);
							viewMap.remove(position+"_"+"new");
							return false;
						}
					});
				}
			});
        	
        	view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
		        	intent.setClass(WorkReportDetailedAc.this, WorkReportDetailedAddItem.class);
		        	intent.putExtra("reportType",data.getStringExtra("reportType"));
		        	intent.putExtra("workType", data.getStringExtra("workType"));
			        intent.putExtra("cusname", data.getStringExtra("cusname"));
				    intent.putExtra("des", data.getStringExtra("des"));
				    intent.putExtra("cusid", data.getStringExtra("cusid"));
				    intent.putExtra("reportTypeint", data.getStringExtra("reportTypeint"));
				    intent.putExtra("workTypeint", data.getStringExtra("workTypeint"));
				    intent.putExtra("typevalue", responseXml);
				    intent.putExtra("mod", "true");
				    intent.putExtra("position", v.getTag().toString());
				    startActivityForResult(intent, 2213);
				}
			});
        	// The key is built from the tag set above, so it matches the key that delete removes.
        	viewMap.put(view.getTag() +"_"+"new", view);
        	linearplanout.addView(view);
        }
        // Request 2213 comes from clicking an added row with "mod" set. Its "position" is that
        // row's tag, i.e. the number in its viewMap key.
        if(requestCode == 2213 && resultCode == RESULT_OK && data != null){
        	
        	String reportType = data.getStringExtra("reportType");
        	String reportTypeint = data.getStringExtra("reportTypeint");
        	String workType = data.getStringExtra("workType");
        	String workTypeint = data.getStringExtra("workTypeint");
        	String cusname = data.getStringExtra("cusname");
        	String cusid = data.getStringExtra("cusid");
        	String des = data.getStringExtra("des");
        	
        	final int position = Integer.parseInt(data.getStringExtra("position"));
        	View view = viewMap.get(position+"_"+"new");
        	TextView content = (TextView)view.findViewById(R.id.content);
        	String content_str = "";
        	if(CommonUtils.isNotEmpty(cusname)){
        		content_str = linearplanout.indexOfChild(view)+"."+"对"+cusname+"进行"+reportType +workType;
        	}else{
        		content_str = linearplanout.indexOfChild(view)+"."+"进行"+reportType +workType;
        	}
        	view.setTag(position);
        	content.setText(content_str);
        	content.setTag(reportTypeint + "_" + workTypeint+"_"+cusid);
        	
        	TextView diary = (TextView)view.findViewById(R.id.diary);
        	diary.setText(des);
        	
        	ImageView delete = (ImageView)view.findViewById(R.id.delete);
        	// Replaces the confirming listener; this one removes the row at once.
        	delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
					linearplanout.removeView(view);
					viewMap.remove(position+"_"+"new");
					
				}
			});
        	
        	// Captures this result, so the next edit opens with the values just saved.
        	view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
		        	intent.setClass(WorkReportDetailedAc.this, WorkReportDetailedAddItem.class);
		        	intent.putExtra("reportType",data.getStringExtra("reportType"));
		        	intent.putExtra("workType", data.getStringExtra("workType"));
			        intent.putExtra("cusname", data.getStringExtra("cusname"));
				    intent.putExtra("des", data.getStringExtra("des"));
				    intent.putExtra("cusid", data.getStringExtra("cusid"));
				    intent.putExtra("reportTypeint", data.getStringExtra("reportTypeint"));
				    intent.putExtra("workTypeint", data.getStringExtra("workTypeint"));
				    intent.putExtra("typevalue", responseXml);
				    intent.putExtra("mod", "true");
				    intent.putExtra("position", v.getTag().toString());
				    startActivityForResult(intent, 2213);
				}
			});
        }
	}

	
	/**
	 * Builds and sends the work log from the in-plan and added rows.
	 */
	private String postDataToService() {
		
		// HashMap order is unspecified, so data entries do not follow screen order. The seven
		// lists stay aligned because each branch appends to every one of them exactly once.
		for(Map.Entry<String, View> entry : viewMap.entrySet()){
			// Keys end in "_in", "_out" or "_new". Only "_in" contains "in", so rows loaded from
			// planoutlist match neither branch and are not sent.
			if(entry.getKey().contains("in")){
				logplanflagList.add("1");
				plannatureList.add("");
				worknatureList.add("");
				customidList.add("");
				// The key prefix is the planinlist index, so itemwaid comes from the same item the
				// row was built from.
				int position = Integer.parseInt(entry.getKey().split("_")[0]);
				itemwaidList.add(reportDetailed.getPlaninlist().get(position).getItemwaid());
				LinearLayout finish = (LinearLayout)entry.getValue().findViewById(R.id.finish);
				String flag = "0";
				String tag = finish.getTag().toString();
				if("checked".equals(tag)){
					flag = "1";
				}
				finishflagList.add(flag);
				TextView diary = (TextView)entry.getValue().findViewById(R.id.diary);
				String desc = "";
				if(!diary.getText().toString().contains("点击填写日志")){
					// Drops the three-character "日志:" prefix. fromHtml removed the font tag, so
					// the hint "(点击修改)" remains as plain text and is stripped next.
					desc = diary.getText().toString().substring(3,diary.getText().toString().length());
					if(desc.contains("(点击修改)")){
						desc = desc.replace("(点击修改)", "");
					}
				}
				remarkList.add(desc);
			}
			if(entry.getKey().contains("new")){
				View view = entry.getValue();
				TextView diary = (TextView)view.findViewById(R.id.diary);
			    TextView contentText = (TextView)view.findViewById(R.id.content);
				String customid_ = "0";
				String contenttag = contentText.getTag().toString();
				String[] arr = contenttag.split("_");
				if(arr.length == 3){
					customid_ = arr[2];
				}
				String plannatureid_ = arr[0];
				String worknatureid_ = arr[1];
				String content = "";
				if(diary.length() > 0){
					content = diary.getText().toString();
				}
				logplanflagList.add("0");
				plannatureList.add(plannatureid_);
				worknatureList.add(worknatureid_);
				customidList.add(customid_);
				itemwaidList.add("");
				// Added items are always sent as finished, with logplanflag 0 and no itemwaid.
				finishflagList.add("1");
				remarkList.add(content);
			}
			
		}

		// Clamps today's date into the plan range. A single-day plan always logs on its start
		// date; otherwise today is kept unless it falls after enddate or before startdate. These
		// are string comparisons, which order dates correctly only when both strings share one
		// fixed-width format.
		String logdate = DateUtils.nowDate();
		if(reportDetailed.getStartdate().equals(reportDetailed.getEnddate())){
			logdate = reportDetailed.getStartdate();
		}else{
			if(logdate.compareTo(reportDetailed.getEnddate()) > 0){
				logdate = reportDetailed.getEnddate();
			}else if(logdate.compareTo(reportDetailed.getStartdate()) < 0){
				logdate = reportDetailed.getStartdate();
			}
		}
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<request>");
		sb.append("<userid>" + SessionApplication.getInstance().getMobileno()+ "</userid>");
		sb.append("<password>"+ SessionApplication.getInstance().getPassword() + "</password>");
		sb.append("<startdate>" + reportDetailed.getStartdate() + "</startdate>");
		sb.append("<enddate>"+ reportDetailed.getEnddate() + "</enddate>");
		sb.append("<planid>" + reportDetailed.getPlanid() + "</planid>");
		sb.append("<logdate>" + logdate + "</logdate>");
		sb.append("<worktypeid>" +reportDetailed.getWorktypeid() + "</worktypeid>");
		sb.append("<logflag>1</logflag>");
		sb.append("<datalist>");
		for(int i = 0; i < logplanflagList.size(); i++){
			sb.append("<data>");
			sb.append("<itemwaid>"+itemwaidList.get(i)+"</itemwaid>");
			sb.append("<plannatureid>"+plannatureList.get(i)+"</plannatureid>");
			sb.append("<worknatureid>"+worknatureList.get(i)+"</worknatureid>");
			sb.append("<customid>"+customidList.get(i)+"</customid>");
			// user-entered text, escaped so it cannot break the request XML
			sb.append("<remark>"+TextUtils.htmlEncode(remarkList.get(i))+"</remark>");
			sb.append("<logplanflag>"+logplanflagList.get(i)+"</logplanflag>");
			sb.append("<finishflag>"+finishflagList.get(i)+"</finishflag>");
			sb.append("</data>");
		}
		sb.append("</datalist>");
		sb.append("<smsnotify>0</smsnotify>");
		sb.append("<planflag></planflag>");
		sb.append("</request>");
		return CommonUtils.getWebservice(url, namespace,soap_action, getString(R.string.w_worklogadd_method_name),sb.toString());
	}

	/**
	 * Runs either the load or the submit off the main thread; index picks which.
	 */
	private class MyTask extends AsyncTask<String, Void, Boolean> {
		String dataResult = "";
		String status = "";
		String postResult = "";
		int index = 0;
		Context context;

		public MyTask(Context context, int index) {
			this.index = index;
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			// Kept in the field so onPostExecute can close it.
			dialog = new LoadingDialog(context, "加载中...");
			dialog.show();
		}

		@Override
		protected Boolean doInBackground(String... arg0) {
			if (CommonUtils.isNetOk(context)) {
				status = "ok";
				if (index == GET_DATA) {
					dataResult = getDataFromService();
					if (CommonUtils.isNotEmpty(dataResult)) {
						// responseXml keeps the raw response string. It is handed to
						// WorkReportDetailedAddItem as "typevalue" and stays "" until a non-empty
						// response arrives.
						reportDetailed = JSON.parseObject(dataResult, ReportDetailed.class);
						responseXml = dataResult;
					}
				} else if (index == POST_DATA) {
					postResult = postDataToService();
				}
			} else {
				status = "neterror";
			}
			// The result is always false; onPostExecute decides by status and index instead.
			return false;
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		protected void onPostExecute(Boolean result) {
			if ("neterror".equals(status)) {
				Toast.makeText(context, "网络异常,请检查您的网络", Toast.LENGTH_SHORT).show();
				if (dialog != null && dialog.isShowing()) {
					dialog.cancel();
				}
			} else {
				if (index == GET_DATA) {
					if (reportDetailed != null) {
							if("0".equals(reportDetailed.getErrorcode())){
								// 计划内计划动态处理
					            if(reportDetailed.getPlaninlist() != null && reportDetailed.getPlaninlist().size() > 0){
					            	linearplanin.setVisibility(View.VISIBLE);
					            	int incount = reportDetailed.getPlaninlist().size();
					            	for(int i = 0; i < incount; i++){
					            		// Final copy for the listener. It is the planinlist index
					            		// returned as "position" when the diary result arrives.
					            		final int position =i;
					            		View view_plan_in =	LayoutInflater.from(context).inflate(R.layout.ac_report_detailed_item, null);
					                    TextView content = (TextView)view_plan_in.findViewById(R.id.content);
					                    TextView diary = (TextView)view_plan_in.findViewById(R.id.diary);
					                    LinearLayout finish = (LinearLayout)view_plan_in.findViewById(R.id.finish);
					                    final ImageView finishicon = (ImageView)view_plan_in.findViewById(R.id.finishicon);
					                    TextView finishtext = (TextView)view_plan_in.findViewById(R.id.finishtext);
					                    StringBuilder cusname_content = new StringBuilder();
					            		PlanInInfo inInfo = reportDetailed.getPlaninlist().get(i);
					            		if (CommonUtils.isEmpty(inInfo.getCustcompanyname())
												&& CommonUtils.isEmpty(inInfo
														.getCustomname())) {
					            			content.setText((i + 1) + "."+ "进行" + inInfo.getPlannaturename()
												+ inInfo.getWorknaturename());
					            		} else {
					            			// An empty company name or one containing "未知" is left out, and only
					            			// the contact name is shown.
					            			if (CommonUtils.isEmpty(inInfo.getCustcompanyname()) || inInfo.getCustcompanyname().contains(
													"未知")) {
												content.setText(Html
														.fromHtml((i + 1)
																+ "."
																+ "对<b>"
																+ inInfo.getCustomname()
																+ "</b>进行"
																+ inInfo.getPlannaturename()
																+ inInfo.getWorknaturename()));
					            			} else {
												content.setText(Html
														.fromHtml((i + 1)
																+ "."
																+ "对<b>"
																+ inInfo.getCustcompanyname()
																+ "</b>的<b>"
																+ inInfo.getCustomname()
																+ "</b>进行"
																+ inInfo.getPlannaturename()
																+ inInfo.getWorknaturename()));
					            			}
					            		}
					            		if(inInfo.getRemark() != null){
					            			// In query mode the diary shows without the edit hint,
					            			// and the finish text is hidden.
					            			if(fromQry){
					            				finishtext.setVisibility(View.GONE);
					            				diary.setText(Html
														.fromHtml("日志:"
																+ inInfo.getRemark()));
					            			}else{
					            				diary.setText(Html
														.fromHtml("日志:"
																+ inInfo.getRemark()
																+ "<font color='#EE2C2C'>"
																+ "(点击修改)" + "</font>"));
					            			}
					            			
										} else {
											if(fromQry){
												finishtext.setVisibility(View.GONE);
					            				diary.setVisibility(View.GONE);
					            			}else{
					            				diary.setText("点击填写日志");
					            			}
					            		}
					            		
									    if(!fromQry){
												diary.setOnClickListener(new OnClickListener() {
										       @Override
												public void onClick(View v) {
													Intent intent = new Intent(context, WorkReportDetailedAddDiary.class);
													// The placeholder is not passed on as existing text.
													if (!"点击填写日志".equals(((TextView)v).getText().toString())) {
														intent.putExtra("text", ((TextView)v).getText().toString());
													}
													intent.putExtra("position", position + "");
													intent.putExtra("type", "planin");
													startActivityForResult(intent, 12);
												}
											});
									    }
									    if(fromQry){
											finishicon.setVisibility(View.GONE);
										}
									    // The tag holds the finish state that postDataToService
									    // reads; clicks toggle it together with the icon.
									    if("1".equals(inInfo.getFinishflag())){
										  finishicon.setImageResource(R.drawable.ic_circle_radio_btn_on);
										  finish.setTag("checked");
									    }else{
										  finish.setTag("unchecked");
										}
										finish.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) {
												String st = v.getTag().toString();
												if("checked".equals(st)){
													finishicon.setImageResource(R.drawable.ic_circle_radio_btn_off);
													v.setTag("unchecked");
												}else{
													finishicon.setImageResource(R.drawable.ic_circle_radio_btn_on);
													v.setTag("checked");
												}
											}
										});
					            		// postDataToService reads the index prefix back to look up
					            		// the planinlist item.
					            		viewMap.put(i +"_"+"in",view_plan_in);
					            		linearplanin.addView(view_plan_in);
					            	}	
					            }else{
					            	linearplanin.setVisibility(View.GONE);
					            }
					            if(reportDetailed.getPlanoutlist() != null && reportDetailed.getPlanoutlist().size() > 0){
					            	linearplanout.setVisibility(View.VISIBLE);
					            	int outcount = reportDetailed.getPlanoutlist().size();
					            	for(int i = 0; i<outcount; i++){
					            		View view_plan_out =	LayoutInflater.from(context).inflate(R.layout.ac_report_detailed_item, null);
					                    TextView content = (TextView)view_plan_out.findViewById(R.id.content);
					                    TextView diary = (TextView)view_plan_out.findViewById(R.id.diary);
					                    LinearLayout finish = (LinearLayout)view_plan_out.findViewById(R.id.finish);
					                    // Out rows keep a finish state in their tag, but the
					                    // toggle is hidden.
					                    finish.setVisibility(View.GONE);
					                    final ImageView finishicon = (ImageView)view_plan_out.findViewById(R.id.finishicon);
					                    TextView view = (TextView)view_plan_out.findViewById(R.id.finishtext);
					                    PlanoutInfo outInfo = reportDetailed.getPlanoutlist().get(i);
					                    if (CommonUtils.isEmpty(outInfo.getCustcompanyname())
												&& CommonUtils.isEmpty(outInfo
														.getCustomname())) {
											content.setText((i + 1) + "."
													+ "进行"
													+ outInfo.getPlannaturename()
													+ outInfo.getWorknaturename());
									} else {
									if (CommonUtils.isEmpty(outInfo.getCustcompanyname()) || outInfo.getCustcompanyname().contains(
											"未知")) {
										content.setText(Html
												.fromHtml((i + 1)
														+ "."
														+ "对<b>"
														+ outInfo
																.getCustomname()
														+ "</b>进行"
														+ outInfo
																.getPlannaturename()
														+ outInfo
																.getWorknaturename()));
									} else {
										content.setText(Html
												.fromHtml((i + 1)
														+ "."
														+ "对<b>"
														+ outInfo
																.getCustcompanyname()
														+ "</b>的<b>"
														+ outInfo
																.getCustomname()
														+ "</b>进行"
														+ outInfo
																.getPlannaturename()
														+ outInfo
																.getWorknaturename()));
									}
								}
						if (outInfo.getRemark() != null
								&& CommonUtils.isNotEmpty(outInfo.getRemark())) {
							diary.setText(
									"日志:" + outInfo.getRemark());
						} else {
							diary.setVisibility(View.GONE);
						}
						if("1".equals(outInfo.getFinishflag())){
							finishicon.setImageResource(R.drawable.ic_circle_radio_btn_on);
							finish.setTag("checked");
						}else{
							finish.setTag("unchecked");
						}
						finish.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										String st = v.getTag().toString();
										if("checked".equals(st)){
											finishicon.setImageResource(R.drawable.ic_circle_radio_btn_off);
											v.setTag("unchecked");
										}else{
											finishicon.setImageResource(R.drawable.ic_circle_radio_btn_on);
											v.setTag("checked");
										}
						}
					});
					                    viewMap.put(i +"_"+"out", view_plan_out);
					                    linearplanout.addView(view_plan_out);
					            	}
					            }else{
					            	linearplanout.setVisibility(View.GONE);
					            }
								    reporttype.setText(reportDetailed.getWorktypename());
								// The submit button stays hidden in query mode.
								if(!fromQry){
									title_ok.setVisibility(View.VISIBLE);
								}
								title_ok.setText("提交");
								// Dates arrive as yyyyMMdd and show as yy.MM.dd. If either fails
								// to parse, the time text is left unchanged.
								SimpleDateFormat format1 = new SimpleDateFormat("yy.MM.dd");
								SimpleDateFormat formatd = new SimpleDateFormat("yyyyMMdd");
								Date date_start;
								try {
									date_start = formatd.parse(reportDetailed.getStartdate());
									Date date_end = formatd.parse(reportDetailed.getEnddate());
									String sd = format1.format(date_start);
									String ed = format1.format(date_end);
									time.setText(sd+"至"+ed);
								} catch (ParseException e) {
									e.printStackTrace();
								}
							} else {
								Toast.makeText(context, "数据异常,请稍后重试", Toast.LENGTH_SHORT).show();
							}
					}
				}
				if (dialog != null && dialog.isShowing()) {
					dialog.cancel();
				}
				// A submit closes the screen once the call returns, whatever postResult holds.
				if(index == POST_DATA){
					finish();
				}
			}
		}
	}
}
