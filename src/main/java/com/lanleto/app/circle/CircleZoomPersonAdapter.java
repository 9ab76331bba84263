package com.lanleto.app.circle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.app.corporate.model.CorporateSortModel;
import com.lanleto.utils.CommonUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 工作圈选人：按首字母分组的人员列表，每行一个选择按钮。
 * 选中的人按 operid 记入打开本列表的界面（CreateCircleAc 或 CircleShowZoomActvity）的 haveCheckMap。
 */
public class CircleZoomPersonAdapter extends BaseAdapter {
	private Context mContext;
	private List<CorporateSortModel> list;
	private HashMap<String, String> checkMap;
	private boolean isSearchMode = false;

	public CircleZoomPersonAdapter(Context mContext, List<CorporateSortModel> list) {
		this.mContext = mContext;
		this.list = list;
		checkMap = mContext instanceof CreateCircleAc ? CreateCircleAc.haveCheckMap
				: CircleShowZoomActvity.haveCheckMap;
	}

	public void updateListView(List<CorporateSortModel> list) {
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

	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.ac_circle_zoom_person, null);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			viewHolder.tvOpername = (TextView) view.findViewById(R.id.opername);
			viewHolder.tvOperOtherInfo = (TextView) view.findViewById(R.id.oper_other_info);
			viewHolder.select = (ImageView) view.findViewById(R.id.select);
			viewHolder.selectBtn = (RelativeLayout) view.findViewById(R.id.selectBtn);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		final CorporateSortModel model = list.get(position);
		// 该字母第一次出现时显示字母标题
		if (!isSearchMode && position == getPositionForSection(model.getSortLetters().charAt(0))) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(model.getSortLetters());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		viewHolder.tvOpername.setText(model.getOpername());
		viewHolder.tvOperOtherInfo.setText(CommonUtils.isNotEmpty(model.getDepartname()) ? model.getDepartname() : "");
		viewHolder.select.setImageResource(model.isCheck() ? R.drawable.ic_circle_radio_btn_on
				: R.drawable.ic_circle_radio_btn_off);
		viewHolder.selectBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (model.isCheck()) {
					model.setCheck(false);
					checkMap.remove(model.getOperid());
				} else {
					model.setCheck(true);
					checkMap.put(model.getOperid(), model.getOpername());
				}
				notifyDataSetChanged();
			}
		});
		return view;
	}

	/**
	 * 首字母第一次出现的位置，没有则为 -1
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			if (list.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	public void setSearchMode(boolean isSearchMode) {
		this.isSearchMode = isSearchMode;
	}

	static final class ViewHolder {
		TextView tvLetter;
		TextView tvOpername;
		TextView tvOperOtherInfo;
		ImageView select;
		RelativeLayout selectBtn;
	}
}
