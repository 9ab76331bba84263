package com.lanleto.app.check.travel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.common.LoadListPageActivity;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DateUtils;
import com.lanleto.utils.ViewHolderUtil;

import java.util.HashMap;

/**
 * 出差申请审批
 */
public class TravelReplyListActivity extends LoadListPageActivity {
	/**
	 * Position of the row last opened; onActivityResult removes the row at this index, so the list
	 * must not be reordered or reloaded while the detail screen is open.
	 */
	private int curpos;
	//记住当前点击的条目位置

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before loadFirstPageData at the end of onCreate, which issues the first request.
		dataMethod = R.string.cl_travelapply_qry;// 从审批列表中查询
		this.listItemAdapter = new ListItemAdapter();
		this.setContentView(R.layout.travelapplyapp_main);
		((TextView)this.findViewById(R.id.title_bean)).setText(R.string.travelapplylist_history_title);
		this.findViewById(R.id.title_add).setVisibility(View.GONE);
		this.bindView();
		// Missing extras become an empty Bundle, so each getString below returns null instead of
		// throwing; CommonUtils.trim then receives null.
		Bundle extras = getIntent().getExtras();
		if(extras == null) {
			extras = new Bundle();
		}
		String search = CommonUtils.trim(extras.getString("search"));
		String status = CommonUtils.trim(extras.getString("status"));
		// Only when not coming from a search is an empty status replaced by "0" (pending). A
		// search with no status keeps it empty, so all statuses are queried.
		if(CommonUtils.isEmpty(status) && !"true".equals(search)) {
			//如果从搜索过来并且查询条件的审批结果为空，则不能默认“待审批”条件
			status = "0";
		}
		//申请查询条件
		paraMap.put("operid", CommonUtils.trim(extras.getString("operid")));
		paraMap.put("transport", CommonUtils.trim(extras.getString("transport")));
		paraMap.put("status", status);//默认待审批查询
        paraMap.put("fromdate",CommonUtils.trim(extras.getString("fromdate")));
        paraMap.put("todate",CommonUtils.trim(extras.getString("todate")));
		//申请查询公共条件
        paraMap.put("recvoperid", application.getOperid());//审批人ID
		paraMap.put("pagesize", String.valueOf(pagesize));//每页多少条
		// Taken without trimming; null when the caller did not pass a page number.
		paraMap.put("curpageno", extras.getString("curpageno"));	//当前页
		paraMap.put("qrytype", "2");	//2:审批查询
		this.loadFirstPageData();
	}

	private void bindView() {
		this.listView = (ListView)this.findViewById(R.id.list);
		this.listView.setOnItemClickListener(listViewOnItemClickListener);
	}

	@Override
	protected void loadNextPageCondi() {
		// Pre-increment: the field advances first, so the request asks for the page after the last
		// one loaded. For example, curpageno 1 becomes 1 and 2 sends "2".
		this.paraMap.put("curpageno", String.valueOf(++curpageno));
	}

	@Override
	protected void initListener() {
		this.listView.setOnItemClickListener(listViewOnItemClickListener);
	}
	
	private AdapterView.OnItemClickListener listViewOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			curpos=position;
			String TravelApplyID = datalist.get(position).get("travelapplyid");
			Intent intent = new Intent();
			intent.setClass(TravelReplyListActivity.this, TravelReplyDetailActivity.class);
			intent.putExtra("travelapplyid", TravelApplyID);
			// Request code 0 is the one onActivityResult checks.
			startActivityForResult(intent, 0);
		}
	};
	
	class ListItemAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return datalist.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so every view below is set on every call; a branch that skipped a
			// field would show the previous row's value.
			if (convertView == null) {
				convertView = View.inflate(TravelReplyListActivity.this, R.layout.travelapplyapp_item, null);
			}
			TextView name = ViewHolderUtil.get(convertView, R.id.name);
			TextView time = ViewHolderUtil.get(convertView, R.id.time);
            TextView start_place = ViewHolderUtil.get(convertView, R.id.start_place);
            TextView end_place = ViewHolderUtil.get(convertView, R.id.end_place);
			TextView tool = ViewHolderUtil.get(convertView, R.id.tool);
			ImageView head=ViewHolderUtil.get(convertView, R.id.head);
			ImageView status = ViewHolderUtil.get(convertView, R.id.status);
			RelativeLayout RlytNormal = ViewHolderUtil.get(convertView,R.id.normal);
			TextView linhainame = ViewHolderUtil.get(convertView, R.id.linhainame);
			TextView linhaireason = ViewHolderUtil.get(convertView, R.id.linhaireason);
			ImageView linhaistatus = ViewHolderUtil.get(convertView, R.id.linhaistatus);
			RelativeLayout RlytLinhai = ViewHolderUtil.get(convertView,R.id.linhai);
			TextView linhaiatime = ViewHolderUtil.get(convertView, R.id.linhaiatime);
			TextView linhaiaaddress = ViewHolderUtil.get(convertView, R.id.linhaiaaddress);
			
			//交通方式 1:飞机;2:火车;3:汽车;4:轮船;其余:其他
			String transport  = datalist.get(position).get("transport").toString();
			String sendname  = datalist.get(position).get("sendopername").toString();
			String startDateTime = datalist.get(position).get("starttime").toString();
			String endtime = datalist.get(position).get("endtime").toString();
			String Status = datalist.get(position).get("status").toString();
			String fromaddr = datalist.get(position).get("fromaddr").toString();
			String goaddr = datalist.get(position).get("goaddr").toString();
			String travelreason = datalist.get(position).get("travelreason").toString();
			
			// Only the first eight characters are formatted. A value shorter than eight characters
			// throws StringIndexOutOfBoundsException.
			String starttime = startDateTime.substring(0, 8);
			String endt = endtime.substring(0, 8);
			String start=DateUtils.formatDate(starttime);
			String end=DateUtils.formatDate(endt);
			// Both layouts are filled every time, and this check only picks which one is visible.
			// It is true when the w_ip resource contains "lh".
			if(getString(R.string.w_ip).contains("lh")){//临海
				RlytNormal.setVisibility(View.GONE);
				RlytLinhai.setVisibility(View.VISIBLE);
			}else{
				RlytNormal.setVisibility(View.VISIBLE);
				RlytLinhai.setVisibility(View.GONE);
			}
			
			String resultime ="";
			// A trip that starts and ends on the same formatted day shows one date; otherwise it
			// shows "start~end".
			if(start.equals(end)){
				resultime=start;
			}else{
				resultime=start+"~"+end;
			}
			
			name.setText(sendname);
			time.setText(resultime);
			start_place.setText(fromaddr);
			end_place.setText(goaddr);
			
			linhainame.setText(sendname);
			linhaiatime.setText(resultime);
			linhaiaaddress.setText(goaddr);
			linhaireason.setText(travelreason);
			
			// Only "0" and "1" are mapped; any other value, including null, gets the reject icon.
			if("0".equals(Status)){//未审批
				status.setImageResource(R.drawable.wait_icon);
				linhaistatus.setImageResource(R.drawable.wait_icon);
			}else if("1".equals(Status)){//同意
				status.setImageResource(R.drawable.agree_icon);
				linhaistatus.setImageResource(R.drawable.agree_icon);
			}else{
				status.setImageResource(R.drawable.cha_icon);
				linhaistatus.setImageResource(R.drawable.cha_icon);
			}
			if("1".equals(transport)){//飞机
				tool.setBackgroundResource(R.drawable.feiji);
				// Text is cleared because a recycled row may still read "其他".
				tool.setText(null);
			}else if("2".equals(transport)){//火车
				tool.setBackgroundResource(R.drawable.huoche);
				tool.setText(null);
			}else if("3".equals(transport)){//汽车
				tool.setBackgroundResource(R.drawable.qiche);
				tool.setText(null);
			}else if("4".equals(transport)){//轮船
				tool.setBackgroundResource(R.drawable.lunchuan);
				tool.setText(null);
			}else{//其他
				// Clears any icon left by a recycled row before showing the text label.
				tool.setBackgroundResource(0); 
				tool.setText("其他");
			}
			return convertView;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result from the detail screen drops the row locally, without reloading; the
		// total is decremented to stay in step with datalist.
		if(requestCode==0&&resultCode==Activity.RESULT_OK){
			totalRecordCount--;
			datalist.remove(curpos);
			listItemAdapter.notifyDataSetChanged();
		}
	}
}
