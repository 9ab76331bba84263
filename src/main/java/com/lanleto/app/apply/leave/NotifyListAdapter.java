package com.lanleto.app.apply.leave;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DateUtils;
import com.lanleto.utils.ViewHolderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the list passed in rather than a copy, so rows the activity appends show after
 * notifyDataSetChanged.
 */
public class NotifyListAdapter extends BaseAdapter{
	private List<LeaveNotifyDetailedModel> datalist = new ArrayList<LeaveNotifyDetailedModel>();
	private Context context;
	public NotifyListAdapter(Context context,List<LeaveNotifyDetailedModel> datalist) {
		this.context = context;
		this.datalist=datalist;
	}
	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return datalist!=null?datalist.size():0;
	}

	@Override
	public Object getItem(int position) {
		return datalist!=null?datalist.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return datalist!=null?datalist.size():0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Views are reused, so every field below must be set on each call, or values from an
		// earlier row show through.
		if (convertView == null) {    
			convertView = View.inflate(context,R.layout.leaveapplylistshow_item,null);
	    }
		TextView nameTv=ViewHolderUtil.get(convertView, R.id.name);
		TextView timeTv=ViewHolderUtil.get(convertView, R.id.time);
		TextView contentTv=ViewHolderUtil.get(convertView, R.id.content);
		ImageView statusIv=ViewHolderUtil.get(convertView, R.id.status);
		TextView askcontent=ViewHolderUtil.get(convertView, R.id.askcontent);
		
		
		
		String leavetypename=datalist.get(position).getLeavetypename();
		String operName=datalist.get(position).getSendopername();
		String startTime=datalist.get(position).getStarttime();
		String endTime=datalist.get(position).getEndtime();
		String Status=datalist.get(position).getStatus();
		if(CommonUtils.isNotEmpty(datalist.get(position).getLeavereason())){
			askcontent.setVisibility(View.VISIBLE);
			askcontent.setText(datalist.get(position).getLeavereason());
		}else{
			askcontent.setVisibility(View.GONE);
		}
		
		// Requires starttime and endtime of at least eight characters. A single-day leave shows
		// one date, and otherwise the row shows "start~end".
		String startDate=DateUtils.formatDate(startTime.substring(0, 8));
		String endDate=DateUtils.formatDate(endTime.substring(0, 8));
		if(!startDate.equals(endDate)){
			startDate +="~"+endDate;
		}
		// "0", "1" and "2" select the wait, agree and cha icons.
		if("0".equals(Status)){
			statusIv.setImageResource(R.drawable.wait_icon);
		}else if("1".equals(Status)){
			statusIv.setImageResource(R.drawable.agree_icon);
		}else if("2".equals(Status)){
			statusIv.setImageResource(R.drawable.cha_icon);
		}else{
			statusIv.setImageDrawable(null);
		}
		nameTv.setText(operName);
		timeTv.setText(startDate);
		contentTv.setText(leavetypename);
		return convertView;
	}
}
