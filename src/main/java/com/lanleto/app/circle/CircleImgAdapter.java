package com.lanleto.app.circle;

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
 * Three-column grid of circle photos; each cell opens the photo viewer for its memo.
 */
public class CircleImgAdapter extends BaseAdapter {
	private ArrayList<HashMap<String, String>> datalist;
	private SessionApplication application;
	private Context context;
	private AsynImageLoader asynImageLoader = new AsynImageLoader();
	protected int itemHeight;
	private Handler handler = new Handler();
	
	public CircleImgAdapter(Context _context, ArrayList<HashMap<String, String>> _datalist) {
		context = _context;
		datalist = _datalist;
		application = (SessionApplication)context.getApplicationContext();
		// 三列，扣除68dp的边距
		itemHeight = (int) ((context.getResources().getDisplayMetrics().widthPixels -
				 68 * context.getResources().getDisplayMetrics().density)/3);
	}

	@Override
	public int getCount() {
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Layout params and scale type are set only on new views; recycled views keep them.
		if (convertView == null) {
			convertView = new ImageView(context);
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight));
			((ImageView)convertView).setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		final ImageView view = (ImageView)convertView;
		final String id = datalist.get(position).get("id");
		final String format = datalist.get(position).get("format");
		final String memoid = datalist.get(position).get("memoid");
		final String photoidarr = datalist.get(position).get("photoidarr");
		final String formatarr = datalist.get(position).get("formatarr");
		final String content = datalist.get(position).get("content");
		// Posting to the handler starts the image load after getView has returned.
		handler.post(new Runnable() {
			@Override
			public void run() {				
				asynImageLoader.showImageAsyn(view, 
						CommonUtils.getImageGetURL("12", id, application, context),
						R.drawable.default_big_img,"12",format);
			}
		});
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle data = new Bundle();
				data.putString("memoid", memoid);
				// Passed as a string, so the viewer's "index" is this cell's position in the
				// adapter.
				data.putString("index", String.valueOf(position));
				data.putString("photoidarr", photoidarr);
				data.putString("formatarr", formatarr);
				data.putString("content", content);
				data.putString("fromCircle", "true");
				intent.putExtras(data);
				intent.setClass(context, MemoPhotoCirclesActivity.class);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
