package com.lanleto.app.salary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanleto.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds SalaryModel rows to ac_salary_item. Tapping a row opens SalaryDetailedNewAc with that
 * row's model under the key "model". The adapter keeps the caller's list, so the caller's changes
 * show after notifyDataSetChanged.
 */
public class SalaryAdapter extends BaseAdapter {
	Context context;
	List<SalaryModel> datalist =new ArrayList<SalaryModel>();
	public SalaryAdapter(Context context,List<SalaryModel> datalist){
		this.context = context ;
		this.datalist = datalist;
	}
	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return datalist!=null?datalist.size():0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SalaryHolder viewHolder;
		// A new row is inflated only when no recycled view is passed; otherwise the holder stored
		// in its tag is reused.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.ac_salary_item, null);
			viewHolder = new SalaryHolder();
			viewHolder.name = (TextView)convertView.findViewById(R.id.name);
			viewHolder.month = (TextView)convertView.findViewById(R.id.month);
			viewHolder.salary = (TextView)convertView.findViewById(R.id.salary);
			viewHolder.truesalary = (TextView)convertView.findViewById(R.id.truesalary);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (SalaryHolder) convertView.getTag();
		}
		final SalaryModel model = datalist.get(position);
	
		viewHolder.name.setText(model.getOpername());
		String yandm = model.getWagesmonth();
		// A wagesmonth longer than four characters is read as a four-digit year followed by the
		// month: "201703" shows as 2017年03月. Shorter values are shown as they are.
		if(yandm.length()>0 && yandm.length()>4){
			String year = yandm.substring(0,4);
			String month = yandm.substring(4,yandm.length());
			viewHolder.month.setText(year+"年"+month+"月");
		} else {
			viewHolder.month.setText(yandm);
		}
		viewHolder.salary.setText("应发:"+model.getShouldnum()+"元");
		viewHolder.truesalary.setText("实发:"+model.getActualnum()+"元");
		
		// The listener is set again on every bind, so a recycled row opens the model now at its
		// position, not an earlier one.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				Bundle b = new Bundle();
				b.putSerializable("model", model);
				i.putExtras(b);
				i.setClass(context, SalaryDetailedNewAc.class);
				context.startActivity(i);
				
			}
		});

		return convertView;
	}

	public class SalaryHolder{
		TextView name;
		TextView month;
		TextView salary;
		TextView truesalary;
	}

}
