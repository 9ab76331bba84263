package com.lanleto.app.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanleto.FragmentMainActivity;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.analysis.relation.CustomRelationActivity;
import com.lanleto.app.analysis.workstate.WorkStateActivity;
import com.lanleto.app.check.ApplyCheckHomeActivity;
import com.lanleto.app.qry.QryUnderHomeActivity;
import com.lanleto.common.FragmentBean;

/**
 * Management rows. The badge on row 0 shows the pending count from SessionApplication.
 */
@SuppressLint("NewApi")
public class FragmentLeader extends FragmentBean {

	ListView list_gongzuo;
	FragmentMainActivity activity;
	MyAdepter myAdepter;
	private ReceiveBroadCast receiveBroadCast;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_fragment_gong_zuo, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}
	
	class ReceiveBroadCast extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// A new adapter is built on each broadcast. getView then reads the current total count
			// again.
			if (getActivity() == null)
				return;
			myAdepter = new MyAdepter(getActivity());
			list_gongzuo.setAdapter(myAdepter);
			
		}
		
	}
	@Override
	public void onAttach(Activity activity) {
		// Registered on the activity before super.onAttach, so the refresh broadcast can arrive as
		// soon as the fragment is attached.
		receiveBroadCast = new ReceiveBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction(getString(R.string.broadcast_apply_num));
		activity.registerReceiver(receiveBroadCast, filter);
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		if (receiveBroadCast != null) {
			getActivity().unregisterReceiver(receiveBroadCast);
			receiveBroadCast = null;
		}
		super.onDetach();
	}

	@Override
	public void initView() {
		super.initView();
		TextView title_bean = (TextView) getView().findViewById(R.id.title_bean);
		title_bean.setText(R.string.fragment_guanli);

		TextView title_ok = (TextView) getView().findViewById(R.id.title_ok);
		View btnline = getView().findViewById(R.id.btnline);
		title_ok.setVisibility(View.VISIBLE);
		btnline.setVisibility(View.VISIBLE);
		title_ok.setText("工作");

		title_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Asks the main activity, by broadcast, to switch to fragment 1.
				intent.setAction(FragmentMainActivity.Fragment_rever);
				intent.putExtra("fragment", 1);
				getActivity().sendBroadcast(intent);
			}
		});
		list_gongzuo = (ListView) getView().findViewById(R.id.list_gongzuo);
		list_gongzuo.setOnItemClickListener(this);
		myAdepter = new MyAdepter(getActivity());
		list_gongzuo.setAdapter(myAdepter);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		super.onItemClick(arg0, arg1, arg2, arg3);
		if (arg2 == 0) {
			Intent intent = new Intent(getActivity(),ApplyCheckHomeActivity.class);
			startActivity(intent);
		} else if (arg2 == 1) {
			Intent intent = new Intent(getActivity(),QryUnderHomeActivity.class);
			startActivity(intent);
		} else if (arg2 == 2) {
			Intent intent = new Intent();
			intent.setClass(getActivity(),WorkStateActivity.class);
			startActivity(intent);
		}
		else if(arg2 == 3){
			Intent intent = new Intent(getActivity(),CustomRelationActivity.class);
			startActivity(intent);
		}

	}

	class MyAdepter extends BaseAdapter {
		Context c;
		private LayoutInflater mInflater;
		/**
		 * True when w_ip contains "lh" or "ganbukaohe". Only the first two rows are then shown.
		 */
		boolean isLinHai = false;

		public MyAdepter(Context c) {
			this.c = c;
			mInflater = (LayoutInflater) c
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if(getString(R.string.w_ip).contains("lh") || getString(R.string.w_ip).contains("ganbukaohe"))
				isLinHai = true;
		}

		@Override
		public int getCount() {
			// Positions must match the branches in getView and onItemClick. With 2 rows, positions
			// 2 and 3 are never reached.
			return isLinHai?2:4;
		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_gongzuo_item,null);
				holder = new ViewHolder();
				holder.img = (ImageView) convertView.findViewById(R.id.list_gongzuo_item_ico);
				holder.tv = (TextView) convertView.findViewById(R.id.list_guanggao_item_tv);
				holder.alertText = (TextView) convertView.findViewById(R.id.alertText);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (position == 0) {
				holder.tv.setText(R.string.guanli_shenhe);
				holder.img.setImageResource(R.drawable.guanli_shenhe);
				// Badge rule: 0 hides it, 1 to 99 shows the number, and anything above 99 shows
				// "99." (for example, 150 shows "99.").
				if(SessionApplication.getInstance().getTotalcount() != 0){
					holder.alertText.setVisibility(View.VISIBLE);
					if(SessionApplication.getInstance().getTotalcount()>99)
						holder.alertText.setText("99.");
					else 
						holder.alertText.setText(""+SessionApplication.getInstance().getTotalcount());
				}
				else
					holder.alertText.setVisibility(View.GONE);
			} else if (position == 1) {
				holder.tv.setText(R.string.guanli_chakan);
				holder.img.setImageResource(R.drawable.guanli_chakan);
				// Rows are recycled, so the badge must be hidden here. Otherwise a row reused from
				// position 0 would keep its count.
				holder.alertText.setVisibility(View.GONE);
			} else if (position == 2) {
				holder.tv.setText(R.string.guanli_gongzuozhuangtai);
				holder.img
						.setImageResource(R.drawable.guanli_gongzuozhuangtai);
				holder.alertText.setVisibility(View.GONE);
			}
			else if (position == 3) {
				holder.tv.setText(R.string.guanli_kehuguanxi);
				holder.img
						.setImageResource(R.drawable.guanli_kehuguanxi);
				holder.alertText.setVisibility(View.GONE);
			}
			return convertView;
		}

		class ViewHolder {
			ImageView img;
			TextView tv;
			TextView alertText;
		}

	}

}
