package com.lanleto.app.nissinknot.adapter;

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
import com.lanleto.app.nissinknot.page.NissPhotoCirclesActivity;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.download.AsynImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Grid of photo thumbnails for one list row. Tapping a cell opens the photo viewer at that photo.
 */
public class Niss_Pic_GridView_Adapter extends BaseAdapter {
	
	private AsynImageLoader asynImageLoader = new AsynImageLoader();
	private Handler handler = new Handler();
	
	private ArrayList<HashMap<String, String>> datalist;
	private Context context;
	private SessionApplication application;
	
	protected int itemHeight;
	
	public Niss_Pic_GridView_Adapter(Context context, ArrayList<HashMap<String, String>> datalist) {
		this.context = context;
		this.datalist = datalist;
		application = (SessionApplication)context.getApplicationContext();
		// 计算图片高度：屏幕宽度减去130dp后三等分
		itemHeight = (int)((context.getResources().getDisplayMetrics().widthPixels - 130*context.getResources().getDisplayMetrics().density)/3);
	}
	
	@Override
	public int getCount() {
		if (null == datalist) {
			return 0;
		} else {
			return datalist.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return datalist == null || datalist.size() <= position ? null
				: datalist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			ImageView imageView = new ImageView(context);
			convertView = imageView;
			// Each cell fills its column width at a fixed height, and CENTER_CROP fills the cell
			// without distortion.
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,itemHeight));
			((ImageView) convertView).setScaleType(ImageView.ScaleType.CENTER_CROP);  
		}
		ImageView view = (ImageView) convertView;
		// 在position位置上正在展示的当前数据
		final String id = datalist.get(position).get("id");
		final String format = datalist.get(position).get("format");
		final String photoidarr = datalist.get(position).get("photoidarr");
		final String formatarr = datalist.get(position).get("formatarr");
		// The image load runs later on the thread the adapter was created on, not inside getView
		// itself.
		handler.post(new Runnable() {
			@Override
			public void run() {
				asynImageLoader.showImageAsyn(view, CommonUtils.getImageGetURL("11", id, application,context), R.drawable.photo_small_bg, "11",format);
			}
		});
		
		// The listener is set on every bind, so a recycled cell opens its current photo, not the
		// one it showed before.
		view.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				// 点击查看大图
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The viewer gets the tapped position as a string, along with the full id and
				// format lists.
				bundle.putString("index", String.valueOf(position));
				bundle.putString("photoidarr", photoidarr);
				bundle.putString("formatarr", formatarr);
				intent.putExtras(bundle);
				intent.setClass(context, NissPhotoCirclesActivity.class);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	
}
