package com.lanleto.app.qry;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanleto.R;
import com.lanleto.app.apply.fee.FeeListActivity;
import com.lanleto.app.apply.leave.LeaveListActivity;
import com.lanleto.app.apply.travel.TravelListActivity;
import com.lanleto.app.ccb.CCBSellMainAc;
import com.lanleto.app.ccb.CCBWorkListAc;
import com.lanleto.app.civil.CivilMainAc;
import com.lanleto.app.civil.CivilWeekListAc;
import com.lanleto.app.civil.month.CivilMonthListAc;
import com.lanleto.app.civil.post.PostInstructionListAc;
import com.lanleto.app.civil.quarter.QuarterListAc;
import com.lanleto.app.civil.year.CivilYearListAc;
import com.lanleto.app.custom.memo.CustomMemoListActivity;
import com.lanleto.app.custom.person.CustomQryAc;
import com.lanleto.app.cv.CVInComListAc;
import com.lanleto.app.dutychange.DutyChangeListAc;
import com.lanleto.app.fragment.FragmentHome.FctBean;
import com.lanleto.app.ivr.RecordQryAc;
import com.lanleto.app.nissinknot.NissListActivity;
import com.lanleto.app.overwork.OverWorkListAc;
import com.lanleto.app.patch.PatchListAc;
import com.lanleto.app.plan.WorkReportListAc;
import com.lanleto.app.plan.WorkSummaryListNewAc;
import com.lanleto.app.resign.ResignListAc;
import com.lanleto.app.salary.SalaryCommonListAc;
import com.lanleto.app.salary.SalaryListAc;
import com.lanleto.app.scene.NotSceneActivity;
import com.lanleto.app.sign.checkwork.CheckWorkListActivity;
import com.lanleto.app.sign.visit.VisitSignListAty;
import com.lanleto.app.sign.visitmap.VisitMapActivity;
import com.lanleto.app.trace.TrackActivity;
import com.lanleto.app.trace.instant.InstancePosActivity;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.CustomAlertDialog;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DFPreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Menu of query entries. Each FctBean carries a rightid, icon, label, target activity and code.
 * Entries the user has no right for are removed before the list is shown.
 */
public class QryUnderHomeActivity extends CommonActivity implements OnItemClickListener{

	private MyAdepter myAdepter;

	private ListView list_gongzuo;

	/**
	 * Static, and rebuilt on every onCreate, so all instances share the latest list.
	 */
	private static ArrayList<FctBean> workList;
	HashMap<String, String> actMap = new HashMap<String, String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_leader_qryunder);
		workList = new ArrayList<FctBean>();

		String kaostr="考勤签到";
		String zoustr="走访签到";
		// Labels and entries depend on the w_ip string. When it contains "lh" or "ganbukaohe", the
		// sign-in labels change and the map, instant-position and track entries are left out.
		if(getString(R.string.w_ip).contains("lh")||getString(R.string.w_ip).contains("ganbukaohe")){
			kaostr="单位签到";
			zoustr="外出签到";
		}
		workList.add(new FctBean("16120000", R.drawable.sign_chek_work_icon,
				kaostr, CheckWorkListActivity.class, "kqqd"));
		workList.add(new FctBean("16100000", R.drawable.sign_visit_icon,
				zoustr, VisitSignListAty.class, "zfqd"));
		if(!getString(R.string.w_ip).contains("lh")&&!getString(R.string.w_ip).contains("ganbukaohe")){
			workList.add(new FctBean("16100000", R.drawable.guanli_visitmap,
					"走访地图", VisitMapActivity.class, "zfdt"));
			workList.add(new FctBean("16180000", R.drawable.instant_pos, "即时定位", InstancePosActivity.class,
					"jsdw"));
			workList.add(new FctBean("16180000", R.drawable.guanli_guijitu, "轨迹图", TrackActivity.class,
					"gjt"));
		}
		workList.add(new FctBean("16170000", R.drawable.gongzuo_suipai, "随身拍", CustomMemoListActivity.class,
				"ssp"));
		workList.add(new FctBean("16090000", R.drawable.gongzuo_rijie,
				"日清日结", NissListActivity.class, "rqrj"));
		
		workList.add(new FctBean("16010000", R.drawable.huibao_hicon,
				"汇报", WorkReportListAc.class, "hb"));
		workList.add(new FctBean("16210000", R.drawable.icon_summary,
				"工作总结", WorkSummaryListNewAc.class, "zj"));
		workList.add(new FctBean("18050000", R.drawable.icon_notatcence,
				"非现场", NotSceneActivity.class, "ns"));
		
		String travelname="出差";
		String leaveName="请假";
		if(getString(R.string.w_ip).contains("lh")){
			travelname="出差申请";
			leaveName="请假申请";
		}
		workList.add(new FctBean("16140000", R.drawable.chuchai_icon,
				travelname, TravelListActivity.class, "cc"));
		workList.add(new FctBean("16070000", R.drawable.feiyong_icon, "费用",
				FeeListActivity.class, "fy")); 
		workList.add(new FctBean("16130000", R.drawable.qingjia_icon, leaveName,
				LeaveListActivity.class, "qj"));
		workList.add(new FctBean("15020000", R.drawable.gongzuo_kehu, "客户资料", CustomQryAc.class, "wdkh"));
		workList.add(new FctBean("16260000", R.drawable.icon_cv_sallary, "工资", SalaryListAc.class, "salary"));
		workList.add(new FctBean("1040000", R.drawable.icon_ccb_work, "工作台帐", CCBWorkListAc.class, "ccbwork"));
		workList.add(new FctBean("1050000", R.drawable.icon_ccb_sell, "营销台帐", CCBSellMainAc.class, "ccbsell"));
		// Shares the "工资" label with the entry above; both show if the user holds both rights.
		workList.add(new FctBean("16290000", R.drawable.icon_cv_sallary, "工资", SalaryCommonListAc.class, "salary"));
		workList.add(new FctBean("16270000", R.drawable.icon_overwork, "加班", OverWorkListAc.class, "overwork"));
		workList.add(new FctBean("16280000", R.drawable.icon_resign, "离职", ResignListAc.class, "resign"));
		workList.add(new FctBean("1070000", R.drawable.icon_duty_change, "岗位调动", DutyChangeListAc.class, "duty"));
		workList.add(new FctBean("1080000", R.drawable.icon_in_com, "入职申请", CVInComListAc.class, "incom"));
		String dayName="每日记实";
		if(getString(R.string.w_ip).contains("ganbukaohe")){
			dayName="工作记实";
		}
		workList.add(new FctBean("1090000", R.drawable.icon_civil, dayName, CivilMainAc.class, "civil"));
		workList.add(new FctBean("1110000", R.drawable.icon_civil_month, "每月自查", CivilMonthListAc.class, "month"));
		workList.add(new FctBean("1120000", R.drawable.icon_civil_quarter, "季度考评", QuarterListAc.class, "quarter"));
		workList.add(new FctBean("1130000", R.drawable.icon_civil_year, "年度总结", CivilYearListAc.class, "year"));
		if(getString(R.string.w_ip).contains("ganbukaohe")){
			workList.add(new FctBean("1100000", R.drawable.icon_civil_duty_ex, "岗位说明书", PostInstructionListAc.class, "post"));
		}else{
			workList.add(new FctBean("1100000", R.drawable.icon_civil_duty_ex, "工作计划", PostInstructionListAc.class, "post"));
		}
		workList.add(new FctBean("29000000", R.drawable.icon_record_call, "录音电话", RecordQryAc.class, "dhyy"));
		workList.add(new FctBean("16300000", R.drawable.icon_patch, "补打卡", PatchListAc.class, "patch"));
		

		// Filtering must run before init sets the adapter, because the adapter reads workList
		// directly.
		filterRightList();
		init();
	}

	/**
	 * 过滤没有权限的tab列表
	 */
	private void filterRightList() {
		// Iterator.remove deletes during the loop without a ConcurrentModificationException.
		Iterator<FctBean> iterator = workList.iterator();
		while (iterator.hasNext()) {
			FctBean type = iterator.next();
			// Entries with an empty rightid are always kept.
			if (!CommonUtils.isEmpty(type.rightid) && !contains(type)) {
				iterator.remove();
			}
		}
	}

	/**
	 * 判断当前类型的rightid是否有一个在权限列表中
	 */
	private boolean contains(FctBean type) {
		// rightid may list several comma-separated rights, and one match in application.rList is
		// enough. For example, "a,b" is kept when rList holds "b".
		String[] rightidArr = type.rightid.split(",");
		boolean z;
		for (int i = 0; i < rightidArr.length; i++) {
			if (application.rList.contains(rightidArr[i])) {
				z = true;
				return z;
			}
		}
		z = false;
		return z;
	}

	public void init() {
		String strJson = DFPreferenceUtils.getMenuActionData(this);
		// "{}" means no saved menu data. actMap then stays empty, and the rqrj, fy and ns rows get
		// a null label.
		if(!strJson.equals("{}")){
			JSONObject resultJson = new JSONObject();
			resultJson = JSONObject.parseObject(strJson);
			JSONArray datalist = resultJson.getJSONArray("desktopnamelist");
			for (int i = 0; i < datalist.size(); i++) {
				JSONObject je = datalist.getJSONObject(i);
				// Maps a right id to its display name; a later duplicate id overwrites an earlier
				// one.
				actMap.put(je.getString("id"), je.getString("name"));
			}
		}

		initTitle();
		title_add.setVisibility(View.GONE);
		title_bean.setText(R.string.search_title);
		list_gongzuo = (ListView) findViewById(R.id.list_gongzuo);
		list_gongzuo.setOnItemClickListener(this);
		myAdepter = new MyAdepter(this);
		list_gongzuo.setAdapter(myAdepter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions index workList directly because the adapter shows it in the same order.
		final Intent intent = new Intent(this, workList.get(position).cls);
		if("zfqd".equals(workList.get(position).code)){
			intent.putExtra("flag", 2);
		}
		if (workList.get(position).code.equals("rqrj")
				|| workList.get(position).code.equals("fy")) {
			// rqrj and fy pass the name from actMap, looked up by rightid, to the target as its
			// title.
			intent.putExtra("actiontitle",
					actMap.get(workList.get(position).rightid));
		}
		intent.putExtra("fromQry", "true");
		intent.putExtra("see", "true");
		// For the "1090000" entry on a ganbukaohe address, a chooser picks the daily or weekly
		// page before starting. The extras set above carry over, because setClass replaces only
		// the target.
		if(workList.get(position).rightid.contains("1090000")&&getString(R.string.w_ip).contains("ganbukaohe")){
			CustomAlertDialog cusDialog=new CustomAlertDialog(this);
			String[] arr={"每日记实","周记实"};
			cusDialog.setItemSingleClick("功能选择", arr, new CustomAlertDialog.CustomAlertDialogItemClickListener() {
				
				@Override
				public boolean itemclick(View view, int position, long id) {
					if(position==0){
						intent.setClass(QryUnderHomeActivity.this, CivilMainAc.class);
					}else{
						intent.setClass(QryUnderHomeActivity.this, CivilWeekListAc.class);
					}
					startActivity(intent);
					return false;
				}
			});
		}
		else{
			startActivity(intent);
		}
	}

	class MyAdepter extends BaseAdapter {
		Context c;
		private LayoutInflater mInflater;

		public MyAdepter(Context c) {
			this.c = c;
			mInflater = (LayoutInflater) c
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return workList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the FctBean.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_gongzuo_item_mini,
						null);
				holder = new ViewHolder();
				holder.img = (ImageView) convertView
						.findViewById(R.id.list_gongzuo_item_ico);
				holder.tv = (TextView) convertView
						.findViewById(R.id.list_guanggao_item_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// rqrj, fy and ns labels come from actMap instead of the hard-coded name.
			if (!workList.get(position).code.equals("rqrj")
					&& !workList.get(position).code.equals("fy")
					&& !workList.get(position).code.equals("ns")) {
				holder.tv.setText(workList.get(position).name);
			} else {
				holder.tv.setText(actMap.get(workList.get(position).rightid));
			}
			holder.img.setImageResource(workList.get(position).icon);

			return convertView;
		}

	}

	class ViewHolder {
		ImageView img;
		TextView tv;
	}

	
	
}
