/*
 * Letter-grouped person list where a single tap picks a person: the chosen model is marked
 * checked, its name and operid go back in the result Intent, and the host screen closes. Nothing
 * keeps a selection between taps, since the screen ends on the first.
 */
package com.lanleto.app.circle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import java.util.List;

/**
 * 单选人员列表：点中一人即把 opername、operid 作为结果返回并关闭界面（context 须为 Activity）。
 */
public class CircleZoomPersonSingleChooseAdapter extends SortLetterAdapter<CorporateSortModel> {

	public CircleZoomPersonSingleChooseAdapter(Context mContext, List<CorporateSortModel> list) {
		super(mContext, list);
		// 搜索模式下不显示字母标题
		letterInSearch = false;
	}

	protected String getSortLetters(CorporateSortModel model) {
		return model.getSortLetters();
	}

	public View getView(final int position, View view, ViewGroup parent) {
		// Rows are reused without a holder, so their views are looked up again on each call.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.ac_circle_zoom_person, null);
		}
		TextView tvLetter = (TextView) view.findViewById(R.id.catalog);
		ImageView select = (ImageView) view.findViewById(R.id.select);
		RelativeLayout selectBtn = (RelativeLayout) view.findViewById(R.id.selectBtn);
		final CorporateSortModel model = list.get(position);
		showLetter(tvLetter, position);
		((TextView) view.findViewById(R.id.opername)).setText(model.getOpername());
		((TextView) view.findViewById(R.id.oper_other_info)).setText(
				CommonUtils.isNotEmpty(model.getDepartname()) ? model.getDepartname() : "");
		// Always shows the off icon, since a pick ends the screen before a checked state could be
		// seen.
		select.setImageResource(R.drawable.ic_circle_radio_btn_off);
		View.OnClickListener choose = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				model.setCheck(true);
				Intent intent = new Intent();
				intent.putExtra("opername", model.getOpername());
				intent.putExtra("operid", model.getOperid());
				((Activity) mContext).setResult(Activity.RESULT_OK, intent);
				((Activity) mContext).finish();
			}
		};
		selectBtn.setOnClickListener(choose);
		// The button and the whole row share one listener, so a tap anywhere on the row picks that
		// person.
		view.setOnClickListener(choose);
		return view;
	}
}
