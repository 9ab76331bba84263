package com.lanleto.app.circle;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.custview.MyCustomDialog;
import com.lanleto.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**我的工作圈详情界面*/
public class MyCircleDetailedActivity extends Activity implements View.OnClickListener{
	private TextView titleText;
	private RelativeLayout title_left;
	private TextView toThisCircle;
	private TextView title_ok;//修改名称
	private Button loginout_bt;
	private GridView grid;
	CircleDetailedAdapter adapter;
	private List<CircleMemberInfo> dataList = new ArrayList<CircleMemberInfo>();
	private List<HashMap<String, String>> mapList = new ArrayList<HashMap<String, String>>();
	private String groupId = "default";
	private String groupName = "default";
	private String creatorId = "default";
	private String position = "default";
	
	public String  url;
	public String  namespace;
	public String  soap_action;
	
    private String TAG = "MyCircleDetailedActivity";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_my_circle_detailed) ;
		
		url = getString(R.string.w_ip) + getString(R.string.w_url);
		namespace = getString(R.string.w_ip) + getString(R.string.w_namespace);
		soap_action = getString(R.string.w_ip) + getString(R.string.w_soap_action);
		
		titleText=(TextView) findViewById(R.id.title_text) ;
	    titleText.setVisibility(View.VISIBLE) ;
	    
		toThisCircle = (TextView) findViewById(R.id.toThisCircle);
		toThisCircle.setOnClickListener(this);
		
		Intent intent = getIntent();
		if(intent.hasExtra("groupId")){
			// The defaults are replaced only when a non-null groupId is passed. The other extras
			// are then taken as given and may be null.
			if(intent.getStringExtra("groupId") != null){
				groupId = intent.getStringExtra("groupId");
				groupName = intent.getStringExtra("groupName");
				creatorId = intent.getStringExtra("creatorId");
				position = intent.getStringExtra("position");
			}
		}
		titleText.setText(groupName);
		title_left=(RelativeLayout) findViewById(R.id.title_left);
		title_ok=(TextView) findViewById(R.id.title_ok);
		
		//如果我是该工作圈创建者，则可编辑工作圈名称
		if(SessionApplication.getInstance().getOperid().equals(creatorId)){
			title_ok.setVisibility(View.VISIBLE);
		}else{
			title_ok.setVisibility(View.GONE);
		}
		
		grid=(GridView) findViewById(R.id.grid);
		
		loginout_bt = (Button) findViewById(R.id.loginout_bt);
		
		//如果我是该工作圈创建者，则可解散该工作圈
		if(SessionApplication.getInstance().getOperid().equals(creatorId)){
			loginout_bt.setText("解散该工作圈");
		}
		
		title_ok.setOnClickListener(this);
		title_left.setOnClickListener(this);
		loginout_bt.setOnClickListener(this);
		
		new MyAsyncTask(this,111).execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			this.finish();
			break;
		case R.id.toThisCircle:
			// Refreshes the work-circle list fragment through its static instance before closing.
			// Result 3 makes MyCircleListActivity close as well, so the user lands straight in
			// this circle.
			CircleOfWorkListFragment.circleOfWorkFra.refreshList(groupName, groupId);
			this.setResult(3);
			this.finish();
			break;
		case R.id.title_ok:
			final Dialog dialog = new UpdateCircleNickNameDialog(MyCircleDetailedActivity.this, R.style.AccountDialog);
			dialog.show();
			TextView ok = (TextView) dialog.findViewById(R.id.ok);
			TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
			final EditText circleName = (EditText) dialog.findViewById(R.id.circleName);
			
			ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(circleName.getText().length() == 0){
						Toast.makeText(MyCircleDetailedActivity.this, getString(R.string.name_circle_not_null), Toast.LENGTH_SHORT).show();
					}else if(circleName.getText().toString().equals("全体员工")){

						Toast.makeText(MyCircleDetailedActivity.this, "名称非法，请重新修改", Toast.LENGTH_SHORT).show();
					}else{
						if(CommonUtils.isNetOk(MyCircleDetailedActivity.this)){
							new Thread(new Runnable() {
								public void run() {
									final String result = updateName(circleName.getText().toString());
									runOnUiThread(new  Runnable(){
										public void run() {
											// Success is judged by the reply containing "成功";
											// anything else counts as failure.
											if(result.contains("成功")){
												Toast.makeText(MyCircleDetailedActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
												titleText.setText(circleName.getText().toString());
												Intent intent = new Intent(); 
												Bundle bundle = new Bundle();
												// The key "upadatename" must match the one
												// MyCircleListActivity reads for result code 1.
												bundle.putString("upadatename", circleName.getText().toString());
												// position is the row index from
												// MyCircleListActivity, passed back as received so
												// that list can update the same row.
												bundle.putString("position", position);
												intent.putExtras(bundle);
												setResult(1, intent);
											}else{
												Toast.makeText(MyCircleDetailedActivity.this, "修改失败,请稍后重试", Toast.LENGTH_SHORT).show();
											}
											if (dialog != null) {
						    		        	 dialog.dismiss();
						    		         }
										}
									});
								}
							}).start();
						}else{
							Toast.makeText(MyCircleDetailedActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
						}
					}
				}
			});
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (dialog != null) {
	    		        	 dialog.dismiss();
	    		         }
				}
			});
			break;
		case R.id.loginout_bt:
			String alertstr = "确定要退出吗？";
			// The button label is the only record of creator versus member here. onCreate sets "解散"
			// only for the creator, and the same check picks the toast text after success.
			if(loginout_bt.getText().toString().contains("解散")){
				alertstr = "确定要解散吗？";
			}
			
			MyCustomDialog customAlertDialog = new MyCustomDialog(this);
			customAlertDialog.setMessage(alertstr);
			//取消
			customAlertDialog.setNegativeButton("取消",null);
			
			customAlertDialog.setPositiveButton("确定", new MyCustomDialog.CustomAlertDialogClickListener() 
			{
				public boolean onclick(View v) {
					if(CommonUtils.isNetOk(MyCircleDetailedActivity.this)){
						new Thread(new Runnable() {
							public void run() {
								final String result = outCircle();
								runOnUiThread(new  Runnable(){
									public void run() {
										if(result.contains("成功")){
											String toaststr = "退出成功";
											if(loginout_bt.getText().toString().contains("解散")){
												toaststr = "解散成功";
											}
											Toast.makeText(MyCircleDetailedActivity.this, toaststr, Toast.LENGTH_SHORT).show();
											Intent intent = new Intent(); 
											Bundle bundle = new Bundle();
											bundle.putString("position", position);
											intent.putExtras(bundle);
											// Result 2 tells MyCircleListActivity to remove the
											// row at position.
											setResult(2, intent);
											//在退出后将删除的工作圈移除掉
											CircleOfWorkListFragment.circleOfWorkFra.removeRefresh();
											
											// The screen closes 1000 ms after the toast instead of
											// at once.
											new Handler().postDelayed(new Runnable() {
					    				        public void run() {
					    				        	MyCircleDetailedActivity.this.finish();
					    				        }
					    				      }, 1000);
										}else{
											Toast.makeText(MyCircleDetailedActivity.this, "退出失败,请稍后重试", Toast.LENGTH_SHORT).show();
										}
									}
								});
							}
						}).start();
					}else{
						Toast.makeText(MyCircleDetailedActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
					}
					return false;
				}
			});
			break;
		default:
			break;
		}
	}
	
	/**返回键：删除状态下先退出删除状态，否则关闭界面**/
	@Override
	public void onBackPressed() {
		// While the adapter is in delete state, Back only leaves that state. A second press closes
		// the screen.
		if(adapter != null && adapter.isDeleteState){
			adapter.isDeleteState = false;
			adapter.notifyDataSetChanged();
		}else{
			this.finish();
		}
	};
	
	
	/**修改群名称**/
	private String updateName(String name){
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<request>");
		sb.append("<userid>"+SessionApplication.getInstance().getMobileno()+"</userid>");
		sb.append("<password>"+SessionApplication.getInstance().getPassword()+"</password>");
		// groupId and the new name go through htmlEncode so characters such as < and & keep the
		// request XML well formed.
		sb.append("<wcgroupid>"+TextUtils.htmlEncode(groupId)+"</wcgroupid>");
		sb.append("<gname>"+TextUtils.htmlEncode(name)+"</gname>");
		sb.append("</request>");
		String strURL = getString(R.string.doWCGroupMod);
		return CommonUtils.getWebservice(url, namespace, soap_action, strURL, sb.toString());
	}
	
	/**退出群**/
	private String outCircle(){
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<request>");
		sb.append("<userid>"+SessionApplication.getInstance().getMobileno()+"</userid>");
		sb.append("<password>"+SessionApplication.getInstance().getPassword()+"</password>");
		sb.append("<wcgroupid>"+TextUtils.htmlEncode(groupId)+"</wcgroupid>");
		String strURL = "";
		//判断如果是群主解散该群 如果不是群主退出
		if(SessionApplication.getInstance().getOperid().equals(creatorId)){
			strURL = getString(R.string.doWCGroupDel);
		}else{
			strURL = getString(R.string.doWCUserToGroupDel);
			sb.append("<operid>"+SessionApplication.getInstance().getOperid()+"</operid>");
		}
		sb.append("</request>");
		return CommonUtils.getWebservice(url, namespace, soap_action, strURL, sb.toString());
	}
	
	
	/**获取网络数据**/
	private void getDataFromService(){
		// Runs on the AsyncTask worker thread and fills a new list that replaces dataList at the
		// end, so each load rebuilds the member list.
		List<CircleMemberInfo> newList = new ArrayList<CircleMemberInfo>();
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<request>");
		sb.append("<userid>"+SessionApplication.getInstance().getMobileno()+"</userid>");
		sb.append("<password>"+SessionApplication.getInstance().getPassword()+"</password>");
		sb.append("<wcgroupid>"+TextUtils.htmlEncode(groupId)+"</wcgroupid>");
		sb.append("</request>");
		String result = CommonUtils.getWebservice(url, namespace, soap_action, getString(R.string.doWCGroupModQryOne), sb.toString());
		if(CommonUtils.isNotEmpty(result)){
			// If the reply is empty, mapList keeps its previous contents, so the rows are rebuilt
			// from the last successful fetch.
			mapList = (List<HashMap<String, String>>)CommonUtils.getDataList(result).get("operlist");
		}
		if(mapList != null){
			for(int i=0; i<mapList.size(); i++){
				CircleMemberInfo info = new CircleMemberInfo();
				info.setMemberName(mapList.get(i).get("opername"));
				info.setMemberId(mapList.get(i).get("operid"));
				newList.add(info);
			}
		}
		dataList = newList;
	}
	/**添加群成员**/
	private String addMerberToGroup(String ids) {
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<request>");
		sb.append("<userid>"+SessionApplication.getInstance().getMobileno()+"</userid>");
		sb.append("<password>"+SessionApplication.getInstance().getPassword()+"</password>");
		sb.append("<wcgroupid>"+TextUtils.htmlEncode(groupId)+"</wcgroupid>");
		// Drops the last character of ids, so ids must be non-empty and end with one trailing
		// separator; for example "a,b," becomes "a,b".
		ids = ids.substring(0, ids.length()-1);
		sb.append("<operidarr>"+TextUtils.htmlEncode(ids)+"</operidarr>");
		sb.append("</request>");
		String strURL = getString(R.string.doWCUserToGroupAdd);
		return CommonUtils.getWebservice(url, namespace, soap_action, strURL, sb.toString());
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//在CircleDetailedAdapter中的添加群成员已经在这里处理
		if(requestCode==222 && resultCode==RESULT_OK){
			Bundle bun = data.getExtras();
	    	if(bun==null){
	    		bun = new Bundle();
	    	}
	    	final String ids= bun.getString("ids");
	    	final String names= bun.getString("names");
	    	
			//添加人员
			if(CommonUtils.isNetOk(this)){
				new Thread(new Runnable() {
					public void run() {
						final String result = addMerberToGroup(ids);
						runOnUiThread(new  Runnable(){
							public void run() {
								if(result.contains("成功")){
									Toast.makeText(MyCircleDetailedActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
									// Names and ids are paired by index after splitting on commas,
									// so idsArr needs at least as many entries as namesArr. Both
									// branches add the same rows.
									String[] namesArr = names.split(",");
									String[] idsArr = ids.split(",");
									if(namesArr.length == 1){
										CircleMemberInfo info = new CircleMemberInfo();
										info.setMemberId(idsArr[0]);
										info.setMemberName(namesArr[0]);
										dataList.add(info);
									}else{
										for(int i=0; i<namesArr.length; i++){
											CircleMemberInfo info = new CircleMemberInfo();
											info.setMemberId(idsArr[i]);
											info.setMemberName(namesArr[i]);
											dataList.add(info);
										}
									}
									
									// Reloads members from the server, which replaces dataList and
									// drops the rows added just above.
									new MyAsyncTask(MyCircleDetailedActivity.this,111).execute();
								}else{
									Toast.makeText(MyCircleDetailedActivity.this, "失败,请稍后重试", Toast.LENGTH_SHORT).show();
								}
							}
						});
					}
				}).start();
			}else{
				Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
			}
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
		}
		
		@Override
		protected Boolean doInBackground(String... params) {
			getDataFromService();
			return false;
		}
		@Override
		protected void onPostExecute(Boolean result) {
			// A new adapter is built over the freshly loaded dataList after every load.
			adapter = new CircleDetailedAdapter(context,dataList,groupId,creatorId);
			grid.setAdapter(adapter);
		}
	}
}
