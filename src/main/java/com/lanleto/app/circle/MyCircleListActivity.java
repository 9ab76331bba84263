package com.lanleto.app.circle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**我的工作圈列表界面*/
public class MyCircleListActivity extends Activity implements View.OnClickListener{
    private ListView myCircleListView;
	private TextView titleText;
	private RelativeLayout title_add_layout;

	private RelativeLayout title_left;
	private LoadingDialog dialog;
	MyCircleAdapter adapter;

	private List<MyCircleInfo> dataList = new ArrayList<MyCircleInfo>();
	private List<HashMap<String, String>> mapList = new ArrayList<HashMap<String, String>>();
	public String  url;
	public String  namespace;
	public String  soap_action;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_mycircle_list) ;
		
		myCircleListView = (ListView) findViewById(R.id.myCircleListView);
		
		url = getString(R.string.w_ip) + getString(R.string.w_url);
		namespace = getString(R.string.w_ip) + getString(R.string.w_namespace);
		soap_action = getString(R.string.w_ip) + getString(R.string.w_soap_action);
		
		titleText=(TextView) findViewById(R.id.title_text) ;
	    titleText.setVisibility(View.VISIBLE) ;
	    titleText.setText("我的工作圈");
		
		title_left = (RelativeLayout) findViewById(R.id.title_left);
		title_left.setVisibility(View.VISIBLE);
		
		title_left.setOnClickListener(this);
		
		new MyAsyncTask(this,222).execute();
	}
	
	
	
	private void getDataFromService(){
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<request>");
		sb.append("<userid>"+SessionApplication.getInstance().getMobileno()+"</userid>");
		sb.append("<password>"+SessionApplication.getInstance().getPassword()+"</password>");
		sb.append("</request>");
		String result = CommonUtils.getWebservice(url, namespace, soap_action, getString(R.string.doWCGroupQry), sb.toString());
		if(CommonUtils.isNotEmpty(result)){
			// dataList is not cleared in this method. It is filled once, from onCreate. An empty
			// reply keeps the previous mapList.
			mapList = (List<HashMap<String, String>>)CommonUtils.getDataList(result).get("datalist");
		}
		if(mapList != null){
			for(int i=0; i<mapList.size(); i++){
				MyCircleInfo info = new MyCircleInfo();
				info.setCircleName(mapList.get(i).get("gname"));
				info.setCircleId(mapList.get(i).get("wcgroupid"));
				info.setCreatorId(mapList.get(i).get("operid"));
				//将全体员工的群去除
				if(!mapList.get(i).get("gname").equals("全体员工")){
					dataList.add(info);
				}
			}
		}
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			this.finish();
			break;
		default:
			break;
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		//在我的工作圈详情则更改了群名称
		if(resultCode == 1){
			Bundle bundle = data.getExtras();
			if(bundle==null){
				bundle = new Bundle();
			}
			// position is the index into the filtered dataList and arrives as a string, so
			// parseInt must get a number.
			int position = Integer.parseInt(bundle.getString("position"));
			String name = bundle.getString("upadatename");
			//更新LIST
			dataList.get(position).setCircleName(name);;
			adapter.notifyDataSetChanged();
		}
		//在我的工作圈详情则删除或退出了群
		if(resultCode == 2){
			Bundle bundle = data.getExtras();
			if(bundle==null){
				bundle = new Bundle();
			}
			int position = Integer.parseInt(bundle.getString("position"));
			// The row is removed here first, then the fragment is told the same index.
			dataList.remove(position);
			adapter.notifyDataSetChanged();
			CircleOfWorkListFragment.circleOfWorkFra.myCircleChange(position);
		}
		
		//我的工作圈详情中进入了该工作圈，列表一并返回
		if(resultCode == 3){
			this.finish();
		}
	}
	
	
	
	
	/**
	 * 利用AsyncTask来异步加载数据
	 */
	private class MyAsyncTask extends AsyncTask<String, Void, Boolean> {
		Context context;
		int index;
		public MyAsyncTask(Context context,int i) {
			this.context = context;
			index = i;
		}

		@Override
		protected void onPreExecute() {
			dialog = new LoadingDialog(MyCircleListActivity.this, "加载中...");
			dialog.show();
		}
		
		@Override
		protected Boolean doInBackground(String... params) {
			getDataFromService();
			return false;
		}
		@Override
		protected void onPostExecute(Boolean result) {
			adapter = new MyCircleAdapter(context,dataList);
			myCircleListView.setAdapter(adapter);
			if(dialog != null){
				dialog.dismiss();
			}
		}
	}
	
}
