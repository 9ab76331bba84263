package com.lanleto.app.scene;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.myview.MySeekBar;
import com.lanleto.app.sign.visit.VisitSignMainAc;
import com.lanleto.common.LoadBaseAdapter;
import com.lanleto.utils.CommonUtils;

import java.util.Calendar;
import java.util.HashMap;

/**
 * Binds one row per customer with two progress blocks: calls (callnum total, custcallno done) and
 * visits (visitnum total, custsignno done). Each block shows a total, a done count, a remaining
 * count, a bar and a percentage.
 */
public class NotAtSceneDetailedAdapter extends LoadBaseAdapter{
	
	private SessionApplication application;
    private String mothSub;
    private int widowWidth;
    private NotAtSceneDetailListView listView;
    private Context context ;

	public NotAtSceneDetailListView getListView() {
		return listView;
	}

	public void setListView(NotAtSceneDetailListView listView) {
		this.listView = listView;
	}

	public NotAtSceneDetailedAdapter(Context context) {
		super(context);
		this.context = context ;
	}
	
	/**
	 * getView needs application and mothSub, and only this constructor sets them. The context must
	 * be an Activity, or the cast throws ClassCastException.
	 */
	public NotAtSceneDetailedAdapter(Context context,int winWidth,String mothSub){
		super(context);
		application = (SessionApplication) ((Activity) context).getApplication();
		this.context = context ;
		widowWidth = winWidth;
		this.mothSub = mothSub;
	}
	@Override
    public int getCount() {
    	return datalist == null ? 0 : datalist.size();
    }

    @Override
    public Object getItem(int position) {
    	return datalist == null || datalist.size() <= position ? null : datalist.get(position);
    }

    @Override
    public long getItemId(int position) {
    	return position;
    }

	/**
	 * A recycled convertView keeps the last row's state, so the button visibility, text colors and
	 * click listener are set again for every row.
	 */
	public View getView(int  position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context,R.layout.activity_scene_det_item_new, null);
		}
		TextView customName = (TextView) convertView.findViewById(R.id.customName);
		TextView customOrg = (TextView) convertView.findViewById(R.id.customOrg);
		TextView dictname = (TextView) convertView.findViewById(R.id.dictname);
		TextView dianT = (TextView) convertView.findViewById(R.id.dianT);
		MySeekBar dianSeek = (MySeekBar) convertView.findViewById(R.id.dianSeek);
		TextView zouT = (TextView) convertView.findViewById(R.id.zouT);
		MySeekBar zouSeek = (MySeekBar) convertView.findViewById(R.id.zouSeek);
		TextView haveDian = (TextView) convertView.findViewById(R.id.haveDian);
		TextView haveZou = (TextView) convertView.findViewById(R.id.haveZou);
		TextView leaveDian = (TextView) convertView.findViewById(R.id.leaveDian);
		TextView leaveZou = (TextView) convertView.findViewById(R.id.leaveZou);
		TextView btnZou = (TextView) convertView.findViewById(R.id.btnZou);
		TextView percentZou = (TextView) convertView.findViewById(R.id.percentZou);
		TextView percentDian = (TextView) convertView.findViewById(R.id.percentDian);
		// 解析数据
		
		
		final HashMap<String, String> oneDataMap = datalist.get(position);
		customName.setText(oneDataMap.get("customname"));
		customOrg.setText(oneDataMap.get("companyname"));
		dictname.setText(oneDataMap.get("dictname"));
		
		// 本月:只有操作人本人才显示拜访按钮
		if(mothSub.contains("本")){
			// Only the operator who owns the row gets the visit button, and only for the current
			// month.
			if(application.getOperid().equals(oneDataMap.get("operid"))){
				btnZou.setVisibility(View.VISIBLE);
			}else{
				btnZou.setVisibility(View.GONE);
			}
		}else{
			// Otherwise mothSub is compared with today's month as two digits. Calendar.MONTH is
			// zero-based, so March gives 2 + 1 = 3, padded to "03".
			java.util.Calendar cal = Calendar.getInstance();
			int monthnow = cal.get(java.util.Calendar.MONTH) + 1;	
			String nowMs = monthnow+"";
			//如果月份为个位数自动加0
			if(monthnow<10){
				nowMs = "0"+monthnow;
			}
			if(nowMs.equals(mothSub)){
				if(application.getOperid().equals(oneDataMap.get("operid"))){
					btnZou.setVisibility(View.VISIBLE);
				}else{
					btnZou.setVisibility(View.GONE);
				}
			}else{
				btnZou.setVisibility(View.GONE);
			}
		}
		
		haveDian.setText("完成("+oneDataMap.get("custcallno")+")");
		// callnum and custcallno must be numeric strings. A missing or non-numeric value throws
		// NumberFormatException while the row is being bound.
		int countDian = Integer.parseInt(oneDataMap.get("callnum"));
		dianT.setText("总量("+oneDataMap.get("callnum")+")");
		String leaveCount = String.valueOf(countDian-Integer.parseInt(oneDataMap.get("custcallno")));
		// If more customers are done than planned, remaining is clamped to 0. For example, total 5
		// and done 7 gives 0, not -2.
		if(Integer.parseInt(leaveCount)<0){
			leaveCount = "0";
		}
		leaveDian.setText("剩余("+leaveCount+")");//未拜访客户数 = 应拜访客户数量 - 已拜访客户数量
		dianSeek.setMax(countDian);
		dianSeek.setProgress(Integer.parseInt(oneDataMap.get("custcallno")));
		percentDian.setText(CommonUtils.getPercent(Integer.parseInt(oneDataMap.get("custcallno")), countDian, 1));
		// Only a percentage string exactly equal to "100%" turns green. Every other value is shown
		// in red.
		if(CommonUtils.getPercent(Integer.parseInt(oneDataMap.get("custcallno")), countDian, 1).equals("100%")){
			percentDian.setTextColor(Color.parseColor("#41ec39"));
		}else{
			percentDian.setTextColor(Color.parseColor("#ec5d63"));
		}
		haveZou.setText("完成("+oneDataMap.get("custsignno")+")");
		int countZou = Integer.parseInt(oneDataMap.get("visitnum"));
		String leaveCountZ = String.valueOf(countZou-Integer.parseInt(oneDataMap.get("custsignno")));
		if(Integer.parseInt(leaveCountZ)<0){
			leaveCountZ = "0";
		}
		zouT.setText("总量("+oneDataMap.get("visitnum")+")");
		leaveZou.setText("剩余("+leaveCountZ+")");
		zouSeek.setMax(Integer.parseInt(oneDataMap.get("visitnum")));
		zouSeek.setProgress(Integer.parseInt(oneDataMap.get("custsignno")));
		percentZou.setText(CommonUtils.getPercent(Integer.parseInt(oneDataMap.get("custsignno")), countZou, 1));
		if(CommonUtils.getPercent(Integer.parseInt(oneDataMap.get("custsignno")), countZou, 1).equals("100%")){
			percentZou.setTextColor(Color.parseColor("#41ec39"));
		}else{
			percentZou.setTextColor(Color.parseColor("#ec5d63"));
		}
		// The listener captures this row's map, so a recycled view opens the customer currently
		// bound to it.
		btnZou.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("scenecustomid", oneDataMap.get("customid"));
				intent.putExtra("scenecustomname", oneDataMap.get("customname"));
				intent.setClass(context, VisitSignMainAc.class);
				context.startActivity(intent);
			}
		});
		return convertView;
    }

	
}
