/*
 * Shows one notice fetched from the server by its id, then lets the user comment, vote, open
 * attachments and mark it read. onCreate posts a "detail" request, and when the response has
 * errorcode "0" the parsed model fills the title, time, HTML body and action views. Only then are
 * the action views wired for clicks. The response callbacks, the click handler and
 * onActivityResult share model, detailJson and the vote fields, so any click that reads model
 * relies on a successful fetch having come first.
 */
package com.lanleto.app.notice;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.notice.model.NoticeDetailed;
import com.lanleto.app.notice.model.NoticeDetailedModel;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.MyCustomDialog;
import com.lanleto.utils.CommonUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NoticeDetailedAc extends CommonActivity implements View.OnClickListener{
	 @ViewInject(R.id.title_text)
	 TextView titleText;
	 @ViewInject(R.id.title_left)
	 RelativeLayout title_left;
	 @ViewInject(R.id.title_right)
	 RelativeLayout title_add_layout;
	 @ViewInject(R.id.title_ok)
	 TextView title_ok;
	 @ViewInject(R.id.title_add)
	 ImageView title_add;
	 @ViewInject(R.id.webview)
	 WebView webview;
	 @ViewInject(R.id.detailedcomment)
	 TextView detailedcomment;
	 @ViewInject(R.id.detailtitle)
	 TextView detailtitle;
	 @ViewInject(R.id.detailtime)
	 TextView detailtime;
	 @ViewInject(R.id.publishuser)
	 TextView publishuser;
	 @ViewInject(R.id.catalog)
	 TextView catalog;
	 @ViewInject(R.id.tovote)
	 TextView tovote;
	 @ViewInject(R.id.haveread)
	 TextView haveread;
	 @ViewInject(R.id.comment)
	 RelativeLayout comment;
	 @ViewInject(R.id.contentScroll)
	 ScrollView contentScroll;
	 @ViewInject(R.id.receivepeople)
	 TextView receivepeople;
	 @ViewInject(R.id.choosefile)
	 LinearLayout choosefile;
	 @ViewInject(R.id.filetext)
	 TextView filetext;
	 @ViewInject(R.id.titleloading)
	 ProgressBar titleloading;
	 @ViewInject(R.id.centerloading)
	 ProgressBar centerloading;
	 /**
	  * Stays "" when the intent has no "panoticeid" extra, and that empty id is still posted to
	  * the server.
	  */
	 private String panoticeid = "";
	 /**
	  * Set to 1 when the server reports a vote by this user or when the vote screen returns
	  * RESULT_OK; nothing sets it back to 0.
	  */
	 private int hasVote = 0;//判断自己是否已经投票
	 /**投票是否已结束**/
	 private boolean voteIsFinish = false;
	 /**
	  * Holds either the first choice id from the server's myvotelist or the "voteitems" extra
	  * returned by the vote screen. Each vote click overwrites it from the server list whenever
	  * that list is non-empty.
	  */
	 private String myVoteItems = "";
	 /**
	  * Request code for the vote screen; onActivityResult reacts to this code only.
	  */
	 private int VOTE_RETURN_CODE = 9527;
	 /**
	  * Raw body of the detail response, stored before any check. NoticeFileAc receives it whole
	  * and parses it again.
	  */
	 private String detailJson = "";
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  setContentView(R.layout.ac_notice_detail);
	  ViewUtils.inject(this);
	  titleText.setText("公告详情");
	  titleText.setVisibility(View.VISIBLE);
	  title_left.setVisibility(View.VISIBLE);
	  title_left.setOnClickListener(this);
	  if(getIntent().hasExtra("panoticeid")){
		  panoticeid = getIntent().getStringExtra("panoticeid");
	  }
	  getDataFromService();
	 }
	 /**
	  * Runs only after a successful detail response, so none of these four views reacts to taps
	  * until model holds data. It must run before dataToView, which may remove the comment
	  * listener again.
	  */
	 private void blindClick(){
		 tovote.setOnClickListener(this);
		 detailedcomment.setOnClickListener(this);
		 haveread.setOnClickListener(this);
		 choosefile.setOnClickListener(this);
	 }
	 @Override
	 public void onClick(View v) {
		 // One Intent is shared by every branch; the title_left and haveread branches don't use
		 // it.
		 Intent intent = new Intent();
		 switch (v.getId()) {
		 case R.id.title_left:
			 finish();
			 break;
		 case R.id.choosefile:
			 intent.putExtra("result", detailJson);
			 intent.setClass(this, NoticeFileAc.class);
			 startActivity(intent);
			 break;
		 case R.id.haveread:
			 // The positive button calls postHaveReadToService; the negative button has no
			 // listener.
			 MyCustomDialog customAlertDialog = new MyCustomDialog(this);
	    		customAlertDialog.setMessage("我已阅知以上条款并遵照执行");
	    		customAlertDialog.setNegativeButton("取消", null);
	    		customAlertDialog.setPositiveButton("确定",new MyCustomDialog.CustomAlertDialogClickListener() {
						
						@Override
						public boolean onclick(View v) {
							postHaveReadToService();
							return false;
						}
					});
			 break;
		 case R.id.detailedcomment:
			 intent.setClass(this, NoticeCommentListAc.class);
			 // Reads datalist index 0, which the success path has already shown in dataToView.
			 intent.putExtra("panoticeid",model.getDatalist().get(0).getPanoticeid());
			 startActivity(intent);
			 break;
		 case R.id.tovote:
			 intent.setClass(this, NoticeVoteMainAc.class);
			 // A non-empty myvotelist from the server marks the user as having voted before the
			 // vote screen opens.
			 if(model.getMyvotelist()!=null&&model.getMyvotelist().size()>0)
			 {
				 hasVote = 1;
			 }
			 intent.putExtra("hasvote", hasVote);
			 intent.putExtra("finish", voteIsFinish);
			 intent.putExtra("choosetype", model.getDatalist().get(0).getVotemode());
			 intent.putExtra("panoticeid",model.getDatalist().get(0).getPanoticeid());
			 
			 if(model.getMyvotelist()!=null&&model.getMyvotelist().size()>0){
				 myVoteItems = model.getMyvotelist().get(0).getPanoticevotechoiceid();
			 }
			 intent.putExtra("myVoteItems", myVoteItems);
			 // Its result comes back to onActivityResult under VOTE_RETURN_CODE.
			 startActivityForResult(intent, VOTE_RETURN_CODE);
			 break;
		 default:
			 break;
		 }
	 }
	 //获取网络数据
	 NoticeDetailedModel model = new NoticeDetailedModel();
	 /**
	  * Posts userid (the mobile number), password, m=detail and panoticeid to w_ip plus
	  * http_notice. The callbacks toggle the center spinner and replace model with the parsed
	  * response.
	  */
	 private void getDataFromService(){
		 RequestParams params = new RequestParams();
		 params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
		 params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
		 params.addBodyParameter("m", "detail");
		 params.addBodyParameter("panoticeid",panoticeid);
		 HttpUtils http = new HttpUtils();
		 // 10000 ms socket timeout; postHaveReadToService keeps the HttpUtils default.
		 http.configSoTimeout(10000);
		 http.send(HttpRequest.HttpMethod.POST, getString(R.string.w_ip)+getString(R.string.http_notice), params,
				 new RequestCallBack<String>() {
			 @Override
			 public void onStart() {
				 centerloading.setVisibility(View.VISIBLE);
			 }
			 @Override
			 public void onLoading(long total, long current, boolean isUploading) {
			 }
			 @Override
			 public void onSuccess(ResponseInfo<String> responseInfo) {
				 String result = responseInfo.result;
				 detailJson = result;
				 if(CommonUtils.isNotEmpty(result)){
					 model = JSON.parseObject(result,NoticeDetailedModel.class);
					 // Errorcode "0" marks success. Any other code toasts errordesc and leaves the
					 // action views unwired.
					 if("0".equals(model.getErrorcode())){
						 blindClick();
						 contentScroll.setVisibility(View.VISIBLE);
						 dataToView();
					 }else{
						 Toast.makeText(NoticeDetailedAc.this, model.getErrordesc(), Toast.LENGTH_SHORT).show();
					 }
				 }else{
					 Toast.makeText(NoticeDetailedAc.this, "数据异常", Toast.LENGTH_SHORT).show();
				 }
				 // Runs after every success branch, so the spinner hides even on error responses.
				 centerloading.setVisibility(View.GONE);
			 }
			 @Override
			 public void onFailure(HttpException error, String msg) {
				 // A network failure only hides the spinner and shows no message.
				 centerloading.setVisibility(View.GONE);
			 }
		 });
	 }
	 //数据刷新到View
	 @SuppressLint("SimpleDateFormat")
	 private void dataToView(){
		// Only the first datalist entry is displayed.
		if(model!=null&&model.getDatalist()!=null){
			NoticeDetailed detailed = model.getDatalist().get(0);
			if(CommonUtils.isNotEmpty(detailed.getContent())){
				// The content arrives HTML-escaped, so "&lt;p&gt;" becomes "<p>" before rendering.
				detailed.setContent(detailed.getContent().replace("&lt;", "<").replace("&gt;", ">"));
				if(detailed.getContent().contains("/common/lib")){
					// The base URL is about:blank, so a relative "/common/lib/x.js" would not
					// resolve; it is rewritten to w_ip + "/common/lib/x.js".
					detailed.setContent(detailed.getContent().replace("/common/lib",getString(R.string.w_ip)+"/common/lib"));
				}
				webview.loadDataWithBaseURL("about:blank", detailed.getContent(), "text/html", "utf-8",null);
			}
			// Commentflag "1" shows the count, for example "评论(3)". Otherwise the listener set in
			// blindClick is removed, which is why blindClick has to run first.
			if("1".equals(detailed.getCommentflag())){
				detailedcomment.setText("评论("+detailed.getCommentct()+")");
			}else{
				detailedcomment.setText("禁止评论");
				detailedcomment.setTextColor(getResources().getColor(R.color.gray));
				detailedcomment.setOnClickListener(null);
			}
			detailtitle.setText(detailed.getTitle());
			SimpleDateFormat sim = new SimpleDateFormat("yyyyMMddHHmmss");
			Date d;
			try {
				d = sim.parse(detailed.getCreatedatetime());
				SimpleDateFormat timeFormatnew = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
				 // Reformatting to a hyphenated pattern and splitting gives [year, month, day,
				 // hour, minute, second]; indices 1–4 produce "MM-dd HH:mm", dropping year and
				 // seconds.
				 String[] timeStr = timeFormatnew.format(d).split("-");
				 detailtime.setText(timeStr[1]+"-"+timeStr[2]+" "+timeStr[3]+":"+timeStr[4]);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			publishuser.setText(detailed.getOpername());
			catalog.setText("分类:"+detailed.getDictname());
			// The attachment row is hidden when the file list is null or empty; otherwise it shows
			// the count, for example "附件(2)".
			if(model.getFilelist()==null||model.getFilelist().size()==0){
				choosefile.setVisibility(View.GONE);
			}else{
				choosefile.setVisibility(View.VISIBLE);
				filetext.setText("附件("+model.getFilelist().size()+")");
			}
			// In this code a voteendflag of "0" marks the vote as finished; nothing sets it back
			// to false.
			if("0".equals(detailed.getVoteendflag())){
				voteIsFinish = true;
			}
			if("1".equals(detailed.getVoteflag())){
				tovote.setVisibility(View.VISIBLE);
			}else{
				tovote.setVisibility(View.GONE);
			}
			// The server sends the read flag as the string "true".
			if("true".equals(model.getIsselfreadflag())){//判断是否已读
				haveread.setText("已读");
				haveread.setClickable(false);
				haveread.setTextColor(getResources().getColor(R.color.gray));
			}
			// Hidden unless needreadflag is "1", whatever the read state.
			if(!"1".equals(detailed.getNeedreadflag())){//判断是否需要已读
				haveread.setVisibility(View.GONE);
			}
			receivepeople.setText(model.getToopername());
		}
	 }
	 /**
	  * Sends the same credentials with m=read and the top-bar spinner. Success is judged only by
	  * the response text containing "成功", which greys the button exactly as dataToView does; any
	  * other text shows a toast.
	  */
	 private void postHaveReadToService(){
		 RequestParams params = new RequestParams();
		 params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
		 params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
		 params.addBodyParameter("panoticeid",panoticeid);
	     params.addBodyParameter("m", "read");
		 String url = getString(R.string.w_ip)+getString(R.string.http_notice);
		 HttpUtils http = new HttpUtils();
		 http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			 @Override
			 public void onStart() {
				 super.onStart();
				 titleloading.setVisibility(View.VISIBLE);
			 }
			 @Override
			 public void onFailure(HttpException arg0, String arg1) {
				 titleloading.setVisibility(View.GONE);
			 }
			 @Override
			 public void onSuccess(ResponseInfo<String> responseInfo) {
				 String result = responseInfo.result;
				 titleloading.setVisibility(View.GONE);
				 if(result.contains("成功")){
					 haveread.setText("已读");
					 haveread.setTextColor(getResources().getColor(R.color.gray));
					 haveread.setClickable(false);
				 }else{
					 showToast("网络异常");
				 }
			 }
		  });
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only on a completed vote. If data is null, the previous myVoteItems is kept.
		if(requestCode==VOTE_RETURN_CODE&&resultCode==RESULT_OK){
			
			 hasVote = 1;
			 if(data!=null){
				 myVoteItems = data.getStringExtra("voteitems");
			 }
		}
	}
}
