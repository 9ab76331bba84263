package com.lanleto.app.cv;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.apply.fee.ChooseWorkFlowAc;
import com.lanleto.app.cloud.model.CommonModel;
import com.lanleto.app.dutychange.ChooseDeptAc;
import com.lanleto.app.tree.CivilDeptAc;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.CustomAlertDialog;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.WorkFlowByIdModel;
import com.lanleto.utils.WorkFlowModel;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CvInComAc extends CommonActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    @ViewInject(R.id.title_left)
    RelativeLayout title_left;
    @ViewInject(R.id.title_right)
    RelativeLayout title_right;
    @ViewInject(R.id.title_text)
    TextView title_text;
    @ViewInject(R.id.title_ok)
    TextView title_ok;

    @ViewInject(R.id.incomtimere)
    RelativeLayout incomtimere;
//    入职
    @ViewInject(R.id.textindate)
    TextView textindate;
    @ViewInject(R.id.chooseindate)
    RelativeLayout chooseindate;
//    合同开始结束时间
    @ViewInject(R.id.textstart)
    TextView textstart;
    @ViewInject(R.id.choosestart)
    RelativeLayout choosestart;
//    结束时间
    @ViewInject(R.id.editendtime)
    TextView editendtime;
    @ViewInject(R.id.chooseend)
    RelativeLayout chooseend;
//    岗位
    @ViewInject(R.id.editganwei)
    EditText editganwei;

//    社保地址
    @ViewInject(R.id.shebaodi)
    EditText shebaodi;
//    购买社保时间
    @ViewInject(R.id.shebaotime)
    TextView shebaotime;
    @ViewInject(R.id.chooseshebao)
    RelativeLayout chooseshebao;
//    社保基数
    @ViewInject(R.id.shebaojishuedit)
    EditText shebaojishuedit;

//    公积金地址
    @ViewInject(R.id.gongjijindi)
    EditText gongjijindi;
//    公积金时间
    @ViewInject(R.id.gongjijintime)
    TextView gongjijintime;
    @ViewInject(R.id.choosegongjijin)
    RelativeLayout choosegongjijin;
//    公积金基数
    @ViewInject(R.id.gongjijinck)
    EditText gongjijinck;
//    入职时间
    @ViewInject(R.id.incomtime)
    EditText incomtime;

//     区域
    @ViewInject(R.id.quyu)
    EditText quyu;
//    姓名
    @ViewInject(R.id.editname)
    EditText editname;
//    性别 男  女
    @ViewInject(R.id.nan)
    TextView nan;
    @ViewInject(R.id.nv)
    TextView nv;
//    手机号
    @ViewInject(R.id.phoneedit)
    EditText phoneedit;
//    身份证号
    @ViewInject(R.id.shenfen)
    EditText shenfen;
//    年龄
    @ViewInject(R.id.nianling)
    EditText nianling;
//    户口性质
    @ViewInject(R.id.texthukou)
    TextView texthukou;
    @ViewInject(R.id.choosehukou)
    RelativeLayout choosehukou;
//    学历
    @ViewInject(R.id.xueli)
    EditText xueli;
//    户籍地址
    @ViewInject(R.id.hujidzedit)
    EditText hujidzedit;
//    婚姻状况
    @ViewInject(R.id.hunyinedit)
    EditText hunyinedit;
//    备注
    @ViewInject(R.id.beizhuedit)
    EditText beizhuedit;
    //是否主管
    @ViewInject(R.id.leaderor)
    EditText leaderor;
    @ViewInject(R.id.leaderorRe)
    RelativeLayout leaderorRe;
    // 角色
    @ViewInject(R.id.role)
    EditText role;
    @ViewInject(R.id.roleRe)
    RelativeLayout roleRe;
    List<CommonModel> roleList = new ArrayList<CommonModel>();
    /** 1为男   2为女*/
    private int xingbType = 0;
//    选着的上级领导(直属领导)
    @ViewInject(R.id.aboveleader)
    EditText aboveleader;
    @ViewInject(R.id.aboveleaderRe)
    RelativeLayout aboveleaderRe;
    //	审核负责人(回复对象)
    @ViewInject(R.id.leader)
    TextView leader;
    @ViewInject(R.id.chooseoper)
    RelativeLayout chooseoper;
    private String recvoper = "";
//    选择日期
    Calendar dateAndTime= Calendar.getInstance(Locale.CHINA);
    /**
     * Every date field is shown in this pattern. postDataToService strips the dashes, so changing
     * the pattern changes what is posted.
     */
    SimpleDateFormat fmtDateAndTime =new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    int chooseCurDate = 0;
//    部门
    @ViewInject(R.id.dept)
    EditText dept;
    @ViewInject(R.id.deptRe)
    RelativeLayout deptRe;
    private String deptName = "";
    private String deptId = "";
    /**
     * The four request codes are distinct, so onActivityResult can tell the results apart.
     */
    private int CHOOSE_DEPT_CODE = 3321;
//    直接对象
    private int CHOICE_ABOVE_LEADER = 3322;
    private int CHOICE_REPLY_OPER = 3323;
    private String aboveOperId = "";
    //户口性质
    private String hukouId = "";
    //角色id
    private String roleId = "";
    //所有的户口性质
    List<CommonModel> hukouList = new ArrayList<CommonModel>();
    //获取工作流数据
    WorkFlowModel model;
    //工作流数据
    private String workflowResult = "";
    //选择流程
    @ViewInject(R.id.chooseworkflow)
    RelativeLayout chooseworkflow;
    @ViewInject(R.id.flowhint)
    TextView flowhint;
    @ViewInject(R.id.flowtext)
    TextView flowtext;
    @ViewInject(R.id.flowdesc)
    TextView flowdesc;
    @ViewInject(R.id.singleflowview)
    View singleflowview;
    @ViewInject(R.id.singleflow)
    RelativeLayout singleflow;
    private int CHOOSE_WORK_FLOW_CODE = 2322;
    private String workflowid = "";
    private String recvOperID = "";
    /** 是否有工作流*/
    boolean hasflow = false;
    private int leaderorValue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_in_com);
        ViewUtils.inject(this);
        // The form has no click listeners yet: initView runs only from the flowbind callback in
        // getWorkFlow, and only when that response's errorcode is "0".
        new MyAsyncTask().execute();
    }

    private void initView() {
        title_text.setVisibility(View.VISIBLE);
        title_text.setText("入职申请");
        title_left.setVisibility(View.VISIBLE);
        title_left.setOnClickListener(this);
        title_ok.setVisibility(View.VISIBLE);
        title_ok.setText("提交");
        title_ok.setOnClickListener(this);
//        性别
        nan.setOnClickListener(this);
        nv.setOnClickListener(this);
//        入职时间
        chooseindate.setOnClickListener(this);
//        合同 开始 结束
        choosestart.setOnClickListener(this);
        chooseend.setOnClickListener(this);
//        社保配置
        chooseshebao.setOnClickListener(this);
//        公基金
        choosegongjijin.setOnClickListener(this);
//        回复对象
        if (!hasflow) {
            chooseoper.setOnClickListener(this);
        }
//        入职时间
        incomtimere.setOnClickListener(this);
        incomtime.setOnClickListener(this);
//        是否主管
        leaderorRe.setOnClickListener(this);
        leaderor.setOnClickListener(this);
//        部门
        deptRe.setOnClickListener(this);
        dept.setOnClickListener(this);
//        角色
        roleRe.setOnClickListener(this);
        role.setOnClickListener(this);
//        上级领导
        aboveleaderRe.setOnClickListener(this);
        aboveleader.setOnClickListener(this);
//        户口性质
        choosehukou.setOnClickListener(this);
//        选择流程
        chooseworkflow.setOnClickListener(this);

        singleflowview = findViewById(R.id.singleflowview);
    }



    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // The clicked id is saved before the switch so onDateSet knows which field to fill. Every
        // click overwrites it, but a date dialog opens only from a date case, so the last click
        // before onDateSet is always that date row.
        chooseCurDate = v.getId();
        switch (v.getId()) {
            case R.id.title_left:
                this.finish();
                break;
            case R.id.title_ok:
//                获取数据 提交数据
                if (hasRequiredFields()) {
                    postDataToService();
                }
                break;
            // This case has no break and falls through to the leader case, so both ids open the
            // same recipient picker.
            case R.id.chooseoper://回复对象

            case R.id.leader://回复对象
//                需要选择回复对象
                intent.setClass(this, CivilDeptAc.class);
                intent.putExtra("isResign", "true");
                intent.putExtra("choiceoper", "true");
                startActivityForResult(intent, CHOICE_REPLY_OPER);
                break;
            case R.id.dept://部门
            case R.id.deptRe://部门
                intent.setClass(this, ChooseDeptAc.class);
                startActivityForResult(intent, CHOOSE_DEPT_CODE);
                break;
            case R.id.role://角色
            case R.id.roleRe://角色
                // The dialog is built from roleList when the row is clicked. Before getRole's
                // response arrives the list is empty and so is the dialog. Names and ids share
                // indexes, so position picks the matching roleId.
                final String[] roleArr = new String[roleList.size()];
                for (int i = 0; i < roleList.size(); i++) {
                    roleArr[i] = roleList.get(i).getName();
                }
                CustomAlertDialog dialogRole = new CustomAlertDialog(this);
                dialogRole.setItemSingleClick("选择角色", roleArr, new CustomAlertDialog.CustomAlertDialogItemClickListener() {
                    @Override
                    public boolean itemclick(View view, int position, long id) {
                        role.setText(roleArr[position]);
                        roleId = roleList.get(position).getId();
                        return false;
                    }
                });
                break;
            case R.id.nv://女
                Drawable s = getResources().getDrawable(R.drawable.resume_icon_woman);
                nv.setCompoundDrawablesWithIntrinsicBounds(s,null,null,null);
                nv.setTextColor(getResources().getColor(R.color.text_black_3));
                // xingbType 0 means no choice yet, and hasRequiredFields blocks submission while it is 0.
                // Each branch also switches the other option's icon and colour to the unselected
                // look.
                xingbType = 2;
                Drawable n = getResources().getDrawable(R.drawable.resume_icon_man_unselected);
                nan.setTextColor(getResources().getColor(R.color.text_gray));
                nan.setCompoundDrawablesWithIntrinsicBounds(n,null,null,null);
                break;
            case R.id.nan://男
                Drawable drawable = getResources().getDrawable(R.drawable.resume_icon_man);
                nan.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
                nan.setTextColor(getResources().getColor(R.color.text_black_3));
                xingbType = 1;
                Drawable drawablen = getResources().getDrawable(R.drawable.resume_icon_woman_unselected);
                nv.setTextColor(getResources().getColor(R.color.text_gray));
                nv.setCompoundDrawablesWithIntrinsicBounds(drawablen,null,null,null);
                break;
            case R.id.chooseindate://入职时间
                new DatePickerDialog(this,
                        this,
                        dateAndTime.get(Calendar.YEAR),
                        dateAndTime.get(Calendar.MONTH),
                        dateAndTime.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.choosestart://合同 开始
                new DatePickerDialog(this,
                        this,
                        dateAndTime.get(Calendar.YEAR),
                        dateAndTime.get(Calendar.MONTH),
                        dateAndTime.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.chooseend://结束
                new DatePickerDialog(this,
                        this,
                        dateAndTime.get(Calendar.YEAR),
                        dateAndTime.get(Calendar.MONTH),
                        dateAndTime.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.choosehukou://户口性质选择
            case R.id.texthukou://户口性质选择
                // Same pattern as roles: hukouArr[position] and hukouList.get(position) describe
                // the same entry, which keeps hukouId in step with the shown text.
                final String[] hukouArr = new String[hukouList.size()];
                for (int i = 0; i < hukouList.size(); i++) {
                    hukouArr[i] = hukouList.get(i).getName();
                }
                CustomAlertDialog hukouDialog = new CustomAlertDialog(this);
                hukouDialog.setItemSingleClick("选择户口性质", hukouArr, new CustomAlertDialog.CustomAlertDialogItemClickListener() {
                    @Override
                    public boolean itemclick(View view, int position, long id) {
                        texthukou.setText(hukouArr[position]);
                        hukouId = hukouList.get(position).getId();
                        return false;
                    }
                });
                break;
            case R.id.chooseshebao://缴纳社保时间
                new DatePickerDialog(this,
                        this,
                        dateAndTime.get(Calendar.YEAR),
                        dateAndTime.get(Calendar.MONTH),
                        dateAndTime.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.choosegongjijin://缴纳公积金时间
                new DatePickerDialog(this,
                        this,
                        dateAndTime.get(Calendar.YEAR),
                        dateAndTime.get(Calendar.MONTH),
                        dateAndTime.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.incomtimere://入职时间
            case R.id.incomtime://入职时间
                new DatePickerDialog(this,
                        this,
                        dateAndTime.get(Calendar.YEAR),
                        dateAndTime.get(Calendar.MONTH),
                        dateAndTime.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.leaderorRe://是否主管
            case R.id.leaderor://是否主管

                CustomAlertDialog dialogLeader = new CustomAlertDialog(this);
                String[] leaderarr = new String[2];
                leaderarr[0] = "主管";
                leaderarr[1] = "非主管";
                dialogLeader.setItemSingleClick("是否主管", leaderarr, new CustomAlertDialog.CustomAlertDialogItemClickListener() {
                    @Override
                    public boolean itemclick(View view, int position, long id) {
                        // The first entry maps to 1 and the other to 0. If nothing is ever picked,
                        // leaderorValue keeps its default of 0 and is posted as "0".
                        if (position == 0) {
                            leaderorValue = 1;
                            leaderor.setText("主管");
                        } else {
                            leaderorValue = 0;
                            leaderor.setText("非主管");
                        }
                        return false;
                    }
                });
                break;
            case R.id.aboveleaderRe://上级领导
            case R.id.aboveleader://上级领导
                intent.setClass(this, CivilDeptAc.class);
                intent.putExtra("choiceoper", "true");
                intent.putExtra("isResign", "true");
                startActivityForResult(intent, CHOICE_ABOVE_LEADER);
                break;
            case R.id.chooseworkflow://选择工作流
                Intent intentc = new Intent();
                intentc.setClass(this, ChooseWorkFlowAc.class);
                Bundle bundle = new Bundle();
                bundle.putString("data", workflowResult);
                intentc.putExtras(bundle);
                startActivityForResult(intentc, CHOOSE_WORK_FLOW_CODE);
                break;

        }
    }

    private void postDataToService() {
        HttpUtils http = new HttpUtils();
        // Every request in this class builds its URL as the w_ip string followed by a path
        // resource.
        String url = getString(R.string.w_ip)+ getString(R.string.http_in_com);
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
        params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
        params.addBodyParameter("m", "add");

        //入职时间
        String entrytime = textindate.getText().length() == 0 ? "" : textindate.getText().toString();
        // Dates are shown as yyyy-MM-dd and sent without dashes, so the pattern becomes yyyyMMdd.
        // An empty field stays empty.
        params.addBodyParameter("entrytime", entrytime.replaceAll("-", ""));
//        岗位ganwei
        String workpost = editganwei.getText().length() == 0 ? "" : editganwei.getText().toString();
        // workpost and entryoperjob below are both read from editganwei, so the server receives
        // the same text twice.
        params.addBodyParameter("workpost", workpost);
//        合同开始
        String contractstart = textstart.getText().length() == 0 ? "" : textstart.getText().toString();
        params.addBodyParameter("contractstart", contractstart.replaceAll("-", ""));
//        合同结束
        String contractend = editendtime.getText().length() == 0 ? "" : editendtime.getText().toString();
        params.addBodyParameter("contractend", contractend.replaceAll("-", ""));
//        社保地址
        String socialaddr = shebaodi.getText().length() == 0 ? "" : shebaodi.getText().toString();
        params.addBodyParameter("socialaddr", socialaddr);
//        社保开始时间
        String socialdate = shebaotime.getText().length() == 0 ? "" : shebaotime.getText().toString();
        params.addBodyParameter("socialdate", socialdate.replaceAll("-", ""));
//        社保基数
        String socialnum = shebaojishuedit.getText().length() == 0 ? "" : shebaojishuedit.getText().toString();
        params.addBodyParameter("socialnum", socialnum);
//        公积金地址
        String hoursaddr = gongjijindi.getText().length() == 0 ? "" : gongjijindi.getText().toString();
        params.addBodyParameter("hoursaddr", hoursaddr);
//        公积金时间
        String hoursdate = gongjijintime.getText().length() == 0 ? "" : gongjijintime.getText().toString();
        params.addBodyParameter("hoursdate", hoursdate.replaceAll("-", ""));
//        公积金基数
        String hoursnum = gongjijinck.getText().length() == 0 ? "" : gongjijinck.getText().toString();
        params.addBodyParameter("hoursnum", hoursnum);
//        区域
        String entryoperarea = quyu.getText().length() == 0 ? "" : quyu.getText().toString();
        params.addBodyParameter("entryoperarea", entryoperarea);
//        姓名
        String entryopername = editname.getText().length() == 0 ? "" : editname.getText().toString();
        params.addBodyParameter("entryopername", entryopername);
//        岗位
        String entryoperjob = editganwei.getText().length() == 0 ? "" : editganwei.getText().toString();
        params.addBodyParameter("entryoperjob", entryoperjob);
//        手机号
        String entryopermobileno = phoneedit.getText().length() == 0 ? "" : phoneedit.getText().toString();
        params.addBodyParameter("entryopermobileno", entryopermobileno);
//        身份证
        String entryoperidcard = shenfen.getText().length() == 0 ? "" : shenfen.getText().toString();
        params.addBodyParameter("entryoperidcard", entryoperidcard);
//        性别
        params.addBodyParameter("entryopergender", xingbType+"");
//        年龄
        String entryoperage = nianling.getText().length() == 0 ? "" : nianling.getText().toString();
        params.addBodyParameter("entryoperage", entryoperage);
//        户口性质
        params.addBodyParameter("entryoperaccnature", hukouId);
        //        学历
        String entryopereducation = xueli.getText().length() == 0 ? "" : xueli.getText().toString();
        params.addBodyParameter("entryopereducation", entryopereducation);
//        户籍地址
        String entryoperaddrprop = hujidzedit.getText().length() == 0 ? "" : hujidzedit.getText().toString();
        params.addBodyParameter("entryoperaddrprop", entryoperaddrprop);
//        备注
        String remark = beizhuedit.getText().length() == 0 ? "" : beizhuedit.getText().toString();
        params.addBodyParameter("remark", remark);
//        回复对象
        params.addBodyParameter("recvoper", recvOperID);
//        部门
        params.addBodyParameter("departid", deptId);
//        角色
        params.addBodyParameter("roleid", roleId);
//        是否主管
        params.addBodyParameter("departflag", leaderorValue+"");
//        上级主管
        params.addBodyParameter("paroperid", aboveOperId);
//        工作流
        if (hasflow) {
            if (CommonUtils.isNotEmpty(workflowid)) {
                params.addBodyParameter("workflowid", workflowid);
            }
        }
//        入职时间
        String entryoperarrtime = incomtime.getText().length() == 0 ? "" : incomtime.getText().toString();
        params.addBodyParameter("entryoperarrtime", entryoperarrtime.replaceAll("-", ""));
        // The activity closes with RESULT_OK only when response/info/code is "0"; otherwise the
        // info msg is shown. On failure the form stays open with its data, so it can be resubmitted.
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                showToast("提交失败");
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                try {
                    JSONObject info = new JSONObject(arg0.result).getJSONObject("response").getJSONObject("info");
                    if ("0".equals(info.optString("code"))) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        showToast(info.optString("msg", "提交失败"));
                    }
                } catch (JSONException e) {
                    showToast("提交失败");
                }

            }
        });
    }

    /** 空值判断*/
    private boolean hasRequiredFields() {
        if (editname.getText().length() == 0) {
            showToast("请填写姓名");
        } else if (xingbType == 0) {
            showToast("请选择性别");
        } else if (textindate.getText().length() == 0) {
            showToast("请选择入职时间");
        } else if (xueli.getText().length() == 0) {
            showToast("请填写学历");
        } else if (shenfen.getText().length() == 0) {
            showToast("请填写身份证号");
        } else if (nianling.getText().length() == 0) {
            showToast("请填写年龄");
        } else if (phoneedit.getText().length() == 0) {
            showToast("请填写手机号");
        } else if (CommonUtils.isEmpty(roleId)) {
            showToast("请选择角色");
        } else if (CommonUtils.isEmpty(deptId)) {
            showToast("请选择部门");
        } else if (CommonUtils.isEmpty(recvOperID)) {
            showToast("请选择上报对象");
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        dateAndTime.set(Calendar.YEAR, year);
        dateAndTime.set(Calendar.MONTH, monthOfYear);
        dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        switch (chooseCurDate) {
            case R.id.chooseindate:
                textindate.setText(fmtDateAndTime.format(dateAndTime.getTime()));
                break;
            case R.id.choosestart:
                textstart.setText(fmtDateAndTime.format(dateAndTime.getTime()));
                break;
            case R.id.chooseend:
                editendtime.setText(fmtDateAndTime.format(dateAndTime.getTime()));
                break;
//            社保时间
            case R.id.chooseshebao:
                shebaotime.setText(fmtDateAndTime.format(dateAndTime.getTime()));
                break;
            case R.id.choosegongjijin:
                gongjijintime.setText(fmtDateAndTime.format(dateAndTime.getTime()));
                break;
            // Both ids open the same picker in onClick, so both must map to incomtime here.
            case R.id.incomtimere:
            case R.id.incomtime:
                incomtime.setText(fmtDateAndTime.format(dateAndTime.getTime()));
                break;
        }
    }
//    线程异步 获取网络数据
    private class MyAsyncTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
//        获取角色内容
            getRole();
//        获取户口性质
            getDirHuKou();
//        获取工作流
            getWorkFlow();
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
        }
    }
//    获取户口性质
    private void getDirHuKou() {
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        String url = getString(R.string.w_ip) + getString(R.string.http_get_dir_url);
        params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
        params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
        params.addBodyParameter("m", "getdict");
        params.addBodyParameter("dicttypeid", "50001");
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                showToast("没有户口性质信息");
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                if (CommonUtils.isNotEmpty(arg0.result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(arg0.result);
                        // Entries are added only when errorcode is exactly "0". Each item's id is
                        // read from key "a" and its name from key "b".
                        if (null != jsonObject && jsonObject.has("errorcode") && "0".equals(jsonObject.getString("errorcode"))) {
                            JSONArray jsonArr = jsonObject.getJSONArray("datalist");
                            for (int i = 0; i < jsonArr.length(); i++) {
                                JSONObject object = jsonArr.getJSONObject(i);
                                CommonModel model = new CommonModel();
                                model.setId(object.getString("a"));
                                model.setName(object.getString("b"));
                                // Entries are appended, never cleared, so calling this again would
                                // duplicate the list. It runs once, from MyAsyncTask.
                                hukouList.add(model);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    showToast("没有户口性质信息");
                }
            }
        });
    }

    /** 获取角色信息*/
    private void getRole() {
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        String url = getString(R.string.w_ip)+ getString(R.string.http_get_role);
        params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
        params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
        params.addBodyParameter("m", "getrole");
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                showToast("没有获取到角色信息");
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                if (CommonUtils.isNotEmpty(arg0.result)) {
                    try {
                        // Unlike the household query, this response has no errorcode check. A
                        // missing "rolelist" makes getJSONArray throw, and the catch leaves
                        // roleList empty.
                        JSONObject json = new JSONObject(arg0.result);
                        JSONArray jsonArr = json.getJSONArray("rolelist");
                        if (jsonArr != null) {
                            for (int i = 0; i < jsonArr.length(); i++) {
                                CommonModel model = new CommonModel();
                                JSONObject objectarr = jsonArr.getJSONObject(i);
                                // Entries without both roleid and rolename throw JSONException,
                                // which ends the loop. Roles added before that point stay in the
                                // list.
                                if (objectarr != null) {
                                    model.setId(objectarr.getString("roleid"));
                                    model.setName(objectarr.getString("rolename"));
                                    roleList.add(model);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
//            部门
            if (requestCode == CHOOSE_DEPT_CODE) {
                // Department data is read only when an Intent came back. The name is kept in
                // deptName and the id is posted as departid.
                if (null != data) {
                    deptName = data.getStringExtra("deptname");
                    deptId = data.getStringExtra("deptid");
                    dept.setText(deptName);
                }
            }
//            上级领导
            else if (requestCode == CHOICE_ABOVE_LEADER) {
                aboveOperId = data.getStringExtra("operid");
                aboveleader.setText(data.getStringExtra("opername"));
            }
//            回复对象
            else if (requestCode == CHOICE_REPLY_OPER) {
                // This overwrites any recipient set by the flow data, so a manual pick wins until
                // another flow is chosen.
                recvOperID = data.getStringExtra("operid");
                leader.setText(data.getStringExtra("opername"));
            }
            else if (requestCode == CHOOSE_WORK_FLOW_CODE) {//工作流结果返回
                if (data != null) {
                    workflowid = data.getStringExtra("workflowid");
                    String workflowname = data.getStringExtra("workflowname");
                    flowtext.setText(workflowname);
                    // Picking a flow replaces any earlier recipient with that flow's first
                    // operator from the "first" query.
                    getWorkFlowById(workflowid);
                }
            }
        }
    }
//    返回数据
    WorkFlowByIdModel byIdModel;
    private void getWorkFlowById(String id) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
        params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
        params.addBodyParameter("m", "first");
        params.addBodyParameter("workflowid", id);

        HttpUtils http = new HttpUtils();
        // The socket timeout is in milliseconds, so 10000 is 10 seconds.
        http.configSoTimeout(10000);
        http.send(HttpRequest.HttpMethod.POST,
                getString(R.string.w_ip) +
                        getString(R.string.http_workflow),
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (CommonUtils.isNotEmpty(responseInfo.result)) {
                            byIdModel = JSON.parseObject(responseInfo.result, WorkFlowByIdModel.class);
                            // Only errorcode "0" updates the recipient. Any other code shows
                            // errordesc and leaves leader and recvOperID as they were.
                            if ("0".equals(byIdModel.getErrorcode())) {
                                leader.setText(byIdModel.getOpername());
                                recvOperID = byIdModel.getOperid();
                            } else {
                                showToast(byIdModel.getErrordesc());
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        leader.setText("");
                        recvOperID = "";
                        showToast("获取审核人失败");
                    }
                });
    }
    /** 获取工作流*/
    private void getWorkFlow() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
        params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
        params.addBodyParameter("m", "flowbind");
        // The applytype value selects which flow binding the server returns for this form.
        params.addBodyParameter("applytype", "7");

        HttpUtils http = new HttpUtils();
        http.configSoTimeout(10000);
        http.send(HttpRequest.HttpMethod.POST,
                getString(R.string.w_ip) +
                        getString(R.string.http_workflow),
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (CommonUtils.isNotEmpty(responseInfo.result)) {
                            model = JSON.parseObject(responseInfo.result, WorkFlowModel.class);
                            if ("0".equals(model.getErrorcode())) {
                                // The raw response text is kept so ChooseWorkFlowAc can receive it
                                // as the "data" extra.
                                workflowResult = responseInfo.result;
//                                判断是否有流程
                                if ("true".equals(model.getHaveworkflow())) {
                                    hasflow = true;
//                                    判断是否有多流程
                                    if ("true".equals(model.getHaveworkflowchoice())) {
                                        chooseworkflow.setVisibility(View.VISIBLE);
                                        chooseworkflow.setOnClickListener(CvInComAc.this);
                                        leader.setHint("");
                                    } else {
//                                        开始结束单流程
                                        leader.setText(model.getParopername());
                                        recvOperID = model.getParoperid();
                                    }
                                }
                                // hasflow must be set before initView runs, because initView wires
                                // chooseoper only when no flow exists. With a flow, the reply
                                // recipient comes from the flow data instead of a manual pick.
                                initView();
                            } else {
                                showToast(model.getErrordesc());
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        showToast(R.string.get_data_fail);
                    }
                });
    }
}
