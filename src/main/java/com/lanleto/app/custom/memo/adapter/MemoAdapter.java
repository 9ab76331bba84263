package com.lanleto.app.custom.memo.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.common.LoadBaseAdapter;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DateUtils;
import com.lanleto.utils.ViewHolderUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows are maps from the memo query. Only rows whose operid matches the logged-in operator get a
 * delete option.
 */
public class MemoAdapter extends LoadBaseAdapter {

	private Context context;	
	private SessionApplication application;
	private LoadingDialog dialog;
	/**
	 * This is the position of the row whose delete was last tapped, and doDelToServer removes that
	 * index from datalist.
	 */
	private int curPos = -1;
	private MemoListView listView;
	private HashMap<String, String> ret;

	public MemoAdapter(Context context){
		super(context);
		this.context = context;
		application = (SessionApplication) context.getApplicationContext();
	}	
	
	public MemoListView getListView() {
		return listView;
	}
	public void setListView(MemoListView listView) {
		this.listView = listView;
	}
	public int getCount() {
		return datalist == null ? 0 : datalist.size();
	}

	public Object getItem(int position) {
		return datalist != null && datalist.size() > position ? datalist
				.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * what 0 shows the deleting dialog, what 1 closes it after a failed delete, and what 2
	 * refreshes the list. Messages run on the thread that created the adapter, in the order sent,
	 * so 1 never comes before the dialog of 0.
	 */
	@SuppressLint("HandlerLeak")
	protected Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				dialog = new LoadingDialog(context,
						context.getString(R.string.deleteing));
				dialog.show();
				break;
			case 1:
				cancelDialog();
				break;
			case 2:
				datalist.remove(curPos);
				listView.totalRecordCount--;
				notifyDataSetChanged();
				break;
			default:
				break;
			}

		};
	};
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = View.inflate(context, R.layout.cmmemolistshow_item, null);
		}
		TextView mnameTv = ViewHolderUtil.get(convertView, R.id.operatorname);
		TextView signTimeTv = ViewHolderUtil.get(convertView, R.id.uploadtime);
		TextView vnameTv = ViewHolderUtil.get(convertView, R.id.customname);
		TextView vcompanyTv = ViewHolderUtil.get(convertView, R.id.customcompany);
		TextView contentTv = ViewHolderUtil.get(convertView, R.id.content);
		GridView upPicGv = ViewHolderUtil.get(convertView, R.id.pic_grid);
		TextView posTv = ViewHolderUtil.get(convertView, R.id.dizhi);
		TextView delTv = ViewHolderUtil.get(convertView, R.id.delopt);
		LinearLayout custom_linel = ViewHolderUtil.get(convertView, R.id.custom_linel);	
		HashMap<String, String> oneDataMap = datalist.get(position);
		String opername = oneDataMap.get("opername");
		final String content = oneDataMap.get("content");
		String occurdatetime = oneDataMap.get("occurdatetime");
		String photoidarr = oneDataMap.get("photoidarr");
		final String memoid = oneDataMap.get("memoid");
		String customname = oneDataMap.get("customname");
		String formatarr = oneDataMap.get("formatarr");
		String operid = oneDataMap.get("operid");
		String custcompanyname = oneDataMap.get("custcompanyname");
		String addr = CommonUtils.trim(oneDataMap.get("addr"));
		
		// Every view gets its visibility set in both branches because convertView is reused
		// between rows.
		if(CommonUtils.isEmpty(customname)){
			custom_linel.setVisibility(View.GONE);
		} else {
			custom_linel.setVisibility(View.VISIBLE);
			vnameTv.setText(customname);
			vcompanyTv.setText(custcompanyname);
		}
		if(CommonUtils.isEmpty(addr)){
			posTv.setVisibility(View.GONE);
		} else {
			posTv.setVisibility(View.VISIBLE);
			posTv.setText(addr);
		}	
		if(CommonUtils.isEmpty(content)){
			contentTv.setVisibility(View.GONE);
		} else {
			contentTv.setVisibility(View.VISIBLE);
			contentTv.setText(content);
		}
		mnameTv.setText(opername);
		signTimeTv.setText(CommonUtils.getDateDiffDesc(occurdatetime) + "(" + 
							DateUtils.formatDateTime(occurdatetime) + ")");
		// photoidarr and formatarr are parallel comma lists. The loop follows formatArr, so
		// photoidarr needs at least as many entries. For example, "11,12" with "jpg,png" gives the
		// cells (11,jpg) and (12,png).
		if(CommonUtils.isNotEmpty(photoidarr)){
			upPicGv.setVisibility(View.VISIBLE);
			String[] photoidArr = photoidarr.split(",");
			String[] formatArr = formatarr.split(",");
			ArrayList<HashMap<String, String>> imageList = new ArrayList<HashMap<String, String>>();
			HashMap<String, String> oneImageData;
			for(int i=0;i<formatArr.length;i++){
				oneImageData = new HashMap<String, String>();
				oneImageData.put("id", photoidArr[i]);
				oneImageData.put("format", formatArr[i]);
				// Each cell carries the whole lists and the content, so tapping one photo can open
				// the full set.
				oneImageData.put("photoidarr", photoidarr);
				oneImageData.put("formatarr", formatarr);
				oneImageData.put("content", content);
				imageList.add(oneImageData);
			}
			upPicGv.setAdapter(new Memo_Pic_GridView_Adapter(context, imageList));
		} else {
			upPicGv.setVisibility(View.GONE);
		}
		if(application.getOperid().equals(operid)){
			delTv.setVisibility(View.VISIBLE);
			delTv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					curPos = position;
					new AlertDialog.Builder(context).setTitle("您确定要删除此条随身拍吗？")
					.setNegativeButton("否", null)
					.setPositiveButton("是", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialoginterface, int i) {
							// The delete runs off the UI thread. Looper.prepare lets Toast be
							// shown from here. The looper is quit before loop(), so the thread
							// ends once the request is done.
							new Thread() {
								public void run() {
									Looper.prepare();
									myHandler.sendEmptyMessage(0);
									doDelToServer(memoid);
									Looper.myLooper().quit();
									Looper.loop();
								};
							}.start();
						}
					}).show().setCanceledOnTouchOutside(true); 
				}
			});
		} else {
			delTv.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	/**
	 * Cancels the loading dialog only if it is showing, so calling this twice is harmless.
	 */
	private void cancelDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
	}
	
	/**
	 * This runs on the worker thread from getView. The endpoint is built from the w_ip string
	 * resource joined with the URL, namespace and SOAP action resources.
	 */
	private void doDelToServer(String memoid) {
		if (CommonUtils.isNetOk(context) == false) {
			Toast.makeText(context, R.string.net_error, Toast.LENGTH_SHORT).show();
			myHandler.sendEmptyMessage(1);
		} else {// 联网删除
			SessionApplication application = (SessionApplication) context.getApplicationContext();
			String method_name = context.getString(R.string.cm_cmmemoinfo_del);
			HashMap<String, String> paraMap = new HashMap<String, String>();//存放webservice的参数名和参数值，在CommonUtils.getWebserParam()中用到
			paraMap.clear();
			paraMap.put("memoid", memoid);//添加参数名和参数值
			String param = CommonUtils.getWebserParam(application,paraMap);//组装接口参数
			String url = context.getString(R.string.w_ip) + context.getString(R.string.w_url);
			String namespace = context.getString(R.string.w_ip) + context.getString(R.string.w_namespace);
			String soap_action = context.getString(R.string.w_ip) + context.getString(R.string.w_soap_action) ;
			String responseXml = CommonUtils.getWebservice(url, namespace, soap_action, method_name, param);
			if (CommonUtils.isEmpty(responseXml)) {
				Toast.makeText(context, R.string.get_data_fail, Toast.LENGTH_SHORT).show();
				myHandler.sendEmptyMessage(1);
			} else {
				ret = CommonUtils.getHashmap(responseXml);
				if ("0".equals(ret.get("errorcode"))) {// 删除成功
					Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
					// On success message 2 removes the row at curPos, lowers the list view's total
					// count and refreshes the list, all on the handler's thread.
					myHandler.sendEmptyMessage(2);
				} else {
					Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
					myHandler.sendEmptyMessage(1);
				}
				cancelDialog();
			}

		}
	}		
}
