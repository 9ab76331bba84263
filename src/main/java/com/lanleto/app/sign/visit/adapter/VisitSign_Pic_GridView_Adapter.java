package com.lanleto.app.sign.visit.adapter;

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
import com.lanleto.app.sign.visit.page.VisitSignPhotoCirclesActivity;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.download.AsynImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/** 
* grid的适配器
 */
public class VisitSign_Pic_GridView_Adapter extends BaseAdapter {
	private Context context;
	private ArrayList<HashMap<String, String>> datalist ;

	private AsynImageLoader asynImageLoader = new AsynImageLoader();
	private Handler handler = new Handler();
	private SessionApplication application;

	protected int itemHeight;
	
	
	public VisitSign_Pic_GridView_Adapter(Context context,
			ArrayList<HashMap<String, String>> datalist) {
		//每行显示3个，屏幕宽度减去68dip的间距后三等分
		
		this.context = context;
		this.datalist=datalist;
		application=((SessionApplication)this.context.getApplicationContext());
		// Three cells per row after 68dp of spacing, e.g. width 1080 px at density 3 gives (1080 -
		// 204) / 3 = 292 px.
		itemHeight = 	(int) ((context.getResources().getDisplayMetrics().widthPixels
				- 68 * context.getResources().getDisplayMetrics().density)
				/ 3);
		
	}

	@Override
	public int getCount() {
		return datalist == null ? 0 : datalist.size();
	}

	@Override
	public Object getItem(int position) {
		return datalist != null && datalist.size() > position ? datalist
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Only new views get layout and scale type; recycled ones already have both.
			convertView = new ImageView(context);
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, itemHeight));
			((ImageView) convertView).setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		final ImageView view = (ImageView) convertView;
		
	
		final String id =datalist.get(position).get("id");
		final String format=datalist.get(position).get("format");
		
		// Every item carries the full id and format lists, so a tap can open the viewer on this
		// photo's position.
		final String photoidarr = datalist.get(position).get("photoidarr");
		final String formatarr = datalist.get(position).get("formatarr");
		//根据图片类型加载图片
		handler.post(new Runnable() {
			@Override
			public void run() {
				
				asynImageLoader.showImageAsyn(view, CommonUtils.getImageGetURL("9", id,
						application, context), R.drawable.photo_small_bg, "9", format);
				
			}
		});

		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent=new Intent();
				Bundle bundle = new Bundle();
				// The position is passed as a string, and it matches the index into photoidarr.
				bundle.putString("index", String.valueOf(position));
				bundle.putString("photoidarr", photoidarr);
				bundle.putString("formatarr", formatarr);
				intent.putExtras(bundle);
				intent.setClass(context, VisitSignPhotoCirclesActivity.class);
				context.startActivity(intent);	
			}
		});

		return convertView;
	}

	
	
	
}
