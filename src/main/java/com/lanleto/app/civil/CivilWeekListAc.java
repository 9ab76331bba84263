package com.lanleto.app.civil;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.civil.model.CivilDetailedModel;
import com.lanleto.app.civil.model.CivilListModel;
import com.lanleto.app.myview.MyPullListViewNew;
import com.lanleto.common.CommonActivity;
import com.lanleto.common.NormalOperCondiActivity;
import com.lanleto.utils.CommonUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 周记我的列表页面
 */
public class CivilWeekListAc extends CommonActivity implements View.OnClickListener, MyPullListViewNew.OnFooterRefreshListener{

	/**
	 * Backs both list modes; the request parameters and the title-bar buttons depend on fromqry
	 * and fromreply.
	 */
	@ViewInject(R.id.listView)
	MyPullListViewNew listView;
	@ViewInject(R.id.centerloading)ProgressBar centerloading;
	CivilDayRecordAdapter adapter;
	@ViewInject(R.id.title_left)
	RelativeLayout title_left;
	@ViewInject(R.id.title_text)
	TextView title_text;
	@ViewInject(R.id.title_right)
	RelativeLayout title_right;
	@ViewInject(R.id.title_ok)
	TextView title_ok;
	
	/**
	 * Each flag is set by whether the intent has that key at all, whatever its value.
	 */
	private boolean fromqry=false;//是否来自查询
	private boolean fromreply = false;
	private int pagesize=20;
	private int curpage=1;
	/**
	 * 查询参数
	 */
	private String qryOperid="";//记录人id
	private String qryDeptid="";//记录部门
	private String qryStartDate="";
	private String qryEndDate="";
	private int audittype=0;
	private String keyword="";//事务描述
	private String keywordperson="";
	/**
	 * The adapter holds this same list, so later pages must be appended in place, not assigned a
	 * new one.
	 */
	private List<CivilDetailedModel> dataList=new ArrayList<CivilDetailedModel>();
	private int QRY_RETURN_CODE=1114;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_overwork_list);
		ViewUtils.inject(this);
		title_text.setText("周记实");
		title_text.setVisibility(View.VISIBLE);
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(this);
		title_right.setVisibility(View.VISIBLE);
		listView.setNoHeader();
		listView.setOnFooterRefreshListener(this);
		title_ok.setVisibility(View.VISIBLE);
		
		if(getIntent().hasExtra("fromQry")){
			fromqry=true;
		}
		if(getIntent().hasExtra("fromreply")){
			fromreply = true;
		}
		if(fromqry){
			title_add=(ImageView) findViewById(R.id.title_add);
			title_add.setVisibility(View.VISIBLE);
			title_add.setImageResource(R.drawable.actionbar_search_icon);
			title_ok.setVisibility(View.GONE);
			title_add.setOnClickListener(this);
		}else{
			title_add=(ImageView) findViewById(R.id.title_add);
			title_add.setVisibility(View.GONE);
			// When the server address string contains "lh", the "新建" button is hidden but its text
			// and listener are still set.
			if(getString(R.string.w_ip).contains("lh")){
				title_ok.setVisibility(View.GONE);
			}
			title_ok.setText("新建");
			title_ok.setOnClickListener(this);
		}
		// This runs after the branch above, so reply mode always shows the search icon and hides
		// "新建", even when fromqry is false.
		if(fromreply){
			title_add=(ImageView) findViewById(R.id.title_add);
			title_add.setVisibility(View.VISIBLE);
			title_add.setImageResource(R.drawable.actionbar_search_icon);
			title_ok.setVisibility(View.GONE);
			title_add.setOnClickListener(this);
		}
		
		getDataFromService();
		
		
	}
	
	@Override
	public void onClick(View v) {

		switch(v.getId()){
		case R.id.title_left:
			finish();
			break;
		case R.id.title_add:
			Intent intent=new Intent();
			intent.setClass(CivilWeekListAc.this, NormalOperCondiActivity.class);
			intent.putExtra("title", R.string.civil_qry_title);
			if(fromreply){
				intent.putExtra("fromreply", "fromreply");
			}
			if(fromqry){
				intent.putExtra("fromqry", "fromqry");
			}
			// Passes "globle" only when the session's rights list holds the day-record global
			// permission string.
			if(SessionApplication.getInstance().rList.contains(getString(R.string.globle_permission_day))){
				intent.putExtra("globle", "true");
			}
			startActivityForResult(intent, QRY_RETURN_CODE);
			break;
		}
	}

	//获取服务端周记实列表数据
	private void getDataFromService(){
		RequestParams params = new RequestParams();
		params.addBodyParameter("pagesize", pagesize + "");
		params.addBodyParameter("userid",SessionApplication.getInstance().getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
		// Reply mode uses the "auditqry" method with auditflag 0 and sends no qrytype. Otherwise
		// qrytype is 2 for the query list and 1 for the user's own list.
		if(fromreply){
			params.addBodyParameter("m","auditqry");
			params.addBodyParameter("auditflag", "0");
		}else {
			params.addBodyParameter("m","qry");
			if(fromqry){
				params.addBodyParameter("qrytype", "2");
			}else {
				params.addBodyParameter("qrytype", "1");
			}
		}
		params.addBodyParameter("currentpage",curpage+"");
		params.addBodyParameter("recordtype","1");
		if(CommonUtils.isNotEmpty(qryOperid)){
			params.addBodyParameter("operid", qryOperid);
		}
		if(CommonUtils.isNotEmpty(qryDeptid)){
			params.addBodyParameter("departid", qryDeptid);
		}
		// The plain list always filters by the current operator; qryOperid is only set from the
		// search screen, which is reached only in the other two modes.
		if(!fromqry && !fromreply){
			params.addBodyParameter("operid", SessionApplication.getInstance().getOperid());
		}
		if(CommonUtils.isNotEmpty(qryStartDate)){
			params.addBodyParameter("startdate", qryStartDate);
		}
		if(CommonUtils.isNotEmpty(qryEndDate)){
			params.addBodyParameter("enddate", qryEndDate);
		}
		if(CommonUtils.isNotEmpty(keyword)){
			params.addBodyParameter("record", keyword);
		}
		if (CommonUtils.isNotEmpty(keywordperson)) {
			params.addBodyParameter("opername", keywordperson);
		}
		HttpUtils http = new HttpUtils();
		String u = getString(R.string.w_ip) + getString(R.string.http_civil);
		http.send(HttpRequest.HttpMethod.POST, u,params ,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				showToast("网络异常，请稍后重试");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (CommonUtils.isNotEmpty(responseInfo.result)) {
					CivilListModel listModel=JSONObject.parseObject(responseInfo.result, CivilListModel.class);
					
					// On page 1 the list is replaced and a new adapter is bound. Later pages
					// append to the list the adapter already holds.
					if(curpage==1){
						dataList=listModel.getDatalist();
						adapter = new CivilDayRecordAdapter(CivilWeekListAc.this, 1, dataList,fromqry,fromreply);
						listView.setAdapter(adapter);
					}else{
						dataList.addAll(listModel.getDatalist());
						adapter.notifyDataSetChanged();
					}
					
					// A short page ends paging. For example, 13 rows against a pagesize of 20
					// marks loading complete, while exactly 20 leaves more to load.
					if(listModel.getDatalist()==null || listModel.getDatalist().size()<pagesize){
						listView.setLoadMoreComplete(true);
					}else{
						listView.setLoadMoreComplete(false);
					}
				}else{
					showToast("数据异常");
				}
			}
		});
	}
	
	@Override
	public void onLoadMore() {
		// curpage is raised before the request, so the request asks for the next page.
		curpage++;
		getDataFromService();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==QRY_RETURN_CODE){
			if(resultCode==RESULT_OK){
				// Operator, department and end date are cleared before the result is read. Keyword
				// and keywordperson keep their old values unless the result carries a non-null
				// one.
				qryOperid="";
				qryEndDate="";
				qryDeptid="";
				// Going back to page 1 makes the next response replace the list instead of
				// appending to it.
				curpage=1;
				if(data!=null){
					if(data.hasExtra("operid")){
						qryOperid=CommonUtils.trim(data.getStringExtra("operid"));
					}
					if(data.hasExtra("deptid")){
						qryDeptid=CommonUtils.trim(data.getStringExtra("deptid"));
					}
					if(data.getStringExtra("keyword")!=null){
						keyword=data.getStringExtra("keyword");
					}
					if (data.getStringExtra("keywordperson") != null) {
						keywordperson = data.getStringExtra("keywordperson");
					}
					qryStartDate=CommonUtils.trim(data.getStringExtra("fromdate"));
					qryEndDate=CommonUtils.trim(data.getStringExtra("todate"));
					
					audittype=data.getIntExtra("audittype", 0);
				}
				getDataFromService();
			}
		}
	}
}
