package com.lanleto.app.check.leave;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.common.LoadListPageActivity;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DateUtils;
import com.lanleto.utils.ViewHolderUtil;

import java.util.HashMap;

/**
 * Lists leave requests sent to the current operator for review. Rows removed after a successful
 * reply keep the loaded count and total in step.
 */
public class LeaveReplyListActivity extends LoadListPageActivity {
	
	private int curpos;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataMethod = R.string.cl_leaveapply_qry;
        listItemAdapter = new ListItemAdapter();
        setContentView(R.layout.leaveapplyapp_main);
        ((TextView)findViewById(R.id.title_bean)).setText(R.string.leaveapplylist_history_title);
        findViewById(R.id.title_add).setVisibility(View.GONE);
        
        bindView();
        
       
        // A plain launch has no extras; an empty Bundle makes every filter below empty.
        Bundle bundle = getIntent().getExtras();
        if(bundle == null) {
        	bundle = new Bundle();
        }
        String search = CommonUtils.trim(bundle.getString("search"));
    	String status = CommonUtils.trim(bundle.getString("status"));
		// Without an explicit status, only the pending state "0" is listed, unless this is a
		// search from the condition screen.
		if(CommonUtils.isEmpty(status) && !"true".equals(search)) {
			status = "0";
		}
        paraMap.put("operid", CommonUtils.trim(bundle.getString("operid")));
        paraMap.put("leavetype", CommonUtils.trim(bundle.getString("leavetype")));
        paraMap.put("status", status);
        paraMap.put("fromdate", CommonUtils.trim(bundle.getString("fromdate")));
        paraMap.put("todate", CommonUtils.trim(bundle.getString("todate")));
        paraMap.put("recvoperid", application.getOperid());
        paraMap.put("pagesize", String.valueOf(pagesize));
        // May be null when the caller gives no page number.
        paraMap.put("curpageno", bundle.getString("curpageno"));
        paraMap.put("qrytype", "2");
        
        loadFirstPageData();
	}
	
	private void bindView(){
		listView = (ListView)findViewById(R.id.list);
		listView.setOnItemClickListener(listViewOnItemClickListener);
	}
	
	@Override
	public void return_btn(View v) {
		finish();
	}
	
	@Override
	protected void loadNextPageCondi() {
    	// Pre-increments, so curpageno already names the page being requested.
    	paraMap.put("curpageno", String.valueOf(++curpageno));
	}
	
	/**
	 * 方法作用：初始化监听事件
	 * */
    @Override
    protected void initListener() {
		listView.setOnItemClickListener(listViewOnItemClickListener);
	}

	/**
     * 方法作用：列表选择事件
     */
    private AdapterView.OnItemClickListener listViewOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Remembered so the row can be dropped when the detail screen returns.
			curpos = position;
			String LeaveApplyID = datalist.get(position).get("leaveapplyid");
			Intent intent = new Intent();
	    	intent.setClass(LeaveReplyListActivity.this, LeaveReplyDetailActivity.class);
			intent.putExtra("leaveapplyid", LeaveApplyID);
			startActivityForResult(intent, 0);
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_OK from the detail screen means the request was answered. It no longer belongs in
		// this list, so it is removed locally without a reload.
		if(requestCode==0 && resultCode == RESULT_OK){
			totalRecordCount -= 1;
			datalist.remove(curpos);
			listItemAdapter.notifyDataSetChanged();
		}
	}
    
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
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(LeaveReplyListActivity.this, R.layout.leaveapplyapp_item, null);
			}
			TextView nameTv = ViewHolderUtil.get(convertView, R.id.name);
			TextView timeTv = ViewHolderUtil.get(convertView, R.id.time);
			TextView contentTv = ViewHolderUtil.get(convertView, R.id.content);
			ImageView statusIv = ViewHolderUtil.get(convertView, R.id.status);
			TextView askcontent = ViewHolderUtil.get(convertView, R.id.askcontent);
			
			if (CommonUtils.isNotEmpty(datalist.get(position).get("leavereason"))) {
				askcontent.setVisibility(View.VISIBLE);
				askcontent.setText(datalist.get(position).get("leavereason"));
			} else {
				askcontent.setVisibility(View.GONE);
			}
			
			// Every row must carry these keys; a missing one fails on toString.
			String leavetypename    = datalist.get(position).get("leavetypename").toString();
			String operName			= datalist.get(position).get("sendopername").toString();	//请假人
			String startTime		= datalist.get(position).get("starttime").toString();	//开始日期
			String endTime          = datalist.get(position).get("endtime").toString();	//结束日期
			String Status			= datalist.get(position).get("status").toString();	//审核状态
			
			/*格式化请假日期*/
			String startDate = DateUtils.formatDate(startTime.substring(0, 8));
			String endDate = DateUtils.formatDate(endTime.substring(0, 8));
			String dateDesc = startDate;
			if(!startDate.equals(endDate)) {
				dateDesc += "~" + endDate;
			}
			
			nameTv.setText(operName);
			timeTv.setText(dateDesc);
			if("0".equals(Status)) {//待审核
				statusIv.setImageResource(R.drawable.wait_icon);
			} else if("1".equals(Status)) {//同意
				statusIv.setImageResource(R.drawable.agree_icon);
			} else {//拒绝
				statusIv.setImageResource(R.drawable.cha_icon);
			}
			contentTv.setText(leavetypename);
			return convertView;
		}
	}
}
