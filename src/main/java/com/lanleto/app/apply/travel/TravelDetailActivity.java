package com.lanleto.app.apply.travel;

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
 * @Description: TODO(出差详情页)
 */
@SuppressLint("HandlerLeak")
public class TravelDetailActivity extends CommonActivity {

	/**
	 * Null when the launching intent has no travelapplyid extra.
	 */
	private String TravelApplyID = "";
	private ImageView headIv;
	private ImageView statusIv;
	private TextView unameTv;
	private TextView ujobTv;
	private TextView splaceTv;
	private TextView eplaceTv;
	private TextView toolTv;
	private TextView stimeTv;
	private TextView etimeTv;
	private TextView otherPerTv;
	private TextView requestTv;
	private TextView reasonTv;
	private TextView in_fee;

	private LoadingDialog loadDialog;
	private AsynImageLoader asynImageLoader = new AsynImageLoader();
	private Handler handlerImg = new Handler();
	
	RelativeLayout yjfyr ;
	RelativeLayout sxr ;
	RelativeLayout sxtjr ;
	View line;
	private LinearLayout progessLineLayout; // 标记进度的线性布局容器
	private LinearLayout replyLineLayout; // 审批意见的线性布局容器
	private ArrayList<HashMap<String, String>> flowList;
	private final WorkerLoopers workerLoopers = new WorkerLoopers();

	String photoIds = "";
	String photoFormat = "";
	NoScrollGridView pic_grid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travelapply_detail);
		pic_grid = (NoScrollGridView) findViewById(R.id.pic_grid);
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
		unameTv = (TextView) findViewById(R.id.name);
		ujobTv = (TextView) findViewById(R.id.job);
		splaceTv = (TextView) findViewById(R.id.start_place);
		eplaceTv = (TextView) findViewById(R.id.end_place);
		toolTv = (TextView) findViewById(R.id.tool);
		stimeTv = (TextView) findViewById(R.id.stime);
		etimeTv = (TextView) findViewById(R.id.etime);
		otherPerTv = (TextView) findViewById(R.id.other_per);
		requestTv = (TextView) findViewById(R.id.request);
		reasonTv = (TextView) findViewById(R.id.reason);
		in_fee = (TextView) findViewById(R.id.in_fee);
		progessLineLayout = (LinearLayout) findViewById(R.id.progess_root_linelayout);
		replyLineLayout = (LinearLayout) findViewById(R.id.reply_root_linelayout);
		line = findViewById(R.id.line);
		// When the w_ip string contains "lh", three rows, the divider, the start place and the
		// transport view are hidden.
		if(this.getString(R.string.w_ip).contains("lh")){
			yjfyr = (RelativeLayout)findViewById(R.id.yjfyr);
			sxr =(RelativeLayout)findViewById(R.id.sxr);
			sxtjr=(RelativeLayout)findViewById(R.id.sxzcr);
			yjfyr.setVisibility(View.GONE);
			sxr.setVisibility(View.GONE);
			sxtjr.setVisibility(View.GONE);
			line.setVisibility(View.INVISIBLE);
			splaceTv.setVisibility(View.INVISIBLE);
			toolTv.setVisibility(View.INVISIBLE);
		}
	}

	private void init(Bundle savedInstanceState) {
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			bundle = new Bundle();
		}
		TravelApplyID = bundle.getString("travelapplyid");
		setPageData();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// The dialog exists only once message 1 has been handled, hence the null check.
				if (loadDialog != null && loadDialog.isShowing()) {
					loadDialog.cancel();
				}
				ret = CommonUtils.getHashmap(responseXml);
				// An empty response ends here with a failure toast before datalist is looked at.
				if (CommonUtils.isEmpty(responseXml)) {
					showToast(R.string.get_data_fail);
					break;
				}
				if ("0".equals(ret.get("errorcode")) && (datalist == null || datalist.size() == 0)) {
					showToast(R.string.no_data);
					break;
				}
				// Only the first row of datalist is shown; transport and status must be present or
				// toString throws.
				if ("0".equals(ret.get("errorcode"))) {
					HashMap<String, String> datalistmap = datalist
							.get(0);
					String sendOperName = datalistmap.get("sendopername");
					String fromAddr = datalistmap.get("fromaddr");
					String goAddr = datalistmap.get("goaddr");
					String transport = datalistmap.get("transport").toString();
					String Status = datalistmap.get("status").toString();

					if ("0".equals(Status)) {
						statusIv.setImageResource(R.drawable.wait_icon);
					} else if ("1".equals(Status)) {
						statusIv.setImageResource(R.drawable.agree_icon);
					} else {
						statusIv.setImageResource(R.drawable.cha_icon);
					}
					// Transport "1" to "4" each pick a background drawable and clear the text; any
					// other value clears the background and shows "其他".
					if ("1".equals(transport)) {
						toolTv.setBackgroundResource(R.drawable.feiji);
						toolTv.setText(null);
					} else if ("2".equals(transport)) {
						toolTv.setBackgroundResource(R.drawable.huoche);
						toolTv.setText(null);
					} else if ("3".equals(transport)) {
						toolTv.setBackgroundResource(R.drawable.qiche);
						toolTv.setText(null);
					} else if ("4".equals(transport)) {
						toolTv.setBackgroundResource(R.drawable.lunchuan);
						toolTv.setText(null);
					} else {
						toolTv.setBackgroundResource(0);
						toolTv.setText("其他");
					}

					// 设置图片
					final String s_operid = datalistmap.get("sendoperid");
					// The avatar loads with image type "6" and format jpg, showing usericon until
					// it arrives.
					handlerImg.post(new Runnable() {

						@Override
						public void run() {

							asynImageLoader.showImageAsyn(
									headIv,
									CommonUtils.getImageGetURL(
											"6", s_operid,
											SessionApplication.getInstance(),
											TravelDetailActivity.this),
									R.drawable.usericon,
									"6",
									"jpg");
						}
					});
					unameTv.setText(sendOperName);
					splaceTv.setText(fromAddr);
					eplaceTv.setText(goAddr);
					// The formatted time is cut to its first 16 characters; a shorter result
					// throws.
					stimeTv.setText(DateUtils.formatDateTime(
							datalistmap.get("starttime")).substring(0, 16));
					etimeTv.setText(DateUtils.formatDateTime(
							datalistmap.get("endtime")).substring(0, 16));
					otherPerTv.setText(datalistmap.get("entourage"));
					requestTv.setText(datalistmap.get("support"));
					reasonTv.setText(datalistmap.get("travelreason"));
					in_fee.setText(datalistmap.get("expectedcost"));
					// flowList comes from the same SOAP response and fills both the progress and
					// reply layouts.
					ApplyProgressUtils.setApplyProgress(TravelDetailActivity.this, progessLineLayout, flowList);
					ApplyProgressUtils.setApplyWord(TravelDetailActivity.this, replyLineLayout, flowList);
				} else {
					showToast(ret.get("errordesc"));
				}
				break;
			case 1:
				loadDialog = new LoadingDialog(TravelDetailActivity.this,
						getString(R.string.loaddialog_qrying_tips));
				loadDialog.show();
				break;
			}
		}
	};

	// 获取数据
	private void setPageData() {
		paraMap.put("travelapplyid", TravelApplyID);
		// pagesize "1" because the detail query returns a single record.
		paraMap.put("pagesize", "1");
		// Two requests run independently: the xUtils POST fills only the photo grid, the SOAP call
		// on the thread below fills everything else, and they may finish in either order.
		getDataFromService();
		new Thread() {
			public void run() {
				// Message 1 shows the loading dialog before the request, message 0 shows the
				// result after it.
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
		workerLoopers.close();
		super.onDestroy();
	}

	// 从服务器获取数据
	private void getServerData() {
		if (!CommonUtils.isNetOk(this)) {
			showToast(R.string.net_error);
			return;
		}
		String param = CommonUtils.getWebserParam(application, paraMap);
		responseXml = CommonUtils.getWebservice(url, namespace, soap_action,
				getString(R.string.cl_travelapply_qry_detail), param);
		ret = CommonUtils.getHashmap(responseXml);
		datalist = (ArrayList) CommonUtils.getDataList(responseXml).get("datalist");
		flowList = (ArrayList) CommonUtils.getDataList(responseXml).get("flow");

	}
	
	
	private void getDataFromService() {
		HttpUtils http = new HttpUtils();
		String url = getString(R.string.w_ip)
		+ getString(R.string.http_travel_url);
		RequestParams params = new RequestParams();
		params.addBodyParameter("m", "detail");
		params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
		params.addBodyParameter("travelapplyid", TravelApplyID);
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			// A failed request is ignored; the photo grid keeps whatever visibility it already
			// has.
			@Override
			public void onFailure(HttpException error, String message) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (CommonUtils.isNotEmpty(responseInfo.result)) {
					try {
						org.json.JSONObject response = new JSONObject(responseInfo.result);
						JSONArray datalist = response.getJSONArray("datalist");
						// Only the first entry is read; a missing array, entry or key raises
						// JSONException, which is caught below.
						JSONObject data = datalist.getJSONObject(0);
						photoIds = data.getString("photoid");
						photoFormat = data.getString("format");
						if (CommonUtils.isNotEmpty(photoIds)) {
							pic_grid.setVisibility(View.VISIBLE);
							// photoid and format are parallel comma lists, so format needs at
							// least as many items, e.g. "a,b" with "jpg,png" gives {a, jpg} and
							// {b, png}; each entry also carries both full lists.
							String[] photoidArr = photoIds.split(",");
							String[] formatArr = photoFormat.split(",");
							ArrayList<HashMap<String, String>> imageList = new ArrayList<HashMap<String, String>>();
							for (int x = 0;x < photoidArr.length;x++) {
								HashMap<String, String> oneImageData = new HashMap<String, String>();
								oneImageData.put("id", photoidArr[x]);
								oneImageData.put("format", formatArr[x]);
								oneImageData.put("photoidarr",photoIds);
								oneImageData.put("formatarr", photoFormat);
								imageList.add(oneImageData);
							}
							pic_grid.setAdapter(new AntImgAdapter(TravelDetailActivity.this, imageList));
						} else {
							pic_grid.setVisibility(View.GONE);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	
	}

}
