package com.lanleto.app.apply.fee;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.lanleto.utils.download.AsynImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class FeeDetailActivity extends CommonActivity{
	private TextView contentTv,timeTv,unameTv,ujobTv,projectTv,reasonTv,jine,starttime,endtime,feetype,customname;
	private String AskWaID;
	private LinearLayout progessLineLayout;
	private LinearLayout replyLineLayout;
	private ImageView headIv, statusIv;
	private RelativeLayout startrela,endrela,typerela,cusrela;
	private ArrayList<HashMap<String, String>> flowList;
	private LoadingDialog loadDialog;
	private ArrayList<HashMap<String, String>> photolist;
	private AsynImageLoader asynImageLoader = new AsynImageLoader();
	private Handler handlerImg = new Handler();
	private NoScrollGridView pic_grid;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before bindView looks up views, and bindView must run before
		// init, because the response handler writes into those views.
		setContentView(R.layout.applycost_detail);
		bindView();
		init(savedInstanceState);
	}

	private void bindView() {
		initTitle();
		title_add.setVisibility(View.GONE);
		title_ok.setVisibility(View.GONE);
		title_bean.setText("详情");
		headIv = (ImageView) findViewById(R.id.head);
		statusIv = (ImageView) findViewById(R.id.status);
		contentTv = (TextView) findViewById(R.id.content);
		unameTv = (TextView) findViewById(R.id.name);
		ujobTv = (TextView) findViewById(R.id.job);
		timeTv = (TextView) findViewById(R.id.time);
		projectTv = (TextView) findViewById(R.id.project);
		reasonTv = (TextView) findViewById(R.id.reason);
		jine = (TextView) findViewById(R.id.jine);
		progessLineLayout = (LinearLayout) findViewById(R.id.progess_root_linelayout);
		replyLineLayout = (LinearLayout) findViewById(R.id.reply_root_linelayout);
		//开始时间、结束时间、费用类型、客户单位
		startrela = (RelativeLayout) findViewById(R.id.startrela);
		endrela = (RelativeLayout) findViewById(R.id.endrela);
		typerela = (RelativeLayout) findViewById(R.id.typerela);
		cusrela = (RelativeLayout) findViewById(R.id.cusrela);
		starttime = (TextView) findViewById(R.id.starttime);
		endtime = (TextView) findViewById(R.id.endtime);
		customname = (TextView) findViewById(R.id.customname);
		feetype = (TextView) findViewById(R.id.feetype);
		pic_grid = (NoScrollGridView) findViewById(R.id.pic_grid);
	}

	private void init(Bundle savedInstanceState) {
		Bundle extras = getIntent().getExtras();
		// When no extras are passed, an empty Bundle is used, so AskWaID becomes null and is still
		// sent as the "askwaid" parameter.
		if (extras == null) {
			extras = new Bundle();
		}
		AskWaID = extras.getString("askwaid");
		setPageData();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Message 0 is sent after getServerData returns, and message 1 before it, on the same
			// handler, so the loading dialog is always shown before this case cancels it.
			case 0:
				if (loadDialog != null && loadDialog.isShowing()) {
					loadDialog.cancel();
				}
				// ret is parsed again from the response so that this case reads the same result
				// that getServerData stored.
				ret = CommonUtils.getHashmap(responseXml);
				if (CommonUtils.isEmpty(responseXml)) {
					showToast(R.string.get_data_fail);
					return;
				}
				// The empty-row check comes before the errorcode check, so a failed reply with no
				// rows shows no_data rather than errordesc.
				if (datalist == null || datalist.size() == 0) {
					showToast(R.string.no_data);
					return;
				}
				if ("0".equals(ret.get("errorcode"))) {
					HashMap<String, String> datalistmap = datalist.get(0);
					String operSex = datalistmap.get("opersex");
					String sendOperName = datalistmap.get("sendopername");
					String occurdate = datalistmap.get("occurdate");
					String askcontext = datalistmap.get("askcontext");
					// feeproject and status are dereferenced without a null check, so the first
					// row is expected to carry both keys.
					String feeproject = datalistmap.get("feeproject").toString();
					String Status = datalistmap.get("status").toString();
					String applyfee = datalistmap.get("applyfee");
					//开始时间、结束时间、费用类型、客户单位
					String starttime_str = datalistmap.get("startdatetime");
					String endtime_str = datalistmap.get("enddatetime");
					String feetype_str = datalistmap.get("feetypename");
					String customname_str = datalistmap.get("custcompanyname");
					// Each optional row stays in its layout default state unless its value is
					// non-empty; only then is it made visible.
					if (CommonUtils.isNotEmpty(starttime_str)) {
						startrela.setVisibility(View.VISIBLE);
						starttime.setText(DateUtils.formatDate(starttime_str));
					}
					if (CommonUtils.isNotEmpty(endtime_str)) {
						endrela.setVisibility(View.VISIBLE);
						endtime.setText(DateUtils.formatDate(endtime_str));
					}
					if (CommonUtils.isNotEmpty(customname_str)) {
						cusrela.setVisibility(View.VISIBLE);
						customname.setText(DateUtils.formatDate(customname_str));
					}
					if (CommonUtils.isNotEmpty(feetype_str)) {
						typerela.setVisibility(View.VISIBLE);
						feetype.setText(DateUtils.formatDate(feetype_str));
					}
					// Status "0" shows the waiting icon and "1" the agreed icon; any other value,
					// null included, falls through to cha_icon.
					if ("0".equals(Status)) {
						statusIv.setImageResource(R.drawable.wait_icon);
					} else if ("1".equals(Status)) {
						statusIv.setImageResource(R.drawable.agree_icon);
					} else {
						statusIv.setImageResource(R.drawable.cha_icon);
					}
					// Only operSex "2" selects the female avatar. It stays as a placeholder until
					// the asynchronous load below replaces it, and usericon is passed to that
					// load.
					if ("2".equals(operSex)) {
						headIv.setImageResource(R.drawable.list_item_ico_female_80);
					} else {
						headIv.setImageResource(R.drawable.list_item_ico);
					}
					final String s_operid = datalistmap.get("sendoperid");
					// handlerImg is also created on the main thread, so the image request starts
					// from the UI thread after the default avatar is set.
					handlerImg.post(new Runnable() {
						@Override
						public void run() {
							asynImageLoader.showImageAsyn(headIv, CommonUtils.getImageGetURL("6", s_operid, SessionApplication.getInstance(),FeeDetailActivity.this), R.drawable.usericon, "6", "jpg");

						}
					});
					unameTv.setText(sendOperName);
					timeTv.setText(DateUtils.formatDate(occurdate));
					reasonTv.setText(askcontext);
					projectTv.setText(feeproject);
					jine.setText(applyfee);
					/**图片载入  begin**/
					if(null != photolist && photolist.size()>0){
						pic_grid.setVisibility(View.VISIBLE);
						String photoidarr = "";
						String formatarr = "";
						// Each id and format is prepended, so both strings list photos in reverse
						// order with a trailing comma. For ids a and b, photoidarr is "b,a,";
						// split drops the trailing empty entry and gives [b, a].
						for(int i=0;i<photolist.size();i++){
							photoidarr = (photolist.get(i).get("photoid")+",")+photoidarr;
							formatarr = (photolist.get(i).get("format")+",")+formatarr;
						}
						String[] photoids = photoidarr.split(",");
						String[] formats = formatarr.split(",");
						ArrayList<HashMap<String,String>> imgDatalist = new ArrayList<HashMap<String,String>>();
						for(int i=0;i<photoids.length;i++){
							HashMap<String,String> imgMap = new HashMap<String,String>();
							imgMap.put("id", photoids[i]);
							imgMap.put("format", formats[i]);
							// Every grid item carries the full comma-joined id and format strings
							// alongside its own id and format.
							imgMap.put("photoidarr", photoidarr);
							imgMap.put("formatarr", formatarr);
							imgDatalist.add(imgMap);
						}	
						pic_grid.setAdapter(new AntImgAdapter(FeeDetailActivity.this, imgDatalist));
					}else{
						pic_grid.setVisibility(View.GONE);
					}
					/***  end  ***/
					ApplyProgressUtils.setApplyProgress(FeeDetailActivity.this, progessLineLayout, flowList);
					ApplyProgressUtils.setApplyWord(FeeDetailActivity.this, replyLineLayout, flowList);
				} else {
					showToast(ret.get("errordesc"));
				}
				break;
			case 1:
				loadDialog = new LoadingDialog(FeeDetailActivity.this, getString(R.string.loaddialog_qrying_tips));
				loadDialog.show();
				break;
			default:
				break;
			}
		}
	};

	private void setPageData() {
		paraMap.put("askwaid", AskWaID);
		// Only one record is requested, and the handler reads row 0 of datalist.
		paraMap.put("pagesize", "1");
		new Thread() {
			public void run() {
				// The worker thread gets its own looper, so calls that need one on the current
				// thread can run inside getServerData.
				Looper.prepare();
				handler.sendEmptyMessage(1);
				getServerData();
				handler.sendEmptyMessage(0);
				Looper.myLooper().quit();
				Looper.loop();
			}
		}.start();
	}

	private void getServerData() {
		// With no network, the fields from the previous response are left unchanged, and message 0
		// still follows.
		if (!CommonUtils.isNetOk(this)) {
			showToast(R.string.net_error);
		} else {
			String sendXml = CommonUtils.getWebserParam(application, paraMap);
			responseXml = CommonUtils.getWebservice(url, namespace, soap_action, getString(R.string.wp_askinfo_qry_detail),sendXml);
			ret = CommonUtils.getHashmap(responseXml);
			datalist = (ArrayList) CommonUtils.getDataList(responseXml).get("datalist");
			flowList = (ArrayList) CommonUtils.getDataList(responseXml).get("flow");
			photolist = (ArrayList) CommonUtils.getDataList(responseXml).get("photolist");
		}
	}

}
