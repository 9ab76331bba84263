/*
 * Draws a letter-grouped list of people, each row with a radio-style toggle. A tap flips the
 * model's check flag, adds or removes the person in a static map owned by the host screen, then
 * redraws the list, so selections outlive this adapter and are shared with anything else that
 * reads that map.
 */
package com.lanleto.app.circle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.app.corporate.model.CorporateSortModel;
import com.lanleto.common.SortLetterAdapter;
import com.lanleto.utils.CommonUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 工作圈选人：按首字母分组的人员列表，每行一个选择按钮。
 * 选中的人按 operid 记入打开本列表的界面（CreateCircleAc 或 CircleShowZoomActvity）的 haveCheckMap。
 */
public class CircleZoomPersonAdapter extends SortLetterAdapter<CorporateSortModel> {
	/**
	 * Points at a static field, not a copy; clearing the owning screen's map also clears what this
	 * adapter recorded.
	 */
	private HashMap<String, String> checkMap;

	public CircleZoomPersonAdapter(Context mContext, List<CorporateSortModel> list) {
		super(mContext, list);
		// 搜索模式下不显示字母标题
		letterInSearch = false;
		// Any context that is not CreateCircleAc, including an unrelated one, gets
		// CircleShowZoomActvity's map.
		checkMap = mContext instanceof CreateCircleAc ? CreateCircleAc.haveCheckMap
				: CircleShowZoomActvity.haveCheckMap;
	}

	protected String getSortLetters(CorporateSortModel model) {
		return model.getSortLetters();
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
		showLetter(viewHolder.tvLetter, position);
		viewHolder.tvOpername.setText(model.getOpername());
		viewHolder.tvOperOtherInfo.setText(CommonUtils.isNotEmpty(model.getDepartname()) ? model.getDepartname() : "");
		viewHolder.select.setImageResource(model.isCheck() ? R.drawable.ic_circle_radio_btn_on
				: R.drawable.ic_circle_radio_btn_off);
		viewHolder.selectBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (model.isCheck()) {
					model.setCheck(false);
					// The map is keyed by operid, so two rows with the same operid share one entry
					// and unchecking either removes it.
					checkMap.remove(model.getOperid());
				} else {
					model.setCheck(true);
					checkMap.put(model.getOperid(), model.getOpername());
				}
				// Redraws the rows so the toggled icon matches the model's new state.
				notifyDataSetChanged();
			}
		});
		return view;
	}

	/**
	 * Caches a row's views in its tag so a recycled row skips the findViewById lookups.
	 */
	static final class ViewHolder {
		TextView tvLetter;
		TextView tvOpername;
		TextView tvOperOtherInfo;
		ImageView select;
		RelativeLayout selectBtn;
	}
}
