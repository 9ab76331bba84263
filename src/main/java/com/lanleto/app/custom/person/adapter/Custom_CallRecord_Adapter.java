package com.lanleto.app.custom.person.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.common.LoadBaseAdapter;
import com.lanleto.utils.CommonUtils;

import java.util.HashMap;

public class Custom_CallRecord_Adapter extends LoadBaseAdapter {

    public Custom_CallRecord_Adapter(Context context) {
        super(context);
    }

    
    public int getCount() {
        // A null datalist counts as empty.
        return datalist == null ? 0 : datalist.size();
    }

    
    public Object getItem(int position) {
        return datalist.get(position);
    }

    
    public long getItemId(int position) {
        return position;
    }

    
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.kehu_ziliao_listview_item, null);
            holder = new ViewHolder();
			holder.didian = (TextView) convertView.findViewById(R.id.didian);
			holder.haoma = (TextView) convertView.findViewById(R.id.dianhua);
			holder.shichang = (TextView) convertView.findViewById(R.id.shichang);
			holder.shijian = (TextView) convertView.findViewById(R.id.shijian);
			holder.img_ico = (ImageView) convertView.findViewById(R.id.list_ico);
            convertView.setTag(holder);
       }else {
            holder = (ViewHolder) convertView.getTag();
        }       
		HashMap<String, String> oneData = datalist.get(position);
		String othermobileno = oneData.get("othermobileno");
		String otheraddr = oneData.get("otheraddr");
		String starttime = oneData.get("starttime");
		String TelTimeSum1 = oneData.get("teltimesum");
		String callflag = oneData.get("callflag");
		String operaddr = oneData.get("operaddr");//拨打此电话时的号码归属地
		// When hideCustom() is true, the number column shows the other party's region instead of
		// the number.
		if(((SessionApplication)context.getApplicationContext()).hideCustom()){
			holder.haoma.setText(otheraddr);
		}else{
			holder.haoma.setText(othermobileno);	
		}
		holder.didian.setText(operaddr);
		holder.shijian.setText(CommonUtils.formatDateTime(starttime));
		// teltimesum is a count of seconds, for example "125" becomes 125. Integer.parseInt throws
		// on null or non-numeric text, so every row needs this key.
		holder.shichang.setText(CommonUtils.getSecondToTime(Integer.parseInt(TelTimeSum1)));
		// callflag "0" selects kehu_huchu_img. Any other value, including a missing one, selects
		// kehu_huru_img.
		if("0".equals(callflag)){
			holder.img_ico.setImageResource(R.drawable.kehu_huchu_img);
		}else{
			holder.img_ico.setImageResource(R.drawable.kehu_huru_img);		
		}
        return convertView;
    }
    class ViewHolder {
		TextView haoma;
		TextView shijian;
		TextView shichang;
		TextView didian;
		ImageView img_ico;
		
    }
}
