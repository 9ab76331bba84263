package com.lanleto.app.smsgroup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.app.corporate.model.CorporateSortModel;
import com.lanleto.app.smsgroup.MassMsgDeptAc;
import com.lanleto.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for department members, one check toggle per row. It implements SectionIndexer so a row
 * can tell whether it is the first of its letter group.
 */
public class MassMsgDeptAdapter extends BaseAdapter implements
		SectionIndexer {
	public static final String TAG = "CorporateSortAdapter";
	private Context mContext;
	private List<CorporateSortModel> list = null;
	private boolean isSearchMode = false;
	private List<Boolean> listCheck=new ArrayList<Boolean>();
	
	/**
	 * The list is held by reference and read directly by getCount and getView, so it must not be
	 * null.
	 */
	public MassMsgDeptAdapter(Context mContext, List<CorporateSortModel> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * Replaces the backing list and redraws. A letter header is shown only at the first row of
	 * each letter, so the list is expected to be grouped by sort letter.
	 */
	public void updateListView(List<CorporateSortModel> list) {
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

	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		final CorporateSortModel mContent = list.get(position);
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.ac_circle_zoom_person, null);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			viewHolder.tvOpername = (TextView) view.findViewById(R.id.opername);
			viewHolder.tvOperOtherInfo = (TextView) view
					.findViewById(R.id.oper_other_info);
			viewHolder.select = (ImageView) view.findViewById(R.id.select);
			viewHolder.selectBtn = (RelativeLayout) view
					.findViewById(R.id.selectBtn);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// 根据position获取分类的首字母的Char ascii值
		int section = getSectionForPosition(position);

		// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
		if (position == getPositionForSection(section)) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(mContent.getSortLetters());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		final CorporateSortModel model = list.get(position);

		// The click listener reads the icon to repaint and the checked state from the button's own
		// tags. Both are reset on every bind so a recycled row follows its current model.
		viewHolder.selectBtn.setTag(R.id.circle_zoom_view_id, viewHolder.select);
		viewHolder.selectBtn.setTag(R.id.circle_zoom_tag_id,
				model.isCheck());
		if (model.isCheck()) {
			viewHolder.select
					.setImageResource(R.drawable.ic_circle_radio_btn_on);
		} else {
			viewHolder.select
					.setImageResource(R.drawable.ic_circle_radio_btn_off);
		}
		String operatorOtherInfoText = "";
		if (CommonUtils.isNotEmpty(model.getDepartname())) {
			operatorOtherInfoText += model.getDepartname();
		}		

		viewHolder.tvOpername.setText(model.getOpername());
		viewHolder.tvOperOtherInfo.setText(operatorOtherInfoText);
		
		// A toggle updates the model, the button tag and MassMsgDeptAc.haveCheckMap together,
		// keyed by operator id. A row is added to the map only when both its id and name are
		// non-null.
		viewHolder.selectBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean isCheck = (Boolean) v
						.getTag(R.id.circle_zoom_tag_id);
				if (isCheck) {
					((ImageView) v.getTag(R.id.circle_zoom_view_id))
							.setImageResource(R.drawable.ic_circle_radio_btn_off);
					model.setCheck(false);
					v.setTag(R.id.circle_zoom_tag_id, false);
					// 取消时移除该人
					if (MassMsgDeptAc.haveCheckMap != null
							&& MassMsgDeptAc.haveCheckMap.containsKey(model.getOperid())) {
						MassMsgDeptAc.haveCheckMap.remove(model.getOperid());
					}
				} else {
					model.setCheck(true);
					((ImageView) v.getTag(R.id.circle_zoom_view_id))
							.setImageResource(R.drawable.ic_circle_radio_btn_on);
					if ( model.getOperid()!= null
							&& model.getOpername() != null ) {
						MassMsgDeptAc.haveCheckMap.put(model.getOperid(), model.getOpername());
					}
					v.setTag(R.id.circle_zoom_tag_id, true);
				}
				// Rebinds every visible row so recycled views pick up the new check state.
				notifyDataSetChanged();
			}
		});
		return view;

	}

	static final class ViewHolder {
		TextView tvLetter;
		TextView tvOpername;
		TextView tvOperOtherInfo;
		ImageView select;
		RelativeLayout selectBtn;
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		// Uses the raw first char of the sort letters as the section number, so sort letters must
		// be non-empty.
		return list.get(position).getSortLetters().charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		// Linear scan that compares each row's upper-cased first char with the section. It returns
		// -1 when nothing matches, and no row position equals that.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	@Override
	public Object[] getSections() {
		// Offers no section labels; only the position and section mapping is used.
		return null;
	}

	public boolean isSearchMode() {
		return isSearchMode;
	}

	public void setSearchMode(boolean isSearchMode) {
		this.isSearchMode = isSearchMode;
	}

}
