/*
 * Lists shared files fetched from the server with a POST query, filtered by the category held in
 * type. Each successful reply replaces datamodel, rebuilds the list adapter and stores the storage
 * totals in the session. Only a successful reply registers the click listeners for the category,
 * upload, download and right-title controls. The static fileShareMainac points at the live
 * instance, so other code can call refrence to reload page 1 with a new category; onDestroy clears
 * it.
 */
package com.lanleto.app.cloud;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.cloud.adapter.FileMainAdapter;
import com.lanleto.app.cloud.model.CommonModel;
import com.lanleto.app.cloud.model.JsonModelQry;
import com.lanleto.app.cloud.view.FileSharePop;
import com.lanleto.app.myview.MyPullListViewNew;
import com.lanleto.app.myview.jumpdialog.LoadingView;
import com.lanleto.utils.CommonUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class FileShareMainAc extends Activity implements View.OnClickListener, MyPullListViewNew.OnFooterRefreshListener{

	private  RelativeLayout rcata,rupload,rdown;
	private TextView titleText, empty;
	/**
	 * Set in onCreate and cleared in onDestroy, so it is null whenever no instance is alive;
	 * callers must check it before calling refrence.
	 */
	public static FileShareMainAc fileShareMainac = null;
	private RelativeLayout title_left,title_right;
	private ImageView title_add;
	/**
	 * Sent as the "category" parameter; the empty string means no filter, which is what refrence()
	 * with no arguments restores along with the 全部 label.
	 */
	private String type = "";
	private TextView cata;
	private View popline;
	FileMainAdapter fileMainAdapter;
	private MyPullListViewNew fileListView;
	/**
	 * pagesize is compared with the returned row count to decide whether another page exists; both
	 * refrence overloads reset currentPage to 1.
	 */
	private int pagesize = 40,currentPage = 1;
	private LoadingView loadView;
	private int GET_DATA = 1;
	/**
	 * Starts with no data, so taps on the category or upload controls before the first reply would
	 * see no categories.
	 */
	JsonModelQry datamodel = new JsonModelQry();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_share_file_main);
		fileShareMainac = this;
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("资源共享");
		title_left = (RelativeLayout) findViewById(R.id.title_left);
		title_left.setVisibility(View.VISIBLE);
		title_right = (RelativeLayout) findViewById(R.id.title_right);
		title_right.setVisibility(View.VISIBLE);
		title_add = (ImageView) findViewById(R.id.title_add);
		title_add.setImageResource(R.drawable.icon_big_pim_sync);
		rcata = (RelativeLayout) findViewById(R.id.rcata);
		rupload = (RelativeLayout) findViewById(R.id.rupload);
		rdown = (RelativeLayout) findViewById(R.id.rdown);
		loadView = (LoadingView) findViewById(R.id.loadView);
		popline = findViewById(R.id.popline);
		cata = (TextView) findViewById(R.id.cata);
		empty = (TextView) findViewById(R.id.empty);
		fileListView = (MyPullListViewNew) findViewById(R.id.fileListView);
		fileListView.setNoHeader();
		title_left.setOnClickListener(this);
		// If the network check fails, no request is sent and the empty text shows the network
		// message; blidClick then never runs, so the category, upload, download and right-title
		// controls stay without listeners.
		if(CommonUtils.isNetOk(FileShareMainAc.this)){
			getDataFromService(GET_DATA);
		}else{
			empty.setText("网络异常,请检查网络");
		}
	}

	/**
	 * Called from onSuccess only after errorcode "0", so these controls respond only once a query
	 * has succeeded; calling it again just sets the same listener again.
	 */
	private void blidClick(){
		rcata.setOnClickListener(this);
		rupload.setOnClickListener(this);
		rdown.setOnClickListener(this);
		title_right.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.title_right:
			intent.setClass(FileShareMainAc.this, FileShareMyAc.class);
			intent.putExtra("title", "我的资源");
			startActivity(intent);
			break;	
		case R.id.rcata:
			// A new popup is built on every tap from the categories of the latest reply and
			// anchored just below popline.
			FileSharePop functionPopMenu = new FileSharePop(FileShareMainAc.this,
					datamodel.getCategory());
			if (!functionPopMenu.isShowing()) {
				functionPopMenu.showAsDropDown(popline, 0, 0);
			}
			break;
		case R.id.rupload:
			// Builds comma-terminated lists and skips any category whose name contains 全部; e.g.
			// 全部(0), 文档(3), 图片(5) give names "文档,图片," and ids "3,5,". A null name becomes "null"
			// through String.valueOf and is kept.
			String names = "";
			String ids = "";
			if(datamodel!=null && datamodel.getCategory()!=null){
				for (CommonModel index : datamodel.getCategory()) {
					if(!String.valueOf(index.getName()).contains("全部")){
						names += index.getName() + ",";
						ids += index.getId() + ",";
					}
				}
			}
			intent.putExtra("names", names);
			intent.putExtra("ids", ids);
			intent.setClass(this, FileShareUpload.class);
			startActivity(intent);
			break;
		case R.id.rdown:
			intent.setClass(FileShareMainAc.this, FileShareDownload.class);
			intent.putExtra("title", "已下载");
			startActivity(intent);
			break;		
		default:
			break;
		}
	}

	
	@Override
	public void onLoadMore() {
	}

	private void getDataFromService(int index) {
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("userid", SessionApplication.getInstance()
				.getMobileno());
		rp.addBodyParameter("password", SessionApplication.getInstance()
				.getPassword());
		rp.addBodyParameter("pagesize", pagesize+"");
		rp.addBodyParameter("category", type);
		rp.addBodyParameter("qrytype", "");
		rp.addBodyParameter("curpageno", currentPage + "");
		new HttpUtils().send(HttpRequest.HttpMethod.POST, getString(R.string.w_ip)
				+ getString(R.string.http_fileshare_qry), rp,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						loadView.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The reply replaces datamodel wholesale, so the popup and the upload
						// lists read the categories from the latest reply.
						datamodel = JSON.parseObject(responseInfo.result,
								JsonModelQry.class);
						loadView.setVisibility(View.GONE);
						// "0" means success; any other code shows errordesc and leaves the list as
						// it was.
						if("0".equals(datamodel.getErrorcode())){
							if(datamodel.getDatalist()!=null && datamodel.getDatalist().size()>0){
								empty.setVisibility(View.GONE);
								fileListView.setVisibility(View.VISIBLE);
								// A new adapter per reply replaces the list contents rather than
								// appending to them.
								fileMainAdapter = new FileMainAdapter(FileShareMainAc.this, datamodel.getDatalist());
								fileListView.setAdapter(fileMainAdapter);
								// A short page marks the end of the data: with pagesize 40, 25
								// rows sets complete to true, while exactly 40 rows leaves more to
								// load.
								if(datamodel.getDatalist().size()<pagesize){
									fileListView.setLoadMoreComplete(true);
								}else{
									fileListView.setLoadMoreComplete(false);
								}
								// Totals are parsed to long and stored in the session for
								// FileShareMyAc's space summary; this happens only when the list
								// is non-empty.
								SessionApplication.getInstance().setTotalspace(Long.parseLong(datamodel.getTotalspace()));
								SessionApplication.getInstance().setUsedspace(Long.parseLong(datamodel.getUsedspace()));
							}else{
								fileListView.setVisibility(View.GONE);
								empty.setVisibility(View.VISIBLE);
							}
							blidClick();
						}else{
							Toast.makeText(FileShareMainAc.this, datamodel.getErrordesc(), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						loadView.setVisibility(View.GONE);
						// The failure is classified by substring: "java.net" first, then any
						// message containing "out", such as a timeout, and otherwise the raw
						// message is shown.
						if(msg.contains("java.net")){
							Toast.makeText(FileShareMainAc.this, "网络异常,请检查您的网络", Toast.LENGTH_SHORT).show();
						}else if(msg.contains("out")){
							Toast.makeText(FileShareMainAc.this, "网络连接超时,请稍后重试", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(FileShareMainAc.this, msg, Toast.LENGTH_SHORT).show();
						}
				}
				});
	}

	/**
	 * Reloads page 1 for category ktype and shows tname as the label; datamodel is emptied, so
	 * categories are unavailable until the reply arrives.
	 */
	public void refrence(String ktype, String tname){
		currentPage = 1;
		type = ktype;
		cata.setText(tname);
		datamodel = new JsonModelQry();
		getDataFromService(GET_DATA);
	}
	
	/**
	 * Same reload as the two-argument form, but with no category filter and the 全部 label.
	 */
	public void refrence(){
		currentPage = 1;
		type = "";
		cata.setText("全部");
		datamodel = new JsonModelQry();
		getDataFromService(GET_DATA);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		fileShareMainac = null;
	}
	
}
