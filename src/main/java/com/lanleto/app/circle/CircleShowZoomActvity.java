package com.lanleto.app.circle;

import android.annotation.SuppressLint;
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
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.lanleto.common.CommonJsonActivity;
import com.lanleto.custview.ClearEditText;
import com.lanleto.custview.LoadingDialog;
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

/**
 * 创建讨论组Activity
 */
@SuppressLint("HandlerLeak")
public class CircleShowZoomActvity extends CommonJsonActivity implements View.OnClickListener {
    /**
     * Selections read by the title OK button. A key containing "dept" maps to a department id; any
     * other key is an operator id mapped to that operator's name.
     */
    public static HashMap<String, String> haveCheckMap = new HashMap<String, String>();
    private ListView sortListView;//人员list
    private SideBar sideBar;
    private TextView dialog;
    private CircleZoomPersonAdapter adapter;
    private ClearEditText mClearEditText;
    private TextView qrybydepartTv;//按部门查询按钮
    private TextView qrybyoperTv;//按人员查询按钮
    private ListView corporateDepartListView;//按部门显示list
    private CircleZoomDepartAdapter departAdapter;//部门组织结构显示
    private CorporatePinyinComparator pinyinComparator;
    private CharacterParser characterParser;
    private RelativeLayout operRelaLo;
    private LoadingDialog loadDialog;//加载数据提示组件


    private List<CorporateSortModel> SourceDateList;
    private List<CorporateSortModel> filterDateList = new ArrayList<>();//查询结果List

    private List<CorporateDepartSortModel> sourceDepartDataList;
    private List<CorporateDepartSortModel> filterDepartDataList = new ArrayList<>();//查询结果List
    private String choiceoper = "";
    private int curTabIndex = 0;//当前显示界面  0 部门组织结构  1  人员信息列表
    private JSONArray departDataList;//部门组织结构Json数组
    private JSONObject departRet = new JSONObject();//部门组织结构Json对象
    private String departResponseJson = "";
    private List<List<CorporateDepartSortModel>> cacheDepartList = new ArrayList<>();
    private String curDepartID = "";
    private String names = "";
    private String ids = "";
    private String groupId;
    private final WorkerLoopers workerLoopers = new WorkerLoopers();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.ac_circle_zoom_main);
        // haveCheckMap is static and outlives this screen, so it is cleared here to drop
        // selections from an earlier visit.
        if (haveCheckMap != null) {
            haveCheckMap.clear();

        }
        initTitle();
        findViewById(R.id.title_add).setVisibility(View.GONE);
        title_ok.setVisibility(View.VISIBLE);
        title_ok.setOnClickListener(this);

        initViews();
        Bundle bun = getIntent().getExtras();
        if (bun == null) {
            bun = new Bundle();
        }
        choiceoper = getIntent().getStringExtra("choiceoper");
        TextView title_bean = (TextView) findViewById(R.id.title_bean);
        title_bean.setText("创建工作圈");
        paraMap.clear();
        paraMap.put("mobileno", CommonUtils.trim(bun.getString("mobileno")));
        paraMap.put("departid", CommonUtils.trim(bun.getString("departid")));
        // One page of up to 10000 rows, so a single request returns the whole list.
        paraMap.put("pagesize", String.valueOf(10000));
        paraMap.put("curpageno", "1");

        new Thread() {
            public void run() {
                // prepare() lets getServerData show a Toast from this worker thread. The handler
                // was built on the main thread, so message 2 (loading dialog) and message 0 (fill
                // lists) run there, before and after the fetch. loop() blocks, so this thread
                // stays alive until onDestroy quits the looper.
                Looper.prepare();
                workerLoopers.add();
                handler.sendEmptyMessage(2);
                getServerData();
                handler.sendEmptyMessage(0);
                Looper.loop();
            }
        }.start();
    }

    /**
     * 人员列表字母排序
     **/
    private List<CorporateSortModel> filledData(JSONArray datalist) {
        List<CorporateSortModel> mSortList = new ArrayList<CorporateSortModel>();

        for (int i = 0; i < datalist.size(); i++) {
            JSONObject oneData = datalist.getJSONObject(i);
            CorporateSortModel sortModel = new CorporateSortModel();
            sortModel.setOpername(CommonUtils.getObjValue(oneData.get("opername")));
            sortModel.setMobileno(CommonUtils.getObjValue(oneData.get("mobileno")));
            sortModel.setOpersex(CommonUtils.getObjValue(oneData.get("opersex")));
            sortModel.setDepartname(CommonUtils.getObjValue(oneData.get("departname")));
            sortModel.setOperid(CommonUtils.getObjValue(oneData.get("operid")));
            String pinyin = characterParser.getSelling(sortModel.getOpername());
            sortModel.setSortFirstHanzi(pinyin);
            // The sort letter is the first letter of the spelling, upper-cased. Anything outside
            // A–Z, such as a digit, files under "#". The spelling must be at least one character
            // long.
            String sortString = pinyin.substring(0, 1).toUpperCase();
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
     * 填充部门组织结构List数据
     *
     * @return
     */
    private List<CorporateDepartSortModel> filterDepartData(JSONArray departDataList) {
        // Builds one level of the department tree and pushes it onto cacheDepartList. On the first
        // call (empty cache) the level is the departments with departlvl "2", and curDepartID
        // becomes the last departlvl "1" department seen. On later calls it is the departments
        // whose pardepartid equals curDepartID. Operators of curDepartID are appended after the
        // departments, so departments always come first in the result.
        List<CorporateDepartSortModel> mSortList = new ArrayList<CorporateDepartSortModel>();
        for (int i = 0; i < departDataList.size(); i++) {
            JSONObject oneData = departDataList.getJSONObject(i);

            /******缓存机制****/
            if (cacheDepartList == null || cacheDepartList.size() == 0) {
                String departlvl = CommonUtils.getObjValue(oneData.get("departlvl"));
                if ("2".equals(departlvl)) {
                    CorporateDepartSortModel sortModel = new CorporateDepartSortModel();
                    sortModel.setDepartname(CommonUtils.getObjValue(oneData.get("departname")));
                    sortModel.setDepartid(CommonUtils.getObjValue(oneData.get("departid")));
                    sortModel.setDepartlvl(CommonUtils.getObjValue(oneData.get("departlvl")));
                    sortModel.setPardepartid(CommonUtils.getObjValue(oneData.get("pardepartid")));
                    sortModel.setDepart(true);

                    String pinyin = characterParser.getSelling(sortModel.getDepartname());
                    String sortString = TextUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1).toUpperCase();

                    // 正则表达式，判断首字母是否是英文字母
                    if (sortString.matches("[A-Z]")) {
                        sortModel.setSortLetters(sortString.toUpperCase());
                    } else {
                        sortModel.setSortLetters("#");
                    }
                    mSortList.add(sortModel);

                } else if ("1".equals(departlvl)) {
                    curDepartID = CommonUtils.getObjValue(oneData.get("departid"));
                }

            } else {
                //上一层级部门ID
                String pardepartid = CommonUtils.getObjValue(oneData.get("pardepartid"));
                if (curDepartID.equals(pardepartid)) {
                    CorporateDepartSortModel sortModel = new CorporateDepartSortModel();
                    sortModel.setDepartname(CommonUtils.getObjValue(oneData.get("departname")));
                    sortModel.setDepartid(CommonUtils.getObjValue(oneData.get("departid")));
                    sortModel.setDepartlvl(CommonUtils.getObjValue(oneData.get("departlvl")));
                    sortModel.setPardepartid(CommonUtils.getObjValue(oneData.get("pardepartid")));
                    sortModel.setDepart(true);

                    String pinyin = characterParser.getSelling(sortModel.getDepartname());
                    String sortString = TextUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1).toUpperCase();

                    // 正则表达式，判断首字母是否是英文字母
                    if (sortString.matches("[A-Z]")) {
                        sortModel.setSortLetters(sortString.toUpperCase());
                    } else {
                        sortModel.setSortLetters("#");
                    }
                    mSortList.add(sortModel);
                }
            }
        }

        // Reads curDepartID after the loop above, so on the first call these operators belong to
        // the level-1 department found there.
        for (int i = 0; i < datalist.size(); i++) {
            JSONObject oneData = datalist.getJSONObject(i);
            if (curDepartID.equals(CommonUtils.getObjValue(oneData.get("departid")))) {
                CorporateDepartSortModel sortModel = new CorporateDepartSortModel();
                sortModel.setOpername(CommonUtils.getObjValue(oneData.get("opername")));
                sortModel.setMobileno(CommonUtils.getObjValue(oneData.get("mobileno")));
                sortModel.setDepartname(CommonUtils.getObjValue(oneData.get("departname")));
                sortModel.setOperid(CommonUtils.getObjValue(oneData.get("operid")));
                sortModel.setDepart(false);
                String pinyin = characterParser.getSelling(sortModel.getOpername());

                String sortString = pinyin.substring(0, 1).toUpperCase();

                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    sortModel.setSortLetters(sortString.toUpperCase());
                } else {
                    sortModel.setSortLetters("#");
                }
                mSortList.add(sortModel);
            }

        }

        /******缓存机制****/
        cacheDepartList.add(mSortList);
        return mSortList;
    }


    //    从后台获取数据
    private void getServerData() {
        if (!CommonUtils.isNetOk(CircleShowZoomActvity.this)) {
            showToast(R.string.net_error);
        } else {
            paraMap.put("qrytype", "5");
            String param = CommonUtils.getWebserParam(application,
                    paraMap);
            // Cached JSON in preferences is used first. The web service is called only when the
            // cached datalist is null or empty, and its reply is then saved as the new cache.
            ret = JSONObject.parseObject(DFPreferenceUtils
                    .getOperListData(this));
            datalist = ret.getJSONArray("datalist");
            if (datalist == null || datalist.size() == 0) {
                responseJson = CommonUtils.getWebservice(url, namespace,
                        soap_action, getString(R.string.op_operator_json_qry),
                        param);
                ret = JSONObject.parseObject(responseJson);
                datalist = ret.getJSONArray("datalist");
                DFPreferenceUtils.saveOperListData(this, responseJson);
            }

            // Same cache-first rule for the department tree. Both requests send the same param,
            // including qrytype "5".
            departRet = JSONObject.parseObject(DFPreferenceUtils
                    .getDepartInfoListData(this));
            if (departRet != null) {
                departDataList = departRet.getJSONArray("datalist");
            }
            if (departDataList == null || departDataList.size() == 0) {
                departResponseJson = CommonUtils.getWebservice(url, namespace,
                        soap_action, getString(R.string.do_padepartinfo_json_qry),
                        param);
                departRet = JSONObject.parseObject(departResponseJson);
                departDataList = departRet.getJSONArray("datalist");
                DFPreferenceUtils.saveDepartInfoListData(this, departResponseJson);
            }
        }
    }

    private void initViews() {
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
                if (adapter != null) {
                    // Jumps the person list to the first entry with the touched letter; -1 means
                    // no entry has it.
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        sortListView.setSelection(position);
                    }
                }
            }
        });

        sortListView = (ListView) findViewById(R.id.corporateListView);


        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
        mClearEditText.setMainContextActivity(this);

        mClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both lists are filtered on every change, whichever tab is shown. Both adapters
                // are created in handleMessage case 0; until then only the lists are filtered.
                filterDepartData(s.toString());//部门组织结构查询
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {


            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        qrybydepartTv = (TextView) findViewById(R.id.qrybydepart);
        qrybydepartTv.setOnClickListener(this);
        qrybydepartTv.setBackgroundResource(R.color.kehuziliao_down);
        qrybydepartTv.setTextColor(getResources().getColor(R.color.white));

        qrybyoperTv = (TextView) findViewById(R.id.qrybyoper);
        qrybyoperTv.setOnClickListener(this);

        corporateDepartListView = (ListView) findViewById(R.id.corporateDepartListView);//部门显示
        corporateDepartListView.setOnItemClickListener(listViewDepartItemClickListener);
        operRelaLo = (RelativeLayout) findViewById(R.id.operRelaLo);
    }

    private void filterData(String filterStr) {
        // A fresh list is needed before clear(): after an empty filter, filterDateList is the same
        // object as SourceDateList, so clearing it would empty the source.
        filterDateList = new ArrayList<>();
        if (SourceDateList == null) {
            SourceDateList = new ArrayList<>();
        }
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (CorporateSortModel sortModel : SourceDateList) {
                String name = sortModel.getOpername();
                if (name.indexOf(filterStr.toString()) != -1 ||
                        characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // When the filter is empty this sorts SourceDateList itself, since both fields are one
        // list then.
        Collections.sort(filterDateList, pinyinComparator);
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
     * 部门组织结构查询
     *
     * @param filterStr
     */
    private void filterDepartData(String filterStr) {
        // A fresh list is needed before clear(): after return_btn or an empty filter,
        // filterDepartDataList and sourceDepartDataList are one object, so clearing it would wipe
        // the current level.
        filterDepartDataList = new ArrayList<>();
        if (sourceDepartDataList == null) {
            sourceDepartDataList = new ArrayList<>();
        }
        if (TextUtils.isEmpty(filterStr)) {
            filterDepartDataList = sourceDepartDataList;
        } else {
            filterDepartDataList.clear();
            for (CorporateDepartSortModel sortModel : sourceDepartDataList) {
                String name = sortModel.getDepartname();
                // && binds before ||. An item matches when its name is non-empty and contains the
                // text, or when its spelling starts with the text whatever the first check gave.
                if (CommonUtils.isNotEmpty(name) && name.indexOf(filterStr.toString()) != -1
                        || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDepartDataList.add(sortModel);
                }
            }
        }

        // Department results are not sorted, so departments stay ahead of operators.
        if (departAdapter == null) {
            return;
        }
        if (!TextUtils.isEmpty(filterStr)) {
            departAdapter.setSearchMode(true);
        } else {
            departAdapter.setSearchMode(false);
        }
        departAdapter.updateListView(filterDepartDataList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_ok:
                if (haveCheckMap == null || haveCheckMap.size() == 0) {
                    Toast.makeText(CircleShowZoomActvity.this, "请选择要添加的人", Toast.LENGTH_SHORT).show();
                } else {
                    // Department entries are expanded into their operators, and operator entries
                    // are added directly. Every id and name is appended with a trailing comma,
                    // which postDataToService strips from the ids.
                    names = "";
                    ids = "";
                    for (Map.Entry<String, String> entry : haveCheckMap.entrySet()) {
                        if (entry.getKey().contains("dept")) {
                            curDepartID = entry.getValue();
                            // Only the department's operators; its sub-departments have no operator id,
                            // and the shown levels in cacheDepartList stay as they are.
                            List<CorporateDepartSortModel> personListUnderDept = getOperUnderDept(curDepartID);//部门组织结构查询
                            for (int i = 0; i < personListUnderDept.size(); i++) {
                                ids += personListUnderDept.get(i).getOperid() + ",";
                                names += personListUnderDept.get(i).getOpername() + ",";
                            }
                        } else {
                            ids += entry.getKey() + ",";
                            names += entry.getValue() + ",";
                        }
                    }
                    if (CommonUtils.isNetOk(CircleShowZoomActvity.this)) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                final String result = postDataToService(names, ids);
                                CircleShowZoomActvity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Success is detected by "成功" in the raw reply. wcgroupid
                                        // is then read from it and passed, with names, to the
                                        // fragment held in
                                        // CircleOfWorkListFragment.circleOfWorkFra, which must be
                                        // set at this point.
                                        if (result.contains("成功")) {
                                            Toast.makeText(CircleShowZoomActvity.this, "创建成功", Toast.LENGTH_SHORT).show();
                                            HashMap<String, String> ret = new HashMap<>();
                                            ret = CommonUtils.getHashmap(result);
                                            groupId = ret.get("wcgroupid");
                                            CircleOfWorkListFragment.circleOfWorkFra.setTitle(names, groupId);
                                            finish();
                                        } else {
                                            Toast.makeText(CircleShowZoomActvity.this, "创建失败,请稍后重试", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        }).start();
                    } else {
                        Toast.makeText(CircleShowZoomActvity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.qrybydepart://部门组织结构查询
                curTabIndex = 0;
                mClearEditText.setHint(R.string.txl_qrybydepart_hint_tx);
                qrybydepartTv.setBackgroundResource(R.color.kehuziliao_down);
                qrybydepartTv.setTextColor(getResources().getColor(R.color.white));
                qrybyoperTv.setBackgroundResource(R.color.white);
                qrybyoperTv.setTextColor(getResources().getColor(R.color.kehuziliao_down));
                corporateDepartListView.setVisibility(View.VISIBLE);
                operRelaLo.setVisibility(View.GONE);
                break;
            case R.id.qrybyoper: //所有人员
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
        // Back on the people tab leaves at once. On the department tab it walks up the cached
        // levels.
        if (curTabIndex == 1) {
            finish();
        } else {
            //切换上一层级的数据
            if (cacheDepartList.size() > 1) {
                cacheDepartList.remove(cacheDepartList.size() - 1);
                departAdapter.updateListView(cacheDepartList.get(cacheDepartList.size() - 1));
                filterDepartDataList.clear();
                filterDepartDataList.addAll(cacheDepartList.get(cacheDepartList.size() - 1));
                // From here both fields refer to one list. filterDepartData(String) replaces
                // filterDepartDataList before clearing, which keeps this level intact.
                sourceDepartDataList = filterDepartDataList;
            } else {
                cacheDepartList.clear();
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        workerLoopers.close();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed to return_btn and consumed, so it steps up a level instead of
        // always closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return_btn(null);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private String postDataToService(String name, String ids) {
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<request>");
        sb.append("<userid>" + SessionApplication.getInstance().getMobileno() + "</userid>");
        sb.append("<password>" + SessionApplication.getInstance().getPassword() + "</password>");


        // The group name is the creator's name followed by the chosen names. Over 32 characters it
        // is cut to the first four parts, with "等" after the fourth, or after the last part when
        // there are fewer than four. For example, a long "A,B,C,D,E,F," becomes "A,B,C,D等". split
        // drops the empty part left by the final comma. Under 32 characters that trailing comma
        // stays in the name.
        String s = SessionApplication.getInstance().getOpername() + "," + name;
        if (s.length() > 32) {
            String[] namearr = s.split(",");
            s = namearr[0];
            for (int i = 0; i < namearr.length; i++) {
                if (i != 4) {
                    if (i != 0) {
                        s = s + "," + namearr[i];
                        if (namearr.length < 4) {
                            if (i == namearr.length - 1) {
                                s = s + "等";
                            }
                        } else {
                            if (i == 3) {
                                s = s + "等";
                            }
                        }
                    }
                } else {
                    break;
                }
            }
        }

        sb.append("<gname>" + s + "</gname>");

        String s1 = SessionApplication.getInstance().getOperid() + "," + ids;
        // Drops the trailing comma: operid "7" and ids "101,102," give "7,101,102".
        String operidarr = s1.substring(0, s1.length() - 1);
        sb.append("<operidarr>" + operidarr + "</operidarr>");
        sb.append("</request>");
        return CommonUtils.getWebservice(url, namespace, soap_action,
                getString(R.string.doWCGroupAdd), sb.toString());
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    //更新人员列表
                    if (loadDialog != null && loadDialog.isShowing()) {
                        loadDialog.cancel();
                    }
                    // With no operator data, neither adapter is created and the department tree is
                    // not built.
                    if (datalist == null || datalist.size() == 0) {
                        showToast(R.string.no_data);
                    } else {
                        SourceDateList = filledData(datalist);
                        Collections.sort(SourceDateList, pinyinComparator);
                        adapter = new CircleZoomPersonAdapter(CircleShowZoomActvity.this, SourceDateList);
                        sortListView.setAdapter(adapter);

                        filterDateList.clear();
                        filterDateList.addAll(SourceDateList);

                        //组织结构显示
                        sourceDepartDataList = filterDepartData(departDataList);
                        departAdapter = new CircleZoomDepartAdapter(CircleShowZoomActvity.this, sourceDepartDataList, datalist);
                        corporateDepartListView.setAdapter(departAdapter);
                        filterDepartDataList.clear();
                        filterDepartDataList.addAll(sourceDepartDataList);
                    }
                    break;
                case 2:
                    loadDialog = new LoadingDialog(CircleShowZoomActvity.this, getString(R.string.loaddialog_qrying_tips));
                    loadDialog.show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 部门列表item监听事件
     */
    AdapterView.OnItemClickListener listViewDepartItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (cacheDepartList == null || cacheDepartList.size() == 0) {
            } else {
                //判断是部门还是人
                List<CorporateDepartSortModel> curCacheDataList = cacheDepartList.get(cacheDepartList.size() - 1);
                if (curCacheDataList == null || curCacheDataList.size() == 0) {
                } else {
                    // position indexes the list the department adapter shows, which a search
                    // filters. Clicking a department makes it curDepartID and toggles its
                    // child view.
                    CorporateDepartSortModel row = (CorporateDepartSortModel) departAdapter.getItem(position);
                    if (row.isDepart()) {
                        curDepartID = row.getDepartid();
                        getOperUnderDept(curDepartID);
                        LinearLayout childView = (LinearLayout) view.findViewById(R.id.childView);
                        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.selectBtn);
                        if (childView.getVisibility() == View.GONE) {
                            childView.setVisibility(View.VISIBLE);
                        } else {
                            childView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    };

    /**
     * 查询当前部门下面所有人
     *
     * @param deptId
     * @return
     */
    public List<CorporateDepartSortModel> getOperUnderDept(String deptId) {
        // Operators of one department, with sort letters set as in filledData. Unlike
        // filterDepartData, this pushes nothing onto cacheDepartList.
        List<CorporateDepartSortModel> mSortList = new ArrayList<CorporateDepartSortModel>();
        for (int i = 0; i < datalist.size(); i++) {
            JSONObject oneData = datalist.getJSONObject(i);
            if (deptId.equals(CommonUtils.getObjValue(oneData.get("departid")))) {
                CorporateDepartSortModel sortModel = new CorporateDepartSortModel();
                sortModel.setOpername(CommonUtils.getObjValue(oneData.get("opername")));
                sortModel.setMobileno(CommonUtils.getObjValue(oneData.get("mobileno")));
                sortModel.setDepartname(CommonUtils.getObjValue(oneData.get("departname")));
                sortModel.setOperid(CommonUtils.getObjValue(oneData.get("operid")));
                sortModel.setDepart(false);
                String pinyin = characterParser.getSelling(sortModel.getOpername());
                String sortString = pinyin.substring(0, 1).toUpperCase();
                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    sortModel.setSortLetters(sortString.toUpperCase());
                } else {
                    sortModel.setSortLetters("#");
                }
                mSortList.add(sortModel);
            }
        }

        return mSortList;
    }
}
