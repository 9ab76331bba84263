package com.lanleto.app.civil;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.civil.model.CivilDetailedModel;
import com.lanleto.app.plan.util.DateFormat;
import com.lanleto.common.CommonActivity;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for adding a weekly record or, when a "model" extra is passed in, editing that record.
 * Both the title OK button and btnpost submit.
 */
public class CivilCreateWeekRecordAc extends CommonActivity implements View.OnClickListener{
	@ViewInject(R.id.title_left) RelativeLayout title_left;
	@ViewInject(R.id.title_text) TextView title_text;
	@ViewInject(R.id.title_ok) TextView title_ok;
	@ViewInject(R.id.title_right) RelativeLayout title_right;
	@ViewInject(R.id.backDate) TextView backDate;   // 上周
	@ViewInject(R.id.nextDate) TextView nextDate;  // 下周
	@ViewInject(R.id.dateChangeArea) RelativeLayout dateChangeArea;
	@ViewInject(R.id.choosePlanStart) RelativeLayout choosePlanStart;
	@ViewInject(R.id.choosePlanStartText) TextView choosePlanStartText;
	@ViewInject(R.id.startImg) ImageView startImg;
	@ViewInject(R.id.choosePlanEnd) RelativeLayout choosePlanEnd;
	@ViewInject(R.id.choosePlanEndText) TextView choosePlanEndText;
	@ViewInject(R.id.endImg) ImageView endImg;
	@ViewInject(R.id.content) EditText content;
	@ViewInject(R.id.btnpost) Button btnpost;
	@ViewInject(R.id.btnsearch) Button btnsearch;
	
	/**
	 * Week offset from the current week. It never goes above 0: backDate lowers it with no limit,
	 * and nextDate raises it only while it is negative. For example, two back clicks and one next
	 * click give -1.
	 */
	private int changeDateCount = 0; //每单击一次则 +1/-1 周
	
	DateFormat date = new DateFormat();
	CivilDetailedModel model;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_civil_create_week_record);
		ViewUtils.inject(this);
		
		if (getIntent().getSerializableExtra("model")!= null) {
			model = (CivilDetailedModel) getIntent().getSerializableExtra("model");
		}
		
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(this);
		title_text.setVisibility(View.VISIBLE);
		title_text.setText("周记实");
		
		title_ok.setVisibility(View.GONE);
		title_ok.setText("提交");
		
		
		this.blindClick();
	}
	
	
	
	private void blindClick(){
		
		// In add mode the user can step between weeks. In edit mode the week arrows are hidden and
		// get no listeners, so the dates stay fixed to the record's own start and end dates.
		if(model == null){   //添加
			backDate.setOnClickListener(this);
			nextDate.setOnClickListener(this);
			
			backDate.setText("<上周");
			nextDate.setText("下周>");
			
			choosePlanStartText.setText(date.getBenzhoudiyitian());
			choosePlanEndText.setText(date.getBenzhouzuihou());
			
			choosePlanStart.setOnClickListener(this);
			choosePlanEnd.setOnClickListener(this);
			
		} else{   //修改
			backDate.setVisibility(View.GONE);
			nextDate.setVisibility(View.GONE);
			
			startImg.setVisibility(View.INVISIBLE);
			endImg.setVisibility(View.INVISIBLE);
			
			
			choosePlanStartText.setText(DateUtils.formatDate(model.getStartdate()));
			choosePlanEndText.setText(DateUtils.formatDate(model.getEnddate()));
			
			content.setText(model.getRecord());
		}
		
		btnpost.setOnClickListener(this);
		btnsearch.setOnClickListener(this);
		title_ok.setOnClickListener(this);
		
	}

	
	
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.title_ok:
			if(CommonUtils.isNetOk(this)){
				postDataToService();
			}else{
				showToast("网络异常");
			}
			break;
		case R.id.backDate:
			changeDateCount -- ;
			choosePlanStartText.setText(date.getbackzhoufirst(changeDateCount));
			choosePlanEndText.setText(date.getbackzhoulast(changeDateCount));
			// After any back click the offset is below 0, so nextDate becomes usable again.
			if(changeDateCount < 0 ){
				nextDate.setClickable(true);
				nextDate.setTextColor(getResources().getColor(R.color.blue));
			}
			break;
		case R.id.nextDate:
			// This check keeps the offset from passing 0 even while nextDate is still clickable,
			// as it is at start-up before any back click.
			if(changeDateCount < 0 ) {
				changeDateCount ++ ;
				// At offset 0 nextDate is greyed out and disabled until backDate is clicked again.
				if (changeDateCount == 0) {
					nextDate.setTextColor(getResources().getColor(R.color.text_gray));
					nextDate.setClickable(false);
				}
				choosePlanStartText.setText(date.getnextzhoufirst(changeDateCount));
				choosePlanEndText.setText(date.getnextzhoulast(changeDateCount));
			}
			break;
		case R.id.btnpost :
			if(CommonUtils.isNetOk(this)){
				postDataToService();
			}else{
				showToast("网络异常");
			}
			break;
		case R.id.btnsearch :
			Intent intent = new Intent(this, CivilWeekListAc.class);
			startActivity(intent);
			break;
		}
		
	}



	



	/**
	 * Checks run in a fixed order (content, then start date, then end date), and only the first
	 * missing field is reported.
	 */
	private void postDataToService() {
		if(content.getText().length() == 0){
			showToast("请填写总结内容");
			return ;
		} 
		if(choosePlanStartText.getText().length() == 0){
			showToast("请选择开始日期");
			return ;
		}
		if(choosePlanEndText.getText().length() == 0){
			showToast("请选择结束日期");
			return ;
		}
		
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
		params.addBodyParameter("password",SessionApplication.getInstance().getPassword());
		
		// The "mod" request must carry the id of the record being edited. "add" sends no id.
		if(model == null){
			params.addBodyParameter("m", "add");
		} else{
			params.addBodyParameter("m", "mod");
			params.addBodyParameter("workrecordid", model.getWorkrecordid());
		}
		
		params.addBodyParameter("record", content.getText().toString());
		// Weekly records are sent as type "1", the same value that CivilDayRecordAdapter uses as
		// viewType for weekly entries.
		params.addBodyParameter("recordtype", "1");
		// Separators are removed, so a date shown as yyyy/MM/dd or yyyy-MM-dd is sent as digits only.
		params.addBodyParameter("startdate", choosePlanStartText.getText().toString().replaceAll("\\D", ""));
		params.addBodyParameter("enddate", choosePlanEndText.getText().toString().replaceAll("\\D", ""));
		
		String url = getString(R.string.w_ip) + getString(R.string.http_civil);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException e, String msg) {
				showToast("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				JSONObject res;
				try {
					res = new JSONObject(response.result);
					JSONObject info = res.getJSONObject("response")
							.getJSONObject("info");
					// A code of "0" means success. The screen then opens the list, returns
					// RESULT_OK to the caller, which starts it with request code 1112 from the
					// adapter, and closes. Any other code shows the server's message. A malformed
					// reply only prints a stack trace.
					if ("0".equals(info.getString("code"))) {
						Intent intent = new Intent(CivilCreateWeekRecordAc.this, CivilWeekListAc.class);
						startActivity(intent);
						setResult(RESULT_OK);
						finish();
					} else {
						showToast(info.getString("msg"));
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}	
			}
		});
		
	}
}
