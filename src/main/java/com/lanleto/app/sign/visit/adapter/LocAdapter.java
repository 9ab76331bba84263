package com.lanleto.app.sign.visit.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.custview.MyCustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each item is a map with "name" and "type"; tapping a row asks for confirmation, then returns
 * both as the activity result.
 */
public class LocAdapter extends BaseAdapter {

	private Context context;
	private List<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();

	public LocAdapter(Context context, List<HashMap<String, String>> dataList) {
		this.context = context;
		this.dataList = dataList;
	}

	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	public Object getItem(int position) {
	 return dataList!=null&&dataList.size()>position?dataList.get(position):null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// A new row is inflated on every call, so a mark hidden for one row never carries over to
		// another.
		View view =LayoutInflater.from(context).inflate(R.layout.activity_loc_item,null); 
		TextView address = (TextView) view.findViewById(R.id.addressInfo);
		ImageView mark = (ImageView) view.findViewById(R.id.markIcon);
		
		address.setText(dataList.get(position).get("name"));
		
		// Types "1", "2" and "4" get blue, green and red marks; any other type hides the mark. A
		// missing "type" throws here.
		if(dataList.get(position).get("type").equals("1")){
			mark.setImageResource(R.drawable.mark_blue);
		}else if(dataList.get(position).get("type").equals("2")){
			mark.setImageResource(R.drawable.mark_green);
		}else if(dataList.get(position).get("type").equals("4")){
			mark.setImageResource(R.drawable.mark_red);
		}else {
			mark.setVisibility(View.GONE);
		}
		
		view.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				final MyCustomDialog customAlertDialog = new MyCustomDialog(context);
				customAlertDialog.setMessage("以" + dataList.get(position).get("name") + "为签到位置");
				customAlertDialog.setNegativeButton("取消", null);
				customAlertDialog.setPositiveButton("确定", new MyCustomDialog.CustomAlertDialogClickListener() {
					@Override
					public boolean onclick(View view) {
						// context must be an Activity, since the result is set on it and it is
						// finished.
						Intent intent = new Intent();
						intent.putExtra("address", dataList.get(position).get("name"));
						intent.putExtra("type", dataList.get(position).get("type"));
						((Activity)context).setResult(Activity.RESULT_OK, intent);
						((Activity)context).finish();
						return false;
					}
				});
			}
		});
		
		
		return view;
	}

}
