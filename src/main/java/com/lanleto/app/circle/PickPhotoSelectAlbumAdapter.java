package com.lanleto.app.circle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.utils.AlbumSourceDataInfo;
import com.lanleto.utils.BitmapLoaderFilepath;
import com.lanleto.utils.ImageSourceDataInfo;

import java.util.List;

/**
 * 去发表说说页面，选取照片的选择照片集适配器
 */
public class PickPhotoSelectAlbumAdapter extends BaseAdapter {
	private BitmapLoaderFilepath bitmapLoaderFilepath;
	private Context context;
	private List<AlbumSourceDataInfo> dataList;
	private LayoutInflater layoutInflater;
	
	
	public PickPhotoSelectAlbumAdapter(Context context,List<AlbumSourceDataInfo> dataList){
		this.context = context;
		this.dataList = dataList;
		
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		bitmapLoaderFilepath = new BitmapLoaderFilepath(context);
	}
	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId return no real data; callers must read dataList by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Holder h;
		// Rows are recycled. The Holder stored in the tag saves repeated findViewById calls.
		if(convertView==null){
			h = new Holder();
			convertView = layoutInflater.inflate(R.layout.pick_photos_ablum_item, null);
			h.album_cover = (ImageView) convertView.findViewById(R.id.pick_photo_album_cover);
			h.album_select_icon = (ImageView) convertView.findViewById(R.id.pick_photo_album_icon);
			h.album_name = (TextView) convertView.findViewById(R.id.pick_photo_album_name);
			h.album_count = (TextView) convertView.findViewById(R.id.pick_photo_album_count);
			convertView.setTag(h);
		}else{
			h = (Holder) convertView.getTag();
		}
		
		AlbumSourceDataInfo info = dataList.get(position);
		//以相册最后一张图片作为封面
		List<ImageSourceDataInfo> imageList = info.imageList;
		// The album's last image is the cover, so every album's imageList must be non-empty, or
		// get(-1) throws.
		bitmapLoaderFilepath.displayBmp(h.album_cover, 
				imageList.get(imageList.size()-1).thumbnailPath, 
				imageList.get(imageList.size()-1).imagePath, R.drawable.default_big_img);
		h.album_name.setText(info.bucketName);
		h.album_count.setText(info.count+"张");
		// Both branches set the icon because a recycled row may still show a previous album's
		// selection.
		if(info.isSelected){
			h.album_select_icon.setImageResource(R.drawable.pick_album_select_icon);
		}else{
			h.album_select_icon.setImageResource(R.drawable.nonecolor);
		}
		
		return convertView;
	}
	
	
	class Holder {
		ImageView album_cover;// 相册封面
		ImageView album_select_icon;//相册选中标识
		TextView album_name;// 相册名称
		TextView album_count;// 相册内相片数量
	}

}
