package com.lanleto.app.notice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.myview.SingleChooseDialog;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.download.AsynImageLoader;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/***
 * 
 * @Description 通告评论适配器
 * 
 ***/
public class NoticeCommentAdapter extends BaseAdapter {

	List<HashMap<String, String>> datalist = new ArrayList<HashMap<String, String>>();
	Context context;
	private AsynImageLoader asynImageLoader = new AsynImageLoader();

	private Handler handlerImg = new Handler();

	public NoticeCommentAdapter(Context context,
			List<HashMap<String, String>> datalist) {
		this.context = context;
		this.datalist = datalist;
	}

	public int getCount() {
		return datalist == null ? 0 : datalist.size();
	}

	@Override
	public Object getItem(int arg0) {
		// A null list gives Integer 0 instead of null. Otherwise the row map is returned, cast to
		// Serializable (HashMap implements it).
		return datalist == null ? Integer.valueOf(0) : (Serializable) datalist
				.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		View view = convertView;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.ac_notice_comment_item, null);
			viewHolder.usericon = (ImageView) view.findViewById(R.id.usericon);
			viewHolder.username = (TextView) view.findViewById(R.id.username);
			viewHolder.content = (TextView) view.findViewById(R.id.content);
			viewHolder.time = (TextView) view.findViewById(R.id.time);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		final HashMap<String, String> dataMap = datalist.get(position);
		// Held in a final local so the posted runnable can read it after getView returns.
		final String operId = dataMap.get("operid");

		// The avatar load is posted to handlerImg rather than run inline, so it runs after this
		// bind completes. R.drawable.usericon is the fallback image.
		handlerImg.post(new Runnable() {
			@Override
			public void run() {
				asynImageLoader
						.showImageAsyn(
								viewHolder.usericon,
								CommonUtils.getImageGetURL("6", operId,
										SessionApplication.getInstance(),
										context), R.drawable.usericon, "6",
								"jpg");
			}
		});

		viewHolder.username.setText(dataMap.get("opername"));
		viewHolder.content.setText(dataMap.get("commenttxt"));

		// Same conversion as NoticeAdapter: yyyyMMddHHmmss is shown as "MM-dd HH:mm". On a parse
		// failure the text is cleared.
		SimpleDateFormat sim = new SimpleDateFormat("yyyyMMddHHmmss");
		try {
			Date d = sim.parse(dataMap.get("createdatetime"));
			SimpleDateFormat timeFormatnew = new SimpleDateFormat(
					"yyyy-MM-dd-HH-mm-ss");
			String[] timeStr = timeFormatnew.format(d).split("-");
			viewHolder.time.setText(timeStr[1] + "-" + timeStr[2] + " "
					+ timeStr[3] + ":" + timeStr[4]);
		} catch (ParseException e) {
			viewHolder.time.setText("");
			e.printStackTrace();
		}
		// A long press opens a one-option dialog, where index 0 deletes. The position is the one
		// captured when this row was bound.
		view.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				SingleChooseDialog customAlertDialog = new SingleChooseDialog(
						context);
				String StrLists[] = { "删除" };
				customAlertDialog.setItemSingleClick(StrLists,
						new SingleChooseDialog.CustomAlertDialogItemClickListener() {
							@Override
							public boolean itemclick(View view, int select_num,
									long id) {
								if (select_num == 0) {
									deleteItem(position);
								}
								return false;
							}
						});
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
		return view;
	}

	/**
	 * Reads panoticeid and panoticecommentid from the row at position when the call is made. The
	 * row leaves the list only when the reply text contains "成功". A failure does nothing.
	 */
	private void deleteItem(final int position) {
		final HashMap<String, String> item = datalist.get(position);
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", SessionApplication.getInstance()
				.getMobileno());
		// 用户id，一般是手机号
		params.addBodyParameter("password", SessionApplication.getInstance()
				.getPassword());
		// 密码
		params.addBodyParameter("panoticeid", datalist.get(position).get(
				"panoticeid"));
		params.addBodyParameter("m", "commentdel");
		params.addBodyParameter("panoticecommentid", datalist.get(position)
				.get("panoticecommentid"));

		String url = context.getString(R.string.w_ip)
				+ context.getString(R.string.http_notice);
		HttpUtils http = new HttpUtils();
		http.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST,
				url, params, new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						if (result.contains("成功")) {
							// Removes from the list shared with NoticeCommentListAc, since both
							// hold the same reference.
							datalist.remove(item);
							notifyDataSetChanged();
						}
					}
				});
	}

	public class ViewHolder {
		ImageView usericon;
		TextView username, content, time;
	}
}
