package com.lanleto.app.circle;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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
import com.lanleto.app.corporate.handler.CorporatePinyinComparator;
import com.lanleto.app.corporate.model.CorporateDepartSortModel;
import com.lanleto.app.corporate.model.CorporateSortModel;
import com.lanleto.app.tree.bean.FileBean;
import com.lanleto.app.tree.bean.TreeListViewAdapter;
import com.lanleto.app.tree.view.SimpleTreeAdapter;
import com.lanleto.common.CommonJsonActivity;
import com.lanleto.custview.ClearEditText;
import com.lanleto.custview.SideBar;
import com.lanleto.utils.CharacterParser;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DFPreferenceUtils;
import com.lanleto.utils.WorkerLoopers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateCircleAc extends CommonJsonActivity implements View.OnClickListener{

	/**
	 * Static, so it outlives this activity. onCreate clears it so each new screen starts with no
	 * selection.
	 */
	public static HashMap<String, String> haveCheckMap = new HashMap<String, String>();

	private ListView sortListView;

	private SideBar sideBar;

	private TextView dialog;

	private CircleZoomPersonAdapter adapter;

	private ClearEditText mClearEditText;

	private RelativeLayout title_left;
	private ProgressBar titleloading;
	private TextView title_text;

	//CharacterParser
	private CharacterParser characterParser;
	private List<CorporateSortModel> SourceDateList;
	//CorporatePinyinComparator
	private CorporatePinyinComparator pinyinComparator;

	private List<CorporateSortModel> filterDateList=new ArrayList<CorporateSortModel>();

	private List<CorporateDepartSortModel> filterDepartDataList=new ArrayList<CorporateDepartSortModel>();

	private ListView corporateDepartListView;

	private JSONArray departDataList;
	private JSONObject departRet = new JSONObject();
	private String departResponseJson = "";
	private final WorkerLoopers workerLoopers = new WorkerLoopers();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 输入法弹出挤压屏幕的问题
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.layout_create_circle);
		if (getIntent().hasExtra("fromfile")) {
			isfromFile = true;
		}
		if (getIntent().hasExtra("fromtask")) {
			isfromTask = true;
		}
		if (getIntent().hasExtra("fromant")) {
			isfromAnt = true;
		}
		if(haveCheckMap!=null){
			haveCheckMap.clear();
		}
		initTitle();
		this.findViewById(R.id.title_add).setVisibility(View.GONE);
		title_ok.setVisibility(View.VISIBLE);
		title_ok.setOnClickListener(this);

		title_left=(RelativeLayout)this.findViewById(R.id.title_left);
		title_left.setOnClickListener(this);
		title_left.setVisibility(View.VISIBLE);
		titleloading=(ProgressBar)this.findViewById(R.id.titleloading);
		title_text=(TextView)this.findViewById(R.id.title_text);
		title_text.setVisibility(View.VISIBLE);

		initViews();

		Bundle bun = this.getIntent().getExtras();
		if(bun==null)bun = new Bundle();
		choiceoper = getIntent().getStringExtra("choiceoper");
		title_text.setText("创建工作圈");
		if (getIntent().hasExtra("fromfile")) {
			title_text.setText("选择可见范围");
		}
		if (isfromTask) {
			title_text.setText("选择执行人员");
		}
		if (isfromAnt) {
			title_text.setText("选择协助人员");
		}
		paraMap.clear();
		paraMap.put("mobileno",CommonUtils.trim(bun.getString("mobileno")));
		paraMap.put("departid",CommonUtils.trim(bun.getString("departid")));
		// One page of 10000 rows is requested so the whole operator list arrives in a single call.
		paraMap.put("pagesize", String.valueOf(10000));
		paraMap.put("curpageno", "1");
		titleloading.setVisibility(View.VISIBLE);
		// The confirm button stays hidden until message 0 has been handled.
		title_ok.setVisibility(View.GONE);
		new Thread(){
			@Override
			public void run() {
				// A Looper is prepared so code on this thread that needs one, such as a toast from
				// getServerData, can run. loop() blocks, so the thread keeps running after the
				// load until onDestroy quits the looper.
				Looper.prepare();
				workerLoopers.add();
				handler.sendEmptyMessage(2);
				getServerData();
				// Message 0 makes the UI-thread handler build both lists from the loaded data.
				handler.sendEmptyMessage(0);
				Looper.loop();
			}
		}.start();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if(datalist==null||datalist.size()==0){
					showToast(R.string.no_data);
					titleloading.setVisibility(View.GONE);
					title_ok.setVisibility(View.VISIBLE);
					return;
				}else{
					SourceDateList = filledData(datalist);
					Collections.sort(SourceDateList, pinyinComparator);
					adapter = new CircleZoomPersonAdapter(CreateCircleAc.this,SourceDateList);
					sortListView.setAdapter(adapter);
					initDatas();
					try {
						mAdapter = new SimpleTreeAdapter<FileBean>(corporateDepartListView, CreateCircleAc.this,
								mDatasList, 0);
						corporateDepartListView.setAdapter(mAdapter);

					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
					titleloading.setVisibility(View.GONE);
					title_ok.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}
		}
	};

	private List<CorporateSortModel> filledData(JSONArray datalist) {
		List<CorporateSortModel> mSortList = new ArrayList<CorporateSortModel>();

		for (int i = 0; i < datalist.size(); i++) {
			JSONObject oneData = datalist.getJSONObject(i);
			CorporateSortModel sortModel = new CorporateSortModel();
			sortModel.setOpername(CommonUtils.getObjValue(oneData.get("a")));
			sortModel.setMobileno(CommonUtils.getObjValue(oneData.get("b")));
			sortModel.setOpersex(CommonUtils.getObjValue(oneData.get("g")));
			sortModel.setDepartname(CommonUtils.getObjValue(oneData.get("j")));
			// The operator id comes from field "c", the mobile number from "b".
			sortModel.setOperid(CommonUtils.getObjValue(oneData.get("c")));
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(sortModel.getOpername());
			sortModel.setSortFirstHanzi(pinyin);
			// The sort letter is the uppercase first pinyin letter, or "#" when that is not A to
			// Z.
			String sortString = pinyin.substring(0, 1).toUpperCase();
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

	private void getServerData() {
		if (!CommonUtils.isNetOk(this)) {
			this.showToast(R.string.net_error);
		} else {
			// qrytype must be in paraMap before param is built, because param is built from
			// paraMap.
			paraMap.put("qrytype", "5");
			String param = CommonUtils.getWebserParam(this.application,
					paraMap);
			// The cached operator list is used first. The web service is queried only when the
			// cache is missing or empty, and its response is then cached.
			ret = JSONObject
					.parseObject(DFPreferenceUtils.getOperListData(this));
			if (ret != null) {
				datalist = ret.getJSONArray("datalist");
			}
			if (datalist == null || datalist.size() == 0) {
				responseJson = CommonUtils.getWebservice(url, namespace,
						soap_action,
						this.getString(R.string.op_operator_json_qry), param);
				ret = JSONObject.parseObject(responseJson);
				datalist = ret.getJSONArray("datalist");
				//数据缓存
				DFPreferenceUtils.saveOperListData(this, responseJson);
			}
			departRet = JSONObject
					.parseObject(DFPreferenceUtils.getDepartInfoListData(this));
			if (departRet != null) {
				departDataList = departRet.getJSONArray("datalist");
			}
			if (departDataList == null || departDataList.size() == 0) {
				departResponseJson = CommonUtils.getWebservice(
						url,
						namespace,
						soap_action,
						this.getString(R.string.do_padepartinfo_json_qry),
						param);
				ret = JSONObject.parseObject(departResponseJson);
				departDataList = ret.getJSONArray("datalist");
				//数据缓存
				DFPreferenceUtils.saveDepartInfoListData(this, departResponseJson);
			}
		}
	}

	private void initViews(){
		//实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new CorporatePinyinComparator();
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		//设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				//该字母首次出现的位置
				if(adapter!=null){
					// -1 means no entry starts with that letter, and then the list does not
					// scroll.
					int position = adapter.getPositionForSection(s.charAt(0));
					if(position != -1){
						sortListView.setSelection(position);
					}
				}

			}
		});

		sortListView = (ListView)findViewById(R.id.corporateListView);

		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		// The search box is shown only on the operator tab, where qrybyoper makes it visible.
		mClearEditText.setVisibility(View.GONE);
		mClearEditText.setMainContextActivity(this);
		//根据输入框输入值的改变来过滤搜索
		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				//当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
				filterDepartData(s.toString());
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		qrybydepartTv=(TextView) findViewById(R.id.qrybydepart);
		qrybydepartTv.setOnClickListener(this);
		qrybydepartTv.setBackgroundResource(R.color.kehuziliao_down);
		qrybydepartTv.setTextColor(getResources().getColor(R.color.white));
		qrybyoperTv=(TextView) findViewById(R.id.qrybyoper);
		qrybyoperTv.setOnClickListener(this);

		corporateDepartListView = (ListView)findViewById(R.id.corporateDepartListView);
		operRelaLo=(RelativeLayout) findViewById(R.id.operRelaLo);
	}

	private String choiceoper = "";
	private TextView qrybydepartTv;
	private TextView qrybyoperTv;
	private RelativeLayout operRelaLo;

	private void filterData(String filterStr) {
		filterDateList=new ArrayList<CorporateSortModel>();
		if (SourceDateList == null) {
			SourceDateList = new ArrayList<CorporateSortModel>();
		}
		if (TextUtils.isEmpty(filterStr)) {
			// An empty filter uses the source list itself rather than a copy, so the sort below
			// also reorders SourceDateList.
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (CorporateSortModel sortModel : SourceDateList) {
				String name = sortModel.getOpername();
				// A row matches when the name contains the text or its pinyin starts with it.
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
						filterStr.toString())) {
					//添加到查询的list集合
					filterDateList.add(sortModel);
				}
			}
		}
		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		if (adapter == null) {
			return;
		}
		if(!TextUtils.isEmpty(filterStr)){
			adapter.setSearchMode(true);
		}else{
			adapter.setSearchMode(false);
		}
		adapter.updateListView(filterDateList);
	}

	private List<List<CorporateDepartSortModel>> cacheDepartList = new ArrayList<List<CorporateDepartSortModel>>();

	private String curDepartID = "";

	private List<CorporateDepartSortModel> sourceDepartDataList;

	private void filterDepartData(String filterStr) {
		filterDepartDataList = new ArrayList<CorporateDepartSortModel>();
		if (sourceDepartDataList == null)
			sourceDepartDataList = new ArrayList<CorporateDepartSortModel>();
		if (TextUtils.isEmpty(filterStr)) {
			filterDepartDataList = sourceDepartDataList;
		} else {
			filterDepartDataList.clear();
			for (CorporateDepartSortModel sortModel : sourceDepartDataList) {
				String name = sortModel.getDepartname();
				if (CommonUtils.isNotEmpty(name)
						&& name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name)
						.startsWith(filterStr.toString())) {
					//添加到查询的list集合
					filterDepartDataList.add(sortModel);
				}
			}
		}
	}

	private List<FileBean> mDatas2 = new ArrayList<FileBean>();
	private TreeListViewAdapter mAdapter;
	private List<FileBean> mDatasList = new ArrayList<FileBean>();
	private int curTabIndex = 0;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			return_btn(v);
			break;
		case R.id.title_ok:
			if (haveCheckMap == null || haveCheckMap.size() == 0) {
				Toast.makeText(this, "请选择要添加的人", Toast.LENGTH_SHORT).show();
				return;
			}
			// names and ids are fields, and each entry is appended with a trailing comma.
			names = "";
			ids = "";
			for (Map.Entry<String, String> entry : haveCheckMap.entrySet()) {
				if (!isfromTask) {
					String key = entry.getKey();
					String value = entry.getValue();
					// The current operator is left out here because postDataToService always puts
					// their own id and name first. Task pickers get every checked entry, including
					// themselves.
					if (!entry.getKey().equals(SessionApplication.getInstance().getOperid())) {
						names += value + ",";
						ids += key + ",";
					}
				} else {
					names += entry.getValue() + ",";
					ids += entry.getKey() + ",";
				}
			}
			// Picker callers get the comma-terminated names and ids back as the result, and no
			// server call is made.
			if(isfromFile||isfromAnt||isfromTask){
				Intent intent = new Intent();
				intent.putExtra("names", names);
				intent.putExtra("ids", ids);
				setResult(RESULT_OK, intent);
				finish();
				return;
			}
			if (CommonUtils.isNetOk(this)) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						final String result = postDataToService(names,ids);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Success is detected by the result text containing "成功". The new
								// group id is then read from its "wcgroupid" field.
								if (result.contains("成功")) {
									Toast.makeText(CreateCircleAc.this, "创建成功", Toast.LENGTH_SHORT).show();
									HashMap<String, String> ret = new HashMap<String, String>();
									ret = CommonUtils.getHashmap(result);
									groupId = ret.get("wcgroupid");
									CircleOfWorkListFragment.circleOfWorkFra.setTitle(names,groupId);
									finish();
								} else {
									Toast.makeText(CreateCircleAc.this, "创建失败,请稍后重试", Toast.LENGTH_SHORT).show();
								}
							}
						});
					}
				}).start();
			} else {
				Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.qrybydepart:
			mClearEditText.setVisibility(View.GONE);
			curTabIndex = 0;
			mClearEditText.setHint(R.string.txl_qrybydepart_hint_tx);
			qrybydepartTv.setBackgroundResource(R.color.kehuziliao_down);
			qrybydepartTv.setTextColor(getResources().getColor(R.color.white));
			qrybyoperTv.setBackgroundResource(R.color.white);
			qrybyoperTv.setTextColor(getResources().getColor(R.color.kehuziliao_down));
			corporateDepartListView.setVisibility(View.VISIBLE);
			operRelaLo.setVisibility(View.GONE);
			break;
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
		// On the operator tab, back closes the screen. On the department tab it steps back one
		// cached level, and closes only from the last one.
		if(curTabIndex==1){
			finish();
		}else{
			if(cacheDepartList.size()>1){
				cacheDepartList.remove(cacheDepartList.size()-1);
				filterDepartDataList.clear();
				filterDepartDataList.addAll(cacheDepartList.get(cacheDepartList.size()-1));
				sourceDepartDataList = filterDepartDataList;
			}else{
				cacheDepartList.clear();
				finish();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean used = true;
		// Back is consumed and routed to return_btn so it can step back through department levels
		// instead of always closing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return_btn(null);
		} else {
			used = super.onKeyDown(keyCode, event);
		}
		return used;
	}

	@Override
	public void onDestroy() {
		workerLoopers.close();
		super.onDestroy();
	}

	private String groupId;
	private String names = "";
	private String ids = "";
	private boolean isfromFile = false;
	private boolean isfromAnt = false;
	private boolean isfromTask = false;
	private String postDataToService
			(String name,String ids){
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<request>");
		sb.append("<userid>"+SessionApplication.getInstance().getMobileno()+"</userid>");
		sb.append("<password>"+SessionApplication.getInstance().getPassword()+"</password>");
		// If the joined group name is over 32 characters, it is cut to at most the first four
		// entries (the current operator plus three picked names) with "等" appended. For example,
		// "Self,N1,N2,N3,N4," becomes "Self,N1,N2,N3等". With fewer entries "等" goes after the last
		// one. split drops the trailing empty element left by the final comma.
		String s = SessionApplication.getInstance().getOpername()+","+name;
		if(s.length()>32){
			String[] namearr = s.split(",");
			s = namearr[0];
			for (int i = 0; i < namearr.length; i++) {
				if(i==4){
					break;
				}
				if(i!=0){
					s = s+","+namearr[i];
					if(namearr.length<4){//名字少于4个
						if(i==namearr.length-1){
							s = s+"等";
						}
					}else{//名字4个及以上
						if(i==4-1){
							s = s+"等";
						}
					}
				}
			}
		}
		sb.append("<gname>"+s+"</gname>");
		String s1 = SessionApplication.getInstance().getOperid()+","+ids;
		// ids always ends with a comma, so this strips it. With an empty ids the result is just
		// the current operator's id.
		String operidarr = s1.substring(0, s1.length()-1);
		sb.append("<operidarr>"+operidarr+"</operidarr>");
		sb.append("</request>");
		String result = CommonUtils.getWebservice(
				url,
				namespace,
				soap_action,
				this.getString(R.string.doWCGroupAdd), sb.toString());
		return result;
	}

	private void initDatas(){
		for (int i = 0; i < datalist.size(); i++) {
			JSONObject oneData = datalist.getJSONObject(i);
			try {
				// Operator rows become tree nodes tagged "huma♫" with parent from field "i". A row
				// whose id fails to parse is skipped.
				long id=Long.parseLong(CommonUtils.getObjValue(oneData.get("c")));
				long parentId=Long.parseLong(CommonUtils.getObjValue(oneData.get("i")));
				String name=CommonUtils.getObjValue(oneData.get("a"));
				mDatasList.add(new FileBean(id,parentId, "huma♫"+name,false,false));
			}catch (Exception e){}
		}
		for (int i = 0; i < departDataList.size(); i++) {
			JSONObject oneData = departDataList.getJSONObject(i);
			long id=Long.parseLong(CommonUtils.getObjValue(oneData.get("a")));
			long parentId=Long.parseLong(CommonUtils.getObjValue(oneData.get("b")));
			String name=CommonUtils.getObjValue(oneData.get("d"));
			//如果是具体部门，则显示
			if(!"1".equals(CommonUtils.getObjValue(oneData.get("departlvl")))){
				mDatasList.add(new FileBean(id,parentId, "budept♫"+name,true,false));
			}
		}
	}

}
