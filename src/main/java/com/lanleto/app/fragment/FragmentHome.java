package com.lanleto.app.fragment;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanleto.AddHomeFctAty;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.ant.AntMainAc;
import com.lanleto.app.apply.fee.FeeListActivity;
import com.lanleto.app.apply.leave.LeaveAddActivity;
import com.lanleto.app.apply.leave.LeaveListActivity;
import com.lanleto.app.apply.travel.TravelAddAc;
import com.lanleto.app.apply.travel.TravelListActivity;
import com.lanleto.app.ccb.CCBSellMainAc;
import com.lanleto.app.ccb.CCBWorkListAc;
import com.lanleto.app.civil.CivilCreateDayRecordAc;
import com.lanleto.app.civil.CivilCreateWeekRecordAc;
import com.lanleto.app.civil.month.CivilCreateMonthRecordAc;
import com.lanleto.app.civil.post.PostInstructonCreateAc;
import com.lanleto.app.civil.quarter.QuarterCreateAc;
import com.lanleto.app.civil.year.CivilCreateYearAc;
import com.lanleto.app.cloud.FileShareMainAc;
import com.lanleto.app.custom.memo.CustomMemoListActivity;
import com.lanleto.app.custom.person.CustomListActivity;
import com.lanleto.app.cv.CVInComListAc;
import com.lanleto.app.dutychange.DutyChangeListAc;
import com.lanleto.app.gs.WebGSZfzsAty;
import com.lanleto.app.ivr.RecordCallAc;
import com.lanleto.app.nissinknot.NissListActivity;
import com.lanleto.app.notice.NoticeListAc;
import com.lanleto.app.overwork.CreateOverWorkAc;
import com.lanleto.app.overwork.OverWorkListAc;
import com.lanleto.app.patch.PatchAddAc;
import com.lanleto.app.plan.WorkReportListAc;
import com.lanleto.app.plan.WorkSummaryListNewAc;
import com.lanleto.app.resign.ResignListAc;
import com.lanleto.app.salary.SalaryCommonListAc;
import com.lanleto.app.salary.SalaryListAc;
import com.lanleto.app.scene.WebNotAtScence;
import com.lanleto.app.sign.checkwork.CheckWorkAc;
import com.lanleto.app.sign.visit.VisitSignMainAc;
import com.lanleto.app.smsgroup.MassMsgAc;
import com.lanleto.app.task.TaskActivity;
import com.lanleto.app.tree.CivilDeptAc;
import com.lanleto.common.FragmentBean;
import com.lanleto.custview.CustomAlertDialog;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.jpush.PushListAc;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DFPreferenceUtils;
import com.lanleto.utils.DateUtils;
import com.lanleto.utils.ViewHolderUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

public class FragmentHome extends FragmentBean  {

    /**
     * Key for the shown list. It is not read in this class.
     */
    public static final String SHARED_KEY_SHOWED = "showed_list";

    /**
     * Request code for AddHomeFctAty. onActivityResult only accepts this code together with
     * RESULT_OK and data that is not null.
     */
    public static final int ADD_REQUEST_CODE = 51;

    /**
     * 功能列表
     */
    private ArrayList<FctBean> totalList;

    /**
     * 已展示在主界面上的功能列表
     */
    private ArrayList<FctBean> showedList;

    /**
     * 是否为删除状态
     */
    private boolean isDeleteState = false;


    /**
     * Maps a right id to the display name sent by the server.
     */
    HashMap<String, String> actMap = new HashMap<>();

    private View view;
    private GridView gridView;
    private TextView msgNumTv;
    private FctAdapter fctAdapter;
    private int msgNum = 0;
    Handler handler = new Handler();

    private LoadingDialog dialog;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_fragment_home, null);
        ((TextView)view.findViewById(R.id.title_bean)).setText(SessionApplication.getInstance().getCompanyname());
        view.findViewById(R.id.title_add).setVisibility(View.GONE);
        view.findViewById(R.id.title_back).setVisibility(View.GONE);
        gridView = (GridView) view.findViewById(R.id.grid);
        ActivityManager activityManager = (ActivityManager) getActivity()
                .getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryClass();


        gridView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Touches that no grid cell consumes land here, for example on empty grid space. A
                // down touch leaves delete mode, and both events are consumed.
                switch (event.getAction()) {
                    // 判断手势动作
                    case MotionEvent.ACTION_UP:
                        return true;
                    case MotionEvent.ACTION_DOWN:
                        if (isDeleteState) {
                            switchDeleteState();
                        }
                        return true;
                }

                return false;
            }

        });


        init();
        return view;
    }
    @Override
    public void onResume() {
        ((TextView)view.findViewById(R.id.title_bean)).setText(SessionApplication.getInstance().getCompanyname());
        super.onResume();
    }

    boolean isLinHai = false;
    private void init() {

        String strJson = DFPreferenceUtils.getMenuActionData (getActivity());

        // "{}" means no server menu names are stored. The defaults in the entries below are then
        // used.
        if (!strJson.equals("{}")) {

            JSONObject jo = new JSONObject();
            jo = JSONObject.parseObject(strJson);
            JSONArray datalist = jo.getJSONArray("desktopnamelist");

              for (int i = 0; i < datalist.size(); i++) {
                JSONObject je = datalist.getJSONObject(i);
                actMap.put(je.getString("id"),je.getString("name"));
            }



        }


        String str_check = "";
        String visitName = "";
        // totalList is built once per fragment instance. A recreated view reuses it together with
        // its rights filtering. actMap is refilled on each init.
        if (totalList == null || totalList.size() == 0) {
            totalList = new ArrayList<FctBean>();

            // isLinHai is set only while totalList is built. Entries created with !isLinHai then
            // cannot be deleted in the "lh" variant.
            if (getString(R.string.w_ip).contains("lh")) {
                isLinHai = true;

            }

            String txname = "单位通讯录";
            if (getString(R.string.w_ip).contains("lh")) {


                totalList.add(new FctBean("16120000", R.drawable.kaoqing_hicon, "单位签到", CheckWorkAc.class, "kq", !isLinHai));
                totalList.add(new FctBean("16100000", R.drawable.zoufang_hicon, "外出签到",
                        VisitSignMainAc.class,
                        "zf",!isLinHai));

                totalList.add(new FctBean("16270000", R.drawable.icon_overwork, "加班申请", CreateOverWorkAc.class, "overwork"));
                totalList.add(new FctBean("16130000",
                        R.drawable.qingjia_hicon,
                        "请假申请",
                        LeaveAddActivity.class,
                        "qj",!isLinHai));
                totalList.add(new FctBean("16140000",
                        R.drawable.chuchai_hicon,
                        "出差申请",
                        TravelAddAc.class,
                        "cc", !isLinHai));


                totalList.add(new FctBean("1090000", R.drawable.icon_civil, "每日记实",
                        CivilCreateDayRecordAc.class, "civil", !isLinHai));
                totalList.add(new FctBean("1110000", R.drawable.icon_civil_month, "月自查",
                        CivilCreateMonthRecordAc.class, "month", !isLinHai));
                totalList.add(new FctBean("1120000", R.drawable.icon_civil_quarter, "季度考评",
                        QuarterCreateAc.class, "quarter", !isLinHai));
                totalList.add(new FctBean("1130000", R.drawable.icon_civil_year, "年度总结",
                        CivilCreateYearAc.class, "year", !isLinHai));
                totalList.add(new FctBean("1100000", R.drawable.icon_civil_duty_ex, "工作计划",
                        PostInstructonCreateAc.class, "post", !isLinHai));
                // 消息提醒
                totalList.add(new FctBean("", R.drawable.tixing_hicon,
                        "消息", PushListAc.class, "xxtx",!isLinHai));

                // 通知公告
                totalList.add(new FctBean("22000000", R.drawable.mess_unread,
                        "通知公告", NoticeListAc.class, "notice", !isLinHai));
                totalList.add(new FctBean("16250000", R.drawable.icon_share,
                        "资源共享", FileShareMainAc.class, "zygx", !isLinHai));


            } else {

                // 通讯录
                totalList.add(new FctBean("17040000", R.drawable.tongxunlu_hicon,
                        txname, CivilDeptAc.class, "txl", false));

                // Company "5202" gets no message entry at all, so the message reinsertion below
                // has nothing to add for it.
                if(!"5202".equals(SessionApplication.getInstance().getCompanyid())){
                    // 消息提醒
                    totalList.add(new FctBean("", R.drawable.tixing_hicon,
                                              "消息", PushListAc.class, "xxtx", !isLinHai));
                }


                        if (getString(R.string.w_ip).contains("ganbukaohe")) {
                str_check = "单位签到";
                visitName = "外出签到";

            } else {
                str_check = "考勤";
                visitName = "走访";
            }

                // 费用
                totalList.add(new FctBean("16070000", R.drawable.feiyong_hicon,
                        actMap!=null && actMap.get("16070000")!=null?actMap.get("16070000"):"费用", FeeListActivity.class, "fy"));

                // 考勤
                totalList.add(new FctBean("16120000",
                        R.drawable.kaoqing_hicon,
                        str_check,
                        CheckWorkAc.class,
                        "kq", !isLinHai));
                // 汇报
                totalList.add(new FctBean("16010000", R.drawable.huibao_hicon, "汇报",
                        WorkReportListAc.class, "hb"));

                totalList.add(new FctBean("16210000", R.drawable.icon_summary_big, "工作总结",
                        WorkSummaryListNewAc.class, "zj"));
                // 群发短信
                totalList.add(new FctBean("16110000", R.drawable.duanxin_hicon, "群发短信",
                        MassMsgAc.class, "qfdx"));


                // 走访
                totalList.add(new FctBean("16100000",
                        R.drawable.zoufang_hicon,
                        visitName,

                        VisitSignMainAc.class,
                        "zf", !isLinHai));

                // 我的客户
                totalList.add(new FctBean("15020000", R.drawable.wohehu_hicon,
                        "我的客户", CustomListActivity.class, "wdkh"));

                // 出差
                totalList.add(new FctBean("16140000",
                        R.drawable.chuchai_hicon,
                        "出差",
                        TravelListActivity.class,
                        "cc", !isLinHai));
                // 日清日结
                totalList.add(new FctBean("16090000",
                        R.drawable.rijie_hicon,
                        actMap!=null && actMap.get("16090000")!=null?actMap.get("16090000"):"日清日结",
                        NissListActivity.class,
                        "rqrj"));
                // 请假
                totalList.add(new FctBean("16130000",
                        R.drawable.qingjia_hicon,
                        "请假",
                        LeaveListActivity.class,
                        "qj", !isLinHai));

                // 随身拍
                totalList.add(new FctBean("16170000", R.drawable.suipai_hicon,
                        "随身拍", CustomMemoListActivity.class, "ssp"));
                // 任务
                totalList.add(new FctBean("16200000",
                        R.drawable.icon_task_xh,

                        "任务",
                        TaskActivity.class, "task"));

                // 非现场
                totalList.add(new FctBean("18050000",
                        R.drawable.icon_notatcence_big,
                        actMap!=null && actMap.get("18050000")!=null?actMap.get("18050000"):"非现场",
                        WebNotAtScence.class, "ns"));


                // 共享文件
                totalList.add(new FctBean("16250000", R.drawable.icon_share,
                        "资源共享", FileShareMainAc.class, "zygx", !isLinHai));

                //白蚁防治
                totalList.add(new FctBean("1030000", R.drawable.icon_ant_kill, "白蚁防治",
                        AntMainAc.class, "ant"));

                // 通知公告
                totalList.add(new FctBean("22000000", R.drawable.mess_unread,
                       actMap!=null && actMap.get("22000000")!=null?actMap.get("22000000"):"公告", NoticeListAc.class, "notice", !isLinHai));

                //录音电话
                totalList.add(new FctBean("29000000", R.drawable.icon_record_call, "录音电话",
                        RecordCallAc.class, "dhyy"));
                //离职
                totalList.add(new FctBean("16280000", R.drawable.icon_resign, "离职",
                        ResignListAc.class, "resign"));


                // "ganbu" also matches "ganbukaohe", so both get the apply form instead of the
                // overtime list.
                if (getString(R.string.w_ip).contains("ganbu")) {
                    // 加班申请
                    totalList.add(new FctBean("16270000", R.drawable.icon_overwork, "加班申请", CreateOverWorkAc.class, "overwork"));

                }else {
                    //加班
                    totalList.add(new FctBean("16270000", R.drawable.icon_overwork, "加班", OverWorkListAc.class, "overwork"));
                }
                //工作台帐
                totalList.add(new FctBean("1040000", R.drawable.icon_ccb_work, "工作台帐",
                        CCBWorkListAc.class, "ccbwork"));
                //营销台帐
                totalList.add(new FctBean("1050000", R.drawable.icon_ccb_sell, "营销台帐",
                        CCBSellMainAc.class, "ccbsell"));

                //工资
                totalList.add(new FctBean("16260000", R.drawable.icon_cv_sallary , "工资",
                        SalaryListAc.class, "salary"));
                //工资
                totalList.add(new FctBean("16290000", R.drawable.icon_cv_sallary , "工资",
                        SalaryCommonListAc.class, "salary"));


                //岗位调动
                totalList.add(new FctBean("1070000", R.drawable.icon_duty_change , "岗位调动",
                        DutyChangeListAc.class, "duty"));

                String dayName = "每日记实";
                if (getString(R.string.w_ip).contains("ganbukaohe")) {
                    dayName = "工作记实";
                }
                totalList.add(new FctBean("1090000", R.drawable.icon_civil, dayName,
                        CivilCreateDayRecordAc.class, "civil",!isLinHai));
                totalList.add(new FctBean("1110000", R.drawable.icon_civil_month, "每月自查",
                        CivilCreateMonthRecordAc.class, "month", !isLinHai));
                totalList.add(new FctBean("1120000", R.drawable.icon_civil_quarter, "季度考评",
                        QuarterCreateAc.class, "quarter", !isLinHai));
                totalList.add(new FctBean("1130000", R.drawable.icon_civil_year, "年度总结",
                        CivilCreateYearAc.class, "year", !isLinHai));
                totalList.add(new FctBean("1100000", R.drawable.icon_civil_duty_ex, "岗位说明书",
                        PostInstructonCreateAc.class, "post", !isLinHai));

                //入职申请
                totalList.add(new FctBean("1080000", R.drawable.icon_in_com , "入职申请",
                        CVInComListAc.class, "incom"));

                //考勤补卡
                totalList.add(new FctBean("16300000", R.drawable.icon_patch , "补打卡",
                        PatchAddAc.class, "patch"));
                totalList.add(new FctBean("1250101", R.drawable.zfzs , "执法助手",
                        WebGSZfzsAty.class, "zfzs",!isLinHai));

            }
        }

        // Entries whose rightid is not in rList are dropped. Entries with an empty rightid always
        // stay.
        SessionApplication application = (SessionApplication) getActivity().getApplicationContext();
        Iterator<FctBean> it = totalList.iterator();
        while (it.hasNext()) {
            FctBean type = it.next();
            if (CommonUtils.isNotEmpty(type.rightid) && !application.rList.contains(type.rightid)) {
                it.remove();
            }
        }

        getShowedList();
        fctAdapter = new FctAdapter();
        gridView.setAdapter(fctAdapter);



    }

    /**
     * 对权限进行过滤
     */
    private void filterRightList(ArrayList<FctBean> beanList) {
        SessionApplication application = (SessionApplication) getActivity().getApplicationContext();

        Iterator<FctBean> it = beanList.iterator();
        while (it.hasNext()) {
            FctBean type = it.next();
            if (CommonUtils.isNotEmpty(type.rightid) && !application.rList.contains(type.rightid)) {
                it.remove();
            }
        }

    }

    /**
     * 根据权限ID获取功能Bean
     */
    private FctBean getFctBean(String rightid) {

        // Returns the first entry with this rightid. An empty rightid matches the message entry.
        for (FctBean bean : totalList) {
            if (bean.rightid.equals(rightid)) {
                return bean;
            }
        }

        return null;
    }

    /**
     * 获取不在showedList中的功能列表
     */
    private ArrayList<FctBean> getDeletedList() {
        ArrayList<FctBean> deletedList = new ArrayList<FctBean>();

        for (FctBean item : totalList) {
            // contains relies on FctBean.equals, which compares by code. Beans deserialized from
            // AddHomeFctAty therefore still match the originals in totalList.
            if (!showedList.contains(item)) {
                deletedList.add(item);
            }
        }

        return deletedList;
    }

    /**
     * 切换删除状态
     */
    private void switchDeleteState() {
        // Does nothing before the adapter exists, so touches during init cannot flip the flag.
        if (fctAdapter != null) {
            isDeleteState = !isDeleteState;
            fctAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取主界面上展示的功能列表
     */
    private void getShowedList() {

        // Only a null list triggers a reload, so later calls to init keep the user's current home
        // items.
        if (showedList == null) {
            getShowedListFromLocal();

            if (showedList == null || showedList.size() == 0) {
                showedList = new ArrayList<FctBean>();

                // init calls getShowedList again, but showedList is non-null by then, so the two
                // calls do not recurse further.
                if(totalList==null || totalList.size()==0){
                    init();
                }
            }
        }
    }

    /**
     * 从本地获取storedList
     */
    private void getShowedListFromLocal() {

        // The "lh" variant shows a fixed set and ignores desktopList. These beans are new objects
        // that match totalList only by code.
        if(getString(R.string.w_ip).contains("lh")){
            showedList = new ArrayList<FctBean>();

            showedList.add(new FctBean("16120000", R.drawable.kaoqing_hicon, "单位签到", CheckWorkAc.class, "kq", !isLinHai));
            showedList.add(new FctBean("16100000", R.drawable.zoufang_hicon, "外出签到",
                    VisitSignMainAc.class,
                    "zf",!isLinHai));

            showedList.add(new FctBean("16270000", R.drawable.icon_overwork, "加班申请", CreateOverWorkAc.class, "overwork"));
            showedList.add(new FctBean("16130000",
                    R.drawable.qingjia_hicon,
                    "请假申请",
                    LeaveAddActivity.class,
                    "qj",!isLinHai));
            showedList.add(new FctBean("16140000",
                    R.drawable.chuchai_hicon,
                    "出差申请",
                    TravelAddAc.class,
                    "cc", !isLinHai));


            showedList.add(new FctBean("1090000", R.drawable.icon_civil, "每日记实",
                    CivilCreateDayRecordAc.class, "civil", !isLinHai));
            showedList.add(new FctBean("1110000", R.drawable.icon_civil_month, "每月自查",
                    CivilCreateMonthRecordAc.class, "month", !isLinHai));
            showedList.add(new FctBean("1120000", R.drawable.icon_civil_quarter, "季度考评",
                    QuarterCreateAc.class, "quarter", !isLinHai));
            showedList.add(new FctBean("1130000", R.drawable.icon_civil_year, "年度总结",
                    CivilCreateYearAc.class, "year", !isLinHai));
            showedList.add(new FctBean("1100000", R.drawable.icon_civil_duty_ex, "工作计划",
                    PostInstructonCreateAc.class, "post", !isLinHai));
            // 消息提醒
            showedList.add(new FctBean("", R.drawable.tixing_hicon,
                    "消息", PushListAc.class, "xxtx",!isLinHai));

            // 通知公告
            showedList.add(new FctBean("22000000", R.drawable.mess_unread,
                    "通知公告", NoticeListAc.class, "notice", !isLinHai));
            showedList.add(new FctBean("16250000", R.drawable.icon_share,
                    "资源共享", FileShareMainAc.class, "zygx", !isLinHai));
            filterRightList(showedList);


        }else {
            try {
                SessionApplication application = (SessionApplication) getActivity().getApplicationContext();
                showedList = new ArrayList<FctBean>();


                // desktopList order decides the cell order. Ids not found in totalList, including
                // those already removed for missing rights, are skipped.
                if (application.desktopList != null && application.desktopList.size() > 0) {


                    for (int i = 0; i < application.desktopList.size(); i++) {
                        String rightid = application.desktopList.get(i);
                        FctBean bean = getFctBean(rightid);
                        if (bean != null) {
                            showedList.add(bean);
                        }

                    }
                }

                boolean isExists_xiaoxi = false;//是否存在消息提醒
                // An entry with an empty rightid is never removed by rights filtering, because the
                // filter skips empty ids. This loop checks whether the message entry is already
                // among the restored items.
                for (FctBean ff : showedList) {
                    if (ff.rightid.equals("") && "xxtx".equals(ff.code)) {
                        isExists_xiaoxi = true;
                        break;
                    }
                }

                // Every entry in totalList with an empty rightid is inserted at the front. The
                // message entry is the only one built with an empty id.
                if (!isExists_xiaoxi) {
                    for (FctBean ff : totalList) {
                        if (ff.rightid.equals("")) {
                            showedList.add(0, ff);
                        }
                    }
                }

                // Runs only when nothing matched and the first entry needs a right. In the
                // non-"lh" branch, totalList.get(0) is the address book entry unless rights
                // filtering removed it.
                if ((showedList.size() == 0 && CommonUtils.isNotEmpty(totalList.get(0).rightid))) {
                    showedList.add(totalList.get(0));
                }

                // txl_index counts the items before "17040000". It ends equal to showedList.size()
                // when that id is absent, and the else branch then uses it as the index to remove.
                boolean isExists_txl = false;
                int txl_index = 0;
                for (FctBean ff : showedList) {
                    if (ff.rightid.equals("17040000")) {
                        isExists_txl = true;
                        break;
                    }
                    txl_index = txl_index + 1;
                }

                // When the address book is in totalList, it ends up at index 0, so it is the first
                // cell.
                if (!isExists_txl) {

                    if ("17040000".equals(totalList.get(0).rightid)) {
                        showedList.add(0, totalList.get(0));
                    }
                } else {
                    showedList.remove(txl_index);
                    showedList.add(0, totalList.get(0));
                }

                // The rights check runs again here because desktopList and the front insertions
                // above may bring in items the user has no right for.
                filterRightList(showedList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == ADD_REQUEST_CODE && data != null) {
            // The bean comes back through Serializable, so it is a separate object. Only its code
            // ties it to the entry in totalList.
            FctBean oneBean = (FctBean) data.getSerializableExtra("add");

            showedList.add(oneBean);
            fctAdapter.notifyDataSetChanged();

            // The server is told only after the local list changes. A failed or offline call
            // leaves the local change in place.
            addMenuIDToServer(oneBean.rightid);
        }
    }


    private void addMenuIDToServer(final String menuid) {

        new Thread() {
            @Override
            public void run() {
                // Looper.prepare lets code in the call that needs a Looper on this thread, such as
                // a Toast or Handler, run off the main thread.
                Looper.prepare();
                saveDataToServer(menuid);
                Looper.myLooper().quit();
                Looper.loop();

            }

        }.start();


    }

    private void saveDataToServer(String menuid) {
        // 断网
        if (!CommonUtils.isNetOk(getActivity())) {
            return;
        }

        SessionApplication application = (SessionApplication) getActivity().getApplicationContext();
        HashMap<String, String> paraMap = new HashMap<String, String>();
        paraMap.put("menuid", menuid);
        String param = CommonUtils.getWebserParam(application, paraMap);

        // 准备工作：
        String url = getString(R.string.w_ip) + getString(R.string.w_url);
        String namespace = getString(R.string.w_ip) + getString(R.string.w_namespace);
        String soap_action = getString(R.string.w_ip) + getString(R.string.w_soap_action);

        CommonUtils.getWebservice(url, namespace, soap_action, getString(R.string.wp_desktop_pic_add), param);
    }

    private void delMenuIDToServer(final String menuid) {

        new Thread() {
            @Override
            public void run() {
                // Same threading as addMenuIDToServer. Only the method name sent to the service
                // differs.
                Looper.prepare();
                delDataToServer(menuid);
                Looper.myLooper().quit();
                Looper.loop();

            }

        }.start();


    }

    private void delDataToServer(String menuid) {
        // 断网
        if (!CommonUtils.isNetOk(getActivity())) {
            return;
        }

        SessionApplication application = (SessionApplication) getActivity().getApplicationContext();
        HashMap<String, String> paraMap = new HashMap<String, String>();
        paraMap.put("menuid", menuid);
        String param = CommonUtils.getWebserParam(application, paraMap);

        // 准备工作：
        String url = getString(R.string.w_ip) + getString(R.string.w_url);
        String namespace = getString(R.string.w_ip) + getString(R.string.w_namespace);
        String soap_action = getString(R.string.w_ip) + getString(R.string.w_soap_action);

        CommonUtils.getWebservice(url, namespace, soap_action, getString(R.string.wp_desktop_pic_del), param);
    }


    class FctAdapter extends BaseAdapter {
        public FctAdapter() {
        }

        @Override
        public int getCount() {
            // There is one extra cell for the add button. For example, 5 shown items give 6 cells,
            // and a null list still gives 1.
            return showedList == null ? 1 : showedList.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return showedList != null && showedList.size() > position ? showedList.get(position) : null;

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.home_grid_item, null);
            }

            ImageView iconIv = ViewHolderUtil.get(convertView, R.id.img);
            ImageView deleteIv = ViewHolderUtil.get(convertView, R.id.delete);
            // msgNumTv points at the badge of the cell drawn most recently.
            msgNumTv = ViewHolderUtil.get(convertView, R.id.msg_num);
            TextView textTv = ViewHolderUtil.get(convertView, R.id.text);
            // The size check must come before get(position). The last cell is the add button and
            // has no backing item.
            if (isDeleteState && position != showedList.size() && showedList.get(position).canDelete) {
                deleteIv.setVisibility(View.VISIBLE);
                deleteIv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // rightid is read before remove, because position then refers to the next
                        // item. Entries built with canDelete false, such as the address book and
                        // every item when isLinHai is true, never show this icon.
                        delMenuIDToServer(showedList.get(position).rightid);
                        showedList.remove(position);

                        fctAdapter.notifyDataSetChanged();
                    }
                });
            } else {
                deleteIv.setVisibility(View.GONE);
            }


            if (position == showedList.size()) { // 最后一个，添加按钮
                // The add cell hides once every permitted function is shown, for example 12 shown
                // of 12 in totalList.
                if (position != totalList.size()) { // 如果功能数量正好铺满，不显示
                    convertView.setVisibility(View.VISIBLE);
                    iconIv.setImageResource(R.drawable.jia_hicon);
                    textTv.setText("添加");
                } else {
                    convertView.setVisibility(View.GONE);
                }

            } else {
                convertView.setVisibility(View.VISIBLE);
                iconIv.setImageResource(showedList.get(position).icon);
                textTv.setText(showedList.get(position).name);
            }

            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // While in delete mode, any tap only leaves the mode and opens nothing.
                    if (isDeleteState) {
                        switchDeleteState();
                    } else if (position == showedList.size()) { // 点击添加后
                        Intent intent = new Intent(getActivity(), AddHomeFctAty.class);
                        // Only the functions not yet shown are offered for adding.
                        intent.putExtra("deleteFctList", getDeletedList());
                        startActivityForResult(intent, ADD_REQUEST_CODE);
                    } else { // 点击功能后

                        try { // 统计
                            if(Environment.getExternalStorageState(). equals(Environment.MEDIA_MOUNTED)) {
                                // There is one counts file per day and mobile number, under the
                                // package folder's "deslog" directory on external storage.
                                String fileName = DateUtils.nowDate() + "_" + SessionApplication.getInstance().getMobileno() + ".txt";
                                File sdCardDir = Environment.getExternalStorageDirectory();
                                String baseDir = sdCardDir.getCanonicalPath() + File.separator + SessionApplication.getPackageName_() + "/deslog/";

                                File dir = new File(baseDir);
                                if (!dir.exists()) {
                                    dir.mkdirs();
                                }

                                Properties properties = new Properties();
                                File file = new File(baseDir + fileName);
                                /* 文件已存在时先读取已有的统计数据 */
                                if (file.exists()) {
                                    FileInputStream in = new FileInputStream(file);
                                    try {
                                        properties.load(in);
                                    } finally {
                                        in.close();
                                    }
                                }

                                // Each tap adds one to the counter for the item's code, for
                                // example "kq=4" becomes "kq=5". A missing key starts at "0".
                                // "data" marks that the file holds counts.
                                properties.put(showedList.get(position).code, "" + (CommonUtils.parseInt(properties.getProperty(showedList.get(position).code, "0")) + 1));
                                properties.put("data", "true");
                                FileOutputStream out = new FileOutputStream(baseDir + fileName);
                                try {
                                    properties.store(out, "");
                                } finally {
                                    out.close();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Intent itentac = new Intent(new Intent(getActivity(), showedList.get(position).cls));
                        // These two screens take their title from the entry name, which may be the
                        // server-supplied label.
                        if ( showedList.get(position).code.equals("rqrj") ||  showedList.get(position).code.equals("fy")) {
                            itentac.putExtra("actiontitle", showedList.get(position).name);
                        }
                        if (showedList.get(position).code.equals("ns")) {
                            Calendar cal = Calendar.getInstance();
                            String month = "";
                            int day = cal.get(Calendar.DAY_OF_MONTH);
                            // Calendar.MONTH is zero-based, so index 2 becomes 3, padded to "03".
                            // The value sent is the four-digit year followed by the two-digit
                            // month.
                            month = (cal.get(Calendar.MONTH) + 1) + "";
                            int year = cal.get(Calendar.YEAR);// 年
                            if (Integer.valueOf(month) < 10) {
                                month = "0" + month;
                            }

                            month = year + month;
                            itentac.putExtra("operid", SessionApplication.getInstance().getOperid());
                            itentac.putExtra("operName", SessionApplication.getInstance().getOpername());
                            itentac.putExtra("month", month);
                            itentac.putExtra("isself", "true");

                        }
                        if (showedList.get(position).code.equals("qfdx")) {
                            String mobile = SessionApplication.getInstance().getMobileno();
                            // Only numbers starting with "1" are checked. The first three digits
                            // must appear in chinaCT, otherwise the screen does not open.
                            if (mobile.startsWith("1")) {
                                String mark = mobile.substring(0, 3);
                                if (!chinaCT.contains(mark)) {
                                    Toast.makeText(getActivity(), "该功能仅支持电信号码", Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }
                        }
                        // Under "ganbukaohe" the day record entry offers a choice between daily
                        // and weekly records. itentac is not used in that case.
                        if (showedList.get(position).rightid.contains("1090000") && getString(R.string.w_ip).contains("ganbukaohe")) {

                            CustomAlertDialog cusDialog = new CustomAlertDialog(getActivity());
                            String[] arr = {"每日记实", "周记实"};
                            cusDialog.setItemSingleClick("功能选择", arr, new CustomAlertDialog.CustomAlertDialogItemClickListener() {

                                @Override
                                public boolean itemclick(View view, int position1, long id) {
                                    if (position1 == 0) {
                                        startActivity(new Intent(getActivity(), CivilCreateDayRecordAc.class));
                                    } else {
                                        startActivity(new Intent(getActivity(), CivilCreateWeekRecordAc.class));
                                    }
                                    return false;
                                }
                            });

                        } else {
                            startActivity(itentac);
                        }
                    }
                }
            });

            // Long press turns on delete mode everywhere except in the "lh" variant.
            if (!getString(R.string.w_ip).contains("lh")) {
                convertView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View arg0) {
                        switchDeleteState();
                        return true;
                    }
                });
            }

            return convertView;
        }


    }
    // 广播接收者
    ReceiveBroadCast receiveBroadCast = null;

    @Override
    public void onAttach(Activity activity) {
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lanleto.num");
        // The receiver is registered with the activity here and removed in onDestroy. The two must
        // stay paired.
        activity.registerReceiver(receiveBroadCast, filter);
        super.onAttach(activity);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(receiveBroadCast);
    }

    class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Stores the count from the "num" extra, 0 if absent, and redraws the cells.
            msgNum = intent.getIntExtra("num", 0);
            fctAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The three-digit prefixes are matched with contains against this whole string.
     */
    String chinaCT = "133、153、180、189、173、181、177";

    public static class FctBean implements Serializable {
		private static final long serialVersionUID = 1L;
		//权限ID
        public String rightid;
        public int icon;
        public String name;
        public Class<? extends Activity> cls;
        public String code;
        /**
         * Defaults to true. Only the six-argument constructor can make an entry permanent.
         */
        public boolean canDelete = true;

        public FctBean() {
        }

        public FctBean(String rightid, int icon, String name, Class<? extends Activity> cls, String code) {
            this.rightid = rightid;
            this.icon = icon;
            this.name = name;
            this.cls = cls;
            this.code = code;
        }

        public FctBean(String rightid, int icon, String name, Class<? extends Activity> cls, String code, boolean canDelete) {
            this.rightid = rightid;
            this.icon = icon;
            this.name = name;
            this.cls = cls;
            this.code = code;
            this.canDelete = canDelete;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof FctBean) {
                FctBean other = (FctBean) o;
                // Equality compares only code. Two beans with different rightid but the same code
                // (both "salary" entries) count as equal, so showing one hides the other from
                // getDeletedList. A bean with an empty code equals nothing, not even itself.
                return CommonUtils.isNotEmpty(other.code) && code.equals(other.code) ? true : false;
            } else {
                return false;
            }
        }

        @Override
        public String toString() {
            // Returns the code, or "null" when the code is unset.
            return "" + code;
        }
    }
}
