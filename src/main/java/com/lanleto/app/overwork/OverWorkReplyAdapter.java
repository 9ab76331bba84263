package com.lanleto.app.overwork;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DateUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows of overtime applications to reply to. Tapping an open one starts the detail screen; tapping
 * a finished one only shows a toast.
 */
public class OverWorkReplyAdapter extends BaseAdapter {
	Context context;
	List<OverWorkModel> dataList = new ArrayList<OverWorkModel>();

	/**
	 * Keeps the caller's list itself, so the caller's changes appear after notifyDataSetChanged.
	 */
	public OverWorkReplyAdapter(Context context, List<OverWorkModel> dataList) {
		this.context = context;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList != null ? dataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return dataList != null ? dataList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every item id is 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		OverWorkViewHolder viewHolder;
		// Recycled rows reuse the holder kept in the tag. Every field is set again below, so no
		// text is carried over from an earlier row.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_over_work, null);
			viewHolder = new OverWorkViewHolder();
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.starttime = (TextView) convertView
					.findViewById(R.id.starttime);
			viewHolder.endtime = (TextView) convertView
					.findViewById(R.id.endtime);
			viewHolder.status = (TextView) convertView.findViewById(R.id.status);
			viewHolder.reason = (TextView) convertView.findViewById(R.id.reason);
			viewHolder.dur = (TextView) convertView.findViewById(R.id.dur);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (OverWorkViewHolder) convertView.getTag();
		}
		final OverWorkModel model = dataList.get(position);
		viewHolder.name.setText(model.getSendopername());
		viewHolder.starttime.setText("开始时间:"
				+ DateUtils.formatDateTime(model.getStarttime()));
		viewHolder.endtime.setText("结束时间:"
				+ DateUtils.formatDateTime(model.getEndtime()));
		// An hour or more is split into hours and minutes, e.g. 135 shows as 2小时15分钟. Below 60 the
		// raw string is shown.
		if(Integer.parseInt(model.getOverminute())>=60){
			int hour = Integer.parseInt(model.getOverminute())/60;
			int mim = Integer.parseInt(model.getOverminute())%60;
			viewHolder.dur.setText("加班时长:" +hour+"小时"+mim+"分钟");
		}else{
			viewHolder.dur.setText("加班时长:" + model.getOverminute()+"分钟");
		}
		viewHolder.reason.setText("加班原因:" + model.getReason());
		// Null or anything other than "0" displays as finished.
		if("0".equals(model.getEndflag())){
			viewHolder.status.setText("未完结");
		}else{
			viewHolder.status.setText("完结");
		}
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if("0".equals(model.getEndflag())){
					// context must be an Activity; its onActivityResult receives request code
					// 5671.
					Intent intent = new Intent(context,
							OverWorkReplyDetailedAc.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("model", model);
					intent.putExtras(bundle);
					((Activity) context).startActivityForResult(intent, 5671);
				}else{
					Toast.makeText(context, "已完结,无需再审批", Toast.LENGTH_SHORT).show();
				}
			}
		});
		return convertView;
	}

	public class OverWorkViewHolder {
		TextView name;
		TextView starttime;
		TextView endtime;
		TextView status;
		TextView reason;
		TextView dur;
	}

	/**
	 * Deletes one record on the server. The server's msg is always shown, and the row at position
	 * is removed only when info.code is "0". The body must nest info inside response.
	 */
	private void delItem(final int position, String itemId) {
		String url = context.getString(R.string.w_ip)
				+ context.getString(R.string.http_overwork);
		RequestParams params = new RequestParams();
		params.addBodyParameter("m", "del");
		params.addBodyParameter("userid", SessionApplication.getInstance()
				.getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance()
				.getPassword());
		params.addBodyParameter("overworkid", itemId);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				url, params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String msg) {
						Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						if (CommonUtils.isNotEmpty(responseInfo.result)) {
							try {
								JSONObject data = new JSONObject(responseInfo
										.result);
								JSONObject response = data
										.getJSONObject("response");
								JSONObject info = response
										.getJSONObject("info");
								Toast.makeText(context, info.getString("msg"),
										Toast.LENGTH_SHORT).show();
								if ("0".equals(info.getString("code"))) {
									dataList.remove(position);
									OverWorkReplyAdapter.this
											.notifyDataSetChanged();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}
}
