package com.lanleto.app.notice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.app.notice.model.NoticeDataModel;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.HtmlUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/***
 * 
 * @Description 通告适配器
 * 
 ***/
public class NoticeAdapter extends BaseAdapter {

	List<NoticeDataModel> datalist = new ArrayList<NoticeDataModel>();
	Context context;

	/**
	 * Keeps the caller's list by reference. A null list reads as empty in getCount and gives a
	 * null item.
	 */
	public NoticeAdapter(Context context, List<NoticeDataModel> datalist) {
		this.context = context;
		this.datalist = datalist;
	}

	public int getCount() {
		return datalist == null ? 0 : datalist.size();
	}

	@Override
	public Object getItem(int arg0) {
		return datalist == null ? null : datalist.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		final NoticeHolder viewHolder;
		// The holder is built once per inflated row and kept in the view's tag. Recycled rows take
		// it back from there, so there are no repeat findViewById calls.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.adapter_notice_item, null);
			viewHolder = new NoticeHolder();
			viewHolder.title = (TextView) view.findViewById(R.id.title);
			viewHolder.mark = (TextView) view.findViewById(R.id.mark);
			viewHolder.content = (TextView) view.findViewById(R.id.content);
			viewHolder.time = (TextView) view.findViewById(R.id.time);
			viewHolder.comment = (TextView) view.findViewById(R.id.comment);
			viewHolder.votemark = (ImageView) view.findViewById(R.id.votemark);
			view.setTag(viewHolder);
		} else {
			viewHolder = (NoticeHolder) view.getTag();
		}
		final NoticeDataModel model = datalist.get(position);
		if (CommonUtils.isNotEmpty(model.getContent())) {
			// Unescapes &gt; and &lt; before Html2Text. The result is written back into the model,
			// so the stored content keeps the replaced text.
			model.setContent(model.getContent().replace("&gt;", ">")
					.replace("&lt;", "<"));
			viewHolder.content.setText(HtmlUtils.Html2Text(model.getContent()));
		} else {
			viewHolder.content.setText("");
		}
		if ("1".equals(model.getTopflag())) {
			viewHolder.mark.setVisibility(View.VISIBLE);
		} else {
			viewHolder.mark.setVisibility(View.GONE);
		}

		viewHolder.title.setText(model.getTitle());

		if ("1".equals(model.getCommentflag())) {
			viewHolder.comment.setVisibility(View.VISIBLE);
			viewHolder.comment.setText("评论(" + model.getCommentct() + ")");
		} else {
			viewHolder.comment.setVisibility(View.GONE);
		}
		// The server sends yyyyMMddHHmmss. Reformatting and splitting on "-" gives year, month,
		// day, hour, minute and second, and indices 1 to 4 show as "MM-dd HH:mm".
		SimpleDateFormat sim = new SimpleDateFormat("yyyyMMddHHmmss");
		try {
			Date d = sim.parse(model.getCreatedatetime());

			SimpleDateFormat timeFormatnew = new SimpleDateFormat(
					"yyyy-MM-dd-HH-mm-ss");
			String[] timeStr = timeFormatnew.format(d).split("-");
			viewHolder.time.setText(timeStr[1] + "-" + timeStr[2] + " "
					+ timeStr[3] + ":" + timeStr[4]);
		} catch (ParseException e) {
			viewHolder.time.setText("");
			e.printStackTrace();
		}
		if ("1".equals(model.getVoteflag())) {
			viewHolder.votemark.setVisibility(View.VISIBLE);
		} else {
			viewHolder.votemark.setVisibility(View.GONE);
		}
		// The listener is set again on each bind so it captures this row's model. Its panoticeid
		// goes to the detail screen.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, NoticeDetailedAc.class);
				intent.putExtra("panoticeid", model.getPanoticeid());
				context.startActivity(intent);
				return;
			}
		});
		return view;
	}

	public class NoticeHolder {
		TextView title, content, time, comment, mark;
		ImageView votemark;
	}
}
