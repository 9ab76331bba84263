package com.lanleto.app.apply.leave;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.ant.AntImgAdapter;
import com.lanleto.app.apply.views.ApplyProgressUtils;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.custview.NoScrollGridView;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DateUtils;
import com.lanleto.utils.WorkerLoopers;
import com.lanleto.utils.download.AsynImageLoader;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请假详情
 * 
 */
public class LeaveDetailActivity extends CommonActivity{
	private LinearLayout progessLineLayout;
	private LinearLayout replyLineLayout;
	private String LeaveApplyID = "";
	private ImageView headIv;
	private ImageView statusIv;
	private TextView contentTv;
	private TextView unameTv;
	private TextView ujobTv;
	private TextView stimeTv;
	private TextView etimeTv;
	private TextView typeTv;
	private TextView reasonTv;
	private LoadingDialog loadDialog;
	private AsynImageLoader asynImageLoader = new AsynImageLoader();
	private Handler handlerImg = new Handler();
	private ArrayList<HashMap<String, String>> flowList;
	private final WorkerLoopers workerLoopers = new WorkerLoopers();
	NoScrollGridView pic_grid;
	String photoIds="";
	String photoFormat="";
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leaveapply_detail);
		pic_grid=(NoScrollGridView) findViewById(R.id.pic_grid);
		bindView();
		init(savedInstanceState);
	}
	
	/**
	 * 绑定组件
	 */
	private void bindView(){
		initTitle();
		title_add.setVisibility(View.GONE);
		title_ok.setVisibility(View.GONE);
		title_bean.setText(R.string.leaveapply_detail_info_title);
		headIv = (ImageView) findViewById(R.id.head);
		statusIv = (ImageView) findViewById(R.id.status);
		contentTv = (TextView) findViewById(R.id.content);
		unameTv = (TextView) findViewById(R.id.name);
		ujobTv = (TextView) findViewById(R.id.job);
		stimeTv = (TextView) findViewById(R.id.stime);
		etimeTv = (TextView) findViewById(R.id.etime);
		typeTv = (TextView) findViewById(R.id.type);
		reasonTv = (TextView) findViewById(R.id.reason);
		
		progessLineLayout = (LinearLayout) findViewById(R.id.progess_root_linelayout);
		replyLineLayout = (LinearLayout) findViewById(R.id.reply_root_linelayout);
	}
	
	/**
	 * 初始化组件
	 */
	private void init(Bundle savedInstanceState){
		Bundle bun = this.getIntent().getExtras();
		if (bun == null) {
			bun = new Bundle();
		}
		LeaveApplyID = bun.getString("leaveapplyid");
	
		setPageData();
	}
	
	/**
	 * 设置页面数据
	 */
	private void setPageData() {
		// paraMap is shared with the SOAP request built in getServerData. A pagesize of "1" is
		// enough because the detail query is read only from the first record.
		paraMap.put("leaveapplyid", LeaveApplyID);
		paraMap.put("pagesize", "1");

		//http请求方式
		getDataFromService();
		
		
		// The worker thread prepares a Looper so calls that need one, such as showToast, can run
		// off the main thread. Message 1 opens the loading dialog before the SOAP call, and
		// message 0 renders the result after it. Looper.loop() keeps this thread alive after both
		// messages are sent, until the activity is destroyed.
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
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		workerLoopers.close();
	}
	
	/**
	 * 获取webservice数据
	 */
	private void getServerData(){
		// When the network check fails nothing is assigned here, so case 0 of the handler works
		// with whatever responseXml and datalist already hold.
		if (!CommonUtils.isNetOk(this)) {
			showToast(R.string.net_error);
		} else {
			String param = CommonUtils.getWebserParam(application,
					paraMap);
			responseXml = CommonUtils.getWebservice(url, namespace,
					soap_action,
					getString(R.string.cl_leaveapply_qry_detail), param);
			ret = CommonUtils.getHashmap(responseXml);
			datalist = (ArrayList<HashMap<String, String>>) CommonUtils
					.getDataList(responseXml).get("datalist");
			// The response is parsed a second time for the "flow" entry, which holds the approval
			// steps passed to ApplyProgressUtils.
			flowList = (ArrayList<HashMap<String, String>>) CommonUtils
					.getDataList(responseXml).get("flow");
		}
	}
	
	/**
	 * 获取服务器数据
	 */
	private void getDataFromService(){
		HttpUtils http = new HttpUtils();
		String url = getString(R.string.w_ip)+getString(R.string.http_leave_url);
		RequestParams params = new RequestParams();
		params.addBodyParameter("m", "detail");
		params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
		params.addBodyParameter("password",SessionApplication.getInstance().getPassword());
		params.addBodyParameter("leaveapplyid", LeaveApplyID);
		// The callback writes to pic_grid directly, so it relies on xUtils delivering onSuccess on
		// the main thread.
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				if(CommonUtils.isNotEmpty(arg0.result)){
					try {
						JSONObject json=new JSONObject(arg0.result);
						JSONArray jsondatalist= json.getJSONArray("datalist");
						 // Only the first record is read. An empty "datalist" array makes
						 // getJSONObject throw JSONException, which is caught, and the grid keeps
						 // its layout visibility.
						 JSONObject data=jsondatalist.getJSONObject(0);
						 photoIds=data.getString("photoid");
						 photoFormat=data.getString("format");
						 if(CommonUtils.isNotEmpty(photoIds)){
							 pic_grid.setVisibility(View.VISIBLE);
							// photoid and format are parallel comma-separated lists matched by
							// index. For example, "11,12" with "jpg,png" gives two entries: id 11
							// with jpg, and id 12 with png. Each entry also carries both full
							// lists for AntImgAdapter.
							String[] photoidArr=photoIds.split(",");
							String[] formatArr= photoFormat.split(",");
							ArrayList<HashMap<String, String>> imageList= new ArrayList<HashMap<String, String>>();
							for(int x=0;x<photoidArr.length;x++){
								HashMap<String, String> oneImageData= new HashMap<String, String>();
								oneImageData.put("id", photoidArr[x]);
								oneImageData.put("format", formatArr[x]);
								oneImageData.put("photoidarr", photoIds);
								oneImageData.put("formatarr", photoFormat);
								imageList.add(oneImageData);
							}
							pic_grid.setAdapter(new AntImgAdapter(LeaveDetailActivity.this, imageList));
						 }else{
							 pic_grid.setVisibility(View.GONE);
						 }
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
			}
		});
		
	}
	

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 0:
				if(loadDialog != null && loadDialog.isShowing()){
					loadDialog.cancel();
				}
			    // ret is parsed again from the same responseXml so the errorcode check below
			    // matches the response being shown.
			    ret = CommonUtils.getHashmap(responseXml);
		        // An empty response covers both a failed call and a skipped call. A non-empty
		        // response with no records is reported as no data.
		        if(CommonUtils.isEmpty(responseXml)) {
		        	showToast(R.string.get_data_fail);
		        } else {	        	
					if(datalist == null || datalist.size() == 0) {
			        	showToast(R.string.no_data);
			        } else {
			        	// Only an errorcode of "0" fills the page; any other value shows errordesc
			        	// instead.
			        	if("0".equals(ret.get("errorcode"))) {
			        		final HashMap<String, String> datalistmap = datalist.get(0);
			        		final String opersex = datalistmap.get("opersex");
			        		final String sendOperName = datalistmap.get("sendopername");
		        			String leavetypename=datalistmap.get("leavetypename").toString();
		        			String leavereason=datalistmap.get("leavereason").toString();
		        			String Status = datalistmap.get("status").toString();
		        			// A status of "0" shows wait_icon and "1" shows agree_icon. Every
		        			// other value, including a missing one, shows cha_icon.
		        			if("0".equals(Status)){
		        				statusIv.setImageResource(R.drawable.wait_icon);
		        			}else if("1".equals(Status)){
		        				statusIv.setImageResource(R.drawable.agree_icon);
		        			}else{
		        				statusIv.setImageResource(R.drawable.cha_icon);
		        			}
				        	final String s_operid = datalistmap.get("sendoperid");
							
							
        		    		// handlerImg was created on the main thread, so the head image load is
        		    		// started from there.
        		    		handlerImg.post(new Runnable(){
								  
								  @Override
								  public void run(){
									  asynImageLoader.showImageAsyn(headIv,CommonUtils.getImageGetURL("6", s_operid, SessionApplication.getInstance(),LeaveDetailActivity.this), R.drawable.usericon,"6","jpg");	
								  }
							  });
        		    		unameTv.setText(sendOperName);
	        				// Only the first 16 characters of the formatted time are kept. A
	        				// shorter value throws StringIndexOutOfBoundsException inside the
	        				// handler.
	        				stimeTv.setText(DateUtils.formatDateTime(datalistmap.get("starttime")).substring(0,16));
	        				etimeTv.setText(DateUtils.formatDateTime(datalistmap.get("endtime")).substring(0, 16));
	        				reasonTv.setText(datalistmap.get("leavereason"));
	        				typeTv.setText(leavetypename);
	        				
	        				//设置进度条
	        				ApplyProgressUtils.setApplyProgress(LeaveDetailActivity.this,progessLineLayout, flowList);
	        				//评价详情
	        				ApplyProgressUtils.setApplyWord(LeaveDetailActivity.this,replyLineLayout, flowList);
	        			
			        	} else {
							showToast(ret.get("errordesc"));
						}
			        }
		        }
				break;
			case 1: 
				// Case 1 always creates a new dialog; case 0 cancels only the latest one, and only
				// if it is still showing.
				loadDialog = new LoadingDialog(LeaveDetailActivity.this,getString(R.string.loaddialog_qrying_tips));
			    loadDialog.show();
				break;
			}
		}
	};
	
}
