package com.lanleto.app.sign.visit.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.custom.person.MapShowAc;
import com.lanleto.app.myview.CommentDialog;
import com.lanleto.app.sign.visit.VisitOutAc;
import com.lanleto.app.sign.visit.VisitSignModDescAty;
import com.lanleto.common.LoadBaseAdapter;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.custview.MyCustomDialog;
import com.lanleto.custview.MyCustomDialog.CustomAlertDialogClickListener;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DateUtils;
import com.lanleto.utils.DistanceUtils;
import com.lanleto.utils.ViewHolderUtil;
import com.lanleto.utils.WorkerLoopers;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VisitSignAdapter extends LoadBaseAdapter implements
		AMapLocationListener {
	private Activity context;
	private int flag = 1;
	private LoadingDialog dialog;
	private SessionApplication application;
	private LocationManagerProxy aMapLocManager = null;
	private int curPos = -1;
	private HashMap<String, String> ret;
	private boolean isLeader = false;
	private final WorkerLoopers workerLoopers = new WorkerLoopers();

	public VisitSignAdapter(Activity mcontext, boolean isLeader) {
		super(mcontext);
		context = mcontext;
		this.isLeader = isLeader;
		application = (SessionApplication) mcontext.getApplication();
		aMapLocManager = LocationManagerProxy.getInstance(mcontext);
	}

	@Override
	public int getCount() {
		return datalist == null ? 0 : datalist.size();
	}

	@Override
	public Object getItem(int position) {
		// An out-of-range position returns null instead of throwing.
		return datalist != null && datalist.size() > position ? datalist
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Gravity and the sign-out button's visibility are set only when a row is first inflated.
		// A recycled row keeps whatever the flag was when it was created.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.visit_sign_down_list_item, null);
			if (flag == 1) {
				((TextView) (convertView.findViewById(R.id.sign_time)))
						.setGravity(Gravity.CENTER);// 目前签到
				convertView.findViewById(R.id.sign_down).setVisibility(
						View.VISIBLE);
			} else if (flag == 2) {
				((TextView) (convertView.findViewById(R.id.sign_time))).setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				convertView.findViewById(R.id.sign_down)
						.setVisibility(View.GONE);
			}
		}
		TextView mnameTv = ViewHolderUtil.get(convertView, R.id.mname);
		TextView signTimeTv = ViewHolderUtil.get(convertView, R.id.sign_time);
		TextView vnameTv = ViewHolderUtil.get(convertView, R.id.vname);
		TextView vcompanyTv = ViewHolderUtil.get(convertView, R.id.vcompany);
		TextView upMsgTv = ViewHolderUtil.get(convertView, R.id.up_status_msg);
		GridView upPicGv = ViewHolderUtil.get(convertView, R.id.pic_grid);
		TextView downMsgTv = ViewHolderUtil.get(convertView,
				R.id.down_status_msg);
		TextView signDownBtn = ViewHolderUtil.get(convertView, R.id.sign_down);
		TextView signdesc = ViewHolderUtil.get(convertView, R.id.signdesc);// 签到描述
		TextView editdesc = ViewHolderUtil.get(convertView, R.id.editdesc);// 描述修改
		GridView pic_grid_out = ViewHolderUtil.get(convertView,
				R.id.pic_grid_out);
		String curDate = DateUtils.nowDate();
		TextView comment = ViewHolderUtil.get(convertView, R.id.comment);
		TextView commentcontent = ViewHolderUtil.get(convertView, R.id.commentcontent);
		// 签到数据
		final HashMap<String, String> oneDataMap = datalist.get(position);
		// 客户名称
		String customname = oneDataMap.get("customname");
		// 签到日期
		String signdate = oneDataMap.get("signdate");
		// 签到时间
		final String signdatetime = oneDataMap.get("signtime");
		// 签到地点描述
		String signaddr = oneDataMap.get("signaddr");
		// 签到图片id
		String photoid = oneDataMap.get("photoidarr");
		// 签到图片格式
		String format = oneDataMap.get("formatarr");
		// 签退图片id
		String photoidout = oneDataMap.get("photoidarrout");
		// 签退图片格式
		String formatout = oneDataMap.get("formatarrout");
		// 操作名称
		String opername = oneDataMap.get("opername");
		// 公司名
		String companyname = oneDataMap.get("companyname");
		// 签退时间
		String signouttime = oneDataMap.get("signouttime");
		// 签退日期
		String signoutdate = oneDataMap.get("signoutdate");
		// 签退地点描述
		String signoutaddr = oneDataMap.get("signoutaddr");
		// 签到描述/我的任务
		final String remark = oneDataMap.get("remark");
		// 签到id
		final String opersignid = oneDataMap.get("opersignid");

		String workmobileno = oneDataMap.get("workmobileno");

		String offworkmobileno = oneDataMap.get("offworkmobileno");

		String workopername = oneDataMap.get("workopername");

		String offworkopername = oneDataMap.get("offworkopername");
		
		String comcontent = oneDataMap.get("commentinfo");

		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Sign-out coordinates are added only when a sign-out latitude exists. Sign-in
				// coordinates and address are always passed, even when empty.
				if (CommonUtils.isNotEmpty(oneDataMap.get("signoutlatitude"))) {
					intent.putExtra("outlat", oneDataMap.get("signoutlatitude"));//签出纬度
					intent.putExtra("outlog", oneDataMap.get("signoutlongitude"));//签出经度
				}
				if (CommonUtils.isNotEmpty(oneDataMap.get("signoutaddr"))) {
					intent.putExtra("outdes", oneDataMap.get("signoutaddr"));//签出详细信息
				}
				intent.putExtra("isFromSign", "isFromSign");
				intent.putExtra("cusLat", oneDataMap.get("signlatitude"));//签到纬度
				intent.putExtra("cusLog", oneDataMap.get("signlongitude"));//签到经度
				intent.putExtra("cusDes", oneDataMap.get("signaddr"));//签到详细信息
				intent.setClass(context, MapShowAc.class);
				context.startActivity(intent);
			}
		});
		
		if (CommonUtils.isNotEmpty(comcontent)) {
			 commentcontent.setVisibility(View.VISIBLE);
			 commentcontent.setText(new StringBuilder("批注:").append(comcontent).toString());
		}else {
			commentcontent.setVisibility(View.GONE);
		}
		
		// Only records submitted by someone else can take a comment. The button is hidden once a
		// comment exists, but the listener is still attached.
		if (!SessionApplication.getInstance().getOperid().equals(oneDataMap.get("operid"))) {//不是自己提交的才可以批注
			if (CommonUtils.isNotEmpty(comcontent)) {
				comment.setVisibility(View.GONE);
			} else {
					
				comment.setVisibility(View.VISIBLE);
			
			}				
		comment.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			final Dialog dialog_comment = new CommentDialog(context, R.style.AccountDialog);
			dialog_comment.show();
			TextView cancel = (TextView) dialog_comment.findViewById(R.id.cancel);
			TextView submit = (TextView) dialog_comment.findViewById(R.id.submit);
			final EditText content = (EditText) dialog_comment.findViewById(R.id.content);
			submit.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(content.getText().length()>0){
						postComment(oneDataMap.get("opersignid"), content.getText().toString(), oneDataMap);
						dialog_comment.dismiss();
					}else{
						Toast.makeText(context, "请填写批注内容", Toast.LENGTH_LONG).show();
					}						
				}
			});
			cancel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog_comment.dismiss();
				}
			});
		}
	});
		} else {
			comment.setVisibility(View.GONE);
		}

		// 如果是管理员则显示出某某某在做了签到
		// operid,mobileno,workmobileno签到者手机号
		// operid,workoperid签到者名字
		if (isLeader) {
			if (CommonUtils.isEmpty(workmobileno)) {
				workmobileno = "";
			} else {
				String mobileno = "";
				if (CommonUtils.isNotEmpty(oneDataMap.get("mobileno"))) {
					mobileno = oneDataMap.get("mobileno");
				}
				if (mobileno.equals(workmobileno)) {
					workmobileno = "本人签到";
				} else {
					workmobileno = "他人签到" + "(" + workopername + ")";
				}

			}

			if (CommonUtils.isEmpty(offworkmobileno)) {
				offworkmobileno = "";
			} else {
				String mobileno = "";
				if (CommonUtils.isNotEmpty(oneDataMap.get("mobileno"))) {
					mobileno = oneDataMap.get("mobileno");
				}
				if (mobileno.equals(offworkmobileno)) {
					offworkmobileno = "本人签到";
				} else {
					offworkmobileno = "他人签到" + "(" + offworkopername + ")";
				}

			}
		} else {
			if (CommonUtils.isEmpty(workmobileno)) {
				workmobileno = "";
			} else {
				if (application.getMobileno().equals(workmobileno)) {
					workmobileno = "本人签到";
				} else {
					workmobileno = "他人签到" + "(" + workopername + ")";
				}
			}

			if (CommonUtils.isEmpty(offworkmobileno)) {
				offworkmobileno = "";
			} else {
				if (application.getMobileno().equals(offworkmobileno)) {
					offworkmobileno = "本人签到";
				} else {
					offworkmobileno = "他人签到" + "(" + offworkopername + ")";
				}
			}
		}

		mnameTv.setText(opername);
		// An empty customer name hides both the name and the company line.
		if (CommonUtils.isEmpty(customname)) {
			vnameTv.setVisibility(View.GONE);
			vcompanyTv.setVisibility(View.GONE);
		} else {
			vnameTv.setVisibility(View.VISIBLE);
			vcompanyTv.setVisibility(View.VISIBLE);
		}
		vnameTv.setText(customname);

		vcompanyTv.setText(companyname);
		// When there is no remark, the placeholder text is shown instead.
		if (CommonUtils.isEmpty(remark)) {
			signdesc.setText("无签到描述");
		} else {
			signdesc.setVisibility(View.VISIBLE);
			signdesc.setText(remark);
		}

		// The description can be edited only for today's records in list mode 1. posindex is
		// passed as a string so the result can find the row.
		if (signdate.equals(DateUtils.nowDate()) && flag == 1) {// 签到日期为当天  才可以修改描述
			editdesc.setVisibility(View.VISIBLE);
			editdesc.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							VisitSignModDescAty.class);
					intent.putExtra("remark", remark);
					intent.putExtra("opersignid", opersignid);
					intent.putExtra("posindex", String.valueOf(position));
					context.startActivityForResult(intent, 1);
				}
			});
		} else {
			editdesc.setVisibility(View.GONE);
		}

		// Today's records get a green "今天" badge. Older ones get a gray badge with the formatted
		// date.
		if (curDate.equals(signdate)) {
			signTimeTv.setBackgroundResource(R.color.color_green);
			signTimeTv.setText("今天");
		} else {
			signTimeTv.setBackgroundResource(R.color.color_gray);
			signTimeTv.setText(DateUtils.formatDate(signdate));
		}
		if (flag == 1) {
			// 为了将历史数据点签退
			signDownBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onSignDownSuccess(position);
				}
			});
		}

		if (!TextUtils.isEmpty(signdatetime)) {
			ViewHolderUtil.get(convertView, R.id.up_status_layout)
					.setVisibility(View.VISIBLE);
			upPicGv.setVisibility(View.VISIBLE);
			SpannableStringBuilder ssb = new SpannableStringBuilder();
			ssb.append(signaddr);
			ssb.append(" (");
			ssb.append(DateUtils.getHourMinute(signdatetime));
			ssb.append(") | ");
			ssb.append(changeTextColor("签到"));
			if (CommonUtils.isNotEmpty(workmobileno))
				ssb.append("[" + workmobileno + "]");

			upMsgTv.setText(ssb);
			if (CommonUtils.isNotEmpty(photoid)) {
				String[] photoidArr = photoid.split(",");
				String[] formatArr = format.split(",");
				ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
				// The loop runs over the format list and indexes the id list with the same
				// position, so both comma lists must hold the same count. For example, ids "11,12"
				// go with formats "jpg,png". Every cell also carries both full lists.
				for (int i = 0; i < formatArr.length; i++) {
					HashMap<String, String> oneImageData = new HashMap<String, String>();
					oneImageData.put("id", photoidArr[i]);
					oneImageData.put("format", formatArr[i]);
					oneImageData.put("photoidarr", photoid);
					oneImageData.put("formatarr", format);
					data.add(oneImageData);
				}
				upPicGv.setAdapter(new VisitSign_Pic_GridView_Adapter(context,
						data));
			} else {
				upPicGv.setVisibility(View.GONE);
			}

		} else {
			ViewHolderUtil.get(convertView, R.id.up_status_layout)
					.setVisibility(View.GONE);
			upPicGv.setVisibility(View.GONE);
		}

		// In mode 1 the sign-out button is hidden once a sign-out time exists and shown again when
		// it is empty, because recycled rows keep their previous state.
		if (!TextUtils.isEmpty(signouttime)) {
			if(flag == 1){
				signDownBtn.setVisibility(View.GONE);
			}
			pic_grid_out.setVisibility(View.VISIBLE);
			String signoutdate_ = "";
			// A sign-out on the same day as the sign-in shows only the hour and minute. Otherwise
			// the full date and time is shown.
			if (signoutdate.equals(signdate)) {
				signoutdate_ = DateUtils.getHourMinute(signouttime);
			} else {
				signoutdate_ = DateUtils.formatDateTime(signouttime);
			}
			ViewHolderUtil.get(convertView, R.id.down_status_layout)
					.setVisibility(View.VISIBLE);
			SpannableStringBuilder ssb = new SpannableStringBuilder();
			ssb.append(signoutaddr);
			ssb.append(" (");
			ssb.append(signoutdate_);
			ssb.append(") | ");
			ssb.append(changeTextColor("签退"));
			if (CommonUtils.isNotEmpty(offworkmobileno))
				ssb.append("[" + offworkmobileno + "]");
			if ( CommonUtils.isNotEmpty(oneDataMap.get("signlatitude")) 
					&& CommonUtils.isNotEmpty(oneDataMap.get("signlongitude")) 
					&& CommonUtils.isNotEmpty(oneDataMap.get("signoutlatitude")) 
					&& CommonUtils.isNotEmpty(oneDataMap.get("signoutlongitude"))) {//为了显示签到和签退的两点的距离
				double inlat = Double.parseDouble(oneDataMap.get("signlatitude"));
				double inlog = Double.parseDouble(oneDataMap.get("signlongitude"));
				
				double outlat = Double.parseDouble(oneDataMap.get("signoutlatitude"));
				double outlog = Double.parseDouble(oneDataMap.get("signoutlongitude"));
				// The distance is rounded up to whole meters. For example, 12.3 m is shown as
				// "相距13米".
				int ye = (int) Math.ceil(DistanceUtils.GetDistance(inlat, inlog, outlat, outlog));
				ssb.append("  [相距"+ye+"米]");
			}			
			downMsgTv.setText(ssb);
			if (CommonUtils.isNotEmpty(photoidout)) {
				String[] photoidArr = photoidout.split(",");
				String[] formatArr = formatout.split(",");
				ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
				// The same pairing rule holds for the sign-out lists: the format count drives the
				// loop, and each format needs an id at the same index.
				for (int i = 0; i < formatArr.length; i++) {
					HashMap<String, String> oneImageData = new HashMap<String, String>();
					oneImageData.put("id", photoidArr[i]);
					oneImageData.put("format", formatArr[i]);
					oneImageData.put("photoidarr", photoidout);
					oneImageData.put("formatarr", formatout);
					data.add(oneImageData);
				}
				pic_grid_out.setAdapter(new VisitSign_Pic_GridView_Adapter(
						context, data));
			} else {
				pic_grid_out.setVisibility(View.GONE);
			}
		}else{
			pic_grid_out.setVisibility(View.GONE);
			if(flag == 1){
				signDownBtn.setVisibility(View.VISIBLE);
			}
			
			ViewHolderUtil.get(convertView, R.id.down_status_layout)
			.setVisibility(View.GONE);
		}

		return convertView;
	}

	private void onSignDownSuccess(int position) {
		// The position is stored because the location callback and the photo screen both come back
		// later and need to know which row is being signed out.
		curPos = position;
		MyCustomDialog customAlertDialog = new MyCustomDialog(context);
		customAlertDialog.setMessage("添加签退照片");
		customAlertDialog.setNegativeButton("否",
				new CustomAlertDialogClickListener() {
					@Override
					public boolean onclick(View v) {
						dialog = new LoadingDialog(context,
								context.getString(R.string.opersign_outsaving_tips));
						dialog.show();
						// stopLocation nulls the manager, so a fresh instance is fetched before
						// requesting again.
						if (null == aMapLocManager) {
							aMapLocManager = LocationManagerProxy
									.getInstance(context);
						}
						// A fix is requested through the "lbs" provider at most every 5 s (5 *
						// 1000 ms) or every 50 m moved. Updates continue until removeUpdates or
						// stopLocation is called.
						aMapLocManager.requestLocationData(
								"lbs", 5 * 1000,
								50, VisitSignAdapter.this);
						return false;
					}
				});
		customAlertDialog.setPositiveButton("是",
				new CustomAlertDialogClickListener() {
					@Override
					public boolean onclick(View v) {
						// 添加签退图片
						Intent intent = new Intent();
						intent.putExtra("opersignid", datalist.get(curPos).get(
								"opersignid"));
						intent.setClass(context, VisitOutAc.class);
						// Request code 9527 marks the sign-out-with-photo result for the hosting
						// activity. The description edit uses code 1.
						context.startActivityForResult(intent, 9527);
						return false;
					}
				});
	}

	/**
	 * Safe to call when no dialog was ever created or it is already closed.
	 */
	private void cancelDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
	}

	private void signoutAddrToServer(String addrDesc, double longitude,
			double latitude) {
		if (!CommonUtils.isNetOk(context)) {
			Toast.makeText(context, R.string.net_error, Toast.LENGTH_SHORT)
					.show();
			cancelDialog();
		} else if (!CommonUtils.isEmpty(addrDesc) && longitude != 0.0
				&& latitude != 0.0) {
			SessionApplication application = (SessionApplication) context
					.getApplicationContext();
			String method_name = context.getString(R.string.op_opersign_mod_v2);
			HashMap<String, String> paraMap = new HashMap<String, String>();
			paraMap.clear();
			paraMap.put("signoutaddr", addrDesc);
			paraMap.put("signoutlongitude", String.valueOf(longitude) + "");
			paraMap.put("signoutlatitude", String.valueOf(latitude) + "");
			String imei = CommonUtils.getDeviceID(context);
			// The device id is replaced by the session's ser_imsi only when the server address
			// contains "lh" and the device id is empty.
			if(context.getString(R.string.w_ip).contains("lh")) {
				if(CommonUtils.isEmpty(imei)) {
					imei = SessionApplication.getInstance().getSer_imsi();
				}
			}
			paraMap.put("signoutimei", imei);
			paraMap.put("opersignid", datalist.get(curPos).get("opersignid"));
			String param = CommonUtils.getWebserParam(application, paraMap);
			String url = context.getString(R.string.w_ip)
					+ context.getString(R.string.w_url);
			String namespace = context.getString(R.string.w_ip)
					+ context.getString(R.string.w_namespace);
			String soap_action = context.getString(R.string.w_ip)
					+ context.getString(R.string.w_soap_action);
			String responseXml = CommonUtils.getWebservice(url, namespace,
					soap_action, method_name, param);
			if (CommonUtils.isEmpty(responseXml)) {
				Toast.makeText(context, R.string.get_data_fail,
						Toast.LENGTH_SHORT).show();
				cancelDialog();
			} else {
				ret = CommonUtils.getHashmap(responseXml);
				// Every later read of datalist uses curPos. It must still point at the row chosen
				// in onSignDownSuccess, so the list must not be reordered while a sign-out is
				// pending.
				if (!"0".equals(ret.get("errorcode"))) {
					Toast.makeText(context, "签退失败", Toast.LENGTH_SHORT).show();
					myHandler.sendEmptyMessage(1);
				} else {
					Toast.makeText(context, "签退成功", Toast.LENGTH_SHORT).show();
					// On success the row is patched in place with the server's date and time and
					// the position just used. This lets getView show the sign-out line without a
					// reload.
					datalist.get(curPos).put("signoutdate",
							CommonUtils.trim(ret.get("signoutdate")));
					datalist.get(curPos).put("signouttime",
							CommonUtils.trim(ret.get("signouttime")));
					datalist.get(curPos).put("signoutaddr", addrDesc);
					datalist.get(curPos).put("signoutlongitude",
							String.valueOf(longitude));
					datalist.get(curPos).put("signoutlatitude",
							String.valueOf(latitude));
					// The refresh goes through myHandler, which belongs to the thread that built
					// the adapter, rather than being done on this worker thread. Both the success
					// and failure messages stop location updates.
					myHandler.sendEmptyMessage(0);
				}
				cancelDialog();
			}
		} else {
			Toast.makeText(context, R.string.location_err, Toast.LENGTH_SHORT)
					.show();
			cancelDialog();
		}
	}

	@SuppressLint("HandlerLeak")
	protected Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				notifyDataSetChanged();
				removeUpdates();
				break;
			case 1:
				removeUpdates();
				break;
			}
		}
	};

	private SpannableString changeTextColor(String str) {
		SpannableString spannableString = new SpannableString(str);
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(
				Color.parseColor("#FF62331d"));
		// The color span covers the whole string.
		spannableString.setSpan(colorSpan, 0, str.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	/**
	 * Only the AMap callback is used. The platform listener methods are left empty.
	 */
	@Override
	public void onLocationChanged(Location arg0) {
	}

	@Override
	public void onProviderDisabled(String arg0) {
	}

	@Override
	public void onProviderEnabled(String arg0) {
	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
	}

	@Override
	public void onLocationChanged(final AMapLocation amapLocation) {
		if (amapLocation != null) {
			// Only an error code of 0 leads to an upload. The address comes from the "desc" extra
			// and stays empty when there are no extras, and an empty address is then rejected in
			// signoutAddrToServer.
			if (amapLocation.getAMapException().getErrorCode() == 0) {
				// 定位成功回调信息，设置相关消息
				String desc = "";
				Bundle locBundle = amapLocation.getExtras();
				if (locBundle != null) {
					desc = locBundle.getString("desc");
				}
				final String posdesc = desc;

				// Further fixes are stopped first, so one sign-out sends one upload. The upload runs
				// on a new thread with its own Looper, so the blocking webservice call stays off the
				// calling thread and the Toasts inside signoutAddrToServer have a Looper to post to.
				// stopLocation quits that Looper.
				removeUpdates();
				new Thread() {

					@Override
					public void run() {
						Looper.prepare();
						workerLoopers.add();
						signoutAddrToServer(posdesc,
								amapLocation.getLongitude(),
								amapLocation.getLatitude());
						Looper.loop();
					}
				}.start();
			}
		}
	}

	/**
	 * This releases the manager entirely. removeUpdates only stops delivery and keeps the manager
	 * for the next sign-out.
	 */
	public void stopLocation() {
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destroy();
		}
		aMapLocManager = null;
		workerLoopers.quitAll();
	}

	public void removeUpdates() {
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
		}
	}
	private void postComment(String signid, final String content,final HashMap<String, String> oneDataMap) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
		params.addBodyParameter("m", "add");
		params.addBodyParameter("tarid", signid);
		// A target type of "2" is sent with the sign id as the target.
		params.addBodyParameter("tartype", "2");
		params.addBodyParameter("commentinfo",content);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, context.getString(R.string.w_ip)
				+ context.getString(R.string.http_comment),
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							JSONObject object = new JSONObject(arg0.result);
							if (object != null
									&& "0".equals(object.get("errorcode"))) {
								// After the server accepts the comment, the local row is updated
								// and the list refreshed. The comment then shows and the comment
								// button hides. A failure leaves the row unchanged.
								oneDataMap.put("commentinfo", content);
								notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
}
