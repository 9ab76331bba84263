package com.lanleto.app.circle;

import android.app.Fragment;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.myview.MyPullListViewNew;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DFPreferenceUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CircleOfWorkListFragment extends Fragment implements View.OnClickListener, MyPullListViewNew.OnHeaderRefreshListener, MyPullListViewNew.OnFooterRefreshListener {
	private View view;
	private ProgressBar centerloading;
	TextView dataEmpty;
	private RelativeLayout title_left,title_add_layout;
	private TextView titleText;
	
	public String url,namespace,soap_action;
	ImageView arrow;
	
	MyPullListViewNew listView;
	private CircleOfWorkAdapter adapter;
	int GET_DATA = 1,REFRESH_LIST = 2, LOAD_MORE = 3,GET_MY_CIRCLE = 4;
	public static CircleOfWorkListFragment circleOfWorkFra;
	
	int currentPage = 1, pageSize = 20, currentSize = 0;
	private List<NewThingsInfo> dataList = new ArrayList<NewThingsInfo>();
	private List<NewThingsInfo> currentDataList = new ArrayList<NewThingsInfo>();
	private String groupId = "0";
	
	RelativeLayout showArea;
	ShowAreaPopWin areaPop;
	
	List<CircleAreaInfo> circleList = new ArrayList<CircleAreaInfo>();
	private List<HashMap<String, String>> mapList = new ArrayList<HashMap<String,String>>();
	
	private View popPosition;
	private boolean isFirstLoad = true;
	private boolean sysError = false;
	
	private String getDataUrl = "";
	private String myGroupUrl = "";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.ac_circle_work_list, null);
		
		url = getString(R.string.w_ip)+getString(R.string.w_url);
		namespace = getString(R.string.w_ip)+getString(R.string.w_namespace);
		soap_action = getString(R.string.w_ip)+getString(R.string.w_soap_action);
		
		getDataUrl = getString(R.string.doWCWorkInfoJsonQry);
		myGroupUrl = getString(R.string.doWCGroupQry);
		
		titleText = (TextView) view.findViewById(R.id.title_text);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("工作圈");
		
		title_left = (RelativeLayout)view.findViewById(R.id.title_left);
		title_left.setVisibility(View.GONE);
		title_left.setOnClickListener(this);
		
		arrow   =  (ImageView) view.findViewById(R.id.arrow);
		title_add_layout = (RelativeLayout)view.findViewById(R.id.title_right);
		title_add_layout.setVisibility(View.VISIBLE);
		title_add_layout.setOnClickListener(this);
		
		centerloading = (ProgressBar) view.findViewById(R.id.centerloading);
		dataEmpty = (TextView)view.findViewById(R.id.dataEmpty);
		listView = (MyPullListViewNew)view.findViewById(R.id.circleListView);
		showArea = (RelativeLayout)view.findViewById(R.id.showArea);
		popPosition = view.findViewById(R.id.popPosition);
		
		listView.setOnHeaderRefreshListener(this);
		listView.setOnFooterRefreshListener(this);
		showArea.setOnClickListener(this);
      
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the most recently created instance reachable through the static field.
		circleOfWorkFra = this;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		new MyAsyncTask(getActivity(),GET_DATA).execute();
	}

	@Override
	public void onStart() {
		super.onStart();
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.showArea:
			if(areaPop != null) areaPop.showAsDropDown(popPosition);
			break;
		case R.id.title_right:
			CircleOfWorkRightPop functionPopMenu = new CircleOfWorkRightPop(getActivity(),groupId);
			DisplayMetrics metric = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
			if(!functionPopMenu.isShowing()){
				functionPopMenu.showAsDropDown(view.findViewById(R.id.title_right), metric.widthPixels, 0);
			}
			break;

		default:
			break;
		}
	}
	//上拉加载更多
	@Override
	public void onLoadMore() {
		// The page number is advanced before the request. onRefresh and the refreshList methods
		// reset it to 1.
		currentPage ++;
		new MyAsyncTask(getActivity(),LOAD_MORE).execute();
	}
	//下拉刷新
	@Override
	public void onRefresh() {
		currentPage = 1;
		new MyAsyncTask(getActivity(),REFRESH_LIST).execute();
	}
	
	//刷新标题栏
	public void setTitle(String memberNames, String group){
		titleText.setText(SessionApplication.getInstance().getOpername()+","+memberNames);
		groupId = group;
		currentPage = 1;
		new MyAsyncTask(getActivity(),GET_DATA).execute();
	}
	
	private String getMyCircleData() {
		// This runs on the background thread from doInBackground and rebuilds both lists from the
		// latest reply.
		if(null != mapList) mapList.clear();
		if(null != circleList) circleList.clear();
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<request>");
		sb.append("<userid>"+escapeXml(SessionApplication.getInstance().getMobileno())+"</userid>");
		sb.append("<password>"+escapeXml(SessionApplication.getInstance().getPassword())+"</password>");
		sb.append("</request>");
		
		String result = CommonUtils.getWebservice(url, namespace, soap_action, myGroupUrl, sb.toString());
		if(CommonUtils.isNotEmpty(result)){
			mapList = (List<HashMap<String, String>>) CommonUtils.getDataList(result).get("datalist");
		}
		if(null != mapList){
			for (int i = 0; i < mapList.size(); i++) {
				CircleAreaInfo info = new CircleAreaInfo();
				info.setName(mapList.get(i).get("gname"));
				info.setId(mapList.get(i).get("wcgroupid"));
				circleList.add(info);
			}
			// The default "工作圈" entry with id "0" is inserted at index 0, and only when a group
			// list was parsed. Later positions therefore sit one above the server's order.
			CircleAreaInfo info_def = new CircleAreaInfo();
			info_def.setId("0");
			info_def.setName("工作圈");
			circleList.add(0, info_def);
		}
		isFirstLoad = false;
		return result;
	}
	
	public void refreshList(String name, String id){
		groupId = id;
		titleText.setText(name);
		currentPage = 1;
		new MyAsyncTask(getActivity(),GET_DATA).execute();
	}
	
	public void refreshList(){
		currentPage = 1;
		new MyAsyncTask(getActivity(),GET_DATA).execute();
	}
	
	public void removeRefresh(){
		currentPage = 1;
		titleText.setText("全体员工");
		groupId = "0";
		new MyAsyncTask(getActivity(),GET_DATA).execute();
	}

	/**
	 * index selects the mode: GET_DATA shows the center spinner, GET_DATA and REFRESH_LIST reload
	 * the first page and the groups, and LOAD_MORE appends a page.
	 */
	private class MyAsyncTask extends AsyncTask<String, Void, Boolean>{
		int index;
		Context context;
		List<NewThingsInfo> moreList;
		
		public MyAsyncTask(Context context,int index){
			this.context = context;
			this.index = index;
		}

		@Override
		protected void onPreExecute() {
			if(index == GET_DATA){
				centerloading.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// Without a network nothing is fetched or cleared, but onPostExecute still runs and
			// rebuilds the adapter from the current dataList.
			if(CommonUtils.isNetOk(context)){
				String result = getNewThingsData();
				// The list is cleared before the reply is checked, so on a full load or refresh an
				// empty reply leaves the list empty rather than keeping the old items.
				if(index == GET_DATA || index == REFRESH_LIST){
					dataList = new ArrayList<NewThingsInfo>();
				}
				if(CommonUtils.isNotEmpty(result)){
					CircleOfWorkInfo info = new CircleOfWorkInfo();
					info = JSON.parseObject(result, CircleOfWorkInfo.class);
					if(index == GET_DATA || index == REFRESH_LIST){
						//查询我的圈子
						getMyCircleData();
						// This replaces the list object with the parsed one, which may be null.
						// currentSize is then set to 0 below.
						dataList = info.getDatalist();
						if(dataList != null && dataList.size()>0){
							currentSize = dataList.size();
						}else{
							currentSize = 0;
						}
						//刷新列表成功，更新最新一条事件的时间
						if(dataList != null && dataList.size()>0) {
							// Stores the createtime of the first item as the latest event time,
							// but only when the refreshed list is not empty.
							DFPreferenceUtils.saveLastNewTime(getActivity(), dataList != null && dataList.size()>0 ? dataList.get(0).getCreatetime() : "");
						}
					}else if(index == LOAD_MORE){
						List<NewThingsInfo> currentList = new ArrayList<NewThingsInfo>();
						currentList = info.getDatalist();
						if(currentList!= null && currentList.size()>0){
							currentSize = currentList.size();
							moreList = currentList;
						}else{
							currentSize = 0;
						}
					}
				}
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if(index == GET_DATA || index == REFRESH_LIST){
				listView.onHeaderRefreshComplete("最近更新:"+new Date().toLocaleString());
				adapter = new CircleOfWorkAdapter(context,dataList);
				listView.setAdapter(adapter);
				
				// A page shorter than pageSize is taken as the last one and load-more is switched
				// off. With pageSize 20, a reply of 13 items ends paging, but a reply of exactly
				// 20 allows one more request, which may come back empty.
				if(currentSize < pageSize){
					listView.setLoadMoreComplete(true);
				}else{
					listView.setLoadMoreComplete(false);
				}
				centerloading.setVisibility(View.GONE);
			}else if(index == LOAD_MORE){
				if(moreList != null) dataList.addAll(moreList);
				adapter.notifyDataSetChanged();
				if(currentSize < pageSize){
					listView.setLoadMoreComplete(true);
				}else{
					listView.setLoadMoreComplete(false);
				}
			}
			// The area popup is rebuilt after every task, including load-more, from whatever
			// circleList holds at that moment.
			areaPop = new ShowAreaPopWin(context,circleList);
		}
	}
	
	private String getNewThingsData(){
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<request>");
		sb.append("<userid>"+escapeXml(SessionApplication.getInstance().getMobileno())+"</userid>");
		sb.append("<password>"+escapeXml(SessionApplication.getInstance().getPassword())+"</password>");
		// A groupId of "0" stands for the whole circle, so no wcgroupid element is sent and the
		// server is queried without a group filter.
		if(!groupId.equals("0")){
			sb.append("<wcgroupid>"+escapeXml(groupId)+"</wcgroupid>");
		}
		sb.append("<pagesize>"+pageSize+"</pagesize>");
		sb.append("<curpageno>"+currentPage+"</curpageno>");
		sb.append("</request>");
		return CommonUtils.getWebservice(url, namespace, soap_action, getDataUrl, sb.toString());
	}	

	//转义XML特殊字符，null 按原样输出为 "null"
	private static String escapeXml(Object value){
		String s = String.valueOf(value);
		// Ampersands are replaced first so the entities added by the later replacements are not
		// escaped again. For example, "a<b&c" becomes "a&lt;b&amp;c".
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

	public void myCircleChange(int position){
		// A position equal to the list size removes the last entry. For example, with 4 entries,
		// position 4 removes index 3.
		if(position == circleList.size()){
			circleList.remove(position - 1);
		}else{
			circleList.remove(position);
		}
	}
}
