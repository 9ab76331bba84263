package com.lanleto.app.plan;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.plan.util.DateFormat;
import com.lanleto.bean.Dict;
import com.lanleto.custview.CustomAlertDialog;
import com.lanleto.custview.CustomAlertDialog.CustomAlertDialogItemClickListener;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.custview.MyCustomDialog;
import com.lanleto.custview.MyCustomDialog.CustomAlertDialogClickListener;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DateUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for composing a work plan from a list of items and a plan type with a date range, then
 * posting it to the server. Each row in contentArea has a matching map in dataList at the same
 * index.
 */
public class CreateReportAc extends Activity implements OnClickListener{
	/**
	 * Set in onCreate so code holding no instance can reach the live screen and call the public
	 * addItem and replaceItem.
	 */
	public static  CreateReportAc createReportAc =null;
	@ViewInject(R.id.contentArea)
	LinearLayout contentArea;
	
	@ViewInject(R.id.addWorkPlan)
	TextView addWorkPlan;
	@ViewInject(R.id.edittext_begin_date)
	EditText edittext_begin_date;
	@ViewInject(R.id.edittext_end_date)
	EditText edittext_end_date;
	@ViewInject(R.id.choosePlanType)
	RelativeLayout choosePlanType;
	@ViewInject(R.id.choosePlanTypeText)
	TextView choosePlanTypeText;
	@ViewInject(R.id.tijiao)
	Button tijiao;
	@ViewInject(R.id.title_left)
	RelativeLayout title_left;
	@ViewInject(R.id.title_right)
	RelativeLayout title_right;
	@ViewInject(R.id.title_text)
	TextView title_text;
	@ViewInject(R.id.title_ok)
	TextView title_ok;
	@ViewInject(R.id.workplan_sms_checkbox)
	CheckBox workplan_sms_checkbox;
	
	@ViewInject(R.id.nextDate)
	TextView nextDate;
	@ViewInject(R.id.backDate)
	TextView backDate;
	@ViewInject(R.id.dateChangeArea)
	RelativeLayout dateChangeArea;
	
	private View curChildView=null;
	private StringBuilder messContent=new StringBuilder();
	private List<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
	/**
	 * Filled by the background request; passed unchanged to the item screen as "typevalue".
	 */
	String responseXml="";
	protected ArrayList<HashMap<String, String>> datalistCheck;
	List<Dict> planTypeList = new ArrayList<Dict>();
	
	private String workplan_plan_natureS = "";
	private String workplan_work_natureS = "";
	private String workplan_objectS = "";
	private String workplan_descriptionS = "";
	
	private int curChildIndex = 0;
	private String creatId="default";
	/**
	 * Only 0 changes what is sent. The starting value 3 and any value other than 0 send the end
	 * date field as entered.
	 */
	int reportType=3;//0:日报，1周报
	/**
	 * Cumulative week offset from the current week, passed to the DateFormat helpers. Each tap
	 * moves it by one.
	 */
	private int changeDateCount=0;//改变日期的数量，上一个或者下一个
	DateFormat dateFormat=new DateFormat();
	public String url;
    public String namespace;
    public String soap_action;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_create_report_new);
		createReportAc = this;
		ViewUtils.inject(this);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		url = getString(R.string.w_ip) + getString(R.string.w_url);
        namespace = getString(R.string.w_ip) + getString(R.string.w_namespace);
        soap_action = getString(R.string.w_ip) + getString(R.string.w_soap_action);
		title_text.setText("工作计划");
		title_text.setVisibility(View.VISIBLE);
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(this);
		
		// The web service call runs off the main thread, and the results are applied to views
		// through runOnUiThread. responseXml is written before the UI runnable is posted, so that
		// runnable sees it.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				getServerData();
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// The SMS checkbox is shown only when isboss is exactly "false". Any other
						// value, including a missing one, hides it.
						String isBoss = CommonUtils.getObjValue(CommonUtils.getDataList(responseXml).get("isboss"));
						if("false".equals(isBoss)){
							workplan_sms_checkbox.setVisibility(View.VISIBLE);
							if(datalistCheck!=null&&datalistCheck.size()>0){
        						String useFlag = datalistCheck.get(0).get("useflag");
        						if("1".equals(useFlag)){
        							workplan_sms_checkbox.setChecked(true);
        						}else{
        							workplan_sms_checkbox.setChecked(false);
        						}
        					}
						}else{
							workplan_sms_checkbox.setVisibility(View.GONE);
						}
					}
				});
			}
		}).start();
		tijiao.setOnClickListener(this);
		addWorkPlan.setOnClickListener(this);
		choosePlanType.setOnClickListener(this);
		edittext_begin_date.setOnClickListener(this);
		edittext_end_date.setOnClickListener(this);
		backDate.setText("<上一周");
		nextDate.setText("下一周>");
		backDate.setOnClickListener(this);
		nextDate.setOnClickListener(this);
		nextDate.setTextColor(getResources().getColor(R.color.blue));
		dateChangeArea.setVisibility(View.GONE);
	}
	@Override
	protected void onDestroy() {
		if(createReportAc == this){
			createReportAc = null;
		}
		super.onDestroy();
	}
	private LoadingDialog dialog;
	//获取是否为领导及计划类型列表
    private void getServerData(){
    	if(!CommonUtils.isNetOk(CreateReportAc.this)){
     	    runOnUiThread(new Runnable() {
     	    	@Override
     	    	public void run() {
     	    		Toast.makeText(CreateReportAc.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
     	    	}
     	    });
        }else{
			 HashMap<String,String> pro = new HashMap<String,String>();
			 SessionApplication app = SessionApplication.getInstance();
			 String param=CommonUtils.getWebserParam(app, pro);
			 responseXml=CommonUtils.getWebservice(url, namespace, soap_action, getString(R.string.w_workplan_isboss_method_v2), param);
			 planTypeList=CommonUtils.getHashmap(responseXml, "worktype", "计划类型");
			 // The first entry of the parsed list is dropped. Dialog positions then index
			 // planTypeList directly, and position 0 of what remains drives the daily layout.
			 if(planTypeList!=null&&planTypeList.size()>0){
				 planTypeList.remove(0);
			 }
        }
    }
	
    /**
     * 使用xutils将数据存到服务器
     */
    private void saveDateToServerbyXutils(){
    	workplan_descriptionS = "";
		workplan_objectS = "";
		workplan_work_natureS = "";
		workplan_plan_natureS = "";
		
		// Builds parallel position-matched lists in dataList order. Ids are joined with "," and
		// descriptions with "@@@", e.g. two items give "3,5" and "a@@@b". An empty dataList sends
		// empty strings.
		for (int i = 0; i < dataList.size(); i++) {
			if (i < dataList.size() - 1) {
				workplan_plan_natureS += dataList.get(i).get("reportTypeint") + ",";
				workplan_work_natureS += dataList.get(i).get("workTypeint") + ",";
				workplan_objectS += dataList.get(i).get("cusid") + ",";
				workplan_descriptionS += CommonUtils.getStringName(dataList.get(i).get("des"))+"@@@";
			} else {
				workplan_plan_natureS += dataList.get(i).get("reportTypeint");
				workplan_work_natureS += dataList.get(i).get("workTypeint");
				workplan_objectS += dataList.get(i).get("cusid");
				workplan_descriptionS += CommonUtils.getStringName(dataList.get(i).get("des"));
			}
		}
		RequestParams params = new RequestParams(); 
		params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
		params.addBodyParameter("remark", workplan_descriptionS);
		params.addBodyParameter("version", "2");
		params.addBodyParameter("customid", workplan_objectS);

		params.addBodyParameter("startdate", DateUtils.normalizeDate(edittext_begin_date.getText().toString()));
		// A daily plan covers one day, so the start date is also sent as the end date.
		if(reportType==0){
			params.addBodyParameter("enddate", DateUtils.normalizeDate(edittext_begin_date.getText().toString()));
		}else{
			params.addBodyParameter("enddate", DateUtils.normalizeDate(edittext_end_date.getText().toString()));
		}
		
		params.addBodyParameter("logflag", "0");
		params.addBodyParameter("planflag", "1");
		params.addBodyParameter("plannatureid", workplan_plan_natureS);
		params.addBodyParameter("worknatureid", workplan_work_natureS);
		
		// The tag is set only when a plan type is picked. The "选择" check in onClick keeps this
		// from running before then.
		params.addBodyParameter("worktypeid", choosePlanTypeText.getTag().toString());
		params.addBodyParameter("smsnotify", workplan_sms_checkbox.isChecked()?"1":"0");
		// Replaced on every submit so texts from earlier attempts do not pile up.
		if(messContent!=null){
			messContent=new StringBuilder();
		}
		messContent.append("提交了一条工作计划\n");
		String startdate=CommonUtils.formatDateTime(DateUtils.normalizeDate(edittext_begin_date.getText().toString()));
		String enddate=CommonUtils.formatDateTime(DateUtils.normalizeDate((reportType==0?edittext_begin_date:edittext_end_date).getText().toString()));
		messContent.append("计划类型:"+choosePlanTypeText.getText().toString()+"\n");
		messContent.append("开始时间:"+startdate+"\n");
		messContent.append("结束时间:"+enddate+"\n");
		messContent.append("请到'管理'--'查询'--'汇报'中查看");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				getString(R.string.w_ip) + getString(R.string.http_report_add),
				params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
					 
					}
			
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						 
					}
			
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (dialog!=null&&dialog.isShowing()){
			           		dialog.cancel();
						}
						try {
							JSONObject jsonobject;
			           		jsonobject = new JSONObject(responseInfo.result);
			           		// errorcode must be the string "0". Any other value, or a non-string
			           		// "0", takes the error branch and shows errordesc.
			           		if("0".equals(jsonobject.get("errorcode"))){
			           			Toast.makeText(CreateReportAc.this, "新增工作计划成功！", Toast.LENGTH_SHORT).show();
			           			SharedPreferences pref=getSharedPreferences("qix", MODE_PRIVATE);
			           			// The summary text is sent only when the stored login type for
			           			// this user name is 1. The default is 0.
			           			int type=pref.getInt(SessionApplication.getInstance().getUserName()+"_login", 0);
				            	if(type==1){
				            		CommonUtils.sendText(messContent.toString(),SessionApplication.getInstance().getParmobileno(),creatId,"report");
				            	}
			           			// Lets a caller that started this screen for a result know a plan
			           			// was saved.
			           			setResult(RESULT_OK);
			           			finish();
			           		}else{
			           			Toast.makeText(CreateReportAc.this, jsonobject.getString("errordesc"), Toast.LENGTH_SHORT).show();
			           		}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(CreateReportAc.this, "新增工作计划失败", Toast.LENGTH_SHORT).show();
						}
					}
			
					@Override
					public void onFailure(HttpException error, String msg) {
						if (dialog!=null&&dialog.isShowing()){
		            		dialog.cancel();
		            	}
		            	// Order matters: network errors ("java.net") are checked before the
		            	// broader "out" match used for timeouts.
		            	if(msg.contains("java.net")){
		            		Toast.makeText(CreateReportAc.this, "网络异常,请检查您的网络", Toast.LENGTH_SHORT).show();
		            	}else if(msg.contains("out")){
		            		Toast.makeText(CreateReportAc.this, "网络连接超时,请稍后重试", Toast.LENGTH_SHORT).show();
		            	}else{
		            		Toast.makeText(CreateReportAc.this, msg, Toast.LENGTH_SHORT).show();
		            	}
					}
		});
    }
    
    
    
    /**
     * 替换某个item
     * @param dataMap
     */
    public void replaceItem(HashMap<String, String> dataMap){
    	//替换已有的item数据
    	TextView planType=(TextView)curChildView.findViewById(R.id.planType);
    	TextView workType=(TextView)curChildView.findViewById(R.id.workType);
    	TextView workCus=(TextView)curChildView.findViewById(R.id.workCus);
    	TextView reportdes=(TextView)curChildView.findViewById(R.id.reportdes);
    	planType.setText(dataMap.get("reportType"));
    	workType.setText(dataMap.get("workType"));
    	workCus.setText(dataMap.get("cusname"));
    	reportdes.setText(dataMap.get("des"));
    	//dataMap数据替换
    	dataList.set(curChildIndex, dataMap);
    }
    
	/**
	 * 添加item
	 */
    public void addItem(final HashMap<String, String> dataMap){
		final View childView = LayoutInflater.from(this).inflate(R.layout.ac_create_report_content, null);
		LinearLayout planitemlo=(LinearLayout)childView.findViewById(R.id.planitemlo);
		TextView planType=(TextView)childView.findViewById(R.id.planType);
    	TextView workType=(TextView)childView.findViewById(R.id.workType);
    	TextView workCus=(TextView)childView.findViewById(R.id.workCus);
    	TextView reportdes=(TextView)childView.findViewById(R.id.reportdes);
    	ImageView delItem=(ImageView)childView.findViewById(R.id.delItem);
    	planType.setText(dataMap.get("reportType"));
    	workType.setText(dataMap.get("workType"));
    	workCus.setText(dataMap.get("cusname"));
    	reportdes.setText(dataMap.get("des"));
    	// View and map are added together to keep row order and dataList order aligned.
    	contentArea.addView(childView);
		dataList.add(dataMap);
    	
		
		planitemlo.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				//传值到下一个item替换页面
				Intent intent=new Intent();
				intent.putExtra("reportType", dataMap.get("reportType"));
				intent.putExtra("workType", dataMap.get("workType"));
				intent.putExtra("cusname", dataMap.get("cusname"));
				intent.putExtra("des", dataMap.get("des"));
				intent.putExtra("cusid", dataMap.get("cusid"));
				intent.putExtra("reportTypeint", dataMap.get("reportTypeint"));
				intent.putExtra("workTypeint", dataMap.get("workTypeint"));
				intent.putExtra("typevalue", responseXml);
				
				intent.putExtra("mod", "true");//是新增还是修改
				intent.setClass(CreateReportAc.this, CreateReportItemAcNew.class);
				startActivity(intent);
				
				// The index is found by identity, not equals, so two items with equal contents
				// still resolve to the row that was tapped.
				curChildView = childView;
				for (int i = 0; i < dataList.size(); i++) {
					if(dataList.get(i)==dataMap){
						curChildIndex = i;
						break;
					}
				}
			}
		});
		
		delItem.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				
				MyCustomDialog customAlertDialog = new MyCustomDialog(
						CreateReportAc.this);
				customAlertDialog.setMessage("确定删除吗？");
				customAlertDialog.setNegativeButton("取消",null);
				customAlertDialog.setPositiveButton("确定",
						new CustomAlertDialogClickListener() {
							public boolean onclick(View v) {
								// Removes this row and its map. Submit is then hidden once no rows
								// remain.
								int index = contentArea.indexOfChild(childView);
								contentArea.removeView(childView);
								if(index>=0){
									dataList.remove(index);
								}
								if (contentArea.getChildCount() > 0) {
									tijiao.setVisibility(View.VISIBLE);
								} else {
									tijiao.setVisibility(View.GONE);
								}
								return false;
							}
						});
			}
		});
		// Submit is shown only while at least one item row exists.
		if (contentArea.getChildCount() > 0) {
			tijiao.setVisibility(View.VISIBLE);
		} else {
			tijiao.setVisibility(View.GONE);
		}
	}
    


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			
			finish();
			break;
		case R.id.backDate://上一周
			changeDateCount--;
			edittext_begin_date.setText(dateFormat.getbackzhoufirst(changeDateCount));
			edittext_end_date.setText(dateFormat.getbackzhoulast(changeDateCount));
			break;
		case R.id.nextDate://下一周
			changeDateCount++;
			edittext_begin_date.setText(dateFormat.getnextzhoufirst(changeDateCount));
			edittext_end_date.setText(dateFormat.getnextzhoulast(changeDateCount));
			break;
		case R.id.choosePlanType:
			//弹窗
			CustomAlertDialog workDialog=new CustomAlertDialog(this);
			int size=planTypeList.size();
			final String[] workLists = new String[size];
			for (int i = 0; i < size; i++) {
				Dict dict = planTypeList.get(i);
				workLists[i] = dict.getName();
			}
			workDialog.setItemSingleClick("计划类型", workLists, new CustomAlertDialogItemClickListener() {
				
				@Override
				public boolean itemclick(View view, int position, long id) {
					choosePlanTypeText.setText(workLists[position]);
					choosePlanTypeText.setTag(planTypeList.get(position).getId());
					// Position 0 is the single-day layout: the end date and week navigation are
					// hidden and the start date is set to today. Any other position uses the week
					// layout, preset to the current week.
					if(position==0){
						edittext_end_date.setVisibility(View.GONE);
						edittext_begin_date.setHint(R.string.report_date);
						dateChangeArea.setVisibility(View.GONE);
						reportType=0;
						SimpleDateFormat format_t=new SimpleDateFormat("yyyy-MM-dd");
						Date date=new Date();
						String today=format_t.format(date);
						edittext_begin_date.setText(today);
					}else{
						dateChangeArea.setVisibility(View.VISIBLE);
						edittext_end_date.setVisibility(View.VISIBLE);
						edittext_begin_date.setHint(R.string.report_date_start);
						reportType=1;
						changeDateCount=0;
						edittext_begin_date.setText(dateFormat.getBenzhoudiyitian());
						edittext_end_date.setText(dateFormat.getBenzhouzuihou());
					}
					
					return false;
				}
			});
			break;
		case R.id.edittext_begin_date:
			// Both pickers share dateAndTime, so each opens on the last date chosen in either one.
			new DatePickerDialog(this, startTime, dateAndTime.get(Calendar.YEAR), dateAndTime.get(Calendar.MONTH), dateAndTime.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.edittext_end_date:
			new DatePickerDialog(this, endTime, dateAndTime.get(Calendar.YEAR), dateAndTime.get(Calendar.MONTH), dateAndTime.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.addWorkPlan:
			//跳转下一个页面
			Intent intent=new Intent();
			intent.putExtra("typevalue", responseXml);
			intent.setClass(CreateReportAc.this, CreateReportItemAcNew.class);
			startActivity(intent);
			break;
		case R.id.tijiao:
			// Submit is blocked while the label still shows the "选择" placeholder. That is also the
			// state in which no type id tag has been set here.
			if(choosePlanTypeText.getText().toString().equals("选择")){
				Toast.makeText(this, "请选择计划类型", Toast.LENGTH_SHORT).show();
				return;
			}
			if(edittext_begin_date.getText().length()==0){
				Toast.makeText(this, "请选择开始日期", Toast.LENGTH_SHORT).show();
				return;
			} 
			// Shown before the request. Both onSuccess and onFailure cancel it.
			dialog = new LoadingDialog(this,"处理中...");
			dialog.show();
			saveDateToServerbyXutils();
			break;
		default:
			break;
		}
	}
	SimpleDateFormat fmtDateAndTime = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);
	final DatePickerDialog.OnDateSetListener startTime = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
				dateAndTime.set(Calendar.YEAR, year);
				dateAndTime.set(Calendar.MONTH, monthOfYear);
				dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				edittext_begin_date.setText(fmtDateAndTime.format(dateAndTime.getTime()));
		}
	};
	final DatePickerDialog.OnDateSetListener endTime = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
							  int dayOfMonth) {
			dateAndTime.set(Calendar.YEAR, year);
			dateAndTime.set(Calendar.MONTH, monthOfYear);
			dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			// yyyy-MM-dd is zero-padded, so string order equals date order: month 09 sorts before
			// 10. " " sorts before any digit, so an empty start date never rejects the end date.
			String strStart=" ";//" "小于任何日期字符串
			if(edittext_begin_date.getText().length()>0)
				strStart=edittext_begin_date.getText().toString();
			// Only an earlier end date is rejected. The same day as the start is accepted.
			if(fmtDateAndTime.format(dateAndTime.getTime()).compareTo(strStart)<0)
				Toast.makeText(CreateReportAc.this,"结束日期不小于开始日期",Toast.LENGTH_SHORT).show();
			else
				edittext_end_date.setText(fmtDateAndTime.format(dateAndTime.getTime()));
		}
	};
}
