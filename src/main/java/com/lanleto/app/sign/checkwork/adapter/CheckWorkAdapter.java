package com.lanleto.app.sign.checkwork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.common.LoadBaseAdapter;
import com.lanleto.utils.DateUtils;

/**
 * List adapter with one row per check-work record. Each row shows the operator name, the formatted
 * creation date, and the on-work and off-work status, with any status other than normal in red.
 */
public class CheckWorkAdapter extends LoadBaseAdapter {
	private CheckWorkListView listView;

	private Context context;

	public CheckWorkListView getListView() {
		return listView;
	}

	public void setListView(CheckWorkListView listView) {
		this.listView = listView;
	}

	public CheckWorkAdapter(Context context) {
		super(context);
		this.context = context;
	}

	public int getCount() {
		if (datalist != null){
			return datalist.size();
		}
		return 0;
	}

	/**
	 * Only a position past the end returns null. Other positions go straight to datalist.get.
	 */
	public Object getItem(int position) {
		if (datalist != null && datalist.size() > position)

			return datalist.get(position);
		else
			return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated once and its child views are cached in the holder through setTag.
		// Recycled rows then skip the findViewById calls.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.opercheckworklistshow_item, null);
			holder.opername = (TextView) convertView.findViewById(R.id.opername);
			holder.createdate= (TextView) convertView.findViewById(R.id.createdate);
			
			holder.workstate = (TextView) convertView.findViewById(R.id.workstate);
			holder.offworkstate = (TextView) convertView.findViewById(R.id.offworkstate);
			holder.offworkstateValue = (TextView) convertView.findViewById(R.id.offworkstateValue);
			holder.workstateValue = (TextView) convertView.findViewById(R.id.workstateValue);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
  		// Each record map must hold all four keys with non-null values, because toString on a
  		// missing entry throws.
  		String workstate = datalist.get(position).get("worklateflagname").toString();			//上班考勤状态
		String offworkstate = datalist.get(position).get("offworkleaveflagname").toString();	//下班考勤状态
		String createdate = datalist.get(position).get("createdate").toString();				//创建日期
		String operName = datalist.get(position).get("opername").toString();					//操作员姓名
		
		holder.opername.setText(operName);
		holder.createdate.setText(DateUtils.formatDate(createdate));
		
		holder.workstate.setText("上班考勤 -" );
		holder.workstateValue.setText(workstate);
		// Any text other than "正常" turns red, empty text included. Both branches set a colour
		// because a recycled row would otherwise keep its previous one.
		if(!workstate.equals("正常")){ //上班考勤不正常
			holder.workstateValue.setTextColor(context.getResources().getColor(R.color.text_red)); 
		}else{//考勤正常
			holder.workstateValue.setTextColor(context.getResources().getColor(R.color.color_note)); 
		}
		
		holder.offworkstate.setText("下班考勤 -");
		holder.offworkstateValue.setText(offworkstate);
		if(!offworkstate.equals("正常")){ //下班考勤不正常
			holder.offworkstateValue.setTextColor(context.getResources().getColor(R.color.text_red));	
		}else{//考勤正常
			holder.offworkstateValue.setTextColor(context.getResources().getColor(R.color.color_note));	
		}


		return convertView;
	}


	static final class ViewHolder {
		TextView opername;
		TextView createdate;
		TextView offworkstateValue;
		TextView workstateValue;
		TextView workstate;
		TextView offworkstate;
	}
}
