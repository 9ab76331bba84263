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
 * Adapter for plan items shown only as read-only text. It never shows the remark box or the finish
 * controls.
 */
public class WorkLogAdd_PlanOut_Adapter extends LoadBaseAdapter {
	
	
	public WorkLogAdd_PlanOut_Adapter(Context context,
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
			viewHolder.lout = (LinearLayout)view.findViewById(R.id.lout);
			// Hidden once when the row is inflated. Every row in this adapter is read-only, so
			// recycled views keep this state.
			viewHolder.lout.setVisibility(View.GONE);
			viewHolder.kehu__huibao_miaoshu = (EditText)view.findViewById(R. id.kehu__huibao_miaoshu);
			viewHolder.kehu__huibao_miaoshu.setVisibility(View.GONE);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		HashMap<String, String> hashmap = datalist.get(position);
		
		String customname = CommonUtils.trim(hashmap.get("customname"));//客户名称
		String worknaturename = CommonUtils.trim(hashmap.get("worknaturename"));//动作效果名称
		String plannaturename = CommonUtils.trim(hashmap.get("plannaturename"));//计划动作性质名称
		String custcompanyname = CommonUtils.trim(hashmap.get("shortname"));//客户公司名称
		String remark = CommonUtils.trim(hashmap.get("remark"));//事由描述
		String plandate = CommonUtils.trim(hashmap.get("plandate"));//计划日期
		if (CommonUtils.isNotEmpty(plandate)) {
			// plandate must have at least 8 characters here, otherwise substring throws.
			plandate = plandate.substring(0, 8);
			plandate = DateUtils.formatDate(plandate);// 日期格式化
		}
		String cusmsg = "";
		if(CommonUtils.isEmpty(custcompanyname) && CommonUtils.isEmpty(customname)){
			cusmsg += ">进行"+plannaturename+worknaturename;
		}else{
			if(custcompanyname.contains("未知")){
				cusmsg += ">对"+customname+"进行"+plannaturename+worknaturename;
			}else{
				cusmsg += ">对"+custcompanyname+"的"+customname+"进行"+plannaturename+worknaturename;
			}
		}
		// A remark goes on its own line below the action text.
		if(CommonUtils.isNotEmpty(remark)){
			cusmsg += "<br/>"+remark;
		}
		// Html.fromHtml is needed so the "<br/>" above becomes a line break.
		viewHolder.huibao_jihuazhong_tv.setText(Html.fromHtml(cusmsg));
		
		return view;
	}

	class ViewHolder {
		 TextView huibao_jihuazhong_tv;
		 RadioButton kehu_xingbie_nan;
		 RadioButton kehu_xingbie_nv;
		 EditText kehu__huibao_miaoshu;
		 LinearLayout lout;
	}
	
}
