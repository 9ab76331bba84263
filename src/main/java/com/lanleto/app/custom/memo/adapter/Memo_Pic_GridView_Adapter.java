package com.lanleto.app.custom.memo.adapter;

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
 * A grid of memo thumbnails. Tapping one opens MemoPhotoCirclesActivity at that position.
 */
public class Memo_Pic_GridView_Adapter extends BaseAdapter {
	private Context context;
	private ArrayList<HashMap<String, String>> datalist;
	private SessionApplication application;
	private AsynImageLoader asynImageLoader = new AsynImageLoader();
	private Handler handler = new Handler();
	protected int itemHeight;

	/**
	 * The cell height is one third of the screen width after 68dp of margins. For example, 1080px
	 * at density 3 gives (1080 - 204) / 3 = 292px.
	 */
	public Memo_Pic_GridView_Adapter(Context context, ArrayList<HashMap<String, String>> datalist) {
		this.context = context;
		this.datalist = datalist;
		application = (SessionApplication) context.getApplicationContext();
		// 每行三张图，扣除 68dp 的边距
		itemHeight = (int) ((context.getResources().getDisplayMetrics().widthPixels
				- 68F * context.getResources().getDisplayMetrics().density) / 3F);
	}

	public int getCount() {
		return datalist == null ? 0 : datalist.size();
	}

	public Object getItem(int position) {
		return datalist != null && datalist.size() > position ? datalist
				.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new ImageView(context);
			// New cells get the fixed itemHeight and CENTER_CROP so every thumbnail fills the same
			// box.
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, itemHeight));
			((ImageView) convertView).setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		final ImageView view = (ImageView) convertView;
		final String id = datalist.get(position).get("id");
		final String format = datalist.get(position).get("format");
		final String memoid = datalist.get(position).get("memoid");
		final String photoidarr = datalist.get(position).get("photoidarr");
		final String formatarr = datalist.get(position).get("formatarr");
		final String content = datalist.get(position).get("content");
		// Posting defers the image load until after getView returns, and it runs on the thread
		// that created this adapter.
		handler.post(new Runnable() {
			public void run() {
				asynImageLoader.showImageAsyn(view, CommonUtils.getImageGetURL("2", id, application, context), R.drawable.photo_small_bg,
						  "2",format);
			}
		});
		
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("memoid", memoid);
				// The position is passed as a string and indexes into photoidarr and formatarr in
				// the viewer.
				bundle.putString("index", String.valueOf(position));
				bundle.putString("photoidarr", photoidarr);
				bundle.putString("formatarr", formatarr);
				bundle.putString("content", content);
				intent.putExtras(bundle);		
				intent.setClass(context, MemoPhotoCirclesActivity.class);
				context.startActivity(intent);
			}

		});
		return convertView;
	}

}
