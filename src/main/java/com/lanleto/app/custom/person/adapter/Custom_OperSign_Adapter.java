package com.lanleto.app.custom.person.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.app.sign.visit.adapter.VisitSign_Pic_GridView_Adapter;
import com.lanleto.common.LoadBaseAdapter;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DateUtils;
import com.lanleto.utils.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists sign records from datalist, one map per row keyed by server field names. A row shows the
 * date and customer header only when its signdate differs from the row before it.
 */
public class Custom_OperSign_Adapter extends LoadBaseAdapter {

	private Context context;

	public Custom_OperSign_Adapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return datalist != null ? datalist.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return datalist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.kehu_zoufang_listvie_item, null);
			holder = new ViewHolder();
			holder.title_lauout = (RelativeLayout) convertView.findViewById(R.id.title_lauout);//区块布局
			holder.title_background = holder.title_lauout.getBackground();
			holder.name = (TextView) convertView.findViewById(R.id.kehu_zoufang_title_name);//区块客户名称
			holder.date = (TextView) convertView.findViewById(R.id.kehu_zoufang_title_time);//日期
			holder.time = (TextView) convertView.findViewById(R.id.kehu_zoufang_shijian);//拜访时间
			holder.didian = (TextView) convertView.findViewById(R.id.kehu_zoufang_dizhi);//地点
			holder.pics = (GridView) convertView.findViewById(R.id.kehu_zoufang_gridView1);//图片
			holder.typename = (TextView) convertView.findViewById(R.id.kehu_zoufang_zhuangtai);//状态名称
			holder.ico = ((ImageView) convertView.findViewById(R.id.ico));
			// 外拜结束
			holder.out_area = (RelativeLayout) convertView.findViewById(R.id.out_area);
			holder.out_info = (TextView) convertView.findViewById(R.id.out_info);
			holder.out_other = (TextView) convertView.findViewById(R.id.out_other);
			holder.kehu_out_grid = (GridView) convertView.findViewById(R.id.kehu_out_grid);

			// 拜访小结
			holder.desc = (TextView) convertView.findViewById(R.id.desc);
			holder.comment = (TextView) convertView.findViewById(R.id.comment);

			// The holder is kept on the view so a recycled row skips the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Only string equality with signdate is checked below, so both must use the same date text
		// format.
		String curDate = DateUtils.nowDate();// 当前日期

		HashMap<String, String> oneDataMap = datalist.get(position);
		//参照服务端
		String customname = oneDataMap.get("customname");//拜访客户名称
		String signdate = oneDataMap.get("signdate");//外拜日期
		String signdatetime = oneDataMap.get("signtime");//拜访时间
		String signaddr = oneDataMap.get("signaddr");//拜访地点（到达）
		String photoid = oneDataMap.get("photoidarr");//照片id数组
		String format = oneDataMap.get("formatarr");//照片format数组

		String photoidout = oneDataMap.get("photoidarrout");//相册id数组
		String formatout = oneDataMap.get("formatarrout");//相册format数组
		String outaddress = oneDataMap.get("signoutaddr");// 外拜签退地点
		String signouttime = oneDataMap.get("signouttime");// 外拜签退时间
		String comcontent = oneDataMap.get("commentinfo");//外拜 拜访小结
		String remark = oneDataMap.get("remark");//外拜 描述

		// A null or empty remark shows a placeholder instead of a blank line.
		if (CommonUtils.isEmpty(remark)) {
			holder.desc.setText("无签到描述");
		} else {
			holder.desc.setText(remark);
		}

		holder.comment.setText(comcontent);
		holder.title_lauout.setBackgroundDrawable(holder.title_background);

		// The first row always shows its header; the green background and "今天" apply only when its
		// date is today.
		if (position == 0) {
			holder.title_lauout.setVisibility(View.VISIBLE);
			if (curDate.equals(signdate)) {
				holder.title_lauout.setBackgroundResource(R.color.kehu_green);
				holder.date.setText("今天");
			} else {
				holder.date.setText(DateUtils.formatDate(signdate));
			}
			holder.name.setText(customname);
		} else {
			// Headers group rows by date. Each date gets one header only if datalist is ordered by
			// signdate.
			String lastValue = datalist.get(position - 1).get("signdate");
			if (signdate.equals(lastValue)) {
				holder.title_lauout.setVisibility(View.GONE);
			} else {
				holder.title_lauout.setVisibility(View.VISIBLE);
				holder.date.setText(DateUtils.formatDate(signdate));
				holder.name.setText(customname);
			}
		}

		// The sign-out block appears only when a sign-out time exists; otherwise the whole area is
		// hidden.
		if (CommonUtils.isNotEmpty(signouttime)) {
			holder.out_area.setVisibility(View.VISIBLE);
			holder.out_info.setText(outaddress);
			holder.out_other.setText(DateUtils.getHourMinute(signouttime) + " 签退");
		} else {
			holder.out_area.setVisibility(View.GONE);
		}
		holder.didian.setText(signaddr);
		holder.time.setText(DateUtils.getHourMinute(signdatetime));

		// photoid and format are parallel comma-separated lists, e.g. "a,b" with "jpg,png" gives
		// two images. The loop counts format entries, so photoid needs at least as many. Every
		// item also carries both full lists so a tap can open the whole set.
		if (CommonUtils.isNotEmpty(photoid)) {
			String[] photoidArr = photoid.split(",");
			String[] formatArr = format.split(",");
			ArrayList<HashMap<String, String>> imageList = new ArrayList<HashMap<String, String>>();
			for (int i = 0; i < formatArr.length; i++) {
				HashMap<String, String> oneImageData = new HashMap<String, String>();
				oneImageData.put("id", photoidArr[i]);
				oneImageData.put("format", formatArr[i]);
				// 整体id=format 串
				oneImageData.put("photoidarr", photoid);
				oneImageData.put("formatarr", format);
				imageList.add(oneImageData);
			}
			// A new adapter is built on every bind because recycled rows may hold another record's
			// photos. The left offset is the icon width plus 22dp, which the grid adapter
			// subtracts from the screen width.
			Custom_OperSign_GridView_Adapter gridView_Adapter = new Custom_OperSign_GridView_Adapter(
					context, imageList, holder.pics, holder.ico.getLayoutParams().width + DensityUtil.dip2px(context, 22));
			holder.pics.setAdapter(gridView_Adapter);
			holder.pics.setVisibility(View.VISIBLE);
		} else {
			holder.pics.setVisibility(View.GONE);
		}

		// Sign-out photos follow the same parallel-list rule but use the visit sign picture
		// adapter.
		if (CommonUtils.isNotEmpty(photoidout)) {
			String[] photoidArr = photoidout.split(",");
			String[] formatArr = formatout.split(",");
			ArrayList<HashMap<String, String>> imageList = new ArrayList<HashMap<String, String>>();
			for (int i = 0; i < formatArr.length; i++) {
				HashMap<String, String> oneImageData = new HashMap<String, String>();
				oneImageData.put("id", photoidArr[i]);
				oneImageData.put("format", formatArr[i]);
				// 整体id=format 串
				oneImageData.put("photoidarr", photoidout);
				oneImageData.put("formatarr", formatout);
				imageList.add(oneImageData);
			}

			holder.kehu_out_grid.setAdapter(new VisitSign_Pic_GridView_Adapter(context, imageList));
			holder.kehu_out_grid.setVisibility(View.VISIBLE);
		} else {
			holder.kehu_out_grid.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Caches the row's child views; one instance per inflated row.
	 */
	class ViewHolder {
		RelativeLayout title_lauout;
		Drawable title_background;
		TextView name;
		TextView date;

		TextView time;
		TextView didian;
		GridView pics;
		TextView typename;

		// 图标
		ImageView ico;

		//拜访
		RelativeLayout out_area;
		TextView out_info;//签退地点
		TextView out_other;
		GridView kehu_out_grid;

		//拜访小结
		TextView desc;
		TextView comment;

	}

}
