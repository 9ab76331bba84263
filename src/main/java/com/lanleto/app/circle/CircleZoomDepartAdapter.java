package com.lanleto.app.circle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanleto.R;
import com.lanleto.app.corporate.model.CorporateDepartSortModel;
import com.lanleto.app.corporate.model.PersonBe;
import com.lanleto.utils.CharacterParser;
import com.lanleto.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/*
 * 组织架构专用
 *  逻辑：选择的共同判断，已选择的进行赋值，isCheck，根据相关数据填值
 * 1.上下层的同选、取消选择：全选：已选。
 */
public class CircleZoomDepartAdapter extends BaseAdapter {
	public static final String TAG = "CorporateDepartSortAdapter";
	private List<CorporateDepartSortModel> list = null;
	private Context mContext;
	private CharacterParser characterParser;
	protected JSONArray datalist;
	private boolean isSearchMode=false;		// 是否搜索模式
	

	/**
	 * Every row starts unchecked. Each department gets its people from datalist, and childCount
	 * starts at zero.
	 */
	public CircleZoomDepartAdapter(Context mContext, List<CorporateDepartSortModel> list,JSONArray datalist) {
		this.mContext = mContext;
		this.list = list;
		this.datalist = datalist;
		for(int i = 0; i < list.size(); i++){		
			list.get(i).setCheck(false);
			if(list.get(i).isDepart()){				//在部门目录下初始化update下级人员名称
				List<PersonBe> listchild = getOperUnderDept(list.get(i).getDepartid());	
				list.get(i).setChildList(listchild);
				list.get(i).setChildCount(0);							
			}
		}
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 * 
	 * @param list
	 */
	public void updateListView(List<CorporateDepartSortModel> list) {
		// Swaps the list without the constructor's reset, so rows keep their existing check state
		// and child lists.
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

	public View getView(final int position, View view, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.ac_circlezoom_depter, null);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			viewHolder.tvOpername = (TextView) view.findViewById(R.id.opername);
			viewHolder.tvOperOtherInfo = (TextView) view.findViewById(R.id.oper_other_info);
			viewHolder.select = (ImageView) view.findViewById(R.id.select);
			viewHolder.selectBtn = (RelativeLayout) view.findViewById(R.id.selectBtn);
			viewHolder.childView = (LinearLayout) view.findViewById(R.id.childView);
			view.setTag(viewHolder);
		} else{
			viewHolder = (ViewHolder) view.getTag();
		}
		viewHolder.tvLetter.setVisibility(View.GONE);
		
		final CorporateDepartSortModel model =list.get(position);
		// Views are recycled, so both tags are reset on every bind. The row click handler reads
		// the icon and current state from them.
		viewHolder.selectBtn.setTag(R.id.circle_zoom_view_id, viewHolder.select);
		viewHolder.selectBtn.setTag(R.id.circle_zoom_tag_id, model.isCheck());
		
		if(model.isCheck())
			viewHolder.select.setImageResource(R.drawable.ic_circle_radio_btn_on);
		else
	    	viewHolder.select.setImageResource(R.drawable.ic_circle_radio_btn_off);
		
		/*字符显示*/
		// 写入其它 信息
		if (model.isDepart()) {
			viewHolder.tvOpername.setText(model.getDepartname());
			viewHolder.tvOpername.getPaint().setFakeBoldText(true);	
			viewHolder.tvOperOtherInfo.setText("");		
		} else {
			String operatorOtherInfoText ="";
			if(CommonUtils.isNotEmpty(model.getMobileno()))
				operatorOtherInfoText +=model.getMobileno();
			viewHolder.tvOpername.getPaint().setFakeBoldText(false);
			viewHolder.tvOpername.setText(model.getOpername());
			viewHolder.tvOperOtherInfo.setText(operatorOtherInfoText);
		}
		if(model.isDepart()){
			// Without clearing, a recycled row would keep the previous department's people and add
			// this one's on top.
			viewHolder.childView.removeAllViews();
			final List<PersonBe> childList = model.getChildList();
			for(int ii=0; ii < childList.size(); ii++){
				final PersonBe childModel = childList.get(ii);
				// Child rows are inflated on every bind and never reused.
				View child_view = LayoutInflater.from(mContext).inflate(R.layout.circle_create_item_child, null);
				TextView opername = (TextView) child_view.findViewById(R.id.opername);
				ImageView select_child = (ImageView) child_view.findViewById(R.id.select);
				RelativeLayout selectBtn_child = (RelativeLayout) child_view.findViewById(R.id.selectBtn);
				if(childModel.isCheck()){
					selectBtn_child.setTag(R.id.circle_zoom_tag_id, true);
					select_child.setImageResource(R.drawable.ic_circle_radio_btn_on);
					childModel.setCheck(true);
				}else{
					select_child.setImageResource(R.drawable.ic_circle_radio_btn_off);
					selectBtn_child.setTag(R.id.circle_zoom_tag_id, false);
					childModel.setCheck(false);
				}
				selectBtn_child.setTag(R.id.circle_zoom_view_id, select_child);
				selectBtn_child.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {							
						boolean isCheck=(Boolean)v.getTag(R.id.circle_zoom_tag_id);
						if (isCheck){
							ImageView select_child = (ImageView)v.getTag(R.id.circle_zoom_view_id);
							select_child.setImageResource(R.drawable.ic_circle_radio_btn_off);
							childModel.setCheck(false);
							
							v.setTag(R.id.circle_zoom_tag_id, false);
							// Unchecking any person drops the count and unchecks the department,
							// so a checked department always means all its people are checked.
							model.setChildCount(model.getChildCount()-1);		//有子取消选中，去掉标记
							if(CircleShowZoomActvity.haveCheckMap.containsKey(childModel.getOperId()))
								CircleShowZoomActvity.haveCheckMap.remove(childModel.getOperId());
							model.setCheck(false);					//只要有一个没有选中的话，部门就不选。即选取的部门都是完全部门
						}else {
							childModel.setCheck(true);
							ImageView select_child = (ImageView)v.getTag(R.id.circle_zoom_view_id);
							select_child.setImageResource(R.drawable.ic_circle_radio_btn_on);
							v.setTag(R.id.circle_zoom_tag_id, true);
							CircleShowZoomActvity.haveCheckMap.put(childModel.getOperId(), childModel.getOperName());
							model.setChildCount(model.getChildCount()+1);
							
							// The department becomes checked only when the count reaches the
							// number of people. For example, with 3 people and 2 checked, checking
							// the third gives 3 == 3.
							if(model.getChildCount()==model.getChildList().size()){		//选中人员数等于部门人数，此部门选中
								model.setCheck(true);
							}
						}
						// Rebinding is what updates the department's own icon after a person
						// changes.
						notifyDataSetChanged();				
					}
					});
				
				opername.setText(childModel.getOperName());
				child_view.setOnClickListener(new View.OnClickListener() {	
					@Override
					public void onClick(View v) {
					
					}
				});		
				viewHolder.childView.addView(child_view);				
			}
		}
		viewHolder.selectBtn.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {							
					boolean isCheck=(Boolean)v.getTag(R.id.circle_zoom_tag_id);
					
					if (isCheck){
						ImageView select = (ImageView)v.getTag(R.id.circle_zoom_view_id);
	        			select.setImageResource(R.drawable.ic_circle_radio_btn_off);
	        			model.setCheck(false);
						v.setTag(R.id.circle_zoom_tag_id, false);
						if(model.isDepart()){
							// The department itself is never put in haveCheckMap. Only its people
							// are added or removed.
							model.setChildCount(0);
							setChildUnChecked(model.getChildList());			//全部取消选择							
						}else{
							if(CircleShowZoomActvity.haveCheckMap != null && CircleShowZoomActvity.haveCheckMap.containsKey(model.getOperid())){
								CircleShowZoomActvity.haveCheckMap.remove(model.getOperid());
							}
						}
					}else {
						model.setCheck(true);
	        			ImageView select = (ImageView)v.getTag(R.id.circle_zoom_view_id);
	        			select.setImageResource(R.drawable.ic_circle_radio_btn_on);
	        			v.setTag(R.id.circle_zoom_tag_id, true);
	        			if(model.isDepart()){
	        				// The count is set to the full size, matching the rule of a person's tap above.
	        				model.setChildCount(model.getChildList().size());
	        				setChildChecked(model.getChildList());	//全部选择	        				
	        			}else{
							CircleShowZoomActvity.haveCheckMap.put(model.getOperid(), model.getOpername());	
						}
					}
					notifyDataSetChanged();				
				}
		});
		return view;
	}

	public boolean isSearchMode() {
		return isSearchMode;
	}
	public void setSearchMode(boolean isSearchMode) {
		this.isSearchMode = isSearchMode;
	}
	final static class ViewHolder {
		TextView tvLetter;
		TextView tvOpername;
		TextView tvOperOtherInfo;
		ImageView select;
		RelativeLayout selectBtn;
		LinearLayout childView;
	}
	
	/**
	 * Does a linear scan of datalist and keeps rows whose departid, read as a string, equals
	 * deptId. Returns an empty list when none match.
	 */
	private List<PersonBe> getOperUnderDept(String deptId){
		List<PersonBe> mSortList = new ArrayList<PersonBe>();
		for (int i = 0; i < datalist.size(); i++) {
			JSONObject oneData =datalist.getJSONObject(i);
			if (deptId.equals(CommonUtils.getObjValue(oneData.get("departid")))) {
				PersonBe sortModel = new PersonBe();
				sortModel.setOperId(CommonUtils.getObjValue(oneData.get("operid")));
				sortModel.setBelongDeptId(deptId);
				sortModel.setCheck(false);
				sortModel.setOperName(CommonUtils.getObjValue(oneData.get("opername")));
				mSortList.add(sortModel);

			}
		}
		return mSortList; 
	}
	
	/**
	 * 部门全选处理
	 */
	private void setChildChecked(List<PersonBe> list){
		// Entries are keyed by operator id, so a person already present is overwritten rather than
		// duplicated.
		for(PersonBe person:list){
			person.setCheck(true);
			CircleShowZoomActvity.haveCheckMap.put(person.getOperId(), person.getOperName());
		}
	}
	
	/**
	 * 部门不选处理
	 */
	private void setChildUnChecked(List<PersonBe> list){
		for(PersonBe person:list){
			person.setCheck(false);
			CircleShowZoomActvity.haveCheckMap.remove(person.getOperId());
		}		
	}
}
