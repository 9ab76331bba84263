package com.lanleto.app.check.custom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.common.LoadBaseAdapter;
import com.lanleto.utils.DateUtils;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Renders the rows loaded by the add list view. Each row is a HashMap of strings. A single row can
 * be dropped after a review.
 */
public class Custom_CheckAdd_Adapter extends LoadBaseAdapter {
    public Custom_CheckAdd_Adapter(Context context) {
        super(context);
    }

    public int getCount() {
        // A list that has not loaded yet counts as empty.
        return (datalist == null) ? 0 : datalist.size();
    }

    public Object getItem(int position) {
        return (datalist == null) ? "" : datalist.get(position);
    }

    public long getItemId(int position) {
        // The id is just the position, so it shifts when delDataByModPatchNo removes a row.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row view is inflated once and then reused, with its ViewHolder kept in the tag.
        // findViewById runs only for newly inflated views.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.biangeng_kehu_list_item, null);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.ico);
            holder.name_kehu = (TextView) convertView
                    .findViewById(R.id.name_kehu);
            holder.gongsidizhi = (TextView) convertView
                    .findViewById(R.id.gongsidizhi);
            holder.name_shengqing = (TextView) convertView
                    .findViewById(R.id.name_shengqing);
            holder.shijian = (TextView) convertView
                    .findViewById(R.id.shijian);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HashMap<String, String> map = datalist
                .get(position);
        String gongsi = map.get("custcompanyname");
        String liebiao_operatorName = map.get("opername");
        String name_kehu = map.get("customname");
        String shijian = map.get("occurdatetime");
        holder.name_kehu.setText(name_kehu);
        holder.gongsidizhi.setText(gongsi);
        holder.name_shengqing.setText(liebiao_operatorName);
        // The fourth line shows the formatted occurdatetime. The delete adapter uses the same view
        // for the deletion reason.
        holder.shijian.setText(DateUtils.formatDateTime(shijian));
        return convertView;
    }

    class ViewHolder {
        ImageView img;
        TextView name_kehu, gongsidizhi, name_shengqing, shijian;
    }

	/**
	 * Removes only the first row whose modpachno matches, and later duplicates stay. Removing
	 * through the iterator keeps the loop valid while the list changes.
	 */
	public void delDataByModPatchNo(String modpachno) {
		Iterator<HashMap<String,String>> it = datalist.iterator();
		while(it.hasNext()){
			HashMap<String,String> temp = it.next();
			if (modpachno.equals(temp.get("modpachno"))) {
				it.remove();
				break;
			}
		}
	}
}
