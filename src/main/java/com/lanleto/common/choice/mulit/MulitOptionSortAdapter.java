package com.lanleto.common.choice.mulit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lanleto.R;

import java.util.List;

/**
 * 多选选项列表适配器，按首字母分组显示。The head_img tag of each row holds its state, "1" for
 * checked and "0" for unchecked, which the list's click handler reads.
 */
public class MulitOptionSortAdapter extends BaseAdapter implements SectionIndexer {

	private Context mContext;
	private List<MulitOptionSortModel> list;
	private boolean isSearchMode = false; // 是否是搜索模式

	public MulitOptionSortAdapter(Context context, List<MulitOptionSortModel> list) {
		this.mContext = context;
		this.list = list;
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 */
	public void updateListView(List<MulitOptionSortModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.mulit_option_sort_adapter_item, null);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			viewHolder.headImg = (ImageView) view.findViewById(R.id.head_img);
			viewHolder.tvName = (TextView) view.findViewById(R.id.name);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		MulitOptionSortModel model = list.get(position);
		// The letter header shows on the first row of each section, and not in search mode.
		if (!isSearchMode
				&& position == getPositionForSection(getSectionForPosition(position))) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(model.getSortLetters());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		if (model.isChecked()) {
			viewHolder.headImg.setTag("1");
			viewHolder.headImg.setImageResource(R.drawable.selecter_selected_icon);
		} else {
			viewHolder.headImg.setTag("0");
			viewHolder.headImg.setImageResource(model.getImgSrc());
		}
		viewHolder.tvName.setText(model.getName());
		return view;
	}

	static final class ViewHolder {
		TextView tvLetter;
		ImageView headImg;
		TextView tvName;
	}

	/**
	 * The section is the char code of the first sort letter, for example 'A' gives 65.
	 */
	public int getSectionForPosition(int position) {
		return list.get(position).getSortLetters().charAt(0);
	}

	/**
	 * The first row whose sort letter is the section, or -1 when none is.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			char firstChar = list.get(i).getSortLetters().toUpperCase().charAt(0);
			if (firstChar == section) {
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
