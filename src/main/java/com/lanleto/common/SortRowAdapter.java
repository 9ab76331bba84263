/*
 * Adds row inflation and view holders to the letter-grouped adapter. getView inflates layout only
 * when no recycled row is passed in, caches its four views in a ViewHolder tag, then shows the
 * letter heading and lets the subclass fill the row through bindView. showCheck keeps the check
 * image and its tag in step, so click handlers can read the tag.
 */
package com.lanleto.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanleto.R;

import java.util.List;

/**
 * 按首字母分组的列表行：布局 layout 中的 catalog（字母标题）、勾选图片 imgId（没有时为 0）、
 * list_item_name 和 list_item_gongsi 放在 ViewHolder 里，由子类 bindView 填写。
 */
public abstract class SortRowAdapter<T> extends SortLetterAdapter<T> {

	private int layout;
	private int imgId;

	public SortRowAdapter(Context mContext, List<T> list, int layout, int imgId) {
		super(mContext, list);
		this.layout = layout;
		this.imgId = imgId;
	}

	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			// Inflated with a null parent, so the list does not supply the root's layout params.
			view = LayoutInflater.from(mContext).inflate(layout, null);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			// The single-choice adapter passes 0 here and never calls showCheck.
			viewHolder.headImg = (ImageView) view.findViewById(imgId);
			viewHolder.tvName = (TextView) view.findViewById(R.id.list_item_name);
			viewHolder.tvInfo = (TextView) view.findViewById(R.id.list_item_gongsi);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// The heading is set on every bind because a recycled row may still show the heading of
		// another position.
		showLetter(viewHolder.tvLetter, position);
		bindView(viewHolder, list.get(position));
		return view;
	}

	/**
	 * 填写一行的内容
	 */
	protected abstract void bindView(ViewHolder viewHolder, T model);

	/**
	 * 勾选状态显示在 headImg，其 tag 为 "1" 表示选中，"0" 表示未选
	 */
	protected void showCheck(ViewHolder viewHolder, boolean checked) {
		viewHolder.headImg.setImageResource(checked ? R.drawable.selecter_selected_icon
				: R.drawable.selecter_unselected_icon);
		viewHolder.headImg.setTag(checked ? "1" : "0");
	}

	protected static final class ViewHolder {
		public TextView tvLetter;
		public ImageView headImg;
		public TextView tvName;
		public TextView tvInfo;
	}
}
