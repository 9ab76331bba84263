package com.lanleto.app.civil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.civil.model.CivilDetailedModel;
import com.lanleto.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for daily records (viewType 7) and weekly records (viewType 1). Rows open the
 * matching detail screen, and own records can be edited.
 */
public class CivilDayRecordAdapter extends BaseAdapter {

int viewType = 0;
	
	boolean fromLeader = false;
	boolean fromreply = false;
	
	Context context;
	
	List<CivilDetailedModel> dataList = new ArrayList<CivilDetailedModel>();
	
	public CivilDayRecordAdapter(Context context , int viewType , List<CivilDetailedModel> dataList, 
			boolean fromLeader, boolean fromreply){
		this.context = context;
		this.viewType = viewType;
		this.dataList = dataList;
		this.fromLeader = fromLeader;
		this.fromreply = fromreply;
	}

	public int getCount() {
		return dataList != null ? dataList.size() : 0;
	}

	public Object getItem(int position) {
		return dataList != null ? dataList.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		CivilViewHolder viewHolder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.civil_record_item_day, null);
			viewHolder = new CivilViewHolder();
			
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.contentsingle = (TextView) convertView.findViewById(R.id.contentsingle);
			viewHolder.contentall = (TextView) convertView.findViewById(R.id.contentall);
			viewHolder.expand = (TextView) convertView.findViewById(R.id.expand);
			viewHolder.time = (TextView) convertView.findViewById(R.id.time);
			viewHolder.answerarea = (LinearLayout) convertView.findViewById(R.id.answerarea);
			viewHolder.type = (TextView) convertView.findViewById(R.id.type);
			viewHolder.editbtn = (TextView) convertView.findViewById(R.id.editbtn);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (CivilViewHolder) convertView.getTag();
		}
		
		final CivilDetailedModel model = dataList.get(position);
		viewHolder.name.setText(model.getOpername());
		viewHolder.contentsingle.setText(model.getRecord());
		viewHolder.expand.setVisibility(View.GONE);
		
		
		// The edit button appears only on records whose operid matches the session user, and never
		// when the list was opened in leader or reply mode.
		if(SessionApplication.getInstance().getOperid().equals(model.getOperid())){   //自己发的可以编辑
			if(fromreply || fromLeader){
				viewHolder.editbtn.setVisibility(View.GONE);
			}else{
				viewHolder.editbtn.setVisibility(View.VISIBLE);
			}
		}else{
			viewHolder.editbtn.setVisibility(View.GONE);
		}
		
		if(viewType == 7){     // 日记实
			viewHolder.time.setText(DateUtils.formatDate(model.getStartdate()));
		}else if(viewType == 1){    // 周记实
			viewHolder.time.setText(DateUtils.formatDate(model.getStartdate()) +"~"+DateUtils.formatDate(model.getEnddate()));
		}
		viewHolder.type.setText(model.getRecordtypename() + "记实");
		
		
		convertView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent();
						
						// Rows of any type other than 7 or 1 do nothing when clicked.
						if (viewType == 7) { // 日记实
							intent.setClass(context, CivilDayRecodDetailedAc.class);

							intent.putExtra("fromLeader", fromLeader);
							intent.putExtra("fromreply", fromreply);

							intent.putExtra("id", model.getWorkrecordid());
							context.startActivity(intent);

						} else if (viewType == 1) { // 周记实
							intent.setClass(context, CivilWeekRecodDetailedAc.class);
							intent.putExtra("fromLeader", fromLeader);
							intent.putExtra("fromreply", fromreply);

							intent.putExtra("id", model.getWorkrecordid());
							context.startActivity(intent);

						}
					}
				});
		
		
		viewHolder.editbtn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Ownership is checked again at click time. A recycled row's button is only
				// hidden, and this listener is replaced on every bind.
				if(SessionApplication.getInstance().getOperid().equals(model.getOperid())){  //自己发的才可以编辑
					Intent intent = new Intent();
					// The request code is 1111 for a daily record and 1112 for any other type.
					// context must be an Activity, because the result is delivered through it.
					int returncode = 1111;
					if(viewType == 7){
						intent.setClass(context, CivilCreateDayRecordAc.class);
					}else{
						returncode = 1112;
						intent.setClass(context, CivilCreateWeekRecordAc.class);
					}
					Bundle bundle = new Bundle();
					bundle.putSerializable("model", model);
					intent.putExtras(bundle);
					((Activity) context).startActivityForResult(intent, returncode);
				}
			}
		});
		return convertView;
	}
	
	class CivilViewHolder{
		TextView name , contentsingle , contentall , 
		expand , time , type ,editbtn;
		
		LinearLayout answerarea;
	}

}
