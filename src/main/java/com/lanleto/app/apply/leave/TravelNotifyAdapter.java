package com.lanleto.app.apply.leave;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.utils.DateUtils;
import com.lanleto.utils.ViewHolderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows for travel entries. Each row holds two alternative layouts, "normal" and "linhai", and
 * exactly one is visible at a time.
 */
public class TravelNotifyAdapter extends BaseAdapter {
	
	private Context context;
	private List<TravelDetailModel> datalist = new ArrayList<TravelDetailModel>();
	
	public TravelNotifyAdapter(Context context,List<TravelDetailModel> datalist){
		this.context = context;
		// The list is kept by reference, not copied. A null list yields zero rows, so getView is
		// never asked for a row.
		this.datalist = datalist;
	}
	
	
	@Override
	public int getCount() {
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
		// A row is inflated only when no recycled view is passed in.
		if(convertView == null){
			convertView = View.inflate(context, R.layout.travelapplylistshow_item, null);
		}
		TextView nameTv = (TextView) ViewHolderUtil.get(convertView, R.id.name);
		TextView timeTv = (TextView) ViewHolderUtil.get(convertView, R.id.time);
		TextView splaceTv = (TextView) ViewHolderUtil.get(convertView, R.id.start_place);
		TextView eplaceTv = (TextView) ViewHolderUtil.get(convertView, R.id.end_place);
		TextView toolTv = (TextView) ViewHolderUtil.get(convertView, R.id.tool);
		ImageView statusIv = (ImageView) ViewHolderUtil.get(convertView, R.id.status);
		RelativeLayout normal = (RelativeLayout) ViewHolderUtil.get(convertView, R.id.normal);
		TextView linhainame = (TextView) ViewHolderUtil.get(convertView, R.id.linhainame);
		TextView linhaireason = (TextView) ViewHolderUtil.get(convertView, R.id.linhaireason);
		ImageView linhaistatus = (ImageView) ViewHolderUtil.get(convertView, R.id.linhaistatus);
		RelativeLayout linhai = (RelativeLayout) ViewHolderUtil.get(convertView, R.id.linhai);
		TextView linhaiatime = (TextView) ViewHolderUtil.get(convertView, R.id.linhaiatime);
		TextView linhaiaaddress = (TextView) ViewHolderUtil.get(convertView, R.id.linhaiaaddress);
		
		//只有特定版本会更改界面
		if(context.getString(R.string.w_ip).contains("lh")){
			normal.setVisibility(View.GONE);
			linhai.setVisibility(View.VISIBLE);
		}else{
			normal.setVisibility(View.VISIBLE);
			linhai.setVisibility(View.GONE);
		}
		
		//交通工具
		String transport = datalist.get(position).getTransport(); 
		//名字
		String operName = datalist.get(position).getSendopername();
		String startTime = datalist.get(position).getStarttime(), endTime = datalist.get(position).getEndtime();
		//状态 0提交 1通过 其他否决
		String Status = datalist.get(position).getStatus();
		//起点
		String fromAddr = datalist.get(position).getFromaddr();
		String goAddr = datalist.get(position).getGoaddr();
		String reason = datalist.get(position).getTravelreason();
		
		// Start and end times must be non-null and at least 8 characters long, or substring
		// throws. Only the first 8 characters reach DateUtils.formatDate: "201212201030" passes
		// "20121220".
		String startDate = DateUtils.formatDate(startTime.substring(0, 8)), endDate = DateUtils.formatDate(endTime.substring(0, 8));
		String dateDesc = startDate+"~"+endDate;
		
		//另一套界面
		linhainame.setText(operName);
		linhaiatime.setText(dateDesc);
		linhaiaaddress.setText(goAddr);
		linhaireason.setText(reason);
		
		nameTv.setText(operName);
		timeTv.setText(dateDesc);
		splaceTv.setText(fromAddr);
		eplaceTv.setText(goAddr);
		// A null status falls to the last branch. Both status images are always set together so
		// the two layouts agree.
		if("0".equals(Status)){
			statusIv.setImageResource(R.drawable.wait_icon);
			linhaistatus.setImageResource(R.drawable.wait_icon);
		}else if("1".equals(Status)){
			statusIv.setImageResource(R.drawable.agree_icon);
			linhaistatus.setImageResource(R.drawable.agree_icon);
		}else{
			statusIv.setImageResource(R.drawable.cha_icon);
			linhaistatus.setImageResource(R.drawable.cha_icon);
		}
		
		// Every branch sets both background and text so that a recycled row loses the previous
		// row's icon or "其他". A null or unknown transport shows the text "其他" with no background.
		if("1".equals(transport)){
			toolTv.setBackgroundResource(R.drawable.feiji);
			toolTv.setText(null);
		}else if("2".equals(transport)){
			toolTv.setBackgroundResource(R.drawable.huoche);
			toolTv.setText(null);
		}else if("3".equals(transport)){
			toolTv.setBackgroundResource(R.drawable.qiche);
			toolTv.setText(null);
		}else if("4".equals(transport)){
			toolTv.setBackgroundResource(R.drawable.lunchuan);
			toolTv.setText(null);
		}else{
			toolTv.setBackgroundResource(0);
			toolTv.setText("其他");
		}
		return convertView;
	}

}
