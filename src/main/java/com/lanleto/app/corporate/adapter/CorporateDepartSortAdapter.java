package com.lanleto.app.corporate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.corporate.model.CorporateDepartSortModel;
import com.lanleto.utils.CommonUtils;

import java.util.List;

public class CorporateDepartSortAdapter extends BaseAdapter {
	public final static String TAG = "CorporateDepartSortAdapter";

	private List<CorporateDepartSortModel> list = null;
	private Context mContext;
	private boolean isSearchMode = false;// 是否是搜索模式;

	public CorporateDepartSortAdapter(Context mContext,
			List<CorporateDepartSortModel> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 * 
	 * @param list
	 */
	public void updateListView(List<CorporateDepartSortModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Rows are recycled, so each branch below resets every view it changes (bold, visibility,
	 * text) rather than relying on the inflated defaults.
	 */
	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.corporatedepartcontact_item_adapter, null);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			viewHolder.tvOpername = (TextView) view.findViewById(R.id.opername);
			viewHolder.tvOperOtherInfo = (TextView) view
					.findViewById(R.id.oper_other_info);
			viewHolder.duty = (TextView) view.findViewById(R.id.duty);
			viewHolder.deptcount =(RelativeLayout) view.findViewById(R.id.deptcount);
			viewHolder.textcount=(TextView) view.findViewById(R.id.textcount);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// The letter header is always hidden in this list, whatever the model's data.
		viewHolder.tvLetter.setVisibility(View.GONE);// 首字拼音不显示

		CorporateDepartSortModel model = list.get(position);
		if(model.isDepart()){
			viewHolder.tvOpername.setText(model.getDepartname());
			// Bold is set on the shared paint of the recycled TextView, so the employee branch
			// must turn it off again.
			viewHolder.tvOpername.getPaint().setFakeBoldText(true); //字体加粗;
			// A department row has no phone, so the text is cleared so that a recycled employee
			// row's number does not show.
			viewHolder.tvOperOtherInfo.setText("");//电话
			viewHolder.duty.setVisibility(View.GONE);
			viewHolder.deptcount.setVisibility(View.VISIBLE);
			viewHolder.textcount.setText(model.getOpercount());
		}else{
			viewHolder.deptcount.setVisibility(View.GONE);
			viewHolder.duty.setVisibility(View.VISIBLE);
			// Starts empty, so an employee without a mobile number shows a blank line rather than
			// a leftover value.
			String operatorOtherInfoText = "";
			// 员工手机显示内容的处理
			if (CommonUtils.isNotEmpty(model.getMobileno())) {
				operatorOtherInfoText = operatorOtherInfoText
						+ model.getMobileno();
			}
			viewHolder.tvOpername.getPaint().setFakeBoldText(false); //取消加粗;
			viewHolder.tvOpername.setText(model.getOpername());
			viewHolder.tvOperOtherInfo.setText(operatorOtherInfoText);// 电话
			if (model.getOperpost()!= null){
				viewHolder.duty.setText(CommonUtils.getChangeString(model.getOperpost()));// 职务
			} else {
				viewHolder.duty.setText("");
			}
		}

		/**根据是否显示手机号码，做不显示处理*/
		if (!"1".equals(SessionApplication.getInstance().getShowmobileno())) {
			viewHolder.tvOperOtherInfo.setVisibility(View.GONE);
		}
		return view;
	}
	
	final static class ViewHolder {
		TextView tvLetter;
		TextView tvOpername;
		TextView tvOperOtherInfo; // 员工手机
		TextView duty;//员工职务
		RelativeLayout deptcount;//部门该人数图标
		TextView textcount;//部门该人数
	}

	/** 是否是搜索模式;  */
	public boolean isSearchMode() {
		return isSearchMode;
	}

	public void setSearchMode(boolean isSearchMode) {
		this.isSearchMode = isSearchMode;
	}
}
