package com.lanleto.app.ccb;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.myview.MyPullListViewNew;
import com.lanleto.utils.CommonUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Suppressed because the fragment has a constructor with arguments. When Android recreates it, it
 * uses the no-argument constructor, so fromQry is false again.
 */
@SuppressLint("ValidFragment")
public class CCBSellNormalFragment extends Fragment implements MyPullListViewNew.OnFooterRefreshListener {
	private View indexMainView;
	MyPullListViewNew listView;
	ProgressBar centerloading;
	private int currentpage=1;
	private List<CCBSellItemModel> dataList=new ArrayList<CCBSellItemModel>();
	CCBsellAdapter adapter;
	/**
	 * 0 replaces the list and adapter with the response; any other value appends to the current
	 * list.
	 */
	private int getIndex=0;
	private int pagesize=20;
	private String fromDate="";
	private String toDate="";
	private String qryOperId="";
	private String qryDeptId="";
	boolean fromQry=false;
	public CCBSellNormalFragment(){
		
	}
	public CCBSellNormalFragment(Boolean fromQry) {
		this.fromQry=fromQry;
	}
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	indexMainView=inflater.inflate(R.layout.fragment_sell_normal, null);
    	listView=(MyPullListViewNew)indexMainView.findViewById(R.id.listView);
    	listView.setNoHeader();
    	listView.setOnFooterRefreshListener(this);
    	centerloading=(ProgressBar)indexMainView.findViewById(R.id.centerloading);
    	ViewUtils.inject(getActivity());
        return 	indexMainView;  
    }

    
    @Override  
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
    }  
    
    
    @Override  
    public void onStart() {  
        super.onStart();  
        // Requests the first page again each time the fragment starts, replacing the list.
        refreList();
    }  
private void getDataFromService() {
		
		RequestParams params = new RequestParams();
		params.addBodyParameter("pagesize", pagesize+"");
		params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
		params.addBodyParameter("m", "qry");
		params.addBodyParameter("currentpage", currentpage+"");
		// Filters are sent only in query mode. Filters left empty are omitted rather than sent
		// blank.
		if(fromQry){
			params.addBodyParameter("qrytype", "1");
			if(CommonUtils.isNotEmpty(qryOperId)){
				params.addBodyParameter("operid", qryOperId);
			}
			if(CommonUtils.isNotEmpty(fromDate)){
				params.addBodyParameter("starttime", fromDate);
			}
			if(CommonUtils.isNotEmpty(toDate)){
				params.addBodyParameter("endtime", toDate);
			}
			if(CommonUtils.isNotEmpty(qryDeptId)){
				params.addBodyParameter("departid", qryDeptId);
			}
		}
		HttpUtils http=new HttpUtils();
		http.configSoTimeout(10000);
		http.send(HttpRequest.HttpMethod.POST, 
				getString(R.string.w_ip)+getString(R.string.http_ccb_list), params, 
				new RequestCallBack<String>() {
			
			@Override
			public void onStart() {
				centerloading.setVisibility(View.VISIBLE);
				
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				
			}

			@Override
			public void onSuccess(
					ResponseInfo<String> responseInfo) {
				// A reply that comes after the fragment left its activity has no screen to fill.
				if (getActivity() == null)
					return;
				CCBSellListModel datas=new CCBSellListModel();
				
				 if(CommonUtils.isNotEmpty(responseInfo.result)){
						
						datas=JSON.parseObject(responseInfo.result,CCBSellListModel.class);
						if("0".equals(datas.getErrorcode())){
							
							  // On the first page dataList becomes the response's own list object.
							  // Later pages are added into that same object, which the adapter
							  // holds.
							  if(getIndex==0){
								  	dataList=datas.getDatalist();
									adapter=new CCBsellAdapter(getActivity(), dataList);
									listView.setAdapter(adapter);
							  }else{
								  dataList.addAll(datas.getDatalist());
								  adapter.notifyDataSetChanged();
							  }
							 // A short page ends paging: with pagesize 20, getting 13 rows (or no
							 // list) tells the footer there is nothing more to load.
							 if(datas.getDatalist()==null || datas.getDatalist().size()<pagesize){
									listView.setLoadMoreComplete(true);
								}else{
									listView.setLoadMoreComplete(false);
								}
					
						}else{
							if(getIndex!=0){
								currentpage=currentpage-1;
								listView.setLoadMoreComplete(false);
							}
							Toast.makeText(getActivity(), datas.getErrordesc(), Toast.LENGTH_LONG).show();
						}
						
					}
				  
				 // The spinner is hidden for every success reply, whether the body is empty, an
				 // error or data.
				 centerloading.setVisibility(View.GONE);
			
				}

			@Override
			public void onFailure(HttpException error, String msg) {
				if(getIndex!=0){
					currentpage=currentpage-1;
					listView.setLoadMoreComplete(false);
				}
				centerloading.setVisibility(View.GONE);
			}
		});
	
	}


@Override
public void onLoadMore() {
	// Append mode plus the next page: going from page 1 to 2 asks for rows 21–40 at pagesize 20.
	getIndex=1;
	currentpage=currentpage+1;
	getDataFromService();	
	
}

public void refreList(){
	currentpage=1;
	getIndex=0;
	getDataFromService();	
}
/**
 * The filters are stored and resent with every later request, including load-more, until this is
 * called again. Paging restarts at page 1.
 */
public void refreList(String fromdate,String todate,String operId,String deptId){
	fromDate=fromdate;
	toDate=todate;
	qryOperId=operId;
	qryDeptId=deptId;
	currentpage=1;
	getIndex=0;
	getDataFromService();
}


}
