package com.lanleto.app.check;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.check.custom.CustomCheckMainActivity;
import com.lanleto.app.check.fee.FeeReplyListActivity;
import com.lanleto.app.check.leave.LeaveReplyListActivity;
import com.lanleto.app.check.plan.PlanCheckMainActivity;
import com.lanleto.app.check.travel.TravelReplyListActivity;
import com.lanleto.app.civil.CivilMainAc;
import com.lanleto.app.civil.CivilWeekListAc;
import com.lanleto.app.civil.month.CivilMonthListAc;
import com.lanleto.app.civil.post.PostInstructionListAc;
import com.lanleto.app.civil.quarter.QuarterListAc;
import com.lanleto.app.civil.year.CivilYearListAc;
import com.lanleto.app.cv.CVInComListAc;
import com.lanleto.app.dutychange.DutyChangeReplyListAc;
import com.lanleto.app.fragment.FragmentHome;
import com.lanleto.app.fragment.FragmentHome.FctBean;
import com.lanleto.app.overwork.OverWorkReplyListAc;
import com.lanleto.app.patch.PatchListAc;
import com.lanleto.app.resign.ResignReplyListAc;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.CustomAlertDialog;
import com.lanleto.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 审批功能列表
 */
public class ApplyCheckHomeActivity extends CommonActivity implements AdapterView.OnItemClickListener {

	/**
	 * After filterRightList this holds only the entries the user may see; adapter rows and click
	 * positions index straight into it.
	 */
	private ArrayList<FctBean> workList;
	ListView list_gongzuo;
	MyAdepter myAdepter;
	SessionApplication application;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_gong_zuo);

		workList = new ArrayList<FragmentHome.FctBean>();
		// The first argument holds right ids separated by commas. An entry is kept if the user
		// holds any one of them, e.g. "19020000,19030000" survives with only 19030000.
		workList.add(new FctBean("19010000", R.drawable.guanli_kehushenpin, "客户资料审批",
				CustomCheckMainActivity.class, "khzlsp"));
		workList.add(new FctBean("19020000,19030000", R.drawable.guanli_gongzuochayue, "工作查阅",
				PlanCheckMainActivity.class, "gzcy"));
		workList.add(new FctBean("19080000", R.drawable.chuchai_icon, "出差审核",
				TravelReplyListActivity.class, "ccpf"));
		workList.add(new FctBean("19050000", R.drawable.feiyong_icon, "费用审核",
				FeeReplyListActivity.class, "fypf"));
		workList.add(new FctBean("19070000", R.drawable.qingjia_icon, "请假审核",
				LeaveReplyListActivity.class, "qjpf"));

		workList.add(new FctBean("16280000", R.drawable.icon_resign, "离职",
				ResignReplyListAc.class, "resign"));

		workList.add(new FctBean("1070000", R.drawable.icon_duty_change, "岗位调动",
				DutyChangeReplyListAc.class, "duty"));


		workList.add(new FctBean("1080000", R.drawable.icon_in_com, "入职申请",
				CVInComListAc.class, "incom"));

		workList.add(new FctBean("16270000", R.drawable.icon_overwork, "加班审核",
				OverWorkReplyListAc.class, "overwork"));

		workList.add(new FctBean("1090000", R.drawable.icon_civil, "每日记实",
				CivilMainAc.class, "civil"));

		workList.add(new FctBean("1110000", R.drawable.icon_civil_month, "每月自查",
				CivilMonthListAc.class, "month"));

		workList.add(new FctBean("1120000", R.drawable.icon_civil_quarter, "季度考评",
				QuarterListAc.class, "quarter"));

		workList.add(new FctBean("1130000", R.drawable.icon_civil_year, "年度总结",
				CivilYearListAc.class, "year"));
		// The ganbukaohe build adds the post entry under a different label and renames the 1090000
		// entry. The loop runs after that entry is added so it can find it.
		if (getString(R.string.w_ip).contains("ganbukaohe")) {
			workList.add(new FctBean("1100000", R.drawable.icon_civil_duty_ex, "岗位说明书",
					PostInstructionListAc.class, "post"));
			for (FctBean fct : workList) {
				if (fct.rightid.equals("1090000")) {
					fct.name = "工作记实";
				}
			}
		} else {
			workList.add(new FctBean("1100000", R.drawable.icon_civil_duty_ex, "工作计划",
					PostInstructionListAc.class, "post"));
		}

		workList.add(new FctBean("16300000", R.drawable.icon_patch, "补打卡",
				PatchListAc.class, "patch"));

		// Must be set before filterRightList, whose contains() reads application.rList.
		application = (SessionApplication) this.getApplicationContext();

		// Filtering runs before init so the adapter never shows a removed entry and list positions
		// match workList.
		filterRightList();
		init();
	}

	/**
	 * 根据权限过滤界面中的功能块
	 */
	private void filterRightList() {

		// Iterator.remove is used because removing through the list during a for-each loop would
		// throw ConcurrentModificationException.
		Iterator<FctBean> it = workList.iterator();
		while (it.hasNext()) {
			FctBean type = it.next();
			// 如果rightid为空代表免权限过滤,直接显示
			if (!CommonUtils.isEmpty(type.rightid)) {
				// 否则权限没有包含功能则删除该功能
				if (!contains(type)) {
					it.remove();
				}
			}
		}
	}

	/**
	 * True if any comma-separated id in rightid is in rList; an id without commas is tested as a
	 * whole.
	 */
	private boolean contains(FctBean type) {
		String[] rightidArr = type.rightid.split(",");
		boolean b = false;
		for (int i = 0; i < rightidArr.length; i++) {
			if (application.rList.contains(rightidArr[i])) {
				b = true;
				break;
			}
		}
		return b;
	}

	public void init() {
		this.initTitle();
		RelativeLayout title_back = (RelativeLayout) findViewById(R.id.title_back);
		title_back.setVisibility(View.VISIBLE);
		this.title_bean.setText("审批");

		list_gongzuo = (ListView) findViewById(R.id.list_gongzuo);
		list_gongzuo.setOnItemClickListener(this);
		myAdepter = new MyAdepter(this);
		list_gongzuo.setAdapter(myAdepter);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {

		Intent intent = new Intent(ApplyCheckHomeActivity.this,
				workList.get(position).cls);
		// Set before the branch so the direct start and either dialog choice all carry the flag.
		intent.putExtra("fromreply", "true");
		// This is a substring test on rightid. In the ganbukaohe build this entry first asks for
		// the daily or weekly list, then reuses the same intent with its target class replaced.
		if (workList.get(position).rightid.contains("1090000") && getString(R.string.w_ip).contains("ganbukaohe")) {
			CustomAlertDialog cusDialog = new CustomAlertDialog(ApplyCheckHomeActivity.this);
			String[] arr = new String[]{"每日记实", "周记实"};
			cusDialog.setItemSingleClick("功能选择", arr, new CustomAlertDialog.CustomAlertDialogItemClickListener() {
				@Override
				public boolean itemclick(View view, int position, long id) {

					if (position == 0) {
						intent.setClass(ApplyCheckHomeActivity.this, CivilMainAc.class);
					} else {
						intent.setClass(ApplyCheckHomeActivity.this, CivilWeekListAc.class);
					}
					startActivity(intent);

					return false;
				}
			});
		} else {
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

			// Returns the position, not the bean; callers read workList directly.
			return position;

		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {

			ViewHolder holder;

			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.list_gongzuo_item_mini, null);
				holder = new ViewHolder();
				holder.img = (ImageView) convertView
						.findViewById(R.id.list_gongzuo_item_ico);
				holder.tv = (TextView) convertView
						.findViewById(R.id.list_guanggao_item_tv);
				holder.alertText = (TextView) convertView.findViewById(R.id.alertText);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Every branch below sets alertText visibility, because a recycled row would otherwise
			// keep the previous row's badge.
			holder.tv.setText(workList.get(position).name);
			holder.img.setImageResource(workList.get(position).icon);
			
			//设置客户审批消息
			if (workList.get(position).code.equals("khzlsp")) {
				// The customer badge sums the added, modified and deleted counts, e.g. 3+1+0 shows
				// "4".
				int count = SessionApplication.getInstance().getAddccount()+SessionApplication.getInstance().getModccount()+SessionApplication.getInstance().getDelccount();
				if (count == 0) {
					holder.alertText.setVisibility(View.GONE);
				}else {
					holder.alertText.setVisibility(View.VISIBLE);
					// A total of 100 or more shows the fixed label "99." instead of the number.
					if (count>=100) {
						holder.alertText.setText("99.");							
					}else {
						holder.alertText.setText(""+count);							
					}
				}
			} else if (workList.get(position).code.equals("ccpf")) {//出差审核

				// The other badges show the raw count without a cap and hide at zero.
				if (SessionApplication.getInstance().getTravelcount() != 0) {

					holder.alertText.setVisibility(View.VISIBLE);
					holder.alertText.setText(""+SessionApplication.getInstance().getTravelcount());							

				}else {
					holder.alertText.setVisibility(View.GONE);
				}
			} else if (workList.get(position).code.equals("fypf")) {//费用审核
				if (SessionApplication.getInstance().getFeecount() != 0) {

					holder.alertText.setVisibility(View.VISIBLE);
					holder.alertText.setText(""+SessionApplication.getInstance().getFeecount());							

				}else {
					holder.alertText.setVisibility(View.GONE);
				}
			} else if (workList.get(position).code.equals("qjpf")) {//请假审核
				if (SessionApplication.getInstance().getLeavecount() != 0) {

					holder.alertText.setVisibility(View.VISIBLE);
					holder.alertText.setText(""+SessionApplication.getInstance().getLeavecount());							

				}else {
					holder.alertText.setVisibility(View.GONE);
				}
			} else if (workList.get(position).code.equals("overwork")) {//加班审核
				if (SessionApplication.getInstance().getOverworkCount() != 0) {

					holder.alertText.setVisibility(View.VISIBLE);
					holder.alertText.setText(""+SessionApplication.getInstance().getOverworkCount());							

				}else {
					holder.alertText.setVisibility(View.GONE);
				}
			} else if (workList.get(position).code.equals("incom")) {//入职申请
				if (SessionApplication.getInstance().getEntryCount() != 0) {

					holder.alertText.setVisibility(View.VISIBLE);
					holder.alertText.setText(""+SessionApplication.getInstance().getEntryCount());							

				}else {
					holder.alertText.setVisibility(View.GONE);
				}
			} else if (workList.get(position).code.equals("duty")) {//岗位调动
				if (SessionApplication.getInstance().getHrpostCount() != 0) {

					holder.alertText.setVisibility(View.VISIBLE);
					holder.alertText.setText(""+SessionApplication.getInstance().getHrpostCount());							

				}else {
					holder.alertText.setVisibility(View.GONE);
				}
			} else if (workList.get(position).code.equals("resign")) {//离职
				if (SessionApplication.getInstance().getResignCount() != 0) {

					holder.alertText.setVisibility(View.VISIBLE);
					holder.alertText.setText(""+SessionApplication.getInstance().getResignCount());							

				}else {
					holder.alertText.setVisibility(View.GONE);
				}
			}else {
				holder.alertText.setVisibility(View.GONE);

			}

			return convertView;
		}
	}

	class ViewHolder {
		ImageView img;
		TextView tv;
		TextView alertText;
	}

}
