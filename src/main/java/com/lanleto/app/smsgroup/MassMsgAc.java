package com.lanleto.app.smsgroup;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.smsgroup.adapter.SmsGroupCustomSortAdapter;
import com.lanleto.app.smsgroup.adapter.SmsGroupOperSortAdapter;
import com.lanleto.app.smsgroup.hander.SmsGroupCustomPinyinComparator;
import com.lanleto.app.smsgroup.hander.SmsGroupOperPinyinComparator;
import com.lanleto.app.smsgroup.model.SmsGroupCustomSortModel;
import com.lanleto.app.smsgroup.model.SmsGroupOperSortModel;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.ClearEditText;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.custview.SideBar;
import com.lanleto.timer.LoginCacheDataTimer;
import com.lanleto.utils.CharacterParser;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DFPreferenceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 类描述：选人界面
 */
public class MassMsgAc extends CommonActivity implements View.OnClickListener {

    EditText zidingyi_edit_tv;
    LinearLayout zidingyi_lout;
    TextView ziliaoxiangqing;
    LinearLayout kehu_tongshi_lout;
    TextView kehu_zuijinlianxi;
    TextView zoufangxiangqing;
    Button zidingyi_bt_ok;

    private ListView custSortListView;
    private ListView operSortListView;
    private SideBar sideBar;
    private TextView choicecustomtext;
    private TextView dialog;
    private SmsGroupCustomSortAdapter customAdapter;
    private SmsGroupOperSortAdapter operAdapter;
    private ClearEditText mClearEditText;
    private LoadingDialog loadDialog;
    private LinearLayout lout_to;

    private CharacterParser characterParser;
    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private SmsGroupCustomPinyinComparator customPinyinComparator;
    private SmsGroupOperPinyinComparator operPinyinComparator;

    private List<SmsGroupCustomSortModel> customSourceDataList = new ArrayList<SmsGroupCustomSortModel>();
    private List<SmsGroupOperSortModel> operSourceDataList = new ArrayList<SmsGroupOperSortModel>();
    private JSONArray customDataList;
    private JSONArray operDataList;
    private ArrayList<String> selectedCustomList = new ArrayList<String>();
    private ArrayList<String> selectedOperList = new ArrayList<String>();
    /**
     * 0 is the customer tab, 1 the staff tab and 2 the custom input tab. The side bar, filtering
     * and select-all all branch on this value.
     */
    private int curTabIndex = 0;
    private boolean fromTask = false;
    private boolean isStop = false;
    private String username = "";
    /**
     * Polling interval in milliseconds for waiting on the login cache.
     */
    private int DURATION = 100;

    /**
     * Department selection from MassMsgDeptAc. It is kept apart so that it can be removed from the
     * shown text and tag before a new pick.
     */
    private String checkedClassNames = "";
    private String checkedClassIds = "";
    private String checkedCusNames = "";
    private String checkedCusIds = "";

    List<String> searchShowList = new ArrayList<String>();

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (customDataList != null && customDataList.size() != 0) {
                        customSourceDataList = filledDataCustom(customDataList);

                        // 根据a-z进行排序源数据
                        Collections.sort(customSourceDataList, customPinyinComparator);
                        // searchShowList must stay index-aligned with customSourceDataList,
                        // because filterDataCustom maps a hit at index i back to
                        // customSourceDataList.get(i). Build it only after the sort above, in the
                        // same order.
                        for (SmsGroupCustomSortModel sm : customSourceDataList) {
                            // Fields are joined with "^^", so a search string only matches across
                            // two fields if it contains "^^" itself.
                            String searchitem = sm.getName() + "^^"
                                    + sm.getCustCompanyName() + "^^" + sm.getMobileno() + "^^" + sm.getCustdepartname() + "^^" + sm.getCustomshort() + "^^" + sm.getWorkremark() + "^^" + sm.getRemark() + "^^" + sm.getCustomsex();
                            searchShowList.add(searchitem);
                        }
                        customAdapter = new SmsGroupCustomSortAdapter(MassMsgAc.this, customSourceDataList);
                        custSortListView.setAdapter(customAdapter);
                    } else {
                        showToast(R.string.no_data);
                    }
                    break;
                case 1:
                    loadDialog = new LoadingDialog(MassMsgAc.this, getString(R.string.loaddialog_qrying_tips));
                    loadDialog.show();
                    break;
                case 2:
                    if (operDataList != null && operDataList.size() != 0) {
                        operSourceDataList = filledDataOper(operDataList);

                        // 根据a-z进行排序源数据
                        Collections.sort(operSourceDataList, operPinyinComparator);
                        operAdapter = new SmsGroupOperSortAdapter(MassMsgAc.this, operSourceDataList);
                        operSortListView.setAdapter(operAdapter);
                    } else {
                        showToast(R.string.no_data);
                    }
                    break;
                case 3:
                    if (loadDialog != null && loadDialog.isShowing()) {
                        loadDialog.cancel();
                    }
                    break;
            }
        }
    };

    private Handler loadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            getCustomOperInfo();
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN keeps the layout size when the keyboard opens, and STATE_HIDDEN keeps the
        // keyboard closed on entry.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.smsgroup_choice);
        // Only the presence of the "from" extra matters here, not its value.
        if (getIntent().getStringExtra("from") != null) {
            fromTask = true;
        }
        // initViews has to run before init, because init hides or shows custSortListView and
        // operSortListView in the fromTask branch.
        initViews();
        init();
        username = SessionApplication.getInstance().getUserName();
        loadDialog = new LoadingDialog(this, getString(R.string.loaddialog_qrying_tips));
        loadDialog.show();
        // username must be set before this call, since getCustomOperInfo builds the cache keys
        // from it.
        loadHandler.sendEmptyMessage(0);
    }

    private void init() {
        //显示头部
        initTitle();
        //设置标题
        title_bean.setText(R.string.gongzuo_duanxin_title_xuanzelianxiren);
        title_add.setVisibility(View.GONE);
        title_ok.setVisibility(View.VISIBLE);
        title_ok.setText(R.string.choice_all);
        title_ok.setOnClickListener(this);
        // 客户资料详情
        ziliaoxiangqing = (TextView) findViewById(R.id.ziliaoxiangqing);
        ziliaoxiangqing.setOnClickListener(this);
        ziliaoxiangqing.setBackgroundResource(R.color.kehuziliao_down);
        ziliaoxiangqing.setTextColor(getResources().getColor(R.color.white));
        lout_to = (LinearLayout) findViewById(R.id.lout_to);
        if (!fromTask) {
            lout_to.setVisibility(View.VISIBLE);
        } else {
            // When opened from a task, the tab bar is hidden and only the staff list is shown
            // (curTabIndex 1).
            lout_to.setVisibility(View.GONE);
            custSortListView.setVisibility(View.GONE);
            curTabIndex = 1;
            operSortListView.setVisibility(View.VISIBLE);
        }
        kehu_zuijinlianxi = (TextView) findViewById(R.id.kehu_zuijinlianxi);
        kehu_zuijinlianxi.setOnClickListener(this);

        zoufangxiangqing = (TextView) findViewById(R.id.zoufangxiangqing);
        zoufangxiangqing.setOnClickListener(this);
        // 显示、隐藏
        kehu_tongshi_lout = (LinearLayout) findViewById(R.id.kehu_tongshi_lout);
        zidingyi_lout = (LinearLayout) findViewById(R.id.zidingyi_lout);
        zidingyi_edit_tv = (EditText) findViewById(R.id.zidingyi_edit_tv);
        zidingyi_bt_ok = (Button) findViewById(R.id.zidingyi_bt_ok);
        zidingyi_bt_ok.setOnClickListener(this);
    }

    private void initViews() {

        characterParser = CharacterParser.getInstance();

        customPinyinComparator = new SmsGroupCustomPinyinComparator();
        operPinyinComparator = new SmsGroupOperPinyinComparator();

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        choicecustomtext = (TextView) findViewById(R.id.choicecustomtext);

        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                if (curTabIndex == 0) {
                    if (customAdapter != null) {
                        int position = customAdapter.getPositionForSection(s.charAt(0));
                        // -1 means no entry starts with that letter, so the list is left where it
                        // is.
                        if (position != -1) {
                            custSortListView.setSelection(position);
                        }
                    }
                } else if (curTabIndex == 1) {
                    if (operAdapter != null) {
                        int position = operAdapter.getPositionForSection(s.charAt(0));
                        if (position != -1) {
                            operSortListView.setSelection(position);
                        }
                    }
                }

            }
        });

        custSortListView = (ListView) findViewById(R.id.custom_choice_listview);
        custSortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // 这里要利用adapter.getItem(position)来获取当前position所对应的对象
                SmsGroupCustomSortModel m = customAdapter.getItem(position);
                // In search mode a tap only ever checks, never unchecks. Clearing the text fires
                // onTextChanged with "", which turns search mode off and restores the full sorted
                // list.
                if (customAdapter.isSearchMode()) {

                    customAdapter.getItem(position).setChecked(true); // 选中
                    customAdapter.setSearchMode(false);
                    mClearEditText.setText("");
                } else {
                    // Outside search mode the row icon is flipped directly instead of calling
                    // notifyDataSetChanged, so the view and the model's checked flag must be
                    // updated together.
                    ImageView imageView = (ImageView) view.findViewById(R.id.head_img);

                    if (!m.isChecked()) {
                        customAdapter.getItem(position).setChecked(true); // 选中
                        imageView.setImageResource(R.drawable.selecter_selected_icon);
                    } else if (m.isChecked()) {
                        imageView.setImageResource(R.drawable.selecter_unselected_icon);
                        customAdapter.getItem(position).setChecked(false); // 取消
                    }
                }
                setSelectedDataShow();
            }
        });
        operSortListView = (ListView) findViewById(R.id.oper_choice_listview);
        operSortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // 这里要利用adapter.getItem(position)来获取当前position所对应的对象
                SmsGroupOperSortModel m = operAdapter.getItem(position);
                // Same rule as the customer list: in search mode a tap checks the item and clears
                // the filter.
                if (operAdapter.isSearchMode()) {

                    operAdapter.getItem(position).setChecked(true); // 选中
                    operAdapter.setSearchMode(false);
                    mClearEditText.setText("");
                } else {
                    ImageView imageView = (ImageView) view.findViewById(R.id.head_img);

                    if (!m.isChecked()) {
                        operAdapter.getItem(position).setChecked(true); // 选中
                        imageView.setImageResource(R.drawable.selecter_selected_icon);
                    } else if (m.isChecked()) {
                        imageView.setImageResource(R.drawable.selecter_unselected_icon);
                        operAdapter.getItem(position).setChecked(false); // 取消
                    }
                }
                setSelectedDataShow();
            }
        });

        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
        mClearEditText.setMainContextActivity(MassMsgAc.this);

        // 根据输入框输入值的改变来过滤搜索
        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                if (curTabIndex == 0) {
                    filterDataCustom(s.toString());
                } else if (curTabIndex == 1) {
                    filterDataOper(s.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void getCustomOperInfo() {
        // 判断客户、员工同步缓存是否完成
        if (LoginCacheDataTimer.sp_cache != null) {
            // Polls every DURATION ms (100) until both the "_custom" and "_oper" flags for this
            // user read 1. If sp_cache is null, nothing is rescheduled.
            if (LoginCacheDataTimer.sp_cache.getInt(username + "_custom", 0) == 1
                    && LoginCacheDataTimer.sp_cache.getInt(username + "_oper", 0) == 1) {
                if (CommonUtils.isNotEmpty(DFPreferenceUtils.getOperListData(this))) {
                    operDataList = JSONObject.parseObject(DFPreferenceUtils.getOperListData(this)).getJSONArray("datalist");
                }
                if (CommonUtils.isNotEmpty(DFPreferenceUtils.getCustomListData(this))) {
                    customDataList = JSONObject.parseObject(DFPreferenceUtils.getCustomListData(this)).getJSONArray("datalist");
                }
                // These messages go to the same handler and run in order, so both lists are filled
                // before message 3 cancels the loading dialog opened in onCreate.
                handler.sendEmptyMessage(0);
                handler.sendEmptyMessage(2);
                handler.sendEmptyMessage(3);
                // isStop ends the polling loop once the data has been handed to the handler.
                isStop = true;
            }
            if (!isStop) {
                loadHandler.sendEmptyMessageDelayed(0, DURATION);
            }
        }
    }

    /**
     * 显示已选择的客户
     */
    private void setSelectedDataShow() {
        String SelectText = "";
        String SelectIds = "";

        selectedCustomList.clear();
        selectedOperList.clear();

        for (SmsGroupCustomSortModel sm : customSourceDataList) {
            if (sm.isChecked()) {
                String name = sm.getName();
                String id = sm.getRecvid();
                SelectText += name + ",";
                SelectIds += id + ",";
                selectedCustomList.add(sm.getRecvoper());
            }
        }
        for (SmsGroupOperSortModel sm : operSourceDataList) {
            if (sm.isChecked()) {
                String name = sm.getName();
                SelectText += name + ",";
                String id = sm.getRecvid();
                SelectIds += id + ",";
                // When opened from a task, the plain name is collected instead of the recvoper
                // string.
                if (fromTask) {
                    selectedOperList.add(name);
                } else {
                    selectedOperList.add(sm.getRecvoper());
                }
            }
        }
        // Text and ids are rebuilt from both source lists on every call. Each entry ends with a
        // comma.
        choicecustomtext.setText(SelectText + checkedClassNames);

        // For example, ids "3" and "7" with department ids "9" give the tag "3,7,,9". The extra
        // comma comes from the separator between the two parts.
        choicecustomtext.setTag(SelectIds + "," + checkedClassIds);
    }

    /**
     * 为ListView填充数据
     *
     * @param datalist
     * @return
     */
    private List<SmsGroupCustomSortModel> filledDataCustom(JSONArray datalist) {
        List<SmsGroupCustomSortModel> mSortList = new ArrayList<>();

        for (int i = 0; i < datalist.size(); i++) {
            JSONObject oneData = datalist.getJSONObject(i);
            SmsGroupCustomSortModel sortModel = new SmsGroupCustomSortModel();
            sortModel.setImgSrc(R.drawable.selecter_unselected_icon);
            sortModel.setName(CommonUtils.getObjValue(oneData.get("customname")));
            // recvoper has the form name/mobile/客户/customid. For example, "Li", "13800000000" and
            // id "42" give "Li/13800000000/客户/42".
            sortModel.setRecvoper(sortModel.getName() + "/" + CommonUtils.getObjValue(oneData.get("mobileno"))
                    + "/" + "客户" + "/" + CommonUtils.getObjValue(oneData.get("customid")));
            sortModel.setRecvid(CommonUtils.getObjValue(oneData.get("customid")));
            sortModel.setMobileno(CommonUtils.getObjValue(oneData.get("mobileno")));
            sortModel.setCustCompanyName(CommonUtils.getObjValue(oneData.get("custcompanyname")));
            sortModel.setCustomshort(CommonUtils.getObjValue(oneData.get("customshort")));
            sortModel.setCustdepartname(CommonUtils.getObjValue(oneData.get("custdepartname")));
            sortModel.setWorkremark(CommonUtils.getObjValue(oneData.get("workremark")));
            sortModel.setRemark(CommonUtils.getObjValue(oneData.get("remark")));
            sortModel.setCustomsex(CommonUtils.getObjValue(oneData.get("customsex")));
            // 汉字转换成拼音
            String pinyin = characterParser.getSelling(sortModel.getName());
            sortModel.setSortFirstHanzi(pinyin);
            // Only the first pinyin character is used for the index letter. "zhang" gives "Z", and
            // anything outside A–Z falls into "#".
            String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "";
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

    private List<SmsGroupOperSortModel> filledDataOper(JSONArray datalist) {
        List<SmsGroupOperSortModel> mSortList = new ArrayList<>();

        for (int i = 0; i < datalist.size(); i++) {
            JSONObject oneData = datalist.getJSONObject(i);
            SmsGroupOperSortModel sortModel = new SmsGroupOperSortModel();
            sortModel.setImgSrc(R.drawable.selecter_unselected_icon);
            // In the oper records the name comes from "a", the mobile from "b" and the id from
            // "c".
            sortModel.setName(CommonUtils.getObjValue(oneData.get("a")));
            sortModel.setRecvoper(sortModel.getName() + "/" + CommonUtils.getObjValue(oneData.get("b"))
                    + "/" + "员工" + "/" + CommonUtils.getObjValue(oneData.get("c")));
            sortModel.setRecvid(CommonUtils.getObjValue(oneData.get("c")));
            sortModel.setMobileno(CommonUtils.getObjValue(oneData.get("b")));
            // 汉字转换成拼音
            String pinyin = characterParser.getSelling(sortModel.getName());
            sortModel.setSortFirstHanzi(pinyin);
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
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterDataCustom(String filterStr) {
        List<SmsGroupCustomSortModel> filterDateList = new ArrayList<SmsGroupCustomSortModel>();

        if (customSourceDataList == null) {
            customSourceDataList = new ArrayList<SmsGroupCustomSortModel>();
        }

        if (TextUtils.isEmpty(filterStr)) {
            // With an empty filter the adapter gets the source list itself, not a copy.
            // Collections.sort is stable, so re-sorting the already sorted list below keeps it
            // aligned with searchShowList.
            filterDateList = customSourceDataList;
        } else {
            filterDateList.clear();
            for (int i = 0; i < searchShowList.size(); i++) {

                if (searchShowList.get(i).contains(filterStr)) {

                    // This relies on searchShowList and customSourceDataList having the same order
                    // and length.
                    filterDateList.add(customSourceDataList.get(i));
                }
            }
        }
        if (customAdapter != null) {
            // 根据a-z进行排序
            Collections.sort(filterDateList, customPinyinComparator);
            if (!TextUtils.isEmpty(filterStr)) {
                customAdapter.setSearchMode(true);
            } else {
                customAdapter.setSearchMode(false);
            }
            customAdapter.updateListView(filterDateList);
        }


    }

    private void filterDataOper(String filterStr) {
        List<SmsGroupOperSortModel> filterDateList = new ArrayList<SmsGroupOperSortModel>();

        if (operSourceDataList == null) {
            operSourceDataList = new ArrayList<SmsGroupOperSortModel>();
        }

        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = operSourceDataList;
        } else {
            filterDateList.clear();
            for (SmsGroupOperSortModel sortModel : operSourceDataList) {
                String name = sortModel.getName();
                // A staff member matches if the filter occurs anywhere in the name, or if the
                // name's full pinyin starts with the filter.
                if (name.indexOf(filterStr.toString()) != -1 ||
                        characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }

        }
        if (operAdapter != null) {
            // 根据a-z进行排序
            Collections.sort(filterDateList, operPinyinComparator);
            if (!TextUtils.isEmpty(filterStr)) {
                operAdapter.setSearchMode(true);
            } else {
                operAdapter.setSearchMode(false);
            }
            operAdapter.updateListView(filterDateList);
        }


    }

    /**
     * 转到编辑短信界面
     *
     * @param view
     */
    public void toSendPage(View view) {


        Intent in = new Intent();
        Bundle bundle = new Bundle();
        ArrayList<String> resultList = new ArrayList<String>();
        // Customers come first in the result, followed by staff.
        resultList.addAll(selectedCustomList);
        resultList.addAll(selectedOperList);
        bundle.putStringArrayList("recvoper", resultList);
        in.putExtras(bundle);

        //是否有缓存部门或者的选择
        if (checkedClassIds.length() > 0) {
            in.putExtra("checkedIds", checkedClassIds);
            in.putExtra("checkedNames", checkedClassNames);
        }

        in.setClass(this, SmsGroupSendActivity.class);
        if (!fromTask) {
            startActivity(in);
        } else {// 从待办返回
            // From a task, the selection goes back to the caller as a result instead of opening
            // the send page.
            bundle.putString("taskExeStaffIds", choicecustomtext.getTag() == null ? "" : choicecustomtext.getTag().toString());
            bundle.putString("taskExeStaff", choicecustomtext.getText().toString());
            // putExtras copies the bundle's entries, so entries added after the first call need
            // this second call to reach the intent.
            in.putExtras(bundle);
            setResult(RESULT_OK, in);
        }
        // The screen closes in both cases: after starting the send page, or after setting the
        // result.
        finish();
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("ResourceAsColor")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ziliaoxiangqing:
                curTabIndex = 0;
                ziliaoxiangqing.setBackgroundResource(R.color.kehuziliao_down);
                ziliaoxiangqing.setTextColor(getResources().getColor(R.color.white));
                kehu_zuijinlianxi.setBackgroundResource(R.color.white);
                kehu_zuijinlianxi.setTextColor(getResources().getColor(R.color.kehuziliao_down));
                zoufangxiangqing.setBackgroundResource(R.color.white);
                zoufangxiangqing.setTextColor(getResources().getColor(R.color.kehuziliao_down));

                kehu_tongshi_lout.setVisibility(View.VISIBLE);
                custSortListView.setVisibility(View.VISIBLE);
                operSortListView.setVisibility(View.GONE);
                zidingyi_lout.setVisibility(View.GONE);
                break;
            case R.id.kehu_zuijinlianxi:
                curTabIndex = 1;
                ziliaoxiangqing.setBackgroundResource(R.color.white);
                ziliaoxiangqing.setTextColor(getResources().getColor(R.color.kehuziliao_down));
                kehu_zuijinlianxi.setBackgroundResource(R.color.kehuziliao_down);
                kehu_zuijinlianxi.setTextColor(getResources().getColor(R.color.white));
                zoufangxiangqing.setBackgroundResource(R.color.white);
                zoufangxiangqing.setTextColor(getResources().getColor(R.color.kehuziliao_down));

                kehu_tongshi_lout.setVisibility(View.VISIBLE);
                custSortListView.setVisibility(View.GONE);
                operSortListView.setVisibility(View.GONE);
                zidingyi_lout.setVisibility(View.GONE);

                Intent intent = new Intent();
                intent.setClass(this, MassMsgDeptAc.class);
                //是否有缓存部门或者的选择
                if (checkedClassIds.length() > 0) {
                    intent.putExtra("userids", checkedClassIds);
                    intent.putExtra("usernames", checkedClassNames);

                    // 重选前先清除已选中的部门人员
                    String strname = choicecustomtext.getText().toString();
                    strname = strname.replace(checkedClassNames, "");
                    choicecustomtext.setText(strname);
                    String strids = choicecustomtext.getTag().toString();
                    strids = strids.replace(checkedClassIds, "");
                    choicecustomtext.setTag(strids);
                }
                // 界面跳转
                startActivityForResult(intent, 2011);
                break;
            case R.id.zoufangxiangqing:
                curTabIndex = 2;
                ziliaoxiangqing.setBackgroundResource(R.color.white);
                ziliaoxiangqing.setTextColor(getResources().getColor(R.color.kehuziliao_down));
                kehu_zuijinlianxi.setBackgroundResource(R.color.white);
                kehu_zuijinlianxi.setTextColor(getResources().getColor(R.color.kehuziliao_down));
                zoufangxiangqing.setBackgroundResource(R.color.kehuziliao_down);
                zoufangxiangqing.setTextColor(getResources().getColor(R.color.white));

                kehu_tongshi_lout.setVisibility(View.GONE);
                zidingyi_lout.setVisibility(View.VISIBLE);
                break;
            case R.id.title_ok:
                selectAll();
                break;
            default:
                break;
        }
    }

    private void selectAll() {

        if (curTabIndex == 0) {
            if (customAdapter != null) {
                // On the customer tab only the items the adapter currently holds are checked,
                // which is the filtered subset while a search is active.
                int count = customAdapter.getCount();
                for (int i = 0; i < count; i++) {

                    customAdapter.getItem(i).setChecked(true);
                }

                // The whole list is redrawn here because many rows change at once.
                customAdapter.notifyDataSetChanged();
                setSelectedDataShow();
            }
        } else if (curTabIndex == 1) {
            if (operAdapter != null) {
                // Leaving search mode first restores the full staff list, so every staff member is
                // checked, not only the filtered ones.
                if (operAdapter.isSearchMode()) {
                    operAdapter.setSearchMode(false);
                    mClearEditText.setText("");
                }
                int count = operAdapter.getCount();
                for (int i = 0; i < count; i++) {

                    operAdapter.getItem(i).setChecked(true);
                }

                operAdapter.notifyDataSetChanged();
                setSelectedDataShow();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 2011) {


                if (data != null) {
                    String strname = "";
                    String strids = "";
                    if (choicecustomtext.getText().length() != 0) {
                        strname = choicecustomtext.getText().toString().replace("checkedClassNames", "");
                    }
                    if (choicecustomtext.getTag() != null) {
                        choicecustomtext.getTag().toString();
                        // The old department ids are stripped from the tag before the new ones are
                        // appended below.
                        strids = choicecustomtext.getTag().toString().replace(checkedClassIds, "");
                    }
                    // These replace the previous department selection completely; they are not
                    // merged with it.
                    checkedClassIds = data.getStringExtra("checkedids");
                    checkedClassNames = data.getStringExtra("checkedNames");


                    choicecustomtext.setText(strname + checkedClassNames);
                    choicecustomtext.setTag(strids + checkedClassIds);
                    // After a department pick the view always returns to the customer tab.
                    changeTab();
                }
            }
        }
    }

    @SuppressLint("ResourceAsColor")
    @SuppressWarnings("deprecation")
    private void changeTab() {
        curTabIndex = 0;
        ziliaoxiangqing.setBackgroundResource(R.color.kehuziliao_down);
        ziliaoxiangqing.setTextColor(getResources().getColor(R.color.white));
        kehu_zuijinlianxi.setBackgroundResource(R.color.white);
        kehu_zuijinlianxi.setTextColor(getResources().getColor(R.color.kehuziliao_down));
        zoufangxiangqing.setBackgroundResource(R.color.white);
        zoufangxiangqing.setTextColor(getResources().getColor(R.color.kehuziliao_down));

        kehu_tongshi_lout.setVisibility(View.VISIBLE);
        custSortListView.setVisibility(View.VISIBLE);
        operSortListView.setVisibility(View.GONE);
        zidingyi_lout.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        isStop = true;
        loadHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
