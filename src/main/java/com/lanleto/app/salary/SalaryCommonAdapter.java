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
import com.lanleto.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds SalaryCommonModel rows to the same ac_salary_item layout as SalaryAdapter. The third line
 * shows the pay date instead of the gross amount. Tapping a row opens SalaryDetailedCommonAc with
 * the row's model under the key "model".
 */
public class SalaryCommonAdapter extends BaseAdapter {
	Context context;
	List<SalaryCommonModel> datalist =new ArrayList<SalaryCommonModel>();
	public SalaryCommonAdapter(Context context,List<SalaryCommonModel> datalist){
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
		final SalaryCommonModel model = datalist.get(position);
	
		viewHolder.name.setText(model.getOpername());
		String yandm = model.getWagesmonth();
		// A wagesmonth longer than four characters is split into a four-digit year and the rest as
		// the month: "201703" shows as 2017年03月. Shorter values are shown unchanged.
		if(yandm.length()>0 && yandm.length()>4){
			String year = yandm.substring(0,4);
			String month = yandm.substring(4,yandm.length());
			viewHolder.month.setText(year+"年"+month+"月");
		} else {
			viewHolder.month.setText(yandm);
		}
		// The pay date string is passed through DateUtils.formatDate before display.
		viewHolder.salary.setText("发放日期 :"+DateUtils.formatDate(model.getPaydate()));
		viewHolder.truesalary.setText("实发:"+model.getActualnum()+"元");
		
		// The listener is set again on every bind, so a recycled row opens the model now at its
		// position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				Bundle b = new Bundle();
				b.putSerializable("model", model);
				i.putExtras(b);
				i.setClass(context, SalaryDetailedCommonAc.class);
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
