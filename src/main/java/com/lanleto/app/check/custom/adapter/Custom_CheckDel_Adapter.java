package com.lanleto.app.check.custom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.common.LoadBaseAdapter;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Renders the delete-review rows. It uses the same row layout as the other two lists, but the
 * fourth line holds the deletion reason instead of a time.
 */
public class Custom_CheckDel_Adapter extends LoadBaseAdapter {
    public Custom_CheckDel_Adapter(Context context) {
        super(context);
    }

    public int getCount() {
        // A list that has not loaded yet counts as empty.
        return (datalist == null) ? 0 : datalist.size();
    }

    public Object getItem(int position) {
        return (datalist == null) ? 0 : datalist.get(position);
    }

    public long getItemId(int position) {
        // The id is just the position, so it shifts when delDataByCustomID removes a row.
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
        String delremark = datalist.get(position).get("delremark");

        // A row without delremark shows the label with an empty reason.
        String shijian = "删除原因："+(delremark == null ? "" : delremark);
        holder.name_kehu.setText(name_kehu);
        holder.gongsidizhi.setText(gongsi);
        holder.name_shengqing.setText(liebiao_operatorName);
        holder.shijian.setText(shijian);
        return convertView;
    }

    class ViewHolder {
        ImageView img;
        TextView name_kehu, gongsidizhi, name_shengqing, shijian;
    }

	/**
	 * Removes only the first row with this customid, and later duplicates stay. Removing through
	 * the iterator keeps the loop valid while the list changes.
	 */
	public void delDataByCustomID(String customid) {
		Iterator<HashMap<String,String>> it = datalist.iterator();
		while(it.hasNext()){
			HashMap<String,String> temp = it.next();
			if (customid.equals(temp.get("customid"))) {
				it.remove();
				break;
			}
		}
	}
}
