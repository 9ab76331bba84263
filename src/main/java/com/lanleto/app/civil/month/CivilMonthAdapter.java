package com.lanleto.app.civil.month;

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
import com.lanleto.app.civil.month.model.CivilMonthDetailed;

import java.util.ArrayList;
import java.util.List;

/**
 * 每月自查列表适配器
 * 
 */
public class CivilMonthAdapter extends BaseAdapter {
	Context context;
	List<CivilMonthDetailed> dataList = new ArrayList<CivilMonthDetailed>();
	boolean fromLeader = false;
	boolean fromreply = false;

	/**
	 * Caches a row's child views, so findViewById runs only when a row is first inflated, not each
	 * time a recycled row is bound.
	 */
	class CivilViewHolder {
		TextView name;
		TextView contentsingle;
		TextView contentall;
		TextView expand;
		TextView time;
		LinearLayout answerarea;
		TextView type;
		TextView editbtn;

	}

	public CivilMonthAdapter(Context context,
			List<CivilMonthDetailed> datalist, boolean fromLeader,
			boolean fromreply) {
		super();
		this.context = context;
		this.dataList = datalist;
		this.fromLeader = fromLeader;
		this.fromreply = fromreply;
	}

	@Override
	public int getCount() {

		// A null list reports zero rows, so getView is never asked for a row in that case.
		return dataList != null ? dataList.size() : 0;

	}

	@Override
	public Object getItem(int position) {
		return dataList != null ? dataList.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CivilViewHolder viewholder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.civil_record_item_day, null);
			viewholder = new CivilViewHolder();
			viewholder.name = (TextView) convertView.findViewById(R.id.name);
			viewholder.contentsingle = (TextView) convertView
					.findViewById(R.id.contentsingle);
			viewholder.contentall = (TextView) convertView
					.findViewById(R.id.contentall);
			viewholder.expand = (TextView) convertView.findViewById(R.id.expand);
			viewholder.time = (TextView) convertView.findViewById(R.id.time);
			viewholder.answerarea = (LinearLayout) convertView
					.findViewById(R.id.answerarea);
			viewholder.type = (TextView) convertView.findViewById(R.id.type);
			viewholder.editbtn = (TextView) convertView
					.findViewById(R.id.editbtn);
			convertView.setTag(viewholder);
		} else {
			viewholder = (CivilViewHolder) convertView.getTag();
		}
		final CivilMonthDetailed model = dataList
				.get(position);
		// Visibility is set in both branches because a recycled row keeps the state of the row it
		// showed before. The session operid is the receiver, so a null model operid only hides the
		// button.
		if ((SessionApplication.getInstance().getOperid())
				.equals(model.getOperid())) {
			viewholder.editbtn.setVisibility(View.VISIBLE);
		} else {
			viewholder.editbtn.setVisibility(View.GONE);
		}
		viewholder.name.setText(model.getOpername());
		viewholder.contentsingle.setText(model.getMothrecord());

		viewholder.expand.setVisibility(View.GONE);
		// Joins dyear, 年, dmoth and 月; a null part is printed as the text "null".
		viewholder.time.setText(model.getDyear() + "年" + model.getDmoth()
				+ "月");

		// Listeners are replaced on every bind, so the captured model is the row now shown, not
		// the one the recycled view first held.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent it = new Intent();
				it.setClass(context, CivilMonthRecordDetailedAc.class);
				it.putExtra("fromLeader", fromLeader);
				it.putExtra("fromreply", fromreply);
				// context must be an Activity for this cast. The result for request code 69 comes
				// back to that Activity's onActivityResult.
				it.putExtra("id", model.getMothcheckid());
				((Activity) context).startActivityForResult(it, 69);
			}
		});

		viewholder.editbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Ownership is checked again at click time, not only through the button's
				// visibility.
				if ((SessionApplication.getInstance().getOperid())
						.equals(model.getOperid())) {
					Intent it = new Intent();
					it.setClass(context, CivilCreateMonthRecordAc.class);
					Bundle data = new Bundle();
					// putSerializable needs CivilMonthDetailed to be Serializable; the edit screen
					// receives it under the key "model".
					data.putSerializable("model", model);
					it.putExtras(data);
					((Activity) context).startActivityForResult(it, 1111);
				}
			}
		});

		return convertView;
	}

}
