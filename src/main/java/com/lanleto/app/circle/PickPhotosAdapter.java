package com.lanleto.app.circle;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.lanleto.R;
import com.lanleto.utils.BitmapLoaderFilepath;
import com.lanleto.utils.DensityUtil;
import com.lanleto.utils.ImageSourceDataInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Grid adapter for one album. isSelected holds a 1-based selection order counted across every
 * album of the activity, and 0 means not selected.
 */
public class PickPhotosAdapter extends BaseAdapter {
	int _end_index;
	int _start_index;
	private Context context;
	List<ImageSourceDataInfo> dataList;
	Map<String, String> map = new HashMap<String, String>();
	private BitmapLoaderFilepath bitmapLoaderFilepath;
	int maxCount;

	public PickPhotosAdapter(Context con, GridView mPhotosGrid,
			List<ImageSourceDataInfo> list) {
		dataList = list;
		context = con;
		bitmapLoaderFilepath = new BitmapLoaderFilepath(con);
		// The context must be a CirclePickPhotosActivity or this cast throws. The limit is read
		// once, when the adapter is built.
		maxCount = ((CirclePickPhotosActivity) context).maxSize;
	}

	@Override
	public int getCount() {

		return dataList.size();
	}

	@Override
	public Object getItem(int position) {

		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.pick_photos_item, null);
			holder.pick_photos_image = (ImageView) convertView
					.findViewById(R.id.pick_photos_image);
			holder.pick_photo_check = (ImageView) convertView
					.findViewById(R.id.pick_photo_check);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();

		}

		final ImageSourceDataInfo item = dataList.get(position);
		holder.pick_photos_image.setTag(dataList.get(position).imagePath);
		bitmapLoaderFilepath.displayBmp(holder.pick_photos_image,
				item.thumbnailPath, item.imagePath, R.drawable.default_big_img);
		if(item.isSelected>0){
			//当前文件已经被选中
			holder.pick_photo_check.setImageResource(R.drawable.pick_photos_selected_icon);
		}else{
			holder.pick_photo_check.setImageResource(R.drawable.pick_photos_unselected_icon);
		}

		holder.pick_photos_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Counts the selections in every album of the activity's dataList, not just this
				// adapter's list, so the limit applies to all albums together.
				int selectSize=0;
				for(int i=0;i<((CirclePickPhotosActivity) context).dataList.size();i++){
					List<ImageSourceDataInfo> imageListTemp=((CirclePickPhotosActivity) context).dataList.get(i).imageList;
					for(int j=0;j<imageListTemp.size();j++){
						if(imageListTemp.get(j).isSelected>0){
							selectSize++;
						}
					}
				}
				if(dataList.get(position).isSelected>0){
					//取消选择
					for(int i=0;i<((CirclePickPhotosActivity) context).dataList.size();i++){
						List<ImageSourceDataInfo> imageListTemp=((CirclePickPhotosActivity) context).dataList.get(i).imageList;
						for(int j=0;j<imageListTemp.size();j++){
							// Items picked after this one move down by one so the order stays 1..n
							// with no gaps. For example, with orders 1, 2 and 3, removing 2 turns
							// 3 into 2.
							if(imageListTemp.get(j).isSelected>dataList.get(position).isSelected){
								imageListTemp.get(j).isSelected--;
							}
						}
					}
					holder.pick_photo_check.setImageResource(R.drawable.pick_photos_unselected_icon);
					dataList.get(position).isSelected=0;
					selectSize--;
				}else{
					holder.pick_photo_check.setImageResource(R.drawable.pick_photos_selected_icon);
					// A new pick takes the next order number. With 2 already chosen, it becomes 3.
					dataList.get(position).isSelected=selectSize+1;
					selectSize++;
				}

				// Only true right after a new pick. That pick holds the highest number, so undoing
				// it needs no renumbering of the others.
				if(selectSize>maxCount&&dataList.get(position).isSelected>0){
					//选择超出上限，取消当前选择
					Toast.makeText(context, "您最多能选择6张图片", Toast.LENGTH_LONG).show();
					holder.pick_photo_check.setImageResource(R.drawable.pick_photos_unselected_icon);
					dataList.get(position).isSelected=0;
					selectSize--;
				}
					else if(selectSize==0){
						((CirclePickPhotosActivity) context).title_ok.setText("完成");
						((CirclePickPhotosActivity) context).title_ok.setClickable(false);
					}
					else{
						((CirclePickPhotosActivity) context).title_ok.setBackgroundResource(R.drawable.layout_answer_selector);
						((CirclePickPhotosActivity) context).title_ok.setPadding(DensityUtil.dip2px(context,15), 0, DensityUtil.dip2px(context,15), 0);
						((CirclePickPhotosActivity) context).title_ok.setText("完成("+selectSize+"/"+maxCount+")");
						((CirclePickPhotosActivity) context).title_ok.setClickable(true);
					}
			}
		});

		return convertView;
	}

	class Holder {
		private ImageView pick_photos_image;
		private ImageView pick_photo_check;

	}

}
