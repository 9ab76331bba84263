package com.lanleto.app.civil;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.civil.model.CivilDetailedModel;
import com.lanleto.app.civil.model.CivilListModel;
import com.lanleto.app.civil.model.CivilWeekModel;
import com.lanleto.app.civil.model.CommentModel;
import com.lanleto.app.plan.util.DateFormat;
import com.lanleto.common.CommonActivity;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DateUtils;
import com.lanleto.utils.download.AsynImageLoader;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.List;

/**
 * 周记实信息
 */
public class CivilWeekRecodDetailedAc extends CommonActivity implements View.OnClickListener{
	
	/**
	 * Shows one weekly record with its seven days, its scores and its comments.
	 */
	@ViewInject(R.id.title_left)
	RelativeLayout title_left;
	@ViewInject(R.id.title_ok)
	TextView title_ok;
	@ViewInject(R.id.title_text)
	TextView title_text;
	@ViewInject(R.id.title_right)
	RelativeLayout title_right;
	
	
	@ViewInject(R.id.name)TextView name;
	@ViewInject(R.id.self)TextView self;
	@ViewInject(R.id.leader)TextView leader;
	CivilWeekModel model;
	@ViewInject(R.id.content)TextView content;
	
	@ViewInject(R.id.start)TextView start;
	@ViewInject(R.id.end)TextView end;
	
	@ViewInject(R.id.datecontent)TextView datecontent;
	
	@ViewInject(R.id.firstdate)TextView firstdate;
	@ViewInject(R.id.seconddate)TextView seconddate;
	@ViewInject(R.id.thirddate)TextView thirddate;
	@ViewInject(R.id.fourthdate)TextView fourthdate;
	@ViewInject(R.id.fifdate)TextView fifdate;
	@ViewInject(R.id.sixdate)TextView sixdate;
	@ViewInject(R.id.sevendate)TextView sevendate;
	
		@ViewInject(R.id.centerloading)ProgressBar centerloading;
		
	@ViewInject(R.id.monday)
	RelativeLayout monday;
	@ViewInject(R.id.tuesday)
	RelativeLayout tuesday;
	@ViewInject(R.id.wednesday)
	RelativeLayout wednesday;
	@ViewInject(R.id.thursday)
	RelativeLayout thursday;
	@ViewInject(R.id.friday)
	RelativeLayout friday;
	@ViewInject(R.id.saturday)
	RelativeLayout saturday;
	@ViewInject(R.id.sunday)
	RelativeLayout sunday;
		
	@ViewInject(R.id.commentArea)
	LinearLayout commentArea;
	@ViewInject(R.id.commenttext)
	TextView commenttext;
	
		private boolean fromQry=false;
		private String qryId="";
		
		private boolean firstLoad=true;
		/**
		 * Defaults to true, so without a "fromreply" extra the button reads "考评". It also takes
		 * precedence over fromQry.
		 */
		private boolean fromreply = true;
		
		HashMap<String, String> dateSource=new HashMap<String, String>();
		
		DateFormat date =new DateFormat();
		
		private AsynImageLoader asynImageLoader = new AsynImageLoader();
		private Handler handlerImg = new Handler();
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.ac_civil_week_detail);
			ViewUtils.inject(this);
			title_text.setVisibility(View.VISIBLE);
			title_left.setVisibility(View.VISIBLE);
			title_text.setText("周记实");
			title_ok.setVisibility(View.VISIBLE);
			
			if(getIntent().hasExtra("fromLeader")){
				fromQry = getIntent().getBooleanExtra("fromLeader", false);
				qryId = getIntent().getStringExtra("id");
			}
			// Both branches read "id", so whichever extra is present sets qryId.
			if(getIntent().hasExtra("fromreply")){
				fromreply = getIntent().getBooleanExtra("fromreply", false);
				qryId = getIntent().getStringExtra("id");
			}
			if(fromreply){
				title_ok.setText("考评");
			}else if (fromQry) {
				title_ok.setVisibility(View.GONE);
			}else{
				title_ok.setText("自评");
			}
			getDataFromService();
			blindClick();
			
		}
		
		private void blindClick(){
			title_ok.setOnClickListener(this);
			title_left.setOnClickListener(this);
			sunday.setOnClickListener(this);
			monday.setOnClickListener(this);
			tuesday.setOnClickListener(this);
			wednesday.setOnClickListener(this);
			thursday.setOnClickListener(this);
			friday.setOnClickListener(this);
			saturday.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {

			Intent intent=new Intent();
			switch (v.getId()) {
			case R.id.title_left:
				finish();
				break;
			case R.id.title_ok:
				intent.setClass(this, CivilScoreAc.class);
				intent.putExtra("workrecordid", qryId);
				// The reply flag is passed under the key "fromqry".
				intent.putExtra("fromqry", fromreply);
				startActivityForResult(intent, 11);
				break;
			case R.id.monday:
				changeColor();
				monday.setBackgroundColor(this.getResources().getColor(R.color.bg_blue_civil));
				// changeColor must run first to grey all seven days before one is highlighted. A
				// day with no entry in dateSource shows empty text.
				datecontent.setText(dateSource.get(firstdate.getText().toString()));
				break;
			case R.id.tuesday:
				changeColor();
				datecontent.setText(dateSource.get(seconddate.getText().toString()));
				tuesday.setBackgroundColor(this.getResources().getColor(R.color.bg_blue_civil));
				break;
			case R.id.wednesday:
				changeColor();
				wednesday.setBackgroundColor(this.getResources().getColor(R.color.bg_blue_civil));
				datecontent.setText(dateSource.get(thirddate.getText().toString()));
				break;
			case R.id.thursday:
				changeColor();
				datecontent.setText(dateSource.get(fourthdate.getText().toString()));
				thursday.setBackgroundColor(this.getResources().getColor(R.color.bg_blue_civil));
				break;
			case R.id.friday:
				changeColor();
				datecontent.setText(dateSource.get(fifdate.getText().toString()));
				friday.setBackgroundColor(this.getResources().getColor(R.color.bg_blue_civil));
				break;
			case R.id.saturday:
				changeColor();
				datecontent.setText(dateSource.get(sixdate.getText().toString()));
				saturday.setBackgroundColor(this.getResources().getColor(R.color.bg_blue_civil));
				break;
			case R.id.sunday:
				changeColor();
				this.sunday.setBackgroundColor(this.getResources().getColor(R.color.bg_blue_civil));
				datecontent.setText(dateSource.get(sevendate.getText().toString()));
				break;
			
			}
		}
		
		private void changeColor(){
			this.sunday.setBackgroundColor(this.getResources().getColor(R.color.bg_gray_civil));
			this.monday.setBackgroundColor(this.getResources().getColor(R.color.bg_gray_civil));
			this.tuesday.setBackgroundColor(this.getResources().getColor(R.color.bg_gray_civil));
			this.wednesday.setBackgroundColor(this.getResources().getColor(R.color.bg_gray_civil));
			this.thursday.setBackgroundColor(this.getResources().getColor(R.color.bg_gray_civil));
			this.friday.setBackgroundColor(this.getResources().getColor(R.color.bg_gray_civil));
			this.saturday.setBackgroundColor(this.getResources().getColor(R.color.bg_gray_civil));
		}
		
		private void getDataFromService(){
			RequestParams params = new RequestParams();
			params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
			params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
			params.addBodyParameter("m", "detail");
			params.addBodyParameter("workrecordid",qryId);
			String u = getString(R.string.w_ip) + getString(R.string.http_civil);
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST,u, params,new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error, String msg) {
					showToast("网络异常");
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					if (CommonUtils.isNotEmpty(responseInfo.result)) {
						model=JSONObject.parseObject(responseInfo.result, CivilWeekModel.class);
						initView();
					} else {
						showToast("数据异常");
					}
				}
			});
		}

		private void initView() {
			// The first row of the detail response is the record shown. Its start and end dates
			// also drive the daily query.
			if (model == null || model.getDatalist() == null || model.getDatalist().isEmpty() || model.getDatalist().get(0) == null) {
				showToast("数据异常");
				return;
			}
			CivilDetailedModel mod=model.getDatalist().get(0);
			// The daily request is sent before the day labels are set. Its reply is handled after
			// initView returns, so by then firstdate already holds the start day.
			getDateSource();//得到每天填写的实际数据
			if (mod != null) {
				name.setText(mod.getOpername()+"("+DateUtils.formatDate(mod.getEnddate())+")");
				self.setText("自评" + mod.getSelfnum() + "分");
				leader.setText("点评" + mod.getLeadnum() + "分");
				
				content.setText("内容: "+mod.getRecord());
				
				start.setText("始:" + DateUtils.formatDate(mod.getStartdate()));
				end.setText("终:" + DateUtils.formatDate(mod.getEnddate()));
				
				String firststr = "";
				// The last two characters of the start date are parsed and padded back to two
				// digits, e.g. "08" becomes 8 and then "08". This keeps the label in the same form
				// as the dateSource keys.
				int firstDate =Integer.parseInt(mod.getStartdate().substring(mod.getStartdate().length()-2,mod.getStartdate().length()));
				if(firstDate>9){
					firststr = "" + firstDate;
				}else{
					firststr = "0"+firstDate; 
				}
				firstdate.setText(firststr);
				// Each following day is getNextDate(n, start date) cut to its last two characters,
				// for n from 1 to 6.
				seconddate.setText(date.getNextDate(1,mod.getStartdate()).substring(date.getNextDate(1).length()-2, date.getNextDate(1).length())+"");
				thirddate.setText(date.getNextDate(2,mod.getStartdate()).substring(date.getNextDate(2).length()-2, date.getNextDate(2).length())+"");
				fourthdate.setText(date.getNextDate(3,mod.getStartdate()).substring(date.getNextDate(3).length()-2, date.getNextDate(3).length())+"");
				fifdate.setText(date.getNextDate(4,mod.getStartdate()).substring(date.getNextDate(4).length()-2, date.getNextDate(4).length())+"");
				sixdate.setText(date.getNextDate(5,mod.getStartdate()).substring(date.getNextDate(5).length()-2, date.getNextDate(5).length())+"");
				sevendate.setText(date.getNextDate(6,mod.getStartdate()).substring(date.getNextDate(6).length()-2, date.getNextDate(6).length())+"");
				//评论列表
				final List<CommentModel> commentlist=model.getEvaluatelist();
				if (commentlist != null) {
					commenttext.setText("点评("+commentlist.size()+")");
				}
				// Clearing first keeps comments from being added twice when the data is reloaded
				// after scoring.
				commentArea.removeAllViews();
				for (int i = 0; commentlist != null && i < commentlist.size(); i++) {
					final CommentModel answerInfo=commentlist.get(i);
					View ChildItemViewAnswer = LayoutInflater.from(this).inflate(R.layout.ac_notice_comment_item, null);
					final ImageView usericon = (ImageView) ChildItemViewAnswer.findViewById(R.id.usericon);
					TextView username = (TextView) ChildItemViewAnswer.findViewById(R.id.username);
					TextView content = (TextView) ChildItemViewAnswer.findViewById(R.id.content);
					TextView time = (TextView) ChildItemViewAnswer.findViewById(R.id.time);
					username.setText(answerInfo.getOpername());
					content.setText(answerInfo.getEvaluate());
					time.setText(DateUtils.formatDateAndTime(answerInfo.getCreatedatetime()));
					
					// Each posted task captures its own row's usericon and answerInfo, so every
					// avatar goes to the right row.
					handlerImg.post(new Runnable() {

						@Override
						public void run() {
							asynImageLoader.showImageAsyn(usericon, CommonUtils.getImageGetURL(
									"6", //图像类型
									answerInfo.getOperid(), //对象ID
									SessionApplication.getInstance(),
									CivilWeekRecodDetailedAc.this), R.drawable.usericon,"6","jpg");
						}
					});
					commentArea.addView(ChildItemViewAnswer);
				}
			}
		}
		
		
		/**
		 * 获取本周每天填写的记实内容
		 */
		private void getDateSource(){
			centerloading.setVisibility(View.VISIBLE);
			RequestParams params = new RequestParams();
			params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
			params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
			params.addBodyParameter("m", "qry");
			// Only one page of 20 daily rows is requested for the week.
			params.addBodyParameter("pagesize", "20");
			params.addBodyParameter("currentpage", "1");
			params.addBodyParameter("startdate", model.getDatalist().get(0).getStartdate());
			params.addBodyParameter("enddate", model.getDatalist().get(0).getEnddate());
			// Daily entries are recordtype 7, fetched for the record's own operator over its start
			// to end range.
			params.addBodyParameter("recordtype","7");
			params.addBodyParameter("qrytype","2");
			params.addBodyParameter("operid",model.getDatalist().get(0).getOperid());
			String u = getString(R.string.w_ip) + getString(R.string.http_civil);
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST,u, params,new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error, String msg) {
					centerloading.setVisibility(View.GONE);
					showToast("网络异常");
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					if (CommonUtils.isNotEmpty(responseInfo.result)) {
						CivilListModel listModel=JSONObject.parseObject(responseInfo.result, CivilListModel.class);
						if(listModel!=null&&listModel.getDatalist()!=null){
							for (int i = 0; i < listModel.getDatalist().size(); i++) {
								CivilDetailedModel model=listModel.getDatalist().get(i);
								// Keyed by the last two characters of each entry's start date. A
								// later entry for the same day overwrites an earlier one, and keys
								// from an earlier load stay in the map.
								dateSource.put(model.getStartdate().substring(model.getStartdate().length()-2,model.getStartdate().length()), model.getRecord());
							}
							
							// Fills the content area with the first day's entry only when one
							// exists.
							if(firstLoad && dateSource!=null && dateSource.containsKey(firstdate.getText().toString())){
								datecontent.setText(dateSource.get(firstdate.getText().toString()));
							}
						}
						// The spinner is hidden once the reply arrives.
						centerloading.setVisibility(View.GONE);
					}else{
						centerloading.setVisibility(View.GONE);
						showToast("数据异常");
					}
				}
			});
		}
		
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Any RESULT_OK reloads the record, whatever the request code.
			if(resultCode==RESULT_OK){
				getDataFromService();//重新读取数据，刷新界面
				
			}
		}
}
