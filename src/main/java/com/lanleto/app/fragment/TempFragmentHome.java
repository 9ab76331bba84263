package com.lanleto.app.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.mmMainActivity;
import com.lanleto.R;
import com.lanleto.app.analysis.relation.CustomRelationActivity;
import com.lanleto.app.analysis.workstate.WorkStateActivity;
import com.lanleto.app.ant.AntMainAc;
import com.lanleto.app.apply.fee.FeeListActivity;
import com.lanleto.app.apply.leave.LeaveAddActivity;
import com.lanleto.app.apply.travel.TravelAddAc;
import com.lanleto.app.ccb.CCBSellMainAc;
import com.lanleto.app.ccb.CCBWorkListAc;
import com.lanleto.app.civil.CivilCreateDayRecordAc;
import com.lanleto.app.civil.month.CivilCreateMonthRecordAc;
import com.lanleto.app.civil.post.PostInstructonCreateAc;
import com.lanleto.app.civil.quarter.QuarterCreateAc;
import com.lanleto.app.civil.year.CivilCreateYearAc;
import com.lanleto.app.cloud.FileShareMainAc;
import com.lanleto.app.custom.memo.CustomMemoListActivity;
import com.lanleto.app.custom.person.CustomListActivity;
import com.lanleto.app.cv.CVInComListAc;
import com.lanleto.app.dutychange.DutyChangeListAc;
import com.lanleto.app.ivr.RecordCallAc;
import com.lanleto.app.myview.InnerScrollGridView;
import com.lanleto.app.notice.NoticeListAc;
import com.lanleto.app.overwork.CreateOverWorkAc;
import com.lanleto.app.patch.PatchAddAc;
import com.lanleto.app.plan.WorkReportListAc;
import com.lanleto.app.plan.WorkSummaryListNewAc;
import com.lanleto.app.resign.ResignListAc;
import com.lanleto.app.salary.SalaryCommonListAc;
import com.lanleto.app.scene.WebNotAtScence;
import com.lanleto.app.sign.checkwork.CheckWorkAc;
import com.lanleto.app.sign.visit.VisitSignMainAc;
import com.lanleto.app.smsgroup.MassMsgAc;
import com.lanleto.app.task.TaskActivity;
import com.lanleto.app.tree.CivilDeptAc;
import com.lanleto.utils.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Home screen with four shortcut tiles and three grids. The normal grid starts collapsed to 8
 * entries, and expand_linear toggles it.
 */
public class TempFragmentHome extends Fragment implements View.OnClickListener{
	
	InnerScrollGridView normalGrid,order_fc_grid,sa_grid;
	LinearLayout expand_linear;
	TextView expand_linear_text;
	NormalGridAdapter normalAdapter;
	List<FctBean> normalList = new ArrayList<FctBean>();
	List<FctBean> orderList = new ArrayList<FctBean>();
	List<FctBean> saList = new ArrayList<FctBean>();
	List<FctBean> normalShowList = new ArrayList<FctBean>();
	View view;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: initView takes the first 8 of normalList, which would throw on the
		// still-empty lists. initData refills the existing lists from empty on each run, and
		// initView binds them.
		initData();
		initView();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null root, the layout's own layout_ attributes on its top element are not
		// applied.
		view = inflater.inflate(R.layout.fg_home, null);
		return view;
	}

	private void initView() {
		
		LinearLayout catch_camera_linear = (LinearLayout) view.findViewById(R.id.catch_camera_linear);
		LinearLayout connact_linear = (LinearLayout) view.findViewById(R.id.connact_linear);
		LinearLayout check_linear = (LinearLayout) view.findViewById(R.id.check_linear);
		LinearLayout reply_linear = (LinearLayout) view.findViewById(R.id.reply_linear);
		catch_camera_linear.setOnClickListener(this);
		connact_linear.setOnClickListener(this);
		check_linear.setOnClickListener(this);
		reply_linear.setOnClickListener(this);
		
		// subList throws IndexOutOfBoundsException unless normalList holds at least 8 entries, so
		// initData must have run first. The result is a view backed by normalList, not a copy, and
		// it stops being usable if normalList changes size afterwards.
		normalShowList = normalList.subList(0, 8);
		normalGrid = (InnerScrollGridView) view.findViewById(R.id.nomal_fc_grid);
		normalAdapter = new NormalGridAdapter();
		normalGrid.setAdapter(normalAdapter);
		
		expand_linear = (LinearLayout) view.findViewById(R.id.expand_linear);
		expand_linear_text = (TextView) view.findViewById(R.id.expand_linear_text);
		expand_linear.setOnClickListener(this);
		
		sa_grid = (InnerScrollGridView) view.findViewById(R.id.sa_grid);
		order_fc_grid = (InnerScrollGridView) view.findViewById(R.id.order_fc_grid);
		sa_grid.setAdapter(new SaGridAdapter());
		order_fc_grid.setAdapter(new OrderGridAdapter());
	}
	
	private void loadMoreNormal(){
		// The adapter reads normalShowList on every call, so swapping the reference and notifying
		// is enough to show all 23 entries instead of 8.
		normalShowList = normalList;
		normalAdapter.notifyDataSetChanged();
		expand_linear_text.setText("收起");
	}
	
	private void removeData(){
		// Collapses back to the first 8 entries of initData, from 消息 through 录音电话. Reordering
		// initData changes which tiles stay visible.
		normalShowList = normalList.subList(0, 8);
		normalAdapter.notifyDataSetChanged();
		expand_linear_text.setText("展开");
	}

	@Override
	public void onClick(View v) {
		// Built for every click, including expand_linear, which never starts an activity.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.catch_camera_linear:
			intent.setClass(getActivity(), CustomMemoListActivity.class);
			startActivity(intent);
			break;
		case R.id.connact_linear:
			intent.setClass(getActivity(), CivilDeptAc.class);
			startActivity(intent);
			break;
		case R.id.check_linear:
			intent.setClass(getActivity(), CheckWorkAc.class);
			startActivity(intent);
			break;
		case R.id.reply_linear:
			intent.setClass(getActivity(), VisitSignMainAc.class);
			startActivity(intent);
			break;

		case R.id.expand_linear:
			// The expand state lives only in the label text. Only the exact text "展开" expands; any
			// other text collapses. The two strings here and in loadMoreNormal and removeData must
			// stay identical.
			if(expand_linear_text.getText().toString().equals("展开")){
				loadMoreNormal();
			}else{
				removeData();
			}
			break;
			default:
			break;
		}
	}
	
	class SaGridAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return saList.size();
		}

		@Override
		public Object getItem(int position) {
			return saList.get(position).name;
		}

		@Override
		public long getItemId(int position) {
			// Every item reports id 0, so ids cannot tell items apart.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view;
			MyViewHolder viewholder;
			if(convertView == null){
				view = LayoutInflater.from(getActivity()).inflate(R.layout.fg_main_item,null);
				viewholder = new MyViewHolder();
				viewholder.img = (ImageView) view.findViewById(R.id.item_img);
				viewholder.name = (TextView) view.findViewById(R.id.item_name);
				view.setTag(viewholder);
			}else{
				view = convertView;
				viewholder = (MyViewHolder) view.getTag();
			}
			viewholder.name.setText(saList.get(position).name);
			viewholder.img.setImageResource(saList.get(position).icon);
			// The listener is replaced on every bind because a recycled view still carries the
			// listener for its previous position.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), saList.get(position).cls);
					startActivity(intent);
				}
			});
			return view;
		}
		/**
		 * Caches the two child lookups in the row's tag so recycled rows skip findViewById.
		 */
		private final class MyViewHolder{
			ImageView img;
			TextView name;
		}

	}

	class NormalGridAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return normalShowList.size();
		}

		@Override
		public Object getItem(int position) {
			return normalShowList.get(position).name;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view;
			MyViewHolder viewholder;
			if(convertView == null){
				view = LayoutInflater.from(getActivity()).inflate(R.layout.fg_main_item,null);
				viewholder = new MyViewHolder();
				viewholder.img = (ImageView) view.findViewById(R.id.item_img);
				viewholder.name = (TextView) view.findViewById(R.id.item_name);
				view.setTag(viewholder);
			}else{
				view = convertView;
				viewholder = (MyViewHolder) view.getTag();
			}
			viewholder.name.setText(normalShowList.get(position).name);
			viewholder.img.setImageResource(normalShowList.get(position).icon);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// normalShowList is read at click time, not bind time. After a toggle the
					// captured position indexes whichever list is current.
					Intent intent = new Intent(getActivity(), normalShowList.get(position).cls);
					startActivity(intent);
				}
			});
			return view;
		}
		private final class MyViewHolder{
			ImageView img;
			TextView name;
		}

	}
	
	class OrderGridAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return orderList.size();
		}

		@Override
		public Object getItem(int position) {
			return orderList.get(position).name;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view;
			MyViewHolder viewholder;
			if(convertView == null){
				view = LayoutInflater.from(getActivity()).inflate(R.layout.fg_main_item,null);
				viewholder = new MyViewHolder();
				viewholder.img = (ImageView) view.findViewById(R.id.item_img);
				viewholder.name = (TextView) view.findViewById(R.id.item_name);
				view.setTag(viewholder);
			}else{
				view = convertView;
				viewholder = (MyViewHolder) view.getTag();
			}
			viewholder.name.setText(orderList.get(position).name);
			viewholder.img.setImageResource(orderList.get(position).icon);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), orderList.get(position).cls);
					startActivity(intent);
				}
			});
			return view;
		}
		private final class MyViewHolder{
			ImageView img;
			TextView name;
		}

	}
	
	/**
	 * normalList order sets the grid order: the first 8 show when collapsed, and all 23 show when
	 * expanded. orderList and saList are always shown in full.
	 */
	private void initData(){
		normalList.clear();
		orderList.clear();
		saList.clear();
		normalList.add(new FctBean("",R.drawable.icon_new_mess, "消息", mmMainActivity.class,"xxtx"));
		normalList.add(new FctBean("16270000",R.drawable.icon_new_overwork, "加班申请", CreateOverWorkAc.class, "overwork"));
		normalList.add(new FctBean("16130000",R.drawable.icon_new_leave, "请假申请",LeaveAddActivity.class, "qj"));
		normalList.add(new FctBean("16140000",R.drawable.icon_new_travel, "出差申请",TravelAddAc.class, "cc"));
		normalList.add(new FctBean("22000000",R.drawable.icon_new_notice, "通知公告",NoticeListAc.class, "notice"));
		normalList.add(new FctBean("16250000",R.drawable.icon_new_share, "资源共享", FileShareMainAc.class, "zygx"));
		normalList.add(new FctBean("16290000",R.drawable.icon_new_salary, "工资",SalaryCommonListAc.class, "salary"));
		normalList.add(new FctBean("29000000",R.drawable.icon_new_record, "录音电话",RecordCallAc.class, "dhyy"));
		normalList.add(new FctBean("16280000",R.drawable.icon_new_out, "离职", ResignListAc.class, "resign"));
		normalList.add(new FctBean("1070000",R.drawable.icon_new_change, "岗位调动",DutyChangeListAc.class, "duty"));
		normalList.add(new FctBean("16300000",R.drawable.icon_new_buda, "补打卡", PatchAddAc.class, "patch"));
		normalList.add(new FctBean("1080000",R.drawable.icon_new_in, "入职申请",CVInComListAc.class, "incom"));
		normalList.add(new FctBean("16200000",R.drawable.icon_new_task, "任务", TaskActivity.class, "task"));
		normalList.add(new FctBean("16010000",R.drawable.icon_new_report, "汇报",WorkReportListAc.class, "hb"));
		normalList.add(new FctBean("16210000",R.drawable.icon_new_summary, "工作总结", WorkSummaryListNewAc.class, "zj"));
		normalList.add(new FctBean("16110000",R.drawable.icon_new_shormes, "群发短信", MassMsgAc.class, "qfdx"));
		normalList.add(new FctBean("15020000",R.drawable.icon_new_custom, "我的客户", CustomListActivity.class, "wdkh"));
		normalList.add(new FctBean("16070000",R.drawable.icon_new_fee, "费用", FeeListActivity.class, "fy"));
		normalList.add(new FctBean("1090000",R.drawable.icon_new_day, "每日记实", CivilCreateDayRecordAc.class, "civil"));
		normalList.add(new FctBean("1110000",R.drawable.icon_new_month, "月自查", CivilCreateMonthRecordAc.class, "month"));
		normalList.add(new FctBean("1120000",R.drawable.icon_new_quarter, "季度考评", QuarterCreateAc.class, "quarter"));
		normalList.add(new FctBean("1130000",R.drawable.icon_new_year, "年度总结", CivilCreateYearAc.class, "year"));
		normalList.add(new FctBean("1100000",R.drawable.icon_new_plan, "工作计划", PostInstructonCreateAc.class, "post"));
		
		orderList.add(new FctBean("1040000",R.drawable.icon_new_work, "工作台帐", CCBWorkListAc.class, "ccbwork"));
		orderList.add(new FctBean("1050000",R.drawable.icon_new_sell, "营销台帐", CCBSellMainAc.class, "ccbsell"));
		orderList.add(new FctBean("1030000",R.drawable.icon_new_ant, "白蚁防治", AntMainAc.class, "ant"));
		orderList.add(new FctBean("18050000",R.drawable.icon_new_scence, "非现场", WebNotAtScence.class, "ns"));
		
		// Both entries share the same rightid. Only code tells them apart, and equals compares by
		// code.
		saList.add(new FctBean("1111111",R.drawable.icon_new_state, "工作状态", WorkStateActivity.class, "zt"));
		saList.add(new FctBean("1111111",R.drawable.icon_new_relation, "客户关系", CustomRelationActivity.class, "gx"));
		
	}

	/**
	 * One grid tile: rightid, icon resource, label, target activity and code. Grids read name,
	 * icon and cls.
	 */
	public static class FctBean implements Serializable{
		/**
		 * Keep this value fixed so that serialized beans stay readable by this class.
		 */
		private static final long serialVersionUID = 1L;
		public String rightid;
		public int icon;
		public String name;
		public String code;
		/**
		 * Only the six-argument constructor can set this to false. The other constructors leave it
		 * true.
		 */
		public boolean canDelete = true;
		public Class<? extends Activity> cls;
		public FctBean(String rightid, int icon, String name,
				Class<? extends Activity> cls,String code) {
			super();
			this.rightid = rightid;
			this.icon = icon;
			this.name = name;
			this.cls = cls;
			this.code = code;
		}
		public FctBean(String rightid, int icon, String name,
				Class<? extends Activity> cls,String code,boolean canDelete) {
			super();
			this.rightid = rightid;
			this.icon = icon;
			this.name = name;
			this.cls = cls;
			this.code = code;
			this.canDelete = canDelete;
		}
		public FctBean() {
			super();
		}
		@Override
		public boolean equals(Object o) {
			// Equality rests on code alone. The other bean's code must pass CommonUtils.isNotEmpty
			// before the two codes are compared.
			if(o instanceof FctBean){
				FctBean faceBean = (FctBean)o;
				if(CommonUtils.isNotEmpty(faceBean.code) &&code.equals(faceBean.code))
					return true;
				else
					return false;
			}else
				return false;
		}
		@Override
		public String toString() {
			// String.valueOf gives "null" rather than throwing when code is null.
			return String.valueOf(code);
		}
		
	}

}
