/*
 * Shows the current user's own shared files, asking the query endpoint for qrytype "my", page 1,
 * at most 100 rows. A summary line shows total, used and remaining space, built from the byte
 * counts that FileShareMainAc stored in the session. A long press offers a single delete option,
 * which posts the entry's id and, on success, removes that entry from the list. datamodel is
 * shared by the query callback, the long-press handler, which indexes it by position, and the
 * delete callback.
 */
package com.lanleto.app.cloud;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.cloud.adapter.FileMainAdapter;
import com.lanleto.app.cloud.model.JsonModelQry;
import com.lanleto.app.cloud.model.JsonModelQryContent;
import com.lanleto.app.myview.SingleChooseDialog;
import com.lanleto.app.myview.jumpdialog.LoadingView;
import com.lanleto.utils.CommonUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class FileShareMyAc extends Activity implements View.OnClickListener{

	private TextView titleText, leavespace, empty;
	private RelativeLayout title_left;
	/**
	 * rootPath is set in onCreate to the external storage directory followed by path; title is the
	 * default heading, replaced by an optional "title" extra.
	 */
	private String path = "/kesoftdown/",
			rootPath = "", title = "我的资源";
	private ListView mylistview;
	FileMainAdapter fileMainAdapter;
	private LoadingView loadView;
	JsonModelQry datamodel = new JsonModelQry();
	private Handler handler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_file_share_down);
		rootPath = Environment.getExternalStorageDirectory().getPath()+path;
		initView();
	}
	
	private void initView(){
		Intent intent = getIntent();
		if(intent.hasExtra("title")){
			title = intent.getStringExtra("title");
		}
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(title);
		title_left = (RelativeLayout) findViewById(R.id.title_left);
		title_left.setVisibility(View.VISIBLE);
		leavespace = (TextView) findViewById(R.id.leavespace);
		leavespace.setVisibility(View.VISIBLE);
		// Every size is shown in megabytes with the suffix M.
		String sizeType = "M";
		Double sizeM_T = 0.0, sizeM_U = 0.0;
		DecimalFormat df = null;
		// Session byte counts are divided by 1024 twice to get megabytes; e.g. total 1073741824
		// and used 52428800 give 1024.00M, 50.00M and 974.00M remaining. The String round trip
		// yields the same value as a double.
		sizeM_T = Double.parseDouble(new StringBuilder(String.valueOf(SessionApplication.getInstance().getTotalspace())).toString())/1024/1024;
		sizeM_U = Double.parseDouble(new StringBuilder(String.valueOf(SessionApplication.getInstance().getUsedspace())).toString())/1024/1024;
		// Keeps exactly two decimals and at least one integer digit, so 0.5 becomes "0.50".
		df = new DecimalFormat("######0.00");
		leavespace.setText("总量:"+df.format(sizeM_T)+sizeType+"   已用:"+df.format(sizeM_U)+sizeType+"   剩余:"+df.format(sizeM_T-sizeM_U)+sizeType);
		mylistview = (ListView) findViewById(R.id.mylistview);
		// position is final so the dialog's item callback can use it after this method returns.
		mylistview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				SingleChooseDialog customAlertDialog = new SingleChooseDialog(
						FileShareMyAc.this);
				String[] StrLists = new String[] { "删除" };
				customAlertDialog.setItemSingleClick(StrLists, new SingleChooseDialog.CustomAlertDialogItemClickListener() {
					
					@Override
					public boolean itemclick(View v, int which, long id) {
						// Index 0 is the only option, 删除; the request is sent only if the network
						// check passes.
						if (which == 0) {
							if (CommonUtils.isNetOk(FileShareMyAc.this)) {
								// position indexes the current datamodel list, which is the same
								// list the adapter was built from in the last successful query.
								deleteItem(datamodel.getDatalist().get(position).getPasharefileinfoid(), position);
							} else {
								Toast.makeText(FileShareMyAc.this, "网络异常,请检查网络", Toast.LENGTH_SHORT).show();
							}
						}
						return false;
					}
				});
				// Returning false reports the long press as not consumed.
				return false;
			}
		});
		empty = (TextView) findViewById(R.id.empty);
		empty.setText("暂无");
		loadView = (LoadingView) findViewById(R.id.loadView);
		title_left.setOnClickListener(this);
		getDataFromService();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Posts the credentials and the entry id to the delete endpoint; the list is changed only
	 * after the server answers with errorcode "0".
	 */
	private void deleteItem(String id, final int position){
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("userid", SessionApplication.getInstance()
				.getMobileno());
		rp.addBodyParameter("password", SessionApplication.getInstance()
				.getPassword());
		rp.addBodyParameter("id", id);
		// The element is captured before sending, so on success it is removed by equality rather
		// than by an index that may have shifted meanwhile.
		final Object item = datamodel.getDatalist().get(position);
		new HttpUtils().send(HttpRequest.HttpMethod.POST, getString(R.string.w_ip)
				+ getString(R.string.http_fileshare_delete), rp,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// An empty body shows 删除失败; a body lacking errorcode or errordesc makes
						// getString throw, which is only printed, so no toast appears.
						if (CommonUtils.isNotEmpty(responseInfo.result)) {
							try {
								JSONObject json = new JSONObject(responseInfo.result);
								String errorcode = json.getString("errorcode");
								String errordesc = json.getString("errordesc");
								if("0".equals(errorcode)){
									datamodel.getDatalist().remove(item);
									fileMainAdapter.notifyDataSetChanged();
									Toast.makeText(FileShareMyAc.this, "删除成功", Toast.LENGTH_SHORT).show();
								}else{
									Toast.makeText(FileShareMyAc.this, errordesc, Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						} else {
							Toast.makeText(FileShareMyAc.this, "删除失败",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Same classification as the query failure: "java.net", then "out",
						// otherwise the raw message.
						if (msg.contains("java.net")) {
							Toast.makeText(FileShareMyAc.this, "网络异常,请检查您的网络",
									Toast.LENGTH_SHORT).show();
						} else if (msg.contains("out")) {
							Toast.makeText(FileShareMyAc.this, "网络连接超时,请稍后重试",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(FileShareMyAc.this, msg,
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
	/**
	 * Fixed query with no category, qrytype "my", first page of 100 rows; there is no paging, so
	 * only those rows are shown.
	 */
	private void getDataFromService() {
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("userid", SessionApplication.getInstance()
				.getMobileno());
		rp.addBodyParameter("password", SessionApplication.getInstance()
				.getPassword());
		rp.addBodyParameter("pagesize", "100");
		rp.addBodyParameter("category", "");
		rp.addBodyParameter("qrytype", "my");
		rp.addBodyParameter("curpageno", "1");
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
						// The reply replaces datamodel, so long-press positions and delete
						// removals refer to this list.
						datamodel = JSON.parseObject(responseInfo.result,
								JsonModelQry.class);
						loadView.setVisibility(View.GONE);
						// "0" means success; an empty or missing list shows the empty text, and
						// any other code shows errordesc.
						if("0".equals(datamodel.getErrorcode())){
							if(datamodel.getDatalist()!=null && datamodel.getDatalist().size()>0){
								empty.setVisibility(View.GONE);
								mylistview.setVisibility(View.VISIBLE);
								fileMainAdapter = new FileMainAdapter(FileShareMyAc.this, datamodel.getDatalist());
								mylistview.setAdapter(fileMainAdapter);
							}else{
								mylistview.setVisibility(View.GONE);
								empty.setVisibility(View.VISIBLE);
							}
						}else{
							Toast.makeText(FileShareMyAc.this, datamodel.getErrordesc(), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						loadView.setVisibility(View.GONE);
						if(msg.contains("java.net")){
							Toast.makeText(FileShareMyAc.this, "网络异常,请检查您的网络", Toast.LENGTH_SHORT).show();
						}else if(msg.contains("out")){
							Toast.makeText(FileShareMyAc.this, "网络连接超时,请稍后重试", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(FileShareMyAc.this, msg, Toast.LENGTH_SHORT).show();
						}
				}
				});
	}

}
