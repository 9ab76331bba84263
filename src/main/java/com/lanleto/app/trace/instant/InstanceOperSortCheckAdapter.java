package com.lanleto.app.trace.instant;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.app.corporate.model.CorporateSortModel;

import java.util.List;

/**
 * 实时位置人员选择列表，按首字母分组，勾选状态显示在 cb
 */
public class InstanceOperSortCheckAdapter extends BaseAdapter implements SectionIndexer {

	private Context mContext;
	private List<CorporateSortModel> list = null;
	// 是否是搜索模式
	private boolean isSearchMode = false;

	public InstanceOperSortCheckAdapter(Context mContext, List<CorporateSortModel> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 */
	public void updateListView(List<CorporateSortModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.list.size();
	}

	public CorporateSortModel getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.instance_oper_check_item, null);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			viewHolder.headImg = (ImageView) view.findViewById(R.id.cb);
			viewHolder.tvName = (TextView) view.findViewById(R.id.list_item_name);
			viewHolder.tvInfo = (TextView) view.findViewById(R.id.list_item_gongsi);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		CorporateSortModel model = list.get(position);
		// 该分类首字母第一次出现的位置显示字母标题
		if (position == getPositionForSection(getSectionForPosition(position))) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(model.getSortLetters());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		if (model.isCheck()) {
			viewHolder.headImg.setImageResource(R.drawable.selecter_selected_icon);
		} else {
			viewHolder.headImg.setImageResource(R.drawable.selecter_unselected_icon);
		}
		viewHolder.tvName.setText(model.getOpername());
		viewHolder.tvInfo.setText(model.getDepartname());
		return view;
	}

	static final class ViewHolder {
		TextView tvLetter;
		ImageView headImg;
		TextView tvName;
		TextView tvInfo;
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		return list.get(position).getSortLetters().charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置，没有时返回 -1
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			if (list.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	public Object[] getSections() {
		return null;
	}

	public boolean isSearchMode() {
		return isSearchMode;
	}

	public void setSearchMode(boolean isSearchMode) {
		this.isSearchMode = isSearchMode;
	}
}
