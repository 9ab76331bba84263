package com.lanleto.app.notify;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.common.CommonActivity;
import com.lanleto.utils.ViewHolderUtil;

import java.util.ArrayList;

public class MsgNotifyMainAty extends CommonActivity implements AdapterView.OnItemClickListener{

	private ListView listView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msg_notify_main_layout);
		initTitle();
		title_add.setVisibility(View.GONE);
		title_ok.setVisibility(View.GONE);
		title_bean.setText("消息提醒");
		bindView();
		init(savedInstanceState);
		
	}

	private ArrayList<MsgNotifyBean> dataList;
	
	
	private void bindView() {
		this.listView = (ListView) findViewById(R.id.list);
		this.listView.setOnItemClickListener(this);
	}

	private void init(Bundle savedInstanceState) {
		
		dataList = new ArrayList<MsgNotifyBean>();
		MsgNotifyBean tmp;
		
		// Builds 20 sample entries. i = 0..5 are unread with times "上午 12:30" to "上午 12:35"; i =
		// 6..19 are read and get a dash-separated string ending in i.
		for (int i=0;i<20;i++){
			tmp = new MsgNotifyBean();
			tmp.title = "斯洛伐克就联斯达舒阿萨德阿萨德发科技"+i;
			if(i<6){
				tmp.isRead = false;
				tmp.time = "上午 12:3"+i;
			}else{
				tmp.time = "2012-12-"+i;
				tmp.isRead = true;
			}
			// i % 2 + 1 alternates 1, 2, 1, 2. These are the only two values getView maps to an
			// icon.
			tmp.type = i%2+1;
			dataList.add(tmp);
		}
		setListData();
	}
	
	private void setListData(){
		listView.setAdapter(new MsgAdapter());
	}

	class MsgAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return dataList == null ? 0 : dataList.size();
		}

		@Override
		public Object getItem(int position) {
			// Out-of-range positions return null instead of throwing.
			return dataList != null && dataList.size() > position ? dataList.get(position):null;
			
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView,
				ViewGroup parent) {
			// Row views are recycled, so every field below must be set on each call or it keeps
			// the previous row's value.
			if (convertView == null) {
				convertView = View.inflate(MsgNotifyMainAty.this, R.layout.msg_notify_list_item, null);
			}
			
			MsgNotifyBean bean = dataList.get(position);
			
			ImageView leftIconIv = ViewHolderUtil.get(convertView, R.id.left_icon);
			ImageView unReadIv = ViewHolderUtil.get(convertView, R.id.unread_icon);
			TextView titleTv = ViewHolderUtil.get(convertView, R.id.title);
			TextView timeTv = ViewHolderUtil.get(convertView, R.id.time);
			
			titleTv.setText(bean.title);
			timeTv.setText(bean.time);
			
			// A type other than 1 or 2 sets no icon, so a recycled row keeps its old one.
			if (bean.type == 1){
				leftIconIv.setImageResource(R.drawable.tongzhi_hicon);
			}else if(bean.type == 2){
				leftIconIv.setImageResource(R.drawable.qingjia_icon);
			}
			
			// Visibility is set in both branches so a recycled row never shows a stale unread dot.
			if(bean.isRead){
				unReadIv.setVisibility(View.GONE);
			}else{
				unReadIv.setVisibility(View.VISIBLE);
			}
			
			return convertView;
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// Marks the item read and refreshes before leaving, so the dot is gone on return. The
		// detail screen gets no extras saying which item was tapped.
		dataList.get(position).isRead = true;
		((MsgAdapter)listView.getAdapter()).notifyDataSetChanged();
		
		Intent intent = new Intent(this, MsgNotifyDetailAty.class);
		startActivity(intent);
	}
	
	public static class MsgNotifyBean{
		public String id;
		public String title;
		public String time;
		public boolean isRead = false;
		public int type;
	}
}
