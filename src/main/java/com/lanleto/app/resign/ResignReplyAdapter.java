/*
 * Lists resignation requests for review and opens the review screen only for those still open.
 * Each row shows the sender, the open or closed status, the type, the formatted creation date and
 * the reason. Tapping a row whose endflag is "0" starts the detail activity for a result, with the
 * model serialized into the bundle. Any other flag shows a toast instead.
 */
package com.lanleto.app.resign;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lanleto.R;
import com.lanleto.app.resign.model.ResignModel;
import com.lanleto.utils.DateUtils;

import java.util.List;

/**
 * 待审批的离职申请。未完结的点开审批详情（请求码 5671），已完结的只提示。
 */
public class ResignReplyAdapter extends BaseAdapter {
	Context context;
	List<ResignModel> dataList;

	public ResignReplyAdapter(Context context, List<ResignModel> dataList) {
		this.context = context;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
		return dataList != null ? dataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return dataList != null ? dataList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are reused when convertView is given. Every text and the click listener are set
			// again below, so a reused row never keeps another row's data.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_resign, null);
		}
		final ResignModel model = dataList.get(position);
		((TextView) convertView.findViewById(R.id.name)).setText(model.getSendopername());
		((TextView) convertView.findViewById(R.id.status)).setText("0".equals(model.getEndflag()) ? "未完结" : "完结");
		((TextView) convertView.findViewById(R.id.type)).setText("离职类型:" + model.getResigntypename());
		((TextView) convertView.findViewById(R.id.date)).setText("申请时间:" + DateUtils.formatDate(model.getCreatedate()));
		((TextView) convertView.findViewById(R.id.reason)).setText("离职原因:" + model.getResigntext());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The check runs at tap time, against the row's own model captured as final.
				if ("0".equals(model.getEndflag())) {
					Intent intent = new Intent(context, ResignReplyDetailedAc.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("model", model);
					// The cast below needs context to be an Activity; the result then returns to
					// that activity's onActivityResult with request code 5671.
					intent.putExtras(bundle);
					((Activity) context).startActivityForResult(intent, 5671);
				} else {
					Toast.makeText(context, "已完结,无需再审批", Toast.LENGTH_SHORT).show();
				}
			}
		});
		return convertView;
	}
}
