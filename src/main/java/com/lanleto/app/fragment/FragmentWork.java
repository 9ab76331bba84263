package com.lanleto.app.fragment;

import android.annotation.SuppressLint;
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

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanleto.FragmentMainActivity;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.apply.ApplyHomeAty;
import com.lanleto.app.custom.memo.CustomMemoListActivity;
import com.lanleto.app.custom.person.CustomListActivity;
import com.lanleto.app.fragment.FragmentHome.FctBean;
import com.lanleto.app.nissinknot.NissListActivity;
import com.lanleto.app.plan.WorkReportListAc;
import com.lanleto.app.plan.WorkSummaryListNewAc;
import com.lanleto.app.scene.WebNotAtScence;
import com.lanleto.app.sign.WorkSignHomeAty;
import com.lanleto.app.smsgroup.MassMsgAc;
import com.lanleto.app.task.TaskActivity;
import com.lanleto.common.FragmentBean;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DFPreferenceUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Work tab: a list of function entries, filtered by the user's rights, with some labels taken from
 * the stored menu data.
 */
public class FragmentWork extends FragmentBean {

	Intent intent;
	/**
	 * This list is static and filterRightList() removes from it in place. Each filtering first
	 * restores it from allWorkList, so earlier removals do not carry over.
	 */
	private static ArrayList<FctBean> workList = new ArrayList<FragmentHome.FctBean>();
	private static final ArrayList<FctBean> allWorkList = new ArrayList<FctBean>();
	static{
		workList.add(new FctBean("15020000", R.drawable.gongzuo_kehu, "我的客户", CustomListActivity.class,"wdkh"));
		workList.add(new FctBean("16010000", R.drawable.gongzuo_huibao, "汇报", WorkReportListAc.class,"hb"));
		workList.add(new FctBean("16210000", R.drawable.icon_summary, "工作总结", WorkSummaryListNewAc.class,"zj"));
		// rightid may list several ids separated by commas. The entry stays if any one of them is
		// granted.
		workList.add(new FctBean("16070000,16130000,16140000", R.drawable.gongzuo_shenqing, "申请",ApplyHomeAty.class,"sq"));
		workList.add(new FctBean("16120000,16100000", R.drawable.gongzuo_qiandao, "签到",WorkSignHomeAty.class,"qd"));
		workList.add(new FctBean("16170000", R.drawable.gongzuo_suipai, "随身拍",CustomMemoListActivity.class,"ssp"));
		workList.add(new FctBean("16090000", R.drawable.gongzuo_rijie, "日清日结",NissListActivity.class,"rqrj"));
		workList.add(new FctBean("16110000", R.drawable.gongzuo_duanxinqunfa, "群发短信",MassMsgAc.class,"qfdx"));
		workList.add(new FctBean("16200000", R.drawable.icon_task_h, "任务",TaskActivity.class,"task"));
		workList.add(new FctBean("18050000", R.drawable.icon_notatcence, "非现场",WebNotAtScence.class,"ns"));
		allWorkList.addAll(workList);
	}
	ListView list_gongzuo;
	MyAdepter myAdepter;
	FragmentMainActivity activity;
	SessionApplication application;
	HashMap<String, String> actMap=new HashMap<String, String>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_fragment_gong_zuo, container, false);

		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		application=(SessionApplication)getActivity().getApplicationContext();
		initView();
	}

	@Override
	@SuppressLint("NewApi")
	public void initView() {
		super.initView();
		((TextView) getView().findViewById(R.id.title_bean)).setText(R.string.gongzuo_title);
		ImageView ima = (ImageView) getView().findViewById(R.id.title_add);
		ima.setVisibility(View.GONE);
		RelativeLayout rl=(RelativeLayout) getView().findViewById(R.id.title_back);
		rl.setVisibility(View.GONE);
		
		// Filtering must happen before the adapter is built, because list positions index workList
		// directly.
		filterRightList();
		String strJson = DFPreferenceUtils.getMenuActionData(getActivity());
		// Stored menu data is skipped when it is empty or "{}". For a repeated id, the last name
		// in the array wins.
		if (CommonUtils.isNotEmpty(strJson)&&!strJson.equals("{}")) {
			JSONObject object = new JSONObject();
			object = JSONObject.parseObject(strJson);
			JSONArray array = object.getJSONArray("desktopnamelist");
			for (int i = 0; i < array.size(); i++) {
				JSONObject je = array.getJSONObject(i);
				actMap.put(je.getString("id"), je.getString("name"));
			}
		}
		
		list_gongzuo = (ListView) getView().findViewById(R.id.list_gongzuo);
		list_gongzuo.setOnItemClickListener(this);
		myAdepter = new MyAdepter(getActivity());
		list_gongzuo.setAdapter(myAdepter);
	}
	private void filterRightList(){
		workList.clear();
		workList.addAll(allWorkList);
		for(Iterator<FctBean> iterator = workList.iterator();iterator.hasNext();){
			FctBean type = iterator.next();
			// An entry with no rightid is always kept.
			if(CommonUtils.isEmpty(type.rightid))
				continue;
			if(!contains(type))
				iterator.remove();
		}
	}
	
	private boolean contains(FctBean type){
		String[] rightidArr = type.rightid.split(",");
		for(int i = 0;i < rightidArr.length;i++){
			if(application.rList.contains(rightidArr[i]))
				return true;
		}
		return false;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		// The position maps straight into the filtered workList, which is the same list the
		// adapter shows.
		intent = new Intent(getActivity(), workList.get(position).cls);
		if (workList.get(position).code.equals("ns")) {
			intent.putExtra("work", "true");
		}
		if (workList.get(position).code.equals("rqrj")||workList.get(position).code.equals("fy")) {
			// The title is looked up by the entry's whole rightid string. With no matching id in
			// actMap it is null.
			intent.putExtra("actiontitle", actMap.get(workList.get(position).rightid));
		}
		if (workList.get(position).code.equals("ns")) {
			Calendar cal = Calendar.getInstance();
			cal.get(Calendar.DAY_OF_MONTH);
			
			// Calendar.MONTH counts from zero, so March gives 2 + 1 = 3. This is padded to "03"
			// and appended to the four-digit year to give a yyyyMM value.
			int month = cal.get(Calendar.MONTH) + 1;
			int year = cal.get(Calendar.YEAR);
			
			String month_str =month+"";
			if(month<10){
				month_str = "0"+month_str;
			}
			
			String yearAndM = String.valueOf(year)+ month_str; 
			intent.putExtra("operid", SessionApplication.getInstance().getOperid());
			intent.putExtra("operName", SessionApplication.getInstance().getOpername());
			intent.putExtra("month", yearAndM);
			intent.putExtra("isself", "true");
		}
		startActivity(intent);
		
	}
	
	class MyAdepter extends BaseAdapter {
		Context c;

		private LayoutInflater mInflater;

		public MyAdepter(Context c) {
			this.c = c;
			mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return workList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return workList.get(arg0);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Views are recycled: a new row is inflated only when convertView is null, and its
			// holder is then read back from the tag.
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_gongzuo_item, null);
				holder = new ViewHolder();
				holder.img = (ImageView) convertView.findViewById(R.id.list_gongzuo_item_ico);
				holder.tv = (TextView) convertView.findViewById(R.id.list_guanggao_item_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// For these codes the label comes from the menu data instead of the built-in name. An
			// id with no entry gives an empty label.
			if(workList.get(position).code.equals("rqrj")||workList.get(position).code.equals("fy")||workList.get(position).code.equals("ns")){
				holder.tv.setText(actMap.get(workList.get(position).rightid));
			}else{
				holder.tv.setText(workList.get(position).name);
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
