package com.lanleto.app.ccb;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lanleto.R;
import com.lanleto.SessionApplication;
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
 * Pages through the work ledger. If the intent carries a "fromQry" extra, the right button opens a
 * search-condition screen and the request is filtered. Otherwise the button opens the add screen,
 * and it is shown only when the rights list contains "1040001".
 */
public class CCBWorkListAc extends CommonActivity implements View.OnClickListener,MyPullListViewNew.OnFooterRefreshListener
{
	

	@ViewInject(R.id.listView)
	 MyPullListViewNew listView;
	private int currentpage=1;
	@ViewInject(R.id.title_text)
	TextView titleText;
	@ViewInject(R.id.title_right)
	RelativeLayout title_right;
	
	@ViewInject(R.id.title_left)
	RelativeLayout title_left;
	@ViewInject(R.id.title_add)
	 ImageView title_add;
	private List<CCBWorkItemModel> dataList = new ArrayList<CCBWorkItemModel>();
	CCBWorkAdapter adapter;
	
	/**
	 * 0 replaces the list and adapter with the next response. 1 appends the response to the
	 * current list.
	 */
	private int getIndex=0;
	
	private int pagesize=20;
	
	private boolean fromQry=false;
	
	private String fromDate="",toDate="",qryOperId="",qryDeptId="";
	
	@ViewInject(R.id.centerloading)
	ProgressBar centerloading;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_ccb_work_list); // 绑定主界面布局
		ViewUtils.inject(this);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("工作台帐");
		
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(this);
		//fromQry是否来自于查询而传过来的
		if(getIntent().getStringExtra("fromQry")!=null)
		{
			title_right.setVisibility(View.VISIBLE);
			title_add=(ImageView) findViewById(R.id.title_add);
			title_add.setImageResource(R.drawable.actionbar_search_icon);
			fromQry=true;
		}
		else
		{
			
			if(SessionApplication.getInstance().rList.contains("1040001"))
				title_right.setVisibility(View.VISIBLE);
			else{
				title_right.setVisibility(View.GONE);
			}
		}
		// Set in both modes. In normal mode without the right, the button is GONE and cannot be
		// clicked.
		title_right.setOnClickListener(this);
		listView.setNoHeader();
		listView.setOnFooterRefreshListener(this);
		getDataFromService();
		
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.title_left:
				finish();
				break;
			case R.id.title_right:
				if(fromQry)
				{
					Intent intent = new Intent(this, NormalOperCondiActivity.class);//普通查询条件
					intent.putExtra("title", R.string.guanli_chakan);
					startActivityForResult(intent, 1);
				}
				else
				{
					Intent intent = new Intent();
					intent.setClass(this, CCBWorkAddAc.class);
					startActivityForResult(intent, CREATE_RETURN_CODE);
				}
				break;
		}
	}
	
	/**
	 * Keeps the add-screen result apart from the search screen, which uses request code 1.
	 */
	private int CREATE_RETURN_CODE = 1111;
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CREATE_RETURN_CODE && resultCode == RESULT_OK)
		{
			// Reloads from page 1 in replace mode so the new entry appears in the list.
			getIndex=0;
			currentpage=1;
			getDataFromService();
		}
		if (requestCode == 1 && resultCode == RESULT_OK)
		{
			fromDate=CommonUtils.trim(data.getStringExtra("fromdate"));
			toDate=CommonUtils.trim(data.getStringExtra("todate"));
			qryOperId=CommonUtils.trim(data.getStringExtra("operid"));
			// If the search screen sends no "deptid", the department filter from the previous
			// search stays in effect.
			if(data.hasExtra("deptid"))
			qryDeptId=data.getStringExtra("deptid");
			getIndex=0;
			currentpage=1;
			getDataFromService();
		}
	}

	
	private void getDataFromService()
	{
		RequestParams params = new RequestParams();
		// Pages are 1-based with 20 rows each. For example, currentpage 3 asks for rows 41–60.
		params.addBodyParameter("pagesize", "" + pagesize);
		params.addBodyParameter("userid",
				SessionApplication.getInstance().getMobileno());
		params.addBodyParameter("password",
				SessionApplication.getInstance().getPassword());
		params.addBodyParameter("m", "qry");
		params.addBodyParameter("currentpage", "" + currentpage);
		if(fromQry)
		{
			// Only query mode sends qrytype "1". Empty filters are left out of the request
			// entirely.
			params.addBodyParameter("qrytype", "1");
			if(CommonUtils.isNotEmpty(qryOperId))
			{
				params.addBodyParameter("operid", qryOperId);
			}
			if(CommonUtils.isNotEmpty(fromDate))
			{
				params.addBodyParameter("starttime", fromDate);
			}
			if(CommonUtils.isNotEmpty(toDate))
			{
				params.addBodyParameter("endtime", toDate);
			}
			if(CommonUtils.isNotEmpty(qryDeptId))
			{
				params.addBodyParameter("departid", qryDeptId);
			}
		}
		HttpUtils http = new HttpUtils();
		// 10000 ms is a 10-second socket read timeout.
		http.configSoTimeout(10000);
		http.send(HttpRequest.HttpMethod.POST, getString(R.string.w_ip)
				+ getString(R.string.http_ccb_work),
		
				params, new RequestCallBack<String>()
				{

					@Override
					public void onStart()
					{
						centerloading.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading)
					{
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo)
					{
						CCBWorkModel models=new CCBWorkModel();
						if (CommonUtils.isNotEmpty(responseInfo.result))
						{
							models=JSON.parseObject(
									responseInfo.result, CCBWorkModel.class);	
							if("0".equals(models.getErrorcode()))
							{
								if(getIndex==0)
								{
									// The adapter receives the parsed list object itself, so later
									// addAll calls on dataList change what it shows.
									dataList=models.getDatalist();
									adapter = new CCBWorkAdapter(CCBWorkListAc.this,dataList);
									listView.setAdapter(adapter);
								}
								else
								{
									dataList.addAll(models.getDatalist());
									adapter.notifyDataSetChanged();
								}
								// A full page (20 or more rows) keeps load-more enabled. A shorter
								// page ends it. If the last page holds exactly 20 rows, one more
								// request runs and returns fewer.
								if(models.getDatalist()!=null&&models.getDatalist().size()>=pagesize)
								listView.setLoadMoreComplete(false);
								else
								listView.setLoadMoreComplete(true);
							}else
							{
								if(getIndex==1)
								{
									currentpage--;
									listView.setLoadMoreComplete(false);
								}
								Toast.makeText(CCBWorkListAc.this, models.getErrordesc(), Toast.LENGTH_LONG).show();
							}
						}
						// Hides the spinner even when the body is empty or the error code is not
						// "0".
						centerloading.setVisibility(View.GONE);
					}

					@Override
					public void onFailure(HttpException error, String msg)
					{
						if(getIndex==1)
						{
							currentpage--;
							listView.setLoadMoreComplete(false);
						}
						Toast.makeText(CCBWorkListAc.this, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
						centerloading.setVisibility(View.GONE);
					}
				});

	}

	@Override
	public void onLoadMore()
	{
		// Switches to append mode and moves to the next page before sending the request.
		getIndex=1;
		currentpage++;
		getDataFromService();	
	}
	
}
