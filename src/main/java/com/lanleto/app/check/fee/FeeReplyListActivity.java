package com.lanleto.app.check.fee;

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

public class FeeReplyListActivity extends LoadListPageActivity {

	private int curpos;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dataMethod = R.string.u_applycostappqry_method_name;
		listItemAdapter = new ListItemAdapter();
		setContentView(R.layout.applycostapp_main);
		((TextView) findViewById(R.id.title_bean)).setText(R.string.appcost_applycostshow);
		findViewById(R.id.title_add).setVisibility(View.GONE);
		bindView();
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			bundle = new Bundle();
		}
		String search = CommonUtils.trim(bundle.getString("search"));
		String status = CommonUtils.trim(bundle.getString("status"));
		// With no status given and search not "true", the list defaults to status "0" entries.
		// Those show the wait icon.
		if (CommonUtils.isEmpty(status) && !"true".equals(search)) {
			status = "0";
		}
		paraMap.put("operid", CommonUtils.trim(bundle.getString("operid")));	
		paraMap.put("status", status);
		paraMap.put("fromdate", CommonUtils.trim(bundle.getString("fromdate")));
		paraMap.put("todate", CommonUtils.trim(bundle.getString("todate")));
		// The logged-in operator is always the receiver. The caller cannot override this.
		paraMap.put("recvoperid", application.getOperid());
		paraMap.put("pagesize", String.valueOf(pagesize));
		// Page numbering starts at 1 when the caller gives no page.
		paraMap.put("curpageno", bundle.getString("curpageno") == null ? "1" : bundle.getString("curpageno"));
		paraMap.put("qrytype","2");
		loadFirstPageData();
	}

	private void bindView() {
		listView = (ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(listViewOnItemClickListener);
	}

	@Override
	public void return_btn(View v) {
		 finish();
	}

	@Override
	protected void loadNextPageCondi() {
		// Pre-increments, so curpageno is advanced before it is sent.
		paraMap.put("curpageno", String.valueOf(++curpageno));
	}
	
	@Override
	protected void initListener() {
		listView.setOnItemClickListener(listViewOnItemClickListener);
	}
	
	private AdapterView.OnItemClickListener listViewOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {	
			// The position is remembered so the row can be removed when the detail screen returns
			// RESULT_OK.
			curpos = position;
			String AskWaID = datalist.get(position).get("askwaid");
			Intent intent = new Intent();
			intent.setClass(FeeReplyListActivity.this, FeeReplyDetailActivity.class);
			intent.putExtra("askwaid", AskWaID);
			startActivityForResult(intent, 0);
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_OK drops the handled row and lowers the total locally instead of reloading. This
		// relies on datalist being unchanged while the detail screen was open.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			totalRecordCount--;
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
			if (convertView == null)
				convertView = View.inflate(FeeReplyListActivity.this,
						R.layout.applycostapp_item, null);
			TextView nameTv = ViewHolderUtil.get(convertView, R.id.name);
			TextView contentTv = ViewHolderUtil.get(convertView, R.id.content);
			ImageView statusIv = ViewHolderUtil.get(convertView, R.id.status);
			TextView timeTv = ViewHolderUtil.get(convertView, R.id.time);
			TextView askcontent = ViewHolderUtil.get(convertView, R.id.askcontent);
			TextView cuscom = ViewHolderUtil.get(convertView, R.id.cuscom);
			
			// Each row must carry non-null applyfee, sendopername, status and occurdatetime, or
			// toString throws.
			String applyfee = datalist.get(position).get("applyfee").toString();
			String operName = datalist.get(position).get("sendopername").toString();
			String Status = datalist.get(position).get("status").toString();
			String time = datalist.get(position).get("occurdatetime").toString();
			nameTv.setText(operName);
			timeTv.setText(DateUtils.formatDateTime(time));
			if(CommonUtils.isNotEmpty(datalist.get(position).get("askcontext"))){
				askcontent.setText("费用用途: "+datalist.get(position).get("askcontext"));
				askcontent.setVisibility(View.VISIBLE);
			}else{
				askcontent.setVisibility(View.GONE);
			}
			if(CommonUtils.isNotEmpty(datalist.get(position).get("custcompanyname"))){
				cuscom.setText("客户单位: "+datalist.get(position).get("custcompanyname"));
				cuscom.setVisibility(View.VISIBLE);
			}else{
				cuscom.setVisibility(View.GONE);
			}
			// Status "0" shows the wait icon and "1" the agree icon. Any other value shows
			// cha_icon.
			if ("0".equals(Status)) {
				statusIv.setImageResource(R.drawable.wait_icon);
			} else if ("1".equals(Status)) {
				statusIv.setImageResource(R.drawable.agree_icon);
			}else{
				statusIv.setImageResource(R.drawable.cha_icon);
			}
			contentTv.setText("￥" + applyfee);
			return convertView;
		}
	}
	
}
