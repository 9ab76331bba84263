package com.lanleto.app.dutychange;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lanleto.R;
import com.lanleto.app.dutychange.model.DutyChangeModel;
import com.lanleto.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows for the approval list. Only rows whose endflag is "0" open the approval detail screen.
 * Finished rows show a toast instead.
 */
public class DutyChangeReplyAdapter extends BaseAdapter {

	Context context;
	List<DutyChangeModel> dataList = new ArrayList<DutyChangeModel>();
	
	public DutyChangeReplyAdapter(Context context,List<DutyChangeModel> dataList){
		this.context=context;
		// Keeps the caller's list itself, so rows the caller appends show up after
		// notifyDataSetChanged.
		this.dataList=dataList;
	}
	
	@Override
	public int getCount() {
		if (dataList != null) {
			return dataList.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		if (dataList != null) {
			return dataList.get(position);
		} else {
			return null;
		}		
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DutyViewHolder viewHolder;
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.item_duty_change, null);
			viewHolder=new DutyViewHolder();
			viewHolder.name=(TextView) convertView.findViewById(R.id.name);
			viewHolder.date=(TextView) convertView.findViewById(R.id.date);
			viewHolder.from=(TextView) convertView.findViewById(R.id.from);
			viewHolder.status=(TextView) convertView.findViewById(R.id.status);
			viewHolder.to=(TextView) convertView.findViewById(R.id.to);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (DutyViewHolder) convertView.getTag();
		}
		final DutyChangeModel model=dataList.get(position);
		viewHolder.name.setText(model.getOpername());
		viewHolder.date.setText(DateUtils.formatDate("报到日期 : "
				+ DateUtils.formatDate(model.getReporttime())));
		viewHolder.from.setText("调出部门 : "+model.getIndepart());
		viewHolder.to.setText("调入部门 : "+model.getOutdepart());
		// Only "0" counts as not finished. Any other value, null included, is shown as finished.
		if("0".equals(model.getEndflag())){
			viewHolder.status.setText("未完结");
		}else{
			viewHolder.status.setText("完结");
		}
		
		// The listener is set again on every bind, so a recycled row opens its current model.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if("0".equals(model.getEndflag())){
					// The context must be an Activity. Request code 5671 is the one
					// DutyChangeReplyListAc reloads on.
					Intent intent=new Intent(context,DutyChangeReplyDetailedAc.class);
					Bundle bundle=new Bundle();
					bundle.putSerializable("model", model);
					intent.putExtras(bundle);
					((Activity) context).startActivityForResult(intent, 5671);
				}else{
					Toast.makeText(context, "已完结,无需再审批", Toast.LENGTH_SHORT).show();
				}
			}
		});
		return convertView;
	}

	public class DutyViewHolder {
		TextView date; // 报到日期
		TextView name; //姓名
		TextView status; //状态
		TextView from;//调出部门
		TextView to;//调入部门
	}

}
