package com.lanleto.app.check.plan.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.common.LoadGroupBaseAdapter;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 工作日报 Adapter
 * 
 *
 */
public class WorkPlanListCheck_Adapter extends LoadGroupBaseAdapter {

	Context context;
	private SessionApplication application;
	private String url;
	private String namespace;
	private String soap_action;
	private LoadingDialog dialog;
	public HashMap<String, String> paraMap = new HashMap<String, String>();
	public HashMap<String, String> ret = new HashMap<String, String>();
	private String responseXml;
	private String curPlanID = "";
	

	/**
	 * The endpoint, namespace and SOAP action are each built by prefixing the w_ip string. Create
	 * this on the main thread, since the handler field binds to the constructing thread's looper.
	 */
	public WorkPlanListCheck_Adapter(Context context) {
		super(context);
		this.context = context;
		application = (SessionApplication) context.getApplicationContext();

		url = context.getString(R.string.w_ip) + context.getString(R.string.w_url);
		namespace = context.getString(R.string.w_ip)+ context.getString(R.string.w_namespace);
		soap_action = context.getString(R.string.w_ip)+ context.getString(R.string.w_soap_action);
	}

	public int getCount() {
		return datalist.size();
	}

	public Object getItem(int position) {
		return datalist.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.huibao_gongzuo_check_listview_item, null);
			holder = new ViewHolder();
			holder.kehu_zoufang_title_name = (TextView) convertView
					.findViewById(R.id.kehu_zoufang_title_name);
			holder.kehu_zoufang_title_time = (TextView) convertView
					.findViewById(R.id.kehu_zoufang_title_time);
			holder.kehu_zoufang_title_riqi = (TextView) convertView
					.findViewById(R.id.kehu_zoufang_title_riqi);
			holder.kehu_zoufang_title_isyue = (LinearLayout) convertView
					.findViewById(R.id.kehu_zoufang_title_isyue);
			holder.kehu_huibao_list_item_jilu = (TextView) convertView
					.findViewById(R.id.kehu_huibao_list_item_jilu);
			holder.layout = (LinearLayout) convertView
					.findViewById(R.id.listview_item);
			holder.layout1 = (LinearLayout) convertView
					.findViewById(R.id.listview_item1);
			holder.rt = (RelativeLayout) convertView
					.findViewById(R.id.rt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.kehu_huibao_list_item_jilu.setVisibility(View.GONE);

		// Each datalist entry holds, under "data", the rows of one plan. The first row supplies
		// the header fields, so an empty list throws here.
		HashMap<String, Object> itemData = datalist.get(position);
		@SuppressWarnings("unchecked")
		ArrayList<HashMap<String, String>> itemList = (ArrayList<HashMap<String, String>>) itemData
				.get("data");
		final String planid = CommonUtils.trim(itemList.get(0).get("planid"));
		String name = CommonUtils.trim(itemList.get(0).get("opername"));
		String startDate = CommonUtils.getDate10(CommonUtils.trim(itemList
				.get(0).get("startdate")));
		String endDate = CommonUtils.getDate10(CommonUtils.trim(itemList.get(0)
				.get("enddate")));
		// A "start~end" range is shown only when a start date exists and differs from the end
		// date; otherwise the single date stays.
		if (!"".equals(CommonUtils.trim(itemList.get(0).get("startdate")))
				&& !startDate.equals(endDate))
			startDate = startDate.concat("~" + endDate);
		// occurdatetime needs at least 8 characters. Its first 8 are compared with nowDate, and a
		// match gives the item the green background.
		String nowDate = DateUtils.nowDate();
		String occurdateTime = CommonUtils.trim(itemList.get(0).get(
				"occurdatetime"));
		String time = CommonUtils.getHMTime(occurdateTime);

		boolean isToday = false;
		if (nowDate.equals(occurdateTime.substring(0, 8)))
			isToday = true;

		// Recycled views still hold the previous item's rows, so both containers are cleared
		// before refilling.
		holder.layout.removeAllViews();
		holder.layout1.removeAllViews();
		int planOutCount = 0;
		for (HashMap<String, String> itemObj : itemList) {
			String planFlag = CommonUtils
					.trim(itemObj.get("planflag"));
			String custcompanyname = CommonUtils.trim(itemObj
					.get("custcompanyname"));
			String customname = CommonUtils.trim(itemObj.get("customname"));
			String plannaturename = CommonUtils.trim(itemObj
					.get("plannaturename"));
			String worknaturename = CommonUtils.trim(itemObj
					.get("worknaturename"));

			String content = "";

			// With no company or customer, only plan and work nature are shown. A company name
			// containing "未知" is left out and only the customer name is used.
			if (CommonUtils.isEmpty(custcompanyname)
					&& CommonUtils.isEmpty(customname)) {
				content = ">进行" + plannaturename + worknaturename;
			} else {
				if (custcompanyname.contains("未知")) {
					content = ">对" + customname + "进行" + plannaturename
							+ worknaturename;
				} else {
					content = ">对" + custcompanyname + "的" + customname + "进行"
							+ plannaturename + worknaturename;
				}
			}
			// Only planflag "1" goes to layout. Every other value, including empty, goes to
			// layout1 and is counted.
			if("1".equals(planFlag)){
				addOne(position,convertView,holder.layout, content);
			}else{
				planOutCount += 1;
				addOne(position,convertView,holder.layout1, content);
			}
		}
		
		// When no row went to layout1, the planoutTv label and layout1 are hidden; a recycled
		// view shows them again when this item has such rows.
		if(planOutCount==0){
			convertView.findViewById(R.id.planoutTv).setVisibility(View.GONE);;
			holder.layout1.setVisibility(View.GONE);
		}else{
			convertView.findViewById(R.id.planoutTv).setVisibility(View.VISIBLE);
			holder.layout1.setVisibility(View.VISIBLE);
		}

		holder.kehu_zoufang_title_name.setText(name);
		holder.kehu_zoufang_title_riqi.setText(startDate);
		holder.kehu_zoufang_title_time.setText(time);
		if (!isToday) {
			holder.rt.setBackgroundColor(context.getResources().getColor(R.color.kehu_rt));
		} else {
			holder.rt.setBackgroundColor(Color.parseColor("#2ecc6d"));
		}
		// 参阅
		holder.kehu_zoufang_title_isyue
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The request runs off the main thread. Looper.prepare lets
						// saveDataToServer create its Toast and dialog on this thread, and message
						// 2 hands the result to the handler.
						new Thread() {
							public void run() {
								Looper.prepare();
								saveDataToServer(planid);
								handler.sendEmptyMessage(2);
								Looper.loop();
							}
						}.start();

					}
				});
		return convertView;
	}

	/**
	 * Removes only the first entry whose "planid" equals curPlanID, then stops.
	 */
	private void delDataByPlanID() {
		for (Iterator<HashMap<String, Object>> iterator = datalist.iterator(); iterator
				.hasNext();) {
			HashMap<String, Object> dataMap = iterator.next();

			if (curPlanID.equals(dataMap.get("planid"))) {
				iterator.remove();
				break;
			}
		}

	}

	/**
	 * Sends planid with checkflag "1". The parsed reply is kept in ret, and curPlanID is set
	 * afterwards so the handler knows which plan to drop.
	 */
	private void saveDataToServer(String planid) {
		if (!CommonUtils.isNetOk(context)) {
			ret = new HashMap<String, String>();
			Toast.makeText(context, R.string.net_error, Toast.LENGTH_SHORT)
					.show();
		} else {
			dialog = new LoadingDialog(context,context.getString(R.string.chayue_ing));
			dialog.show();

			paraMap.put("planid", planid);
			paraMap.put("checkflag", "1");

			String param = CommonUtils.getWebserParam(application, paraMap);// 设置参数
			responseXml = CommonUtils.getWebservice(url, namespace,
					soap_action, context.getString(R.string.w_workplanlogcheckv2_method),
					param); // 调用webservice
			ret = CommonUtils.getHashmap(responseXml);
			curPlanID = planid;

		}

	}

	private Handler handler = new Handler() {
		@SuppressLint("HandlerLeak")
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// errorcode "0" counts as success: the checked plan is removed from the list and the
			// view refreshed. Any other code, or none, shows the failure toast.
			case 2:

				if (null != dialog && dialog.isShowing()) {
					dialog.dismiss();
				}
				if ("0".equals(ret.get("errorcode"))) {
					Toast.makeText(context, "成功查阅该工作日报",
							Toast.LENGTH_SHORT).show();
					delDataByPlanID();
					notifyDataSetChanged();
				} else {
					Toast.makeText(context, "查阅失败了!", Toast.LENGTH_SHORT)
							.show();
				}
				break;

			}
		}
	};

	class ViewHolder {
		TextView kehu_zoufang_title_name;
		TextView kehu_zoufang_title_time;
		TextView kehu_zoufang_title_riqi;
		LinearLayout kehu_zoufang_title_isyue;
		TextView kehu_huibao_list_item_jilu;
		LinearLayout layout;
		LinearLayout layout1;
		RelativeLayout rt;
	}

	/**
	 * 添加每个子项工作内容
	 * 
	 * @param position
	 * @param view
	 * @param tl
	 * @param text
	 */
	private void addOne(final int position, final View view, LinearLayout tl, String text) {

		// Each row holds a dot image followed by the text. The row and its text view are tagged
		// with the item position.
		LinearLayout tr0 = new LinearLayout(this.context);
		TableRow.LayoutParams paramsv = new TableRow.LayoutParams(
				TableRow.LayoutParams.FILL_PARENT,
				TableRow.LayoutParams.WRAP_CONTENT);
		TableRow.LayoutParams paramsv2 = new TableRow.LayoutParams(
				TableRow.LayoutParams.WRAP_CONTENT,
				TableRow.LayoutParams.WRAP_CONTENT);
		paramsv.gravity = Gravity.CENTER_VERTICAL;
		paramsv2.gravity = Gravity.CENTER_VERTICAL;

		// 添加点
		ImageView img = new ImageView(this.context);
		img.setBackgroundResource(R.drawable.heidian);
		img.setLayoutParams(paramsv2);
		tr0.addView(img);

		// 添加内容
		TextView workplan_title_view = new TextView(this.context);
		workplan_title_view.setText(text);
		workplan_title_view.setTextSize(16f);
		workplan_title_view.setPadding(24, 0, 0, 0);
		workplan_title_view.setLayoutParams(paramsv);
		workplan_title_view.setTag("workplan_description"+position);
		tr0.addView(workplan_title_view);
		tr0.setTag("tr0"+position);

		tl.addView(tr0, new TableLayout.LayoutParams(
				TableLayout.LayoutParams.FILL_PARENT,
				TableLayout.LayoutParams.WRAP_CONTENT));
	}
}
