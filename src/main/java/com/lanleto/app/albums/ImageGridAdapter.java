/*
 * Shows album images in a grid. Each getView decodes a reduced bitmap for its row and installs a
 * click listener that toggles the item's isSelected flag and its map entry together, then reports
 * the new map size through TextCallback. Paths already in Bimp.drr count against the same cap, so
 * the cap covers earlier picks plus this session's.
 */
package com.lanleto.app.albums;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanleto.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册图片网格：点击图片选中或取消，连同已选图片（Bimp.drr）最多 9 张，超出时向 mHandler 发消息 0。
 * 选中的图片路径保存在 map 中。
 */
public class ImageGridAdapter extends BaseAdapter {

	public interface TextCallback {
		void onListen(int count);
	}

	private Activity act;
	private List<ImageItem> dataList;
	private Handler mHandler;
	private TextCallback textcallback = null;
	// 选中的图片：key 与 value 都是图片路径
	Map<String, String> map = new HashMap<String, String>();

	public ImageGridAdapter(Activity act, List<ImageItem> list, Handler mHandler) {
		this.act = act;
		this.dataList = list;
		this.mHandler = mHandler;
	}

	public void setTextCallback(TextCallback listener) {
		textcallback = listener;
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = act.getLayoutInflater().inflate(R.layout.albums_item_image_grid, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.image);
		final ImageView selected = (ImageView) convertView.findViewById(R.id.isselected);
		final ImageItem item = dataList.get(position);
		// A null or empty thumbnail path falls back to the full image path.
		String path = TextUtils.isEmpty(item.thumbnailPath) ? item.imagePath : item.thumbnailPath;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Decodes at a quarter of each dimension, so a 4000x3000 photo becomes a 1000x750 bitmap.
		opts.inSampleSize = 4;
		image.setImageBitmap(BitmapFactory.decodeFile(path, opts));
		selected.setImageResource(item.isSelected ? R.drawable.pick_photos_selected_icon
				: R.drawable.pick_photos_unselected_icon);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.isSelected) {
					item.isSelected = false;
					map.remove(item.imagePath);
				} else if (Bimp.drr.size() + map.size() < 9) {
					item.isSelected = true;
					map.put(item.imagePath, item.imagePath);
				} else {
					mHandler.sendEmptyMessage(0);
					return;
				}
				selected.setImageResource(item.isSelected ? R.drawable.pick_photos_selected_icon
						: R.drawable.pick_photos_unselected_icon);
				if (textcallback != null) {
					// Reports only this session's picks; the size of drr is not included.
					textcallback.onListen(map.size());
				}
			}
		});
		return convertView;
	}
}
