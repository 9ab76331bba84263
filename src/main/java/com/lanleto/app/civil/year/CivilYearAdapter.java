package com.lanleto.app.civil.year;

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
import com.lanleto.app.civil.year.model.CivilYearDetailedModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the yearly record list. Tapping a row opens the detail screen, and the edit button
 * appears only on the logged-in operator's own records.
 */
public class CivilYearAdapter extends BaseAdapter {
	boolean fromLeader = false;
	boolean fromreply = false;
	List<CivilYearDetailedModel> dataList = new ArrayList<CivilYearDetailedModel>();
	Context context;

	public CivilYearAdapter(Context context,
			List<CivilYearDetailedModel> dataList, boolean fromLeader,
			boolean fromreply) {
		this.context = context;
		this.dataList = dataList;
		this.fromLeader = fromLeader;
		this.fromreply = fromreply;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never asked for a row.
		return dataList != null ? dataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return dataList != null ? dataList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CivilViewHolder viewHolder;
		// Row views are inflated once and their holder is kept in the tag, so recycled rows skip
		// the findViewById calls.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.civil_record_item_day,
					null);
			viewHolder = new CivilViewHolder();
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.contentsingle = (TextView) convertView
					.findViewById(R.id.contentsingle);
			viewHolder.contentall = (TextView) convertView
					.findViewById(R.id.contentall);
			viewHolder.expand = (TextView) convertView.findViewById(R.id.expand);
			viewHolder.time = (TextView) convertView.findViewById(R.id.time);
			viewHolder.answerarea = (LinearLayout) convertView
					.findViewById(R.id.answerarea);
			viewHolder.type = (TextView) convertView.findViewById(R.id.type);
			viewHolder.editbtn = (TextView) convertView.findViewById(R.id.editbtn);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CivilViewHolder) convertView.getTag();
		}
		final CivilYearDetailedModel model = dataList.get(position);

		// Visibility is set in both branches because a recycled row keeps whatever state its
		// previous record left.
		if(SessionApplication.getInstance().getOperid().equals(model.getOperid())){
			viewHolder.editbtn.setVisibility(View.VISIBLE);
		}else{
			viewHolder.editbtn.setVisibility(View.GONE);
		}
		
		viewHolder.name.setText(model.getOpername());

		viewHolder.contentsingle.setText(model.getYearrecord());
		viewHolder.expand.setVisibility(View.GONE);
		viewHolder.time.setText(model.getDyear()+"年");

		// Listeners are attached on every bind so each closure captures this row's model, not the
		// one the recycled view showed before.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(context, CivilYearDetailedAc.class);
				i.putExtra("fromLeader", fromLeader);
				i.putExtra("fromreply", fromreply);
				// The context must be an Activity because of the cast below. Request code 69 comes
				// back to that activity.
				i.putExtra("id", model.getYearcheckid());
				((Activity) context).startActivityForResult(i, 69);
			}
		});
		
		viewHolder.editbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ownership is checked again at click time, so the edit screen opens only for the
				// operator's own record.
				if(SessionApplication.getInstance().getOperid().equals(model.getOperid())){
					Intent i = new Intent();
					i.setClass(context, CivilCreateYearAc.class);
					Bundle b=new Bundle();//存放数据
					// The whole record goes to the edit screen serialized under "model", with
					// request code 1111.
					b.putSerializable("model",model);
					i.putExtras(b);
					((Activity) context).startActivityForResult(i, 1111);
				}
			}
		});
		return convertView;
	}

	class CivilViewHolder {
		TextView name;
		TextView contentsingle;
		TextView expand;
		TextView contentall;
		TextView time;
		LinearLayout answerarea;
		TextView type;
		TextView editbtn;
	}
}
