package com.lanleto.app.circle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.app.smsgroup.model.SmsGroupOperSortModel;

import java.util.List;

/**
 * 选择工作圈成员：按首字母分组的同事列表，勾选状态由界面的点击事件改写。
 */
public class ChooseMemberAdapter extends BaseAdapter {
	private Context mContext;
	private List<SmsGroupOperSortModel> list;
	private boolean isSearchMode = false;

	public ChooseMemberAdapter(Context mContext, List<SmsGroupOperSortModel> list) {
		this.mContext = mContext;
		this.list = list;
	}

	public void updateListView(List<SmsGroupOperSortModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return list.size();
	}

	public SmsGroupOperSortModel getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.item_choose_member, null);
		}
		SmsGroupOperSortModel model = list.get(position);
		TextView catalog = (TextView) view.findViewById(R.id.catalog);
		if (!isSearchMode && position == getPositionForSection(model.getSortLetters().charAt(0))) {
			catalog.setVisibility(View.VISIBLE);
			catalog.setText(model.getSortLetters());
		} else {
			catalog.setVisibility(View.GONE);
		}
		((TextView) view.findViewById(R.id.name)).setText(model.getName());
		((ImageView) view.findViewById(R.id.head_img)).setImageResource(model.isChecked()
				? R.drawable.selecter_selected_icon : R.drawable.selecter_unselected_icon);
		return view;
	}

	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			if (list.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	public boolean isSearchMode() {
		return isSearchMode;
	}

	public void setSearchMode(boolean isSearchMode) {
		this.isSearchMode = isSearchMode;
	}
}
