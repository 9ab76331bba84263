package com.lanleto.app.apply;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.apply.fee.FeeListActivity;
import com.lanleto.app.apply.leave.LeaveListActivity;
import com.lanleto.app.apply.travel.TravelListActivity;
import com.lanleto.app.fragment.FragmentHome.FctBean;
import com.lanleto.common.CommonActivity;
import com.lanleto.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Home list of apply entries. Each entry is shown only if the user holds one of its right ids, and
 * list positions map straight to workList indices.
 */
public class ApplyHomeAty extends CommonActivity implements
		AdapterView.OnItemClickListener {

	ListView list_gongzuo;
	MyAdepter myAdepter;
	SessionApplication application;
	/**
	 * Static and shared. filterRightList refills it from allWorkList and removes entries from this
	 * same shared list.
	 */
	private static ArrayList<FctBean> workList = new ArrayList<FctBean>();
	static {
		workList.add(new FctBean("16140000", R.drawable.chuchai_icon, "出差申请",
				TravelListActivity.class, "cc"));
		workList.add(new FctBean("16070000", R.drawable.feiyong_icon, "费用",
				FeeListActivity.class, "fy"));
		workList.add(new FctBean("16130000", R.drawable.qingjia_icon, "请假申请",
				LeaveListActivity.class, "qj"));
	}
	private static final ArrayList<FctBean> allWorkList = new ArrayList<FctBean>(workList);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_apply);
		application = (SessionApplication) getApplicationContext();
		// Filtering has to happen before init so the adapter counts only the entries that are
		// kept.
		filterRightList();
		init();
	}

	/**
	 * Entries with an empty rightid are always kept. Any other entry is removed unless contains
	 * finds one of its ids in the session's rList.
	 */
	private void filterRightList() {
		workList.clear();
		workList.addAll(allWorkList);
		for (Iterator<FctBean> it = workList.iterator(); it.hasNext();) {
			FctBean type = it.next();

			/** 如果有rightid，判断是否含有权限 */
			if (!CommonUtils.isEmpty(type.rightid)) {
				if (!contains(type)) {
					it.remove();
				}
			} else {
				continue;
			}
		}
	}

	/**
	 * 判断rList是否包含rightids其中一个
	 */
	private boolean contains(FctBean type) {
		boolean flag = false;
		String[] rightidArr = type.rightid.split(",");
		for (int i = 0; i < rightidArr.length; i++) {
			/** 判断rList是否包含rightids其中一个,包含跳出循环 */
			if (application.rList.contains(rightidArr[i])) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	public void init() {
		initTitle();
		title_add.setVisibility(View.GONE);
		title_ok.setVisibility(View.GONE);
		title_bean.setText(R.string.gongzuo_shenqing);
		list_gongzuo = (ListView) findViewById(R.id.list_gongzuo);
		list_gongzuo.setOnItemClickListener(this);
		myAdepter = new MyAdepter(this);
		list_gongzuo.setAdapter(myAdepter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position indexes workList directly. This works because the adapter's count and rows come
		// from the same filtered list in the same order.
		Intent intent = new Intent(this, workList.get(position).cls);
		startActivity(intent);
	}

	class MyAdepter extends BaseAdapter {

		Context c;

		public MyAdepter(Context c) {
			this.c = c;
			mInflater = (LayoutInflater) c
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		private LayoutInflater mInflater;

		@Override
		public int getCount() {
			return workList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the index rather than the bean. Click handling reads workList itself.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v;
			ViewHolder holder;
			// A new row stores its ViewHolder as the tag, so a recycled row can cast getTag back
			// to ViewHolder.
			if (convertView == null) {
				v = mInflater.inflate(R.layout.list_gongzuo_item_mini, null);
				holder = new ViewHolder();
				holder.img = (ImageView) v
						.findViewById(R.id.list_gongzuo_item_ico);
				holder.tv = (TextView) v.findViewById(R.id.list_guanggao_item_tv);
				v.setTag(holder);
			} else {
				v = convertView;
				holder = (ViewHolder) v.getTag();
			}
			holder.tv.setText(workList.get(position).name);
			holder.img.setImageResource(workList.get(position).icon);
			return v;
		}
	}

	class ViewHolder {
		ImageView img;
		TextView tv;
	}
}
