package com.lanleto.app.plan.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.common.LoadBaseAdapter;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adapter for a work log's planned items. Rows whose finish flag is "0" or "1" are shown
 * read-only; any other rows get the editable remark and finish controls.
 */
public class WorkLogAdd_PlanIn_Adapter extends LoadBaseAdapter {
	
	
	 /**
	  * Each holder once that was bound to an editable row. The list also binds holders only to
	  * measure its rows, and rebinds holders to other rows, so a reader takes those still shown.
	  */
	 public  ArrayList<ViewHolder> planinList = new ArrayList<ViewHolder>();  
	 
	public WorkLogAdd_PlanIn_Adapter(Context context,
			ArrayList<HashMap<String, String>> datalist) {
		super(context);
		this.context = context;
		this.datalist = datalist;
	}

	Context context;

	public int getCount() {

		return datalist.size();
	}

	public Object getItem(int position) {

		return datalist.get(position);
	}

	public long getItemId(int position) {

		return position;
	}

	public View getView(final int position, View view, ViewGroup parent) {

		ViewHolder viewHolder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.huibao_jinrigongzuo_listview_item, null);
			viewHolder = new ViewHolder();
			viewHolder.huibao_jihuazhong_tv = (TextView)view.findViewById(R. id.huibao_jihuazhong_tv);
			viewHolder.kehu__huibao_miaoshu = (EditText)view.findViewById(R. id.kehu__huibao_miaoshu);
			viewHolder.isfinish_yes = (RadioButton)view.findViewById(R. id.isfinish_yes);
			viewHolder.isfinish_no = (RadioButton)view.findViewById(R. id.isfinish_no);
			viewHolder.lout = (LinearLayout)view.findViewById(R.id.lout);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		HashMap<String, String> hashmap = datalist.get(position);
		String itemwaid = CommonUtils.trim(hashmap.get("itemwaid"));//日志项ID
		String customname = CommonUtils.trim(hashmap.get("customname"));//客户名称
		String worknaturename = CommonUtils.trim(hashmap.get("worknaturename"));//动作效果名称
		String plannaturename = CommonUtils.trim(hashmap.get("plannaturename"));//计划动作性质名称
		String custcompanyname = CommonUtils.trim(hashmap.get("shortname"));//客户公司名称
		String remark = CommonUtils.trim(hashmap.get("remark"));//事由描述
		String finishflag = CommonUtils.trim(hashmap.get("finishflag"));//是否完成 0:未完成 1:已完成
		String plannatureid = CommonUtils.trim(hashmap.get("plannatureid"));//动作性质ID
		String worknatureid = CommonUtils.trim(hashmap.get("worknatureid"));//动作效果id
		String customid = CommonUtils.trim(hashmap.get("customid"));//客户id
		String plandate = CommonUtils.trim(hashmap.get("plandate"));//计划日期
		// substring(0, 8) needs at least 8 characters, otherwise it throws
		// StringIndexOutOfBoundsException.
		if (CommonUtils.isNotEmpty(plandate)) {
			plandate = plandate.substring(0, 8);
			plandate = DateUtils.formatDate(plandate);// 日期格式化
		}
		String cusmsg = "";
		// Builds the row text in one of three forms: no customer shown, customer name only, or
		// company then customer name.
		if(CommonUtils.isEmpty(custcompanyname) && CommonUtils.isEmpty(customname)){
			cusmsg += ">进行"+plannaturename+worknaturename;
		}else{
			// If the company short name contains "未知", the company part is dropped and only the
			// customer name is shown.
			if(custcompanyname.contains("未知")){
				cusmsg += ">对"+customname+"进行"+plannaturename+worknaturename;
			}else{
				cusmsg += ">对"+custcompanyname+"的"+customname+"进行"+plannaturename+worknaturename;
			}
		}
		
		// A flag of "0" or "1" means the item is already reported. Its controls are hidden and the
		// status is added to the text.
		if("0".equals(finishflag)||"1".equals(finishflag)){
			viewHolder.lout.setVisibility(View.GONE);
			viewHolder.kehu__huibao_miaoshu.setVisibility(View.GONE);
			String finishLabel = "未完成";
			if("1".equals(finishflag)){
				finishLabel = "已完成";
			}
			cusmsg += "（"+finishLabel+"）";
			if(CommonUtils.isNotEmpty(remark)){
				cusmsg += "<br/>"+remark;
			}
			// Html.fromHtml turns the "<br/>" into a line break, so the remark shows on a second
			// line.
			viewHolder.huibao_jihuazhong_tv.setText(Html.fromHtml(cusmsg));
		}else{
			// Set as plain text, because no markup is added in this branch.
			viewHolder.huibao_jihuazhong_tv.setText(cusmsg);
			viewHolder.lout.setVisibility(View.VISIBLE);
			viewHolder.kehu__huibao_miaoshu.setVisibility(View.VISIBLE);
			if("1".equals(finishflag)){
				viewHolder.isfinish_yes.setChecked(true);
			}else{
				viewHolder.isfinish_no.setChecked(true);
			}
			viewHolder.kehu__huibao_miaoshu.setText(remark);
			// These ids are kept on the holder so that the entered remark and finish choice can
			// later be matched to this log item.
			viewHolder.itemwaid = itemwaid;
			viewHolder.plannatureid = plannatureid;
			viewHolder.worknatureid = worknatureid;
			viewHolder.customid = customid;
			if (!planinList.contains(viewHolder)) {
				planinList.add(viewHolder);
			}
		}
			
		return view;
	}

	public class ViewHolder {
		public   TextView huibao_jihuazhong_tv;
		public   EditText kehu__huibao_miaoshu;
		public   RadioButton isfinish_yes;
		public   RadioButton isfinish_no;
		public   LinearLayout lout;
		
		public String logplanflag = "1";
		public String itemwaid;
		public String plannatureid;
		public String worknatureid;
		public String customid;

	}
	
}
