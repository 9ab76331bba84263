package com.lanleto.app.apply.fee;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.common.LoadListPageActivity;
import com.lanleto.common.NormalOperCondiActivity;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DateUtils;
import com.lanleto.utils.ViewHolderUtil;

import java.io.Serializable;
import java.util.HashMap;

public class FeeListActivity extends LoadListPageActivity implements View.OnClickListener{
	private RelativeLayout title_add_layout;
	private int curPos = 0;
	private boolean fromQry = false;
	private String actiontitle = "费用";
	private Handler subHandler;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any non-null "fromQry" extra switches to query mode. The title button then opens the
		// condition screen instead of the add screen, and the operator filter is not set.
		if(null != getIntent().getStringExtra("fromQry")){
			fromQry = true;
		}
		if(getIntent().hasExtra("actiontitle")){
			actiontitle = getIntent().getStringExtra("actiontitle");
		}
		dataMethod = R.string.w_costapply_show_method;
		listItemAdapter = new ListItemAdapter();
		subHandler = new Handler();
		initTitle();
		title_add_layout = (RelativeLayout)findViewById(R.id.title_add_layout);
		title_add_layout.setOnClickListener(this);
		title_add.setVisibility(View.VISIBLE);
		// In query mode the add button takes the search icon.
		if(fromQry) title_add.setBackgroundResource(R.drawable.actionbar_search_icon);
		title_ok.setVisibility(View.GONE);
		title_bean.setText(actiontitle);
		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			extras = new Bundle();
		}
		CommonUtils.trim(extras.getString("sendoperid"));
		String fromdate = CommonUtils.trim(extras.getString("fromdate"));
		String todate = CommonUtils.trim(extras.getString("todate"));
		paraMap.clear();
		if(!fromQry) paraMap.put("operid", application.getOperid());
		paraMap.put("fromdate", fromdate);
		paraMap.put("todate", todate);
		// The first page is requested with the inherited page size, and curpageno is taken from
		// the extras, which may be absent.
		paraMap.put("pagesize", String.valueOf(pagesize));
		paraMap.put("curpageno", extras.getString("curpageno"));
		paraMap.put("qrytype", "1");
		loadFirstPageData();
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 3:
				if (CommonUtils.isEmpty(responseXml)) {
					showToast(R.string.get_data_fail);
					return;
				}
				if ("0".equals(ret.get("errorcode"))) {
					showToast("成功删除该条费用申请");
					// The count and the list change together on the main thread, so the adapter's
					// size stays in step with totalRecordCount. curPos is the row chosen in the
					// last long click.
					subHandler.post(new Runnable() {
						@Override
						public void run() {
							totalRecordCount--;
							datalist.remove(curPos);
							listItemAdapter.notifyDataSetChanged();						
						}
					});
				} else {
					showToast("删除该条费用申请失败");
				}
				break;
			default:
				break;
			}
		}
	};
	
	private void delDataToServer() {
		if (!CommonUtils.isNetOk(this)) {
			responseXml = null;
			showToast(R.string.net_error);
		} else {
			String param = CommonUtils.getWebserParam(application, paraMap);
			responseXml = CommonUtils.getWebservice(url,namespace,soap_action,getString(R.string.u_applycost_del_method_name),param);
			ret = CommonUtils.getHashmap(responseXml);
		}
	}
	
	class ListItemAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return datalist != null ? datalist.size() : 0;
		}
		@Override
		public Object getItem(int i) {
			// When datalist is null, an empty string stands in for the row object.
			return datalist != null ? (Serializable)datalist.get(i) : "";
		}
		@Override
		public long getItemId(int i) {
			return i;
		}
		@Override
		public View getView(int i, View convertView, ViewGroup viewgroup) {
			if(convertView == null) {
				convertView = View.inflate(FeeListActivity.this, R.layout.applycostlist_item, null);
			}
			TextView nameTv = ViewHolderUtil.get(convertView, R.id.name);
			TextView timeTv = ViewHolderUtil.get(convertView, R.id.time);
			TextView contentTv = ViewHolderUtil.get(convertView, R.id.content);
			
			TextView askcontent = ViewHolderUtil.get(convertView, R.id.askcontent);
			TextView cuscom = ViewHolderUtil.get(convertView, R.id.cuscom);
			
			String sendopername = datalist.get(i).get("sendopername").toString();
			String occurdate = datalist.get(i).get("occurdate").toString();
			String applyfee = datalist.get(i).get("applyfee").toString();
			String Status = datalist.get(i).get("status").toString();
			
			ImageView statusIv = ViewHolderUtil.get(convertView, R.id.status);
			if("0".equals(Status)){
				statusIv.setImageResource(R.drawable.wait_icon);
			}else if("1".equals(Status)){
				statusIv.setImageResource(R.drawable.agree_icon);
			}else{
				statusIv.setImageResource(R.drawable.cha_icon);
			}
			
			nameTv.setText(sendopername);
			timeTv.setText(DateUtils.formatDate(occurdate));
			contentTv.setText("￥"+applyfee);
			
			if(CommonUtils.isNotEmpty(datalist.get(i).get("askcontext"))){
				askcontent.setText("费用用途: "+datalist.get(i).get("askcontext"));
				askcontent.setVisibility(View.VISIBLE);
			}else{
				askcontent.setVisibility(View.GONE);
			}
			
			if(CommonUtils.isNotEmpty(datalist.get(i).get("custcompanyname"))){
				cuscom.setText("客户单位: "+datalist.get(i).get("custcompanyname"));
				cuscom.setVisibility(View.VISIBLE);
			}else{
				cuscom.setVisibility(View.GONE);
			}
			
			return convertView;
		}
	}
	
	
	private AdapterView.OnItemClickListener listViewOnItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			String askwaid = datalist==null?"":datalist.get(position).get("askwaid");
			Intent intent = new Intent();
			intent.setClass(FeeListActivity.this, FeeDetailActivity.class);
			intent.putExtra("askwaid", askwaid);
			startActivity(intent);
		}
	};
	
	private AdapterView.OnItemLongClickListener listViewOnItemLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			final String askwaid = datalist.get(position).get("askwaid");
			final String canmod = datalist.get(position).get("canmod");
			String sendopername = datalist.get(position).get("sendopername").toString();
			String applyfee = datalist.get(position).get("applyfee").toString();
			// curPos is saved here because the delete result in message 3 removes this row.
			curPos = position;
			String opertitle = sendopername + " 申请：" + applyfee + "元";
			// The edit/delete menu appears only for rows whose canmod is "0".
			if("0".equals(canmod)){
				new AlertDialog.Builder(FeeListActivity.this)
				.setTitle(opertitle)
				.setItems(new String[] { "修改","删除" }, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int i) {
						// Index 0 is "修改" (edit) and index 1 is "删除" (delete), matching the order
						// of the items array.
						if (i == 0 ) {
							toModActivity(askwaid);
						} else if (i == 1) {
							delApplyCostInfo(askwaid,canmod);
						}
						dialogInterface.dismiss();
					}
				}).show().setCanceledOnTouchOutside(true);
			}
			return true;
		}
	};
	   
	private void toModActivity(String askwaid){
		Intent in = new Intent(this, FeeAddActivity.class);
		in.putExtra("askwaid", askwaid);
		startActivity(in);		
	}
	
	private void delApplyCostInfo(final String askwaid,String canmod){
	       new AlertDialog.Builder(this)
	       .setTitle("您确定要删除该条费用申请信息？")
	       .setNegativeButton("否", null)
	       .setPositiveButton("是", new DialogInterface.OnClickListener() {
	    	   public void onClick(DialogInterface dialoginterface, int i) {
	    		   // The shared paraMap holds only askwaid during the delete; the list query
	    		   // parameters are put back afterwards.
	    		   final HashMap listMap = new HashMap(paraMap);
	    		   paraMap.clear();
	    		   paraMap.put("askwaid", askwaid);
	    		   new Thread() {
	    			   public void run() {
	    				   Looper.prepare();
	    				   handler.sendEmptyMessage(2);
	    				   delDataToServer();
	    				   paraMap.clear();
	    				   paraMap.putAll(listMap);
	    				   handler.sendEmptyMessage(3);
	    				   Looper.myLooper().quit();
	    				   Looper.loop();
	    			   }
	    		   }.start();
	    	   }
	       }).show();
	}
	@Override
	protected void loadNextPageCondi() {
		// Pre-increment: with curpageno 1 this sends "2" and leaves curpageno at 2.
		paraMap.put("curpageno", String.valueOf(++curpageno));
	}
	@Override
	protected void initListener() {
		listView.setOnItemClickListener(listViewOnItemClickListener);
		listView.setOnItemLongClickListener(listViewOnItemLongClickListener);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_add_layout:
			// Request code 1 is the condition screen and 0 is the add screen; onActivityResult
			// branches on these codes.
			if(fromQry){
				Intent intent = new Intent(this,NormalOperCondiActivity.class);
				intent.putExtra("title", R.string.query_title_coast);
				startActivityForResult(intent, 1);
			}else{
				startActivityForResult(new Intent(this,FeeAddActivity.class), 0);
			}
			break;

		default:
			break;
		}
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful add reloads the list from page one with the current parameters.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			removeFooterView();
			loadFirstPageData();
		}
		if(requestCode == 1 && resultCode == RESULT_OK){
			// The query is rebuilt from the returned conditions. departid is sent only when deptid
			// is present, and paging restarts at page 1 with 15 rows.
			paraMap.clear();
			if(data.hasExtra("deptid")){
				paraMap.put("departid", data.getStringExtra("deptid"));
			}
			paraMap.put("operid",CommonUtils.trim(data.getStringExtra("operid")));
			paraMap.put("fromdate", CommonUtils.trim(data.getStringExtra("fromdate")));
			paraMap.put("todate", CommonUtils.trim(data.getStringExtra("todate")));
			paraMap.put("pagesize", "15");
			paraMap.put("curpageno", "1");
			paraMap.put("qrytype", "1");
			refrensh();
			removeFooterView();
			loadFirstPageData();
		}
	}
	
	static final class ViewHolder {
		TextView applycosttitle;
		TextView applycoststatus;
		TextView applycostcon;
	}
}
