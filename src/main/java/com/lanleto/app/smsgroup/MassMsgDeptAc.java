package com.lanleto.app.smsgroup;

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
import android.view.WindowManager.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanleto.R;
import com.lanleto.app.corporate.handler.CorporatePinyinComparator;
import com.lanleto.app.corporate.model.CorporateDepartSortModel;
import com.lanleto.app.corporate.model.CorporateSortModel;
import com.lanleto.app.smsgroup.adapter.MassMsgDeptAdapter;
import com.lanleto.app.smsgroup.adapter.MsgTreeAdapter;
import com.lanleto.app.tree.bean.FileBean;
import com.lanleto.common.CommonJsonActivity;
import com.lanleto.custview.ClearEditText;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.custview.SideBar;
import com.lanleto.utils.CharacterParser;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DFPreferenceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 群发短信
 */
public class MassMsgDeptAc extends CommonJsonActivity implements
        View.OnClickListener {
    // 列表数据源
    private MassMsgDeptAdapter adapter;
    // 按字母排序的操作符list
    private List<CorporateSortModel> SourceDateList;
    // 按拼音顺序汉字进行排序
    private CorporatePinyinComparator pinyinComparator;
    // 按汉字获取相应的拼音首字母
    private CharacterParser characterParser;
    // 字母显示容器
    private TextView dialog;
    // 汉字拼音首字母右侧索引条
    private SideBar sideBar;
    // 按拼音排序的Listview
    private ListView sortListView;
    // 过滤编辑框
    private ClearEditText mClearEditText;
    // 过滤后的操作员数据源
    private List<CorporateSortModel> filterDateList = new ArrayList<CorporateSortModel>();
    // 过滤后的部门数据源
    private List<CorporateDepartSortModel> filterDepartDataList = new ArrayList<CorporateDepartSortModel>();
    // 按部门查询
    private TextView qrybydepartTv;
    // 按操作员查询
    private TextView qrybyoperTv;
    // 已选择的操作员id
    public static HashMap<String, String> haveCheckMap = new HashMap<String, String>();
    //选择的操作员ID
    private String choiceoper="";
    // 返回
    private RelativeLayout title_left;
    // tree数据
    private MsgTreeAdapter mAdapter;
    private List<FileBean> mDatas2 = new ArrayList<FileBean>();
    private List<FileBean> mDatasList = new ArrayList<FileBean>();
    // 按部门查询的列表
    private ListView corporateDepartListView;
    private RelativeLayout operRelaLo; // 查询部门下的操作员主布局
    private int curTabIndex = 0; // 默认为按部门查询，当前标签索引
    private JSONArray departDataList; // 部门数据
    private JSONObject departRet = new JSONObject();// 部门数据
    // 操作返回的json数据
    private String departResponseJson = "";
    private List<CorporateDepartSortModel> sourceDepartDataList; // 部门列表(全部)
    // 存储部门层级的list
    private List<List<CorporateDepartSortModel>> cacheDepartList = new ArrayList<List<CorporateDepartSortModel>>();

    // 选中的部门id
    private String curDepartID = "";
    private LoadingDialog loadDialog;

    private String names="",ids="",phones="";
    private boolean isfromFile=false;
    private boolean isfromAnt=false;
    private String userids="";
    private String usernames="";
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    loadDialog = new LoadingDialog(MassMsgDeptAc.this, getString(R.string.loaddialog_qrying_tips));
                    loadDialog.show();
                    break;
                case 0:
                    if (null != loadDialog) {
                        if (loadDialog.isShowing()) {
                            loadDialog.cancel();
                        }
                    }
                    // An empty or absent operator list leaves both lists without adapters, so the
                    // side bar and filter find no adapter to use.
                    if (datalist == null || datalist.size() == 0) {
                        showToast(R.string.no_data);
                    } else {
                        SourceDateList = filledData(datalist);
                        Collections.sort(SourceDateList, pinyinComparator);
                        adapter = new MassMsgDeptAdapter(MassMsgDeptAc.this,
                                SourceDateList);
                        sortListView.setAdapter(adapter);

                        // initDatas appends to mDatasList, so it must run only once per load or
                        // tree rows would be duplicated.
                        initDatas();
                        try {
                            mAdapter = new MsgTreeAdapter<FileBean>(
                                    corporateDepartListView, MassMsgDeptAc.this,
                                    mDatasList, 0);
                            corporateDepartListView.setAdapter(mAdapter);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(
                LayoutParams.SOFT_INPUT_ADJUST_PAN
                        | LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.layout_create_circle);

        title_left = (RelativeLayout) findViewById(R.id.title_left);
        title_left.setOnClickListener(this);
        title_left.setVisibility(View.VISIBLE);
        // Only the presence of these extras matters, not their values.
        if(getIntent().hasExtra("fromfile")){
            isfromFile=true;
        }
        if(getIntent().hasExtra("fromant")){
            isfromAnt=true;
        }

        // haveCheckMap is static and outlives this screen, so earlier selections are cleared
        // before a new one starts. The null checks exist because the back key sets it to null.
        if(haveCheckMap!=null){
            haveCheckMap.clear();
        } else {
            haveCheckMap = new HashMap<String, String>();
        }
        // The incoming selection is kept only to hand back unchanged when the user leaves without
        // confirming.
        if(getIntent().hasExtra("userids")){
            userids=getIntent().getStringExtra("userids");
            usernames=getIntent().getStringExtra("usernames");
        }
        initTitle();
        findViewById(R.id.title_add).setVisibility(View.GONE);
        title_ok.setVisibility(View.VISIBLE);
        title_ok.setOnClickListener(this);


        initViews();
        Bundle bun = getIntent().getExtras();
        if (bun == null)
            bun = new Bundle();
        choiceoper=getIntent().getStringExtra("choiceoper");

        ((TextView) this.findViewById(R.id.title_text)).setVisibility(View.VISIBLE);
        ((TextView) this.findViewById(R.id.title_text)).setText("群发短信:选择人员");
        paraMap.clear();
        paraMap.put("mobileno",
                CommonUtils.trim(bun.getString("mobileno")));
        paraMap.put("departid",CommonUtils.trim(bun.getString("departid")));
        // A page size of 10000 with page 1 asks for the whole list in one page.
        paraMap.put("pagesize", String.valueOf(10000));
        paraMap.put("curpageno", "1");

        new Thread() {
            @Override
            public void run() {
                // The worker thread gets its own Looper so that showToast in getServerData can run
                // on it.
                Looper.prepare();
                // The order matters: the dialog is requested first, the data is loaded, and only
                // then is the list built, so message 0 never sees data from before the load.
                handler.sendEmptyMessage(2);
                getServerData();
                handler.sendEmptyMessage(0);
                Looper.myLooper().quit();
                Looper.loop();
            }
        }.start();
    }

    /**
     * 使用字符串生成相应跟随的第一个单词的首字母
     *
     * @param datalist
     * @return
     */
    private List<CorporateSortModel> filledData(JSONArray datalist) {
        List<CorporateSortModel> mSortList = new ArrayList<CorporateSortModel>();

        // 生成要显示的model
        for (int i = 0; i < datalist.size(); i++) {
            JSONObject oneData = datalist.getJSONObject(i);
            CorporateSortModel sortModel = new CorporateSortModel();
            sortModel.setOpername(CommonUtils.getObjValue(oneData.get("a")));
            sortModel.setMobileno(CommonUtils.getObjValue(oneData.get("b")));
            sortModel.setOpersex(CommonUtils.getObjValue(oneData.get("g")));
            sortModel.setDepartname(CommonUtils.getObjValue(oneData.get("j")));
            sortModel.setOperid(CommonUtils.getObjValue(oneData.get("c")));

            if (haveCheckMap != null) {
                if (haveCheckMap.containsKey(sortModel.getOperid())) {
                    sortModel.setCheck(true);
                } else {
                    sortModel.setCheck(false);
                }
            }
            String pinyin = characterParser.getSelling(sortModel.getOpername());
            sortModel.setSortFirstHanzi(pinyin);

            // The first letter of the pinyin becomes the index letter, e.g. a name whose pinyin
            // starts with "zhang" gets "Z". Anything outside A-Z, such as a digit, is grouped
            // under "#".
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

    /**
     * 获取操作员列表和部门数据
     */
    private void getServerData() {
        if (!CommonUtils.isNetOk(this)) {
            showToast(R.string.net_error);
        } else {
            // Type "5" is set along with the other query parameters before they are built.
            paraMap.put("qrytype", "5");// 查询类型
            // 获取webservice参数
            CommonUtils.getWebserParam(application,
                    paraMap);
            // Both lists are parsed from JSON stored in preferences. The network check above only
            // decides whether they are read at all.
            ret =JSONObject.parseObject(DFPreferenceUtils.getOperListData(this));
            if(ret!=null){
                datalist= ret.getJSONArray("datalist");
            }

            if (datalist != null) {
                int size = datalist.size();
            }

            departRet=JSONObject.parseObject(DFPreferenceUtils.getDepartInfoListData(this));
            if(departRet!=null){
                departDataList= departRet.getJSONArray("datalist");
            }
            if (departDataList != null) {
                int size = departDataList.size();
            }
        }
    }

    private void initViews() {

        // 实例化汉字转拼音类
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
                     if (adapter != null) {
                         // getPositionForSection gives -1 when no row starts with the touched
                         // letter, and the list is then left where it is.
                         int position = adapter.getPositionForSection(s
                                 .charAt(0));
                         if (position != -1) {
                             sortListView.setSelection(position);
                         }
                     }
                 }
            });
        sortListView = (ListView) findViewById(R.id.corporateListView);

        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
        // The filter box starts hidden because the department tab is the default; only the
        // operator tab shows it.
        mClearEditText.setVisibility(View.GONE);
        mClearEditText.setMainContextActivity(this);
        // 根据输入框输入值的改变来过滤搜索
        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Each keystroke refilters both the department and the operator lists.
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

        // 初始化两个标签文字
        qrybydepartTv = (TextView) findViewById(R.id.qrybydepart);
        qrybydepartTv.setOnClickListener(this);
        qrybydepartTv.setBackgroundResource(R.color.kehuziliao_down);
        qrybydepartTv.setTextColor(getResources().getColor(R.color.white));
        qrybyoperTv = (TextView) findViewById(R.id.qrybyoper);
        qrybyoperTv.setOnClickListener(this);

        // 初始化部门查询列表
        corporateDepartListView = (ListView) findViewById(R.id.corporateDepartListView);

        // 查询部门下的操作员主布局
        operRelaLo = (RelativeLayout) findViewById(R.id.operRelaLo);

    }

    /**
     * 根据输入的值过滤操作员列表并更新ListView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        filterDateList = new ArrayList<CorporateSortModel>();
        if (SourceDateList == null) {
            SourceDateList = new ArrayList<CorporateSortModel>();
        }

        // An empty filter reuses SourceDateList itself rather than a copy, so the sort below also
        // reorders the source list.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (CorporateSortModel sortModel : SourceDateList) {
                String name = sortModel.getOpername();
                // A row matches if the text occurs anywhere in the name or if the name's pinyin
                // starts with it. Both checks are case-sensitive.
                if (name.indexOf(filterStr.toString()) != -1
                        || characterParser.getSelling(name).startsWith(
                        filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }
        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);

        if (adapter == null) {
            return;
        }
        // Search mode is on only while there is filter text.
        if (!TextUtils.isEmpty(filterStr)) {
            adapter.setSearchMode(true);
        } else {
            adapter.setSearchMode(false);
        }
        adapter.updateListView(filterDateList);
    }

    /**
     * 过滤部门列表
     *
     * @param filterStr
     */
    private void filterDepartData(String filterStr) {
        filterDepartDataList = new ArrayList<CorporateDepartSortModel>();
        if (sourceDepartDataList == null) {
            sourceDepartDataList = new ArrayList<CorporateDepartSortModel>();
        }

        if (TextUtils.isEmpty(filterStr)) {
            filterDepartDataList = sourceDepartDataList;
        } else {
            filterDepartDataList.clear();
            for (CorporateDepartSortModel sortModel : sourceDepartDataList) {
                String name = sortModel.getDepartname();
                // The name check skips empty names, but the pinyin prefix test still runs for
                // them.
                if ((CommonUtils.isNotEmpty(name) && name.indexOf(filterStr
                        .toString()) != -1)
                        || characterParser.getSelling(name).startsWith(
                        filterStr.toString())) {
                    filterDepartDataList.add(sortModel);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.title_left:
                Intent intent2=new Intent();
                // Cancelling returns RESULT_OK with the selection passed in by the caller, not the
                // one made here.
                intent2.putExtra("checkedNames", usernames);
                intent2.putExtra("checkedids", userids);
                setResult(RESULT_OK,intent2);
                if(haveCheckMap!=null){
                    haveCheckMap.clear();
                }
                finish();
                break;
            case R.id.title_ok:
                // Confirming needs at least one selected operator. Keys are operator ids and
                // values are names, so both strings follow the same order with a trailing comma,
                // e.g. {"12":"Li"} gives ids "12," and names "Li,". The order follows HashMap
                // iteration, not the order of selection.
                if(haveCheckMap!=null&&haveCheckMap.size()!=0){
                    for(Map.Entry<String,String> entry:haveCheckMap.entrySet()){
                        names+=entry.getValue()+",";
                        ids+=entry.getKey()+",";
                    }
                    intent=new Intent();
                    intent.putExtra("checkedNames", names);
                    intent.putExtra("checkedids", ids);
                    setResult(RESULT_OK,intent);
                    if(haveCheckMap!=null){
                        haveCheckMap.clear();
                    }
                    finish();
                }else{
                    Toast.makeText(MassMsgDeptAc.this, "请选择要添加的人", Toast.LENGTH_SHORT).show();
                }


                break;
            case R.id.qrybydepart:// 按部门查询

                mClearEditText.setVisibility(View.GONE);
                // curTabIndex 0 is the department tree and 1 is the operator list. return_btn uses
                // it to decide whether to close the screen or go up one level.
                curTabIndex = 0;
                mClearEditText.setHint(R.string.txl_qrybydepart_hint_tx);

                qrybydepartTv.setBackgroundResource(R.color.kehuziliao_down);
                qrybydepartTv.setTextColor(getResources().getColor(R.color.white));
                qrybyoperTv.setBackgroundResource(R.color.white);
                qrybyoperTv.setTextColor(getResources().getColor(R.color.kehuziliao_down));

                corporateDepartListView.setVisibility(View.VISIBLE);
                operRelaLo.setVisibility(View.GONE);
                break;
            case R.id.qrybyoper:// 按操作员查询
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
        }
    }

    @Override
    public void return_btn(View v) {
        if (curTabIndex == 1) {
            if(haveCheckMap!=null){
                haveCheckMap.clear();
            }
            finish();
        } else {
            // cacheDepartList works as a stack of department levels. Going back drops the top
            // level and shows the one below it. With one level or none left, the screen closes
            // instead.
            if (cacheDepartList.size() > 1) {// 从list中移除上个页面的list
                cacheDepartList.remove(cacheDepartList.size() - 1);

                filterDepartDataList.clear();
                filterDepartDataList.addAll(cacheDepartList
                        .get(cacheDepartList.size() - 1));

                // After going back, the source list and the filtered list are the same instance.
                sourceDepartDataList = filterDepartDataList;
            } else {
                cacheDepartList.clear();
                if(haveCheckMap!=null){
                    haveCheckMap.clear();
                }
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent2=new Intent();
            intent2.putExtra("checkedNames", usernames);
            intent2.putExtra("checkedids", userids);
            setResult(RESULT_OK,intent2);
            // Unlike the other exits, the back key sets the shared map to null instead of clearing
            // it.
            haveCheckMap = null;
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
	
	private void initDatas()
	{
        for (int i = 0; i < datalist.size(); i++) {
            JSONObject oneData = datalist.getJSONObject(i);
            try {
                // Operator ids are taken from "c" and parents from "i". A row whose value does not
                // parse as a long is skipped silently.
                long id = Long.parseLong(CommonUtils.getObjValue(oneData.get("c")));
                long parentId=Long.parseLong(CommonUtils.getObjValue(oneData.get("i")));
                String name = CommonUtils.getObjValue(oneData.get("a"));
                // Operators selected earlier come back checked in the tree. The map is keyed by
                // the id as a decimal string.
                if (haveCheckMap.containsKey(id + "")) {
                    // Operator and department rows are told apart by different name prefixes.
                    mDatasList.add(new FileBean(id, parentId, "huma♫"+name, false, true));
                }else{
                    mDatasList.add(new FileBean(id, parentId, "huma♫"+name, false, false));

                }
            } catch (Exception e) {
            }
        }
		if (departDataList != null)
		for (int i = 0; i < departDataList.size(); i++)
        {
            JSONObject oneData = departDataList.getJSONObject(i);
            long id = Long.parseLong(CommonUtils.getObjValue(oneData.get("a")));
            long parentId=Long.parseLong(CommonUtils.getObjValue(oneData.get("b")));
            String name = CommonUtils.getObjValue(oneData.get("d"));
            // Department rows whose "e" is "1" are left out of the tree. Parse errors here are not
            // caught.
            if(!"1".equals(CommonUtils.getObjValue(oneData.get("e")))){
                mDatasList.add(new FileBean(id, parentId, "budept♫"+name, true, false));
            }
        }

	}

}
