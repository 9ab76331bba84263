/*
 * Lists call recordings, each with a button whose label follows the bean's down state: 0 means not
 * downloaded, 1 downloaded, and any other value (2 while loading) in progress. Tapping in state 0
 * downloads the file with xUtils HttpUtils into the external-storage record folder, named after
 * recordfile. Tapping in state 1 opens the file with an ACTION_VIEW intent as WAV audio.
 * havedownMap, keyed by file name and supplied by the caller, moves a bean to state 1. Both paths
 * first check with isInRecordFolder that the target path resolves inside the record folder.
 */
package com.lanleto.app.ivr.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.ivr.model.RecordDetailedBean;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DateUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecordCallFileAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The constructor replaces this empty list with its argument, which may be null; getCount,
	 * getItem and getItemId guard against that.
	 */
	private List<RecordDetailedBean> datalist = new ArrayList<RecordDetailedBean>();
	/**
	 * Keys are record file names; this class only calls containsKey on it.
	 */
	HashMap<String, File> havedownMap = new HashMap<String, File>();

	public RecordCallFileAdapter(Context context, List<RecordDetailedBean> list,
			HashMap<String, File> havedownMap) {
		this.context = context;
		this.datalist = list;
		this.havedownMap = havedownMap;
	}

	@Override
	public int getCount() {
		return datalist == null ? 0 : datalist.size();
	}

	@Override
	public Object getItem(int position) {
		return datalist == null ? null : datalist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return datalist == null ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_record_call_file_item, null);
			viewHolder.down = (TextView) convertView.findViewById(R.id.down);
			viewHolder.filename = (TextView) convertView
					.findViewById(R.id.filename);
			viewHolder.begintime = (TextView) convertView
					.findViewById(R.id.begintime);
			viewHolder.callednum = (TextView) convertView
					.findViewById(R.id.callednum);
			viewHolder.calloper = (TextView) convertView
					.findViewById(R.id.calloper);
			viewHolder.calledoper = (TextView) convertView
					.findViewById(R.id.calledoper);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final RecordDetailedBean model = datalist.get(position);
		viewHolder.filename.setText(model.getRecordfile());
		viewHolder.begintime.setText("开始时间:"
				+ DateUtils.formatDateAndTime(model.getStarttime()));
		viewHolder.callednum.setText("被叫号码:" + model.getCalledno());
		viewHolder.calloper.setText("主叫人:" + model.getOpername());
		if (CommonUtils.isNotEmpty(model.getOtheropername())) {
			viewHolder.calledoper.setVisibility(View.VISIBLE);
			viewHolder.calledoper.setText("被叫人:" + model.getOtheropername());
		} else {
			viewHolder.calledoper.setVisibility(View.GONE);
		}
		// The flag is set on the bean itself, so the row stays in the opened state on later binds
		// even without the map.
		if (havedownMap.containsKey(model.getRecordfile())) {
			model.setDown(1);// 下载完成
		}

		if (model.getDown() == 0) {//未下载
			viewHolder.down.setText("下载");
		}else if (model.getDown() == 1) {//下载完成状态
			viewHolder.down.setText("打开");
		}else{//下载中
			viewHolder.down.setText("下载中");
		}
		final ViewHolder holder=viewHolder;
		viewHolder.down.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HttpHandler dhandler = null;
				// A tap in state 2 matches neither branch and is ignored while a download runs.
				if (model.getDown() == 0) {//未下载
					downloadFile(model,dhandler,holder);
				}else if (model.getDown() == 1) {//下载完成状态-存在文件才打开
					Intent it = new Intent().setAction(Intent.ACTION_VIEW);
					String path = Environment.getExternalStorageDirectory()
							+ context
									.getString(R.string.record_path) + model.getRecordfile();
					// A name that resolves outside the record folder makes the tap do nothing.
					if (!isInRecordFolder(path)) {
						return;
					}
					File file = new File(path);
					// File.length is 0 both for an empty file and for a missing one, so either
					// case deletes the file and downloads it again instead of opening it.
					if (file.length() == 0) {
						file.delete();
						downloadFile(model,dhandler,holder);
					}else{
						it.setDataAndType(Uri.parse("file://" + path), "audio/WAV");
						context.startActivity(it);
					}
				}
			}
		});
		return convertView;
	}

	public class ViewHolder {
		TextView filename;// 文件名称
		TextView down;// 下载
		TextView begintime;// 开始时间
		TextView callednum;// 被叫号码
		TextView calloper;//主叫人
		TextView calledoper;//被叫人
	}

	/**
	 * Resolves the allowed base folder and tests whether the canonical path lies under it. If the
	 * record_path prefix ends with a separator, the base is that folder; otherwise the base is its
	 * parent. Canonical paths resolve "..", so a file name such as "../x.wav" lands outside the
	 * base and yields false; an IOException also yields false.
	 */
	private boolean isInRecordFolder(String path) {
		try {
			String prefix = Environment.getExternalStorageDirectory()
					+ context.getString(R.string.record_path);
			File base = prefix.endsWith(File.separator) ? new File(prefix)
					: new File(prefix).getAbsoluteFile().getParentFile();
			if (base == null) {
				return false;
			}
			// The added separator keeps a sibling such as "rec2" from matching a base "rec" by
			// plain prefix.
			String basePath = base.getCanonicalPath() + File.separator;
			return new File(path).getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}

	/*
	 * 下载方法
	 */
	private void downloadFile(final RecordDetailedBean model,HttpHandler handler,final ViewHolder viewHolder) {
		// The conference id goes in the query string, while the session's mobile number and
		// password go in the POST body.
		String para = "?m=getfile&conferenceid=" + model.getConferenceid();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
		final String path = Environment.getExternalStorageDirectory()
				+ context
						.getString(R.string.record_path)
				+ model.getRecordfile();
		// Checked before any request, so no download is written outside the record folder.
		if (!isInRecordFolder(path)) {
			return;
		}
		HttpUtils http = new HttpUtils();
		String url = context.getString(R.string.w_ip)
				+ context.getString(R.string.http_ecp_url) + para;
		http.download(HttpRequest.HttpMethod.POST, url, path, params,
				new RequestCallBack<File>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						// Runs on every progress callback, marking the row as downloading and
						// redrawing the list each time.
						model.setDown(2);
						notifyDataSetChanged();
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						// 判断文件是否存在
						if (responseInfo.result == null) {
							model.setDown(0);
							Toast.makeText(context,
									"文件尚未生成,请等待", Toast.LENGTH_LONG).show();
						} else if (responseInfo.result.length() == 0) {
							Toast.makeText(context,
									"文件尚未生成,请等待", Toast.LENGTH_LONG).show();
							model.setDown(0);
						} else {
							model.setDown(1);
						}
						notifyDataSetChanged();
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						// A part-written file would later be listed as downloaded.
						new File(path).delete();
						// Resetting to 0 brings back the download label so the user can try again.
						model.setDown(0);
						notifyDataSetChanged();
					}
				});
	}

}
