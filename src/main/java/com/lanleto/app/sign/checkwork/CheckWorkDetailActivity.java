package com.lanleto.app.sign.checkwork;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanleto.R;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows one check-in record: the sign-in and sign-out place, time, result and remark, and which
 * device recorded each.
 */
public class CheckWorkDetailActivity extends CommonActivity {
    public static final String TAG = "OperCheckWorkDetailActivity";

    private ImageView headIv;

    private TextView nameTv;
    private TextView jobTv;
    private TextView statusTv;

    //签到地点
    private TextView signPlaceTv;
    //签到时间
    private TextView signTimeTv;
    //签到地点
    private TextView signLocationTv;
    //签到手机
    private TextView signPhoneTv;
    //签到结果
    private TextView sign_resultTv;

    private TextView signin_des;

    //签退地点
    private TextView signoutPlaceTv;
    //签退时间
    private TextView signoutTimeTv;
    //签退地点
    private TextView signoutLocationTv;
    //签退手机
    private TextView signoutPhoneTv;
    //签退结果
    private TextView signout_resultTv;

    private TextView signout_des;


    private LoadingDialog dialog;
    public String nowTime;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The checks run in order: empty response, then empty datalist, then
                    // errorcode. A non-"0" errorcode with data leaves the views unfilled and only
                    // closes the dialog.
                    if (CommonUtils.isEmpty(responseXml)) {
                        Toast.makeText(CheckWorkDetailActivity.this, R.string.get_data_fail, Toast.LENGTH_SHORT)
                                .show();
                        cancelDg();
                    } else if (datalist == null || datalist.size() == 0) {
                        Toast.makeText(CheckWorkDetailActivity.this, R.string.no_data, Toast.LENGTH_SHORT).show();
                        cancelDg();
                    } else {
                        if ("0".equals(ret.get("errorcode"))) {
                            // Only the first row is used, because the request asks for pagesize 1.
                            HashMap<String, String> datalistmap = datalist.get(0);
                            nameTv.setText(datalistmap.get("opername"));
                            signPlaceTv.setText(datalistmap.get("title"));
                            signTimeTv.setText(DateUtils.formatDateTime(datalistmap.get("worklocationtime")));
                            sign_resultTv.setText(datalistmap.get("worklateflagname"));
                            signLocationTv.setText(datalistmap.get("workposdesc"));
                            signin_des.setText(datalistmap.get("workremark"));
                            //不正常的话变红
                            if (!"正常".equals(datalistmap.get("worklateflagname"))) {
                                sign_resultTv.setTextColor(Color.parseColor("#fb3b3b"));
                            }

                            signoutPlaceTv.setText(datalistmap.get("offtitle"));
                            signoutTimeTv.setText(DateUtils.formatDateTime(datalistmap.get("offworklocationtime")));
                            signout_resultTv.setText(datalistmap.get("offworkleaveflagname"));
                            signoutLocationTv.setText(datalistmap.get("offworkposdesc"));
                            signout_des.setText(datalistmap.get("offworkremark"));

                            String workmobileno = datalistmap.get("workmobileno");
                            String offworkmobileno = datalistmap.get("offworkmobileno");

                            String workopername = datalistmap.get("workopername");
                            String offworkopername = datalistmap.get("offworkopername");
                            String mobileno = datalistmap.get("mobileno");

                            String workimei = datalistmap.get("workimei");
                            String offworkimei = datalistmap.get("offworkimei");

                            // Sign-in device label. It reads unknown when there is no number, own
                            // phone when the number matches the user's mobileno, and otherwise
                            // another person's phone with that person's name.
                            if (CommonUtils.isEmpty(workmobileno)) {
                                workmobileno = "未知";
                            } else {
                                //自己的手机打卡
                                if (mobileno.equals(workmobileno)) {
                                    workmobileno = "本人手机";
                                } else {
                                    workmobileno = "他人手机(" + workopername + ")";
                                }
                            }

                            // An imei marker of web, leader, manager or wx replaces the phone
                            // label, so this block must stay after the number check.
                            if (CommonUtils.isNotEmpty(workimei)) {
                                //非手机打卡
                                if (workimei.equals("web")) {
                                    workmobileno = "电脑端打卡";
                                }

                                if (workimei.equals("leader")) {
                                    workmobileno = "领导补打卡";
                                }

                                if (workimei.equals("manager")) {
                                    workmobileno = "管理员打卡";
                                }

                                if (workimei.equals("wx")) {
                                    workmobileno = "微信公众号打卡";
                                }
                            }

                            // With no sign-out number and no sign-out time, the label is left
                            // blank instead of unknown, because there is no sign-out to describe.
                            if (CommonUtils.isEmpty(offworkmobileno)) {
                                offworkmobileno = "未知";
                                if (CommonUtils.isEmpty(datalistmap.get("offworklocationtime"))) {
                                    offworkmobileno = "";
                                }
                            } else {
                                if (mobileno.equals(offworkmobileno)) {
                                    offworkmobileno = "本人手机";
                                } else {
                                    offworkmobileno = "他人手机(" + offworkopername + ")";
                                }
                            }
                            // The same override rule applies as for sign-in: an imei marker
                            // replaces the label worked out above.
                            if (CommonUtils.isNotEmpty(offworkimei)) {
                                //非手机打卡
                                if (offworkimei.equals("web")) {
                                    offworkmobileno = "电脑端打卡";
                                }

                                if (offworkimei.equals("leader")) {
                                    offworkmobileno = "领导补打卡";
                                }

                                if (offworkimei.equals("manager")) {
                                    offworkmobileno = "管理员打卡";
                                }

                                if (offworkimei.equals("wx")) {
                                    offworkmobileno = "微信公众号打卡";
                                }
                            }

                            signPhoneTv.setText(workmobileno);
                            signoutPhoneTv.setText(offworkmobileno);


                        }
                        cancelDg();
                    }
                    break;

                case 1:
                    dialog = new LoadingDialog(CheckWorkDetailActivity.this, getString(R.string.msg_load_ing));
                    dialog.show();
                    break;
            }
        }

        ;
    };

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.opercheckwork_detail);

        Bundle extras = getIntent().getExtras();
        // Without extras the record id is still put into paraMap, as null.
        if (extras == null) {
            extras = new Bundle();
        }
        paraMap.put("operatorchkworkinfoid", extras.getString("operatorchkworkinfoid"));
        // One row is enough for the detail view.
        paraMap.put("pagesize", "1");

        title_bean = (TextView) findViewById(R.id.title_bean);
        title_bean.setText(R.string.opercheckwork_detail_info_title);
        title_add = (ImageView) findViewById(R.id.title_add);
        title_add.setVisibility(View.GONE);

        title_ok = (TextView) findViewById(R.id.title_ok);
        title_ok.setVisibility(View.GONE);

        bindView();

        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                // What 1 is sent first so the loading dialog appears before the blocking request.
                handler.sendEmptyMessage(1);
                getServerData();
                handler.sendEmptyMessage(0);
                Looper.myLooper().quit();
                Looper.loop();
            }
        }.start();
    }

    private void cancelDg() {
        // Does nothing when no dialog was created or it is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    private void getServerData() {
        if (!CommonUtils.isNetOk(CheckWorkDetailActivity.this)) {
            showToast(R.string.net_error);
        } else {
            String param = CommonUtils.getWebserParam(application, paraMap);
            responseXml = CommonUtils.getWebservice(url, namespace, soap_action,
                    getString(R.string.op_operator_checkwork_qry), param);
            ret = CommonUtils.getHashmap(responseXml);
            datalist = (ArrayList<HashMap<String, String>>) CommonUtils.getDataList(responseXml).get("datalist");
        }
    }

    private void bindView() {

        headIv = (ImageView) findViewById(R.id.head);
        nameTv = (TextView) findViewById(R.id.name);
        jobTv = (TextView) findViewById(R.id.job);
        statusTv = (TextView) findViewById(R.id.status);

        signPlaceTv = (TextView) findViewById(R.id.sign_place);
        signTimeTv = (TextView) findViewById(R.id.sign_time);
        signLocationTv = (TextView) findViewById(R.id.sign_location);
        signPhoneTv = (TextView) findViewById(R.id.sign_phone);
        sign_resultTv = (TextView) findViewById(R.id.sign_result);

        signoutPlaceTv = (TextView) findViewById(R.id.signout_place);
        signoutTimeTv = (TextView) findViewById(R.id.signout_time);
        signoutLocationTv = (TextView) findViewById(R.id.signout_location);
        signoutPhoneTv = (TextView) findViewById(R.id.signout_phone);
        signout_resultTv = (TextView) findViewById(R.id.signout_result);

        signin_des = (TextView) findViewById(R.id.signin_des);
        signout_des = (TextView) findViewById(R.id.signout_des);

    }

    @Override
    public void return_btn(View view) {
        finish();
    }

}
