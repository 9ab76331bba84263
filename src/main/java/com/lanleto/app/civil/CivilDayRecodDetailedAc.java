package com.lanleto.app.civil;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.ant.AntImgAdapter;
import com.lanleto.app.civil.model.CivilDetailedModel;
import com.lanleto.app.civil.model.CommentModel;
import com.lanleto.app.civil.model.DayRecordModel;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.NoScrollGridView;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Detail view of one daily record, showing its text, scores, comments and photos. The title button
 * opens CivilScoreAc.
 */
public class CivilDayRecodDetailedAc extends CommonActivity implements View.OnClickListener{

	@ViewInject(R.id.title_left) RelativeLayout title_left;
	@ViewInject(R.id.title_text) TextView title_text;
	@ViewInject(R.id.title_ok)  TextView title_ok;
	@ViewInject(R.id.title_right) RelativeLayout title_right;
	@ViewInject(R.id.name) TextView name;
	@ViewInject(R.id.type) TextView type;
	
	
	@ViewInject(R.id.create) TextView create;
	@ViewInject(R.id.self) TextView self;
	@ViewInject(R.id.leader) TextView leader;
	
	@ViewInject(R.id.content) TextView content;
	@ViewInject(R.id.commentArea) LinearLayout commentArea;
	@ViewInject(R.id.commenttext) TextView commenttext;
			
	@ViewInject(R.id.pic_grid) NoScrollGridView pic_grid;
	
	private boolean fromQry = false;
	private boolean fromreply = false; //领导点评
	private String qryId = "";
	DayRecordModel model;
	private AsynImageLoader asynImageLoader = new AsynImageLoader();
    private Handler handlerImg = new Handler();
    
    int LEADER_SCORE_CODE = 33;
    int SELF_SCORE_CODE = 34;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_civil_day_detailed);
		ViewUtils.inject(this);
		title_text.setVisibility(View.VISIBLE);
		title_text.setText("日记实");
		title_left.setVisibility(View.VISIBLE);
		title_ok.setVisibility(View.VISIBLE);
		
		
		// The record id is read only when a "fromLeader" extra is present. CivilDayRecordAdapter
		// always supplies both "fromLeader" and "id".
		if (getIntent().hasExtra("fromLeader")) {
			fromQry = getIntent().getBooleanExtra("fromLeader", false);
			qryId = getIntent().getStringExtra("id");
		}
		
		if (getIntent().hasExtra("fromreply")) {
			fromreply = getIntent().getBooleanExtra("fromreply", false);
		}
		
		
		// The checks run in priority order. A reply view shows the comment button even if it was
		// also opened from a leader query. When the server address string contains "lh", the title
		// button is hidden.
		if(fromreply){
			title_ok.setText("点评");
		} else if (fromQry) {
			title_ok.setVisibility(View.GONE);
		} else if(getString(R.string.w_ip).contains("lh")){
			title_ok.setVisibility(View.GONE);
		} else {
			title_ok.setText("自评");
		}
		
		if(CommonUtils.isNetOk(this)){
			 getDataFromService();
		}else{
			 showToast("网络异常");
		}
		blindClick();
	}
	private void blindClick(){
		title_left.setOnClickListener(this);
		title_ok.setOnClickListener(this);
	}

	
	
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.title_ok:
			intent.setClass(this, CivilScoreAc.class);
			intent.putExtra("workrecordid", qryId);
			// The extra named "fromqry" carries fromreply, not fromQry.
			intent.putExtra("fromqry", fromreply);
			startActivityForResult(intent, LEADER_SCORE_CODE);
			break;
		default:
			break;
		}
	}
	

	private void getDataFromService()  {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
		params.addBodyParameter("password",SessionApplication.getInstance()
				.getPassword());
		
		params.addBodyParameter("m", "detail");
		params.addBodyParameter("workrecordid", qryId);  // 日记实id
		
		String url = getString(R.string.w_ip) + getString(R.string.http_civil);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException e, String msg) {
				showToast("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
					if (CommonUtils.isNotEmpty(response.result)) {
						model = JSONObject.parseObject(response.result, DayRecordModel.class);
						if (model == null || model.getDatalist() == null || model.getDatalist().isEmpty()) {
							showToast("数据异常");
							return;
						}
						
						// Only the first datalist entry is read. A comma-separated photoid such as
						// "12,15,20" fills picList as {0:"12", 1:"15", 2:"20"}.
						if(model.getDatalist().get(0).getPhotoid() != null && model.getDatalist().get(0).getPhotoid().length() > 0){
							String[] arrid = model.getDatalist().get(0).getPhotoid().split(",");
							for (int i = 0; i < arrid.length; i++) {
								picList.append(i, arrid[i]);
							}
						}
						
						if( model != null) {
							initView();
						}
					} else {
						showToast("数据异常");
					}
			}
		});
	}
	
	private void initView() {
		CivilDetailedModel mod = model.getDatalist().get(0);
		if(mod != null){
			name.setText(mod.getOpername() + "(" +DateUtils.formatDate(mod.getEnddate()) +")");
			create.setText(DateUtils.formatDate(mod.getCreatedate())  );
			
			// When the server address string contains "lh", the level name is written into the
			// self-score view even though that view is hidden, and the numeric scores are not
			// shown.
			if(getString(R.string.w_ip).contains("lh")){
				self.setVisibility(View.GONE);
				self.setText("自评:" + mod.getSelfchecklevelname());
				leader.setVisibility(View.GONE);
			}else{
				self.setText("自评" + mod.getSelfnum() + "分");
				leader.setText("点评" + mod.getLeadnum()  +"分");
			}
			
			content.setText("内容: " +mod.getRecord());
			
			
			List<CommentModel> commentlist = model.getEvaluatelist();
			// The comment count header is only updated when evaluatelist is present.
			if(commentlist != null){
				commenttext.setText("点评("+commentlist.size()+")");
			}
			
			commentArea.removeAllViews();
			for (int i = 0; commentlist != null && i < commentlist.size(); i++) {
				final CommentModel answerInfo = commentlist.get(i);
				View ChildItemViewAnswer = LayoutInflater.from(this).inflate(
						R.layout.ac_notice_comment_item, null);
				
				final ImageView usericon = (ImageView)ChildItemViewAnswer.findViewById(R.id.usericon);
				TextView username = (TextView) ChildItemViewAnswer.findViewById(R.id.username);
				// Inside this loop, content refers to the comment row's own view, not the record
				// content field.
				TextView content = (TextView) ChildItemViewAnswer.findViewById(R.id.content);
				TextView time = (TextView) ChildItemViewAnswer.findViewById(R.id.time);
				
				username.setText(answerInfo.getOpername());
				content.setText(answerInfo.getEvaluate());
				time.setText(DateUtils.formatDateAndTime(answerInfo.getCreatedatetime()));
					// The avatar load is posted to the handler, so each one runs after the
					// inflating loop returns instead of during it.
					handlerImg.post(new Runnable() {
						public void run() {
							asynImageLoader.showImageAsyn(usericon, CommonUtils
									.getImageGetURL("6",answerInfo.getOperid(),
											SessionApplication.getInstance(),
											CivilDayRecodDetailedAc.this),
									R.drawable.usericon, "6", "jpg");
						}
					});
				commentArea.addView(ChildItemViewAnswer);
			}
		}
		

		if(picList != null  && picList.size() > 0){
			pic_grid.setVisibility(View.VISIBLE);
			
			String photoId = "";
			String photoFor = "";
			// Each id is put in front of the string, so the order is reversed. {0:"12", 1:"15",
			// 2:"20"} becomes "20,15,12," and "jpg,jpg,jpg,".
			for (int index = 0; index < picList.size(); index++) {
				photoId = picList.get(index) + "," + photoId;
				photoFor = "jpg," + photoFor;
			}
			// split drops the trailing empty string, so the id array and the format array both
			// have picList.size() entries.
			String[] photoidArr = photoId.split(",");
			String[] formatArr = photoFor.split(",");
			
			ArrayList<HashMap<String, String>> imageList = new ArrayList<HashMap<String, String>>();
			for (int x = 0; x < photoidArr.length; x++) {
				HashMap<String, String> oneImageData = new HashMap<String, String>();
				oneImageData.put("id", photoidArr[x]);
				oneImageData.put("format", formatArr[x]);
				// Every entry also carries the full joined id and format strings, trailing comma
				// included.
				oneImageData.put("photoidarr", photoId);
				oneImageData.put("formatarr", photoFor);
				imageList.add(oneImageData);
			}
			pic_grid.setAdapter(new AntImgAdapter(CivilDayRecodDetailedAc.this,imageList));
		}else{
			pic_grid.setVisibility(View.GONE);
		}
	}
	
	private SparseArray<String> picList = new SparseArray<String>();    //图片编号列表
	
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only an OK result from the score screen triggers a reload of the record.
		if(requestCode == LEADER_SCORE_CODE && resultCode == RESULT_OK) {
			getDataFromService();
		}
		
	}
}
