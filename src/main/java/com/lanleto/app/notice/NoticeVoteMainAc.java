package com.lanleto.app.notice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.common.CommonActivity;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公告投票
 * 
 *
 */
public class NoticeVoteMainAc extends CommonActivity implements View.OnClickListener{

	@ViewInject(R.id.title_text)
    TextView titleText;
	
	@ViewInject(R.id.titleloading)
	ProgressBar titleloading;
	
	@ViewInject(R.id.title_left)
    RelativeLayout title_left;
	
	@ViewInject(R.id.listView)
    ListView listView;
	
	@ViewInject(R.id.post)
    TextView post;
	
	@ViewInject(R.id.submit)
	LinearLayout submit;
	
	NoticeVoteAdapter adapter;
	
	private String panoticeid = "";
	
	private List<Map<String, String>> datalist = new ArrayList<Map<String,String>>();
	
	/**
	 * Static so it can be read outside this instance. Each loaded choice adds its votenum, so
	 * choices with 3, 5 and 2 votes give 10. onDestroy sets it back to 0; without that, the next
	 * screen would start from the old total.
	 */
	public static int voteTotalSum = 0;
	
	/**投票最终信息**/
	public static  HashMap<String, String> checkedMap;
	
	int checktype = 0;
	/**是否已经投票过，0：否，1：是**/
	int type = 0;
	private boolean isFinish = false;
	private boolean destroyed = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_notice_vote_main);
		ViewUtils.inject(this);
		
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("投票");
		
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(this);
		
		// A new map is made on every onCreate, so the keys start empty. onDestroy sets it to null,
		// so any read after that fails.
		checkedMap = new HashMap<String, String>();
		
		if(getIntent().hasExtra("panoticeid")){
			this.panoticeid = this.getIntent().getStringExtra("panoticeid");
			checktype = getIntent().getIntExtra("checktype", 0);
			type = getIntent().getIntExtra("hasvote", 0);
			isFinish = getIntent().getBooleanExtra("finish", false);
			// The choosetype extra replaces the checktype read above. "1" gives 0 (single choice)
			// and anything else gives 1 (multiple choice), which is the value postDataToService
			// tests.
			if("1".equals(getIntent().getStringExtra("choosetype"))){
				checktype = 0;
			}else{
				checktype = 1;
			}
			
			// Earlier choices come in as ids joined by commas. Each id is both key and value, so
			// "a,b" gives the keys a and b.
			if(type == 1 && getIntent().hasExtra("myVoteItems")){
				if(CommonUtils.isNotEmpty(getIntent().getStringExtra("myVoteItems"))){
					if(getIntent().getStringExtra("myVoteItems").contains(",")){
						String[] checkedArr = getIntent().getStringExtra("myVoteItems").split(",");
						for (int i = 0; i < checkedArr.length; i++) {
							checkedMap.put(checkedArr[i], checkedArr[i]);
						}
					}else{
						checkedMap.put(getIntent().getStringExtra("myVoteItems"), getIntent().getStringExtra("myVoteItems"));
					}
				}
			}
		}
		
		
		
		// A finished vote is handled like one already cast: the submit bar is hidden and the
		// adapter gets type 1.
		if(isFinish){
			type = 1;
		}
		
		if(type == 1){
			submit.setVisibility(View.GONE);
		}
		
		getDataFromService();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;

		case R.id.post:
			postDataToService();
			break;
		default:
			break;
			
			
		}
	}
	
	/**
	 * The post listener is set only after a successful load, so nothing can be submitted before
	 * the choices are shown.
	 */
	private void getDataFromService(){
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
		params.addBodyParameter("panoticeid", panoticeid);
		params.addBodyParameter("m", "choicelist");
		
		String url = getString(R.string.w_ip)+getString(R.string.http_notice);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				titleloading.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				titleloading.setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				
				try {
					JSONObject object = new JSONObject(result);
					if("0".equals(object.getString("errorcode"))){
						JSONArray jsonarr = object.getJSONArray("choicelist");
						if(jsonarr != null){
							for(int i = 0;i < jsonarr.length();i++){
								JSONObject arritem = jsonarr.getJSONObject(i);
								Map<String, String> datamap = new HashMap<String, String>();
								datamap.put("choicename", arritem.getString("choicename"));
								datamap.put("votenum", arritem.getString("votenum"));
								datamap.put("remark", arritem.getString("remark"));
								datamap.put("panoticevotechoiceid", arritem.getString("panoticevotechoiceid"));
								// Every row starts unchecked, even when checkedMap already holds
								// earlier choices.
								datamap.put("ischeck", "false");
								
								if(!destroyed && arritem.getString("votenum") != null){
									// getInt throws if votenum is not numeric. The catch below
									// then skips the remaining rows and no adapter is set.
									voteTotalSum+=arritem.getInt("votenum");
								}
								datalist.add(datamap);
							}
							
							if(datalist != null){
								adapter = new NoticeVoteAdapter(NoticeVoteMainAc.this,datalist,type,checktype);
								listView.setAdapter(adapter);
							}
							
							post.setOnClickListener(NoticeVoteMainAc.this);
						}
					}else{
						showToast(object.getString("errordesc"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} 
				// Runs after both a parse error and a non-zero errorcode, so the loading indicator
				// always goes away.
				titleloading.setVisibility(View.GONE);
			}
		});
	}
	
	
	private void postDataToService(){
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
		params.addBodyParameter("panoticeid", panoticeid);
		params.addBodyParameter("m", "vote");
		String checkid = "";
		if(checktype==1){//多选
			// Every key is followed by a comma, so {a, b} gives "a,b,". HashMap order is not
			// defined.
			for(Map.Entry<String, String> entry :checkedMap.entrySet()){
				checkid+=(entry.getKey())+",";
			}
		}else{//单选
			// The last entry visited wins. An empty map sends "".
			for(Map.Entry<String, String> entry :checkedMap.entrySet()){
				checkid = entry.getKey();
			}
		}
		params.addBodyParameter("panoticevotechoiceid", checkid);
		String url = getString(R.string.w_ip)+getString(R.string.http_notice);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				titleloading.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				titleloading.setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				titleloading.setVisibility(View.GONE);
				 
				// The screen closes only when the reply text contains 成功. Any other reply leaves
				// it open with no message.
				if(!destroyed && result.contains("成功")){
					Intent intent = new Intent();
					String voteitems = "";
					for(Map.Entry<String, String> entry :checkedMap.entrySet()){
						// Each id gets a leading comma, so {a, b} is returned as ",a,b".
						voteitems +=("," +entry.getKey());
					}
					intent.putExtra("voteitems",voteitems);
					setResult(RESULT_OK,intent );
					finish();
				}
				
		
			}
		});
	}
	
	 @Override
	 public void onDestroy() {
	  super.onDestroy();
	  destroyed = true;
	  checkedMap = null;
	  voteTotalSum = 0;
	 }
}
