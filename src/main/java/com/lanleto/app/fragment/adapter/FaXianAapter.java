package com.lanleto.app.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanleto.R;

/**
 * Fixed three-row list where each position has its own label and icon, so getCount and the
 * branches in getView must change together.
 */
public class FaXianAapter extends BaseAdapter{
	Context context;
	public FaXianAapter(Context con){
		context = con;
	}
	@Override
	public int getCount() {
		// Must equal the number of position branches in getView; an extra row would keep whatever
		// text and icon its recycled view last held.
		return 3;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Each row is inflated once and reused through the holder tag, so the branches below
			// must set both text and icon every time.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_gongzuo_item, null);
			holder = new ViewHolder();
			holder.img = (ImageView)convertView.findViewById(R.id.list_gongzuo_item_ico);
			holder.tv = (TextView)convertView.findViewById(R.id.list_guanggao_item_tv);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		if(position == 0){
			holder.tv.setText(R.string.faxian_saoyisao);
			holder.img.setImageResource(R.drawable.faxian_saoyisao);
		}else if(position == 1){
			holder.tv.setText(R.string.faxian_tuijianfenxiang);
			holder.img.setImageResource(R.drawable.faxia_fenxiang);
		}else if(position ==2){
			holder.tv.setText(R.string.faxian_yijianfankui);
			holder.img.setImageResource(R.drawable.faxian_yijianfankuai);
		}
		return convertView;
	}
	class  ViewHolder{
		ImageView img;
		TextView tv;
	}
}
