/*
 * Lets the user pick people, either by browsing a department/person tree or from a pinyin-sorted
 * person list, and returns the chosen names and ids to the caller. onCreate resets the selection
 * and calls getServerData, which starts the operator download. That download's success callback
 * starts the department download, and the department callback builds both list adapters. Each
 * download is a gzipped POST response that is decompressed, saved to preferences and parsed back
 * into the shared fields datalist and departDataList. Picks live in the static haveCheckMap; the
 * title OK button joins them into comma-separated strings. curTabIndex records which tab is
 * showing and decides what back does.
 */
package com.lanleto.app.tree;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.circle.CircleZoomPersonSingleChooseAdapter;
import com.lanleto.app.corporate.handler.CorporatePinyinComparator;
import com.lanleto.app.corporate.model.CorporateDepartSortModel;
import com.lanleto.app.corporate.model.CorporateSortModel;
import com.lanleto.app.tree.bean.FileBean;
import com.lanleto.app.tree.view.SimpleTreeSingleChooseAdapter;
import com.lanleto.common.CommonJsonActivity;
import com.lanleto.custview.ClearEditText;
import com.lanleto.custview.SideBar;
import com.lanleto.utils.CharacterParser;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DFPreferenceUtils;
import com.lanleto.utils.GZIP;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 多选联系人
 */
public class PerssionDeptAc extends CommonJsonActivity implements View.OnClickListener {

	/**
	 * Selected entries, keyed by id with the display name as value. Being static, it is shared by
	 * every instance of this activity, so onCreate clears it to start each screen with no
	 * selection.
	 */
	public static HashMap<String, String>  haveCheckMap = new HashMap<String, String>();
	private RelativeLayout title_left;
	private TextView title_text;
	/**
	 * Opened in onCreate; both download callbacks write per-user "loaded" flags into it.
	 */
	public static SharedPreferences sp_cache;
    private ProgressBar titleloading;
	private ListView sortListView;
	private ClearEditText mClearEditText;
	/**
	 * Person rows currently shown; filterData replaces it on every text change.
	 */
	private List<CorporateSortModel> filterDateList=new ArrayList<CorporateSortModel>();
	private List<CorporateDepartSortModel> filterDepartDataList=new ArrayList<CorporateDepartSortModel>();
	private String choiceoper = "";
	private ListView corporateDepartListView;
	private   RelativeLayout operRelaLo ;
	private SimpleTreeSingleChooseAdapter mAdapter;
	private List<FileBean> mDatas2 = new ArrayList<FileBean>();
	/**
	 * Flat node list for the department tree, holding both persons and departments with id and
	 * parent id, filled by initDatas.
	 */
	private  List<FileBean> mDatasList= new ArrayList<FileBean>();
	private int curTabIndex =0;// 0 部门,1：全部联系人
	private JSONArray departDataList;
	private JSONObject departRet=new JSONObject();
	private String departResponseJson="";
	/**
	 * Stack of department levels used by return_btn: the top level is popped and the one below is
	 * shown again.
	 */
	private List<List<CorporateDepartSortModel>> cacheDepartList=new ArrayList<List<CorporateDepartSortModel>>();
	private String curDepartID = "";
	private String groupId;
	
	private TextView qrybydepartTv;
	private TextView qrybyoperTv;
	
	//名称
    private String names="";
    /**
     * Built up by the OK button as "id," pieces; names mirrors it with display names.
     */
    private String ids="";
    HttpHandler handlerOper;
    HttpHandler handlerDept;
    private String deptResult="";
    private String operResult="";
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.layout_create_circle);
		sp_cache = getSharedPreferences("login_cache_data_flag", MODE_PRIVATE);
		// Because the map is static, picks from an earlier visit would otherwise still count as
		// selected.
		if(haveCheckMap!=null){
			haveCheckMap.clear();
		}
		initTitle();
		this.findViewById(R.id.title_add).setVisibility(View.GONE);
		title_ok.setOnClickListener(this);
		
		title_left = (RelativeLayout) findViewById(R.id.title_left);
		title_left.setOnClickListener(this);
		title_left.setVisibility(View.VISIBLE);
		titleloading = (ProgressBar) findViewById(R.id.titleloading);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setVisibility(View.VISIBLE);
		// 对全部联系人ListView的操作
		initViews();
		// With no extras an empty Bundle is used, so getString returns null and that null is what
		// CommonUtils.trim receives.
		Bundle bun = this.getIntent().getExtras();
		if(bun==null){
			bun =  new Bundle();
		}
		choiceoper = this.getIntent().getStringExtra("choiceoper");
		title_text.setText("请选择");
		// 获取服务器数据
		paraMap.clear();
		paraMap.put("mobileno", CommonUtils.trim(bun.getString("mobileno")));
		paraMap.put("departid", CommonUtils.trim(bun.getString("departid")));
		paraMap.put("pagesize", String.valueOf(10000));
		paraMap.put("curpageno", String.valueOf(1));
        // The spinner shows and OK hides while loading; the spinner is hidden again by either
        // failure callback or by the end of the department success callback.
        titleloading.setVisibility(View.VISIBLE);
        title_ok.setVisibility(View.GONE);
		getServerData();
	}
	
	/**
	 * Maps each compact JSON row (a=name, b=mobile, g=sex, j=department, c=id) to a model and
	 * derives its index letter from the name's pinyin.
	 */
	private List<CorporateSortModel> filledData(JSONArray datalist){
		List<CorporateSortModel> mSortList = new ArrayList<CorporateSortModel>();
		for(int i=0;i<datalist.size();i++){
			JSONObject oneData = datalist.getJSONObject(i);
			CorporateSortModel sortModel = new CorporateSortModel();
			sortModel.setOpername(CommonUtils.getObjValue(oneData.get("a")));
			sortModel.setMobileno(CommonUtils.getObjValue(oneData.get("b")));
			sortModel.setOpersex(CommonUtils.getObjValue(oneData.get("g")));
			sortModel.setDepartname(CommonUtils.getObjValue(oneData.get("j")));
			sortModel.setOperid(CommonUtils.getObjValue(oneData.get("c")));
			//汉字转换成拼音
			String pinyin = characterParser.getSelling(sortModel.getOpername());
			sortModel.setSortFirstHanzi(pinyin);
			// Example: pinyin "zhangsan" gives "Z"; empty pinyin gives "#"; pinyin starting "3"
			// gives "3", which fails the [A-Z] test below and also becomes "#".
			String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
			mSortList.add(sortModel);
		}
		return mSortList;
	}
	
	/**
	 * Downloads only when no operator data is loaded yet; without network it just shows a toast
	 * and the spinner keeps spinning.
	 */
	private void getServerData(){
		 if(!CommonUtils.isNetOk(PerssionDeptAc.this)) {
		    	showToast(R.string.net_error);
		    } else {
		    	if (datalist == null || datalist.size() == 0) {
				      getOperPermissionData(); // 人员缓存
				}
			
		    }
	}
	
	
	/**
	 * Wires the letter sidebar, search box and tab buttons; the adapters themselves are created
	 * later, in the department download callback.
	 */
	private void initViews() {
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new CorporatePinyinComparator();
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				if(adapter!=null){
					// Position of the first row for the touched letter; -1 means no row starts
					// with it, so the list is left where it is.
					int position = adapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						sortListView.setSelection(position);
					}
				}
			}
		});
		sortListView = (ListView) findViewById(R.id.corporateListView);

		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		// Hidden at start because the department tab is the initial one; only the person tab shows
		// it.
		mClearEditText.setVisibility(View.GONE);
		mClearEditText.setMainContextActivity(PerssionDeptAc.this);

		// 根据输入框输入值的改变来过滤搜索
		mClearEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
				filterDepartData(s.toString());
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		qrybydepartTv = (TextView)findViewById(R.id.qrybydepart);
		qrybydepartTv.setOnClickListener(this);
		// Department tab drawn as selected, matching curTabIndex 0.
		qrybydepartTv.setBackgroundResource(R.color.kehuziliao_down);
		qrybydepartTv.setTextColor(getResources().getColor(R.color.white));
		
		qrybyoperTv = (TextView)findViewById(R.id.qrybyoper);
		qrybyoperTv.setOnClickListener(this);
		corporateDepartListView = (ListView) findViewById(R.id.corporateDepartListView);
		operRelaLo =(RelativeLayout) findViewById(R.id.operRelaLo) ;

	}
	/**
	 * 根据输入内容过滤联系人列表
	 */
	    private void filterData(String filterStr) {
	    	filterDateList = new ArrayList<CorporateSortModel>();
	    	if(SourceDateList==null){
	    		SourceDateList = new ArrayList<CorporateSortModel>();
	    	}
			if (TextUtils.isEmpty(filterStr)) {
				// This is the source list object itself, so the sort below reorders SourceDateList
				// in place.
				filterDateList = SourceDateList;
			} else {
				filterDateList.clear();
				for (CorporateSortModel sortModel : SourceDateList) {
					String name = sortModel.getOpername();
					if (name.indexOf(filterStr.toString()) != -1
							|| characterParser.getSelling(name).startsWith(
									filterStr.toString())) {
						filterDateList.add(sortModel);
					}
				}
			}
			// 根据a-z进行排序
			Collections.sort(filterDateList, pinyinComparator);
			// Before the downloads finish there is no adapter yet; the filtered list is kept but
			// nothing is redrawn.
			if (adapter == null) {
				return;
			}
			if (!TextUtils.isEmpty(filterStr)) {
				adapter.setSearchMode(true);
			} else {
				adapter.setSearchMode(false);
			}
			adapter.updateListView(filterDateList);

	    }

	    /**
	     * Same matching for departments; the result is only stored in filterDepartDataList.
	     */
	    private void filterDepartData(String filterStr) {
	    	filterDepartDataList = new ArrayList<CorporateDepartSortModel>();
	    	if(sourceDepartDataList==null){
	    		sourceDepartDataList = new ArrayList<CorporateDepartSortModel>();
	    	}
			if (TextUtils.isEmpty(filterStr)) {
				filterDepartDataList = sourceDepartDataList;
			} else {
				filterDepartDataList.clear();
				for (CorporateDepartSortModel sortModel : sourceDepartDataList) {
					String name = sortModel.getDepartname();
					// Since && binds tighter than ||, an empty name skips only the substring test;
					// the pinyin-prefix test still runs.
					if (CommonUtils.isNotEmpty(name)&&name.indexOf(filterStr.toString()) != -1
							|| characterParser.getSelling(name).startsWith(
									filterStr.toString())) {
						filterDepartDataList.add(sortModel);
					}
				}
			}

	    }
	    
	    private List<CorporateDepartSortModel> sourceDepartDataList;
	    @Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_left:
				return_btn(v);
				break;
			case R.id.title_ok:
				// With nothing selected the screen stays open and only a toast is shown.
				if(haveCheckMap==null||haveCheckMap.size()==0){
					Toast.makeText(PerssionDeptAc.this, "请选择要添加的人", Toast.LENGTH_SHORT).show();
				}else{
					// HashMap order is unspecified, but names and ids come from the same entries
					// in one pass, so the nth name pairs with the nth id. Example: {"12":"Li"}
					// gives ids "12," and names "Li,".
					for(Map.Entry<String, String> entry:haveCheckMap.entrySet()){
						names = names + entry.getValue() +",";
						ids = ids + entry.getKey() +",";
					}
				    Intent intent = new Intent();
				    intent.putExtra("names", names);
				    intent.putExtra("ids", ids);
				    // Hands both strings back to the caller through the result intent.
				    setResult(RESULT_OK,intent);
					finish();
				}
				break;
		
			// Department tab: hides search and the person list container and shows the tree.
			case R.id.qrybydepart:
				mClearEditText.setVisibility(View.GONE);
				curTabIndex=0;
				mClearEditText.setHint(R.string.txl_qrybydepart_hint_tx);
				qrybydepartTv.setBackgroundResource(R.color.kehuziliao_down);
				qrybydepartTv.setTextColor(getResources().getColor(R.color.white));
				qrybyoperTv.setBackgroundResource(R.color.white);
				qrybyoperTv.setTextColor(getResources().getColor(R.color.kehuziliao_down));
				corporateDepartListView.setVisibility(View.VISIBLE);
				operRelaLo.setVisibility(View.GONE);
				break;
			// Person tab: shows search and the sorted person list and hides the tree.
			case R.id.qrybyoper:
				mClearEditText.setVisibility(View.VISIBLE);
				curTabIndex = 1;
				mClearEditText.setHint(R.string.txl_qrybyoper_hint_tx);
				qrybydepartTv.setBackgroundResource(R.color.white);
				qrybydepartTv.setTextColor(getResources().getColor(R.color.kehuziliao_down));
				qrybyoperTv.setBackgroundResource(R.color.kehuziliao_down);
				qrybyoperTv.setTextColor(getResources().getColor(R.color.white));
				corporateDepartListView.setVisibility(View.GONE);
				operRelaLo.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}

	@Override
	public void return_btn(View v) {
		if(curTabIndex==1){
		   finish();
		   return;
		}
		if(cacheDepartList.size() > 1){
			cacheDepartList.remove(cacheDepartList.size()-1);
			filterDepartDataList.clear();
			// The level is copied into the existing list before sourceDepartDataList is pointed at
			// it, so both names refer to the same list.
			filterDepartDataList.addAll(cacheDepartList.get(cacheDepartList.size()-1));
			sourceDepartDataList = filterDepartDataList;
		} else {
			cacheDepartList.clear();
			finish();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Routes the hardware back key through return_btn. Returning true stops the default
		// handling from also finishing the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return_btn(null);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDestroy() {
		// Cancels any download still running when the screen goes away.
		if (handlerOper != null) {
			handlerOper.cancel();
		}
		if (handlerDept != null) {
			handlerDept.cancel();
		}
		super.onDestroy();
	}
	

	
	/**
	 * Full person list, sorted by pinyin, built in the department callback; filterData reads it.
	 */
	private List<CorporateSortModel> SourceDateList;
	private CircleZoomPersonSingleChooseAdapter adapter;
	private CharacterParser characterParser;
	private CorporatePinyinComparator pinyinComparator;
	private SideBar sideBar;
	private TextView dialog;
	
	/**
	 * Appends persons (id c, parent i, name a, prefix "huma♫", flag false) and then departments
	 * (id a, parent b, name d, prefix "budept♫", flag true) to mDatasList. Rows whose ids do not
	 * parse as long are skipped without notice.
	 */
	private void initDatas()
	{
		 for(int i=0;i<datalist.size();i++){
			JSONObject oneData = datalist.getJSONObject(i);
			try{
			long id = Long.parseLong(CommonUtils.getObjValue(oneData.get("c")));
			long parentId = Long.parseLong(CommonUtils.getObjValue(oneData.get("i")));
			String name = CommonUtils.getObjValue(oneData.get("a"));
			mDatasList.add(new FileBean(id,parentId,"huma♫"+name,false,false));
			}catch(Exception e){
				
			}
		}
		// The null check sits in the loop condition, so with no department data the tree holds
		// only persons.
		for(int i=0;departDataList!=null&&i<departDataList.size();i++){
			JSONObject oneData = departDataList.getJSONObject(i);
			try{
			long id = Long.parseLong(CommonUtils.getObjValue(oneData.get("a")));
			long parentId = Long.parseLong(CommonUtils.getObjValue(oneData.get("b")));
			String name = CommonUtils.getObjValue(oneData.get("d"));
			mDatasList.add(new FileBean(id,parentId,"budept♫"+name,true,false));
			}catch(NumberFormatException e){
				
			}
		}
		

	}
	
	/**
	 * Downloads the operator list to a file, gunzips it and saves the JSON to preferences. It then
	 * re-parses that saved JSON into ret/datalist and starts the department download. On failure
	 * the spinner stops, a toast shows, and the department download is never started.
	 */
	private void getOperPermissionData(){
		String url = getString(R.string.w_ip)+getString(R.string.http_perssion_qry_oper)
				+"?m=operfunqry";
		
		String path = getFilesDir()
				+ "/keysoft/conact/";
		 File file = new File(path);
		 if (!file.exists()) {
			file.mkdirs();
		}
		 
		 String fileName = "operperssion.zip";
		 String filepath = path + fileName;
		 File f = new File(filepath);
			// Any earlier file is removed so this download writes a fresh copy.
			if (f.exists()) {
				f.delete();
			}
		 RequestParams params = new RequestParams();
		 // The user's mobile number and password are sent as form fields in the POST body.
		 params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
		 params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
		 HttpUtils http = new HttpUtils();
		 handlerOper = http.download(HttpRequest.HttpMethod.POST, url, filepath, params, new RequestCallBack<File>() {
				
				  @Override
					public void onStart() {
					} 
					
				  @Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}
					
				    @Override
				    public void onSuccess(ResponseInfo<File> responseInfo) {
				    	// Reads the downloaded file back as bytes for decompression into the JSON
				    	// text.
				    	byte[] buffer = GZIP.getBytes(responseInfo.result);
						// 对压缩后的字节数组解压缩，返回的字符串就是之前的json字符串
						operResult = GZIP.decompress(buffer);
						DFPreferenceUtils.savePerssionOperAllListData(PerssionDeptAc.this, operResult);
						if(CommonUtils.isNotEmpty(operResult)){
							// The per-user flag is set only when the decompressed text is
							// non-empty.
							sp_cache.edit().putInt(SessionApplication.getInstance().getUserName()+"_oper_permission", 1).commit();
						}
						// If parsing yields null, datalist keeps whatever value it had before.
						ret = JSONObject.parseObject(DFPreferenceUtils.getPerssionOperAllListData(PerssionDeptAc.this));
				        if(ret!=null)
				        	datalist = ret.getJSONArray("datalist");
				        // Chained here so the department callback can rely on operator data
				        // already being stored.
				        getDeptPermissionData();
				
				    }

					@Override
					public void onFailure(HttpException error, String msg) {
						titleloading.setVisibility(View.GONE);
						showToast(R.string.net_error);
					}
				});
	}
	
	/**
	 * Same download-decompress-store pattern for departments. Its success callback also re-reads
	 * the operator data and builds both adapters.
	 */
	private void getDeptPermissionData(){
		String url = getString(R.string.w_ip)+getString(R.string.http_perssion_qry_dept)
				+"?m=operfunqry";
		String path = getFilesDir()
				+ "/keysoft/conact/";
		 File file = new File(path);
		 if (!file.exists()) {
			file.mkdirs();
		}
		 
		 String fileName = "deptpermission.zip";
		 String filepath = path + fileName;
		 File f = new File(filepath);
			if (f.exists()) {
				f.delete();
			}
		 RequestParams params = new RequestParams();
		 params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
		 params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
		 HttpUtils http = new HttpUtils();
		 handlerDept = http.download(HttpRequest.HttpMethod.POST, url, filepath, params, new RequestCallBack<File>() {
				
				  @Override
					public void onStart() {
					} 
					
				  @Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}
					
				    @Override
				    public void onSuccess(ResponseInfo<File> responseInfo) {
				    	byte[] buffer = GZIP.getBytes(responseInfo.result);
						// 对压缩后的字节数组解压缩，返回的字符串就是之前的json字符串
				    	deptResult = GZIP.decompress(buffer);
						DFPreferenceUtils.savePerssionDepartInfoListData(PerssionDeptAc.this, deptResult);
						if(CommonUtils.isNotEmpty(deptResult)){
							// Flag key is the user name plus "_depart_perssion".
							sp_cache.edit().putInt(SessionApplication.getInstance().getUserName()+"_depart_perssion", 1).commit();
						}
						
						departRet = JSONObject.parseObject(DFPreferenceUtils.getPerssionDepartInfoListData(PerssionDeptAc.this));
						 if(departRet!=null)
					        	departDataList = departRet.getJSONArray("datalist");
						
						departRet = JSONObject.parseObject(DFPreferenceUtils.getPerssionDepartInfoListData(PerssionDeptAc.this));
				        if(departRet!=null)
				        	departDataList = departRet.getJSONArray("datalist");
				        // Operator data is parsed again from preferences rather than taken from
				        // the field set earlier.
				        ret = JSONObject.parseObject(DFPreferenceUtils.getPerssionOperAllListData(PerssionDeptAc.this));
				        if(ret!=null)
				        	datalist = ret.getJSONArray("datalist");
				        // Both adapters are built only when person data exists; otherwise only the
				        // spinner is hidden.
				        if(datalist!=null){
				        	// 根据a-z进行排序源数据
				    		SourceDateList = filledData(datalist);
				    		// Sorted before the adapter is created, so the sidebar's section
				    		// positions match the displayed order.
				    		Collections.sort(SourceDateList, pinyinComparator);
				    		adapter = new CircleZoomPersonSingleChooseAdapter(PerssionDeptAc.this,SourceDateList);
				    		sortListView.setAdapter(adapter);
				    		// Must run before the tree adapter below, which is given mDatasList.
				    		initDatas();
				        	 try
				            
						{
							// The constructor declares reflection exceptions; if one is thrown it
							// is printed and the tree is left without an adapter.
							mAdapter = new SimpleTreeSingleChooseAdapter<FileBean>(
									corporateDepartListView, PerssionDeptAc.this,
									mDatasList, 0);

							
							corporateDepartListView.setAdapter(mAdapter);
						} catch (IllegalArgumentException e)
						{
							e.printStackTrace();
						}
						catch (IllegalAccessException e)
						{
							e.printStackTrace();
						}
				        }
					 
					 // Runs whether or not any lists were built, so loading always ends here on
					 // success.
					 titleloading.setVisibility(View.GONE);
				    }

					@Override
					public void onFailure(HttpException error, String msg) {
						titleloading.setVisibility(View.GONE);
						showToast(R.string.net_error);
					}
				});
	}
}
