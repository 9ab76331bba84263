package com.lanleto.app.ant;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.custom.memo.page.MemoPhotoCirclesActivity;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.download.AsynImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * GridView 的Adapter
 *
 */
public class AntImgAdapter extends BaseAdapter {

	private AsynImageLoader asynImageLoader = new AsynImageLoader();

	private Handler handler = new Handler();
	private Context context;
	private ArrayList<HashMap<String, String>> datalist;
	private SessionApplication application;

	/**
	 * item的高度
	 */
	protected int itemHeight = 0;

	@SuppressWarnings("deprecation")
	public AntImgAdapter(Context context, ArrayList<HashMap<String, String>> imglist) {
		this.context = context;
		this.datalist = imglist;
		application = (SessionApplication) context.getApplicationContext();
		// The cell height is a third of the screen width after 68dp is taken off. For example,
		// 1080 px at density 3 gives (1080 − 204) / 3 = 292 px.
		itemHeight = (int) ((context.getResources().getDisplayMetrics().widthPixels - 68 * context.getResources()
				.getDisplayMetrics().density) / 3);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is not called for it.
		return datalist == null ? 0 : datalist.size();
	}

	@Override
	public Object getItem(int position) {
		return datalist != null && datalist.size() > position ? datalist.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A reused view is always this ImageView, so no holder is needed.
			convertView = new ImageView(context);
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, itemHeight));
			((ImageView) convertView).setScaleType(ImageView.ScaleType.CENTER_CROP);
		}

		final ImageView view = (ImageView) convertView;

		// The values are read now, so the click listener below keeps this row's data.
		final String id = datalist.get(position).get("id");
		final String format = datalist.get(position).get("format");
		final String memoid = datalist.get(position).get("memoid");
		final String photoidarr = datalist.get(position).get("photoidarr");
		final String formatarr = datalist.get(position).get("formatarr");
		final String content = datalist.get(position).get("content");
		// The image load is posted to the Handler's thread and starts after getView returns. The
		// URL is built from the row's id and type "21".
		handler.post(new Runnable() {
			@Override
			public void run() {
				// 异步加载
				asynImageLoader.showImageAsyn(view, CommonUtils.getImageGetURL("21", id, application, context), R.drawable.default_big_img,
						"21", format);
			}
		});

		// The listener is set again on every bind so that a reused view opens the photo at its
		// current position.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle data = new Bundle();
				data.putString("memoid", memoid);
				// Passed as a string along with the memo's photo id and format arrays. The target
				// activity reads it as the start index.
				data.putString("index", String.valueOf(position));
				data.putString("photoidarr", photoidarr);
				data.putString("formatarr", formatarr);
				data.putString("content", content);
				data.putString("fromAnt", "true");
				intent.putExtras(data);
				intent.setClass(context, MemoPhotoCirclesActivity.class);
				context.startActivity(intent);
			}
		});

		return convertView;
	}

}
