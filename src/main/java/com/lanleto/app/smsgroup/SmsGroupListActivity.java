package com.lanleto.app.smsgroup;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.common.LoadListPageActivity;
import com.lanleto.utils.DateUtils;

import java.util.HashMap;

/**
 * Paged list of sent group SMS records; the title OK button leaves this screen for
 * SmsGroupChoiceActivity.
 */
public class SmsGroupListActivity extends LoadListPageActivity implements View.OnClickListener{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// dataMethod and paraMap must be set before loadFirstPageData, which sends the query.
		dataMethod = R.string.sms_group_qry;
		listItemAdapter = new ListItemAdapter();
		initView();
		
		Bundle bun = getIntent().getExtras();
		if (bun == null) {
			bun = new Bundle();
		}
		
		paraMap.clear();
		paraMap.put("pagesize", String.valueOf(pagesize));
		// Null when the launching intent carries no "curpageno" extra.
		paraMap.put("curpageno", bun.getString("curpageno"));
		loadFirstPageData();		
		
		
	}
	
    private void initView(){
    	initTitle();
    	title_bean.setText(R.string.title_duanxinqunfa);
    	title_add.setVisibility(View.GONE);
    	title_ok.setVisibility(View.VISIBLE);
    	title_ok.setText(R.string.title_qunfa);
    	title_ok.setOnClickListener(this);
    }

	@Override
	public void return_btn(View v) {
		finish();	
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {		
		if (keyCode == KeyEvent.KEYCODE_BACK) {			
			return_btn(null);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void loadNextPageCondi() {
		// Pre-increment so the request asks for the page after the last one loaded.
		paraMap.put("curpageno", String.valueOf(++curpageno));
	}

	@Override
	protected void initListener() {
		
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(SmsGroupListActivity.this,SmsGroupChoiceActivity.class);
		startActivity(intent);
		// Finished so this list is not left under the new screen; a successful send opens a fresh
		// list.
		finish();	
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
		public View getView(final int position, View view, ViewGroup parent) {
			
			ViewHolder viewHolder;
			
			if (view == null) {				
				viewHolder = new ViewHolder();
				view = LayoutInflater.from(SmsGroupListActivity.this).inflate(R.layout.smsgrouplistshow_item, null);
				viewHolder.smsgroupcustomnameTV = (TextView) view
						.findViewById(R.id.smsgroupcustomname);
				viewHolder.smsgroupmobilenoTV = (TextView) view
						.findViewById(R.id.smsgroupmobileno);
				viewHolder.smsgroupsendtimeTV = (TextView) view
						.findViewById(R.id.smsgroupsendtime);
				viewHolder.smsgroupsend_duixiang = (TextView) view
						.findViewById(R.id.smsgroupsend_duixiang);				
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			
			HashMap<String, String> dataMap = datalist.get(position);
			
			String customname = dataMap.get("remark");
			String mobileno = dataMap.get("recvmobileno");
			String sendtime = dataMap.get("sendtime");		
			String sendresult = dataMap.get("succflag");
			
			viewHolder.smsgroupcustomnameTV.setText(customname);
			viewHolder.smsgroupmobilenoTV.setText(mobileno);
			String sendresultText = "";
			// Maps succflag codes to text: "3" failed, "2" expired, "0" succeeded, "-1" pending
			// with its scheduled time; any other value, including null, shows as unknown.
			if ("3".equals(sendresult)) {
				sendresultText += "失败";
			} else if ("2".equals(sendresult)) {
				sendresultText += "已过期";
			} else if ("0".equals(sendresult)) {
				sendresultText += "成功";
			} else if ("-1".equals(sendresult)) {
				sendresultText += ("待发送(" + DateUtils.formatDateTime(
						sendtime, "-", " ", ":") + ")");
			} else {
				sendresultText += "未知";
			}
			viewHolder.smsgroupsendtimeTV.setText(sendresultText);
			return view;
		}

		
		
	}
	
	static final class ViewHolder {
		TextView smsgroupcustomnameTV;// 客户名
		TextView smsgroupmobilenoTV;// 客户号码
		TextView smsgroupsendtimeTV;// 发送结果
		TextView smsgroupsend_duixiang;//接收对象
		
	}
}
