package com.lanleto.app.sign.checkwork;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.lanleto.R;
import com.lanleto.bean.Option;
import com.lanleto.common.CommonActivity;
import com.lanleto.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Search-condition screen. It loads the operator list into the spinner and lets the user pick a
 * from-date and a to-date.
 */
public class CheckWorkCondiActivity extends CommonActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    private EditText FromDate, ToDate;
    private Spinner OperID;
    private String OperIDStr;
    private static final int FROMDATE_DIALOG_ID = 1;
    private static final int TODATE_DIALOG_ID = 3;
    private int mYear;
    private int mMonth;
    private int mDay;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 0:
                    // An empty response counts as a failed fetch. Otherwise errorcode "0" fills
                    // the spinner, and any other code shows errordesc.
                    if (CommonUtils.isEmpty(responseXml)) {
                        Toast.makeText(CheckWorkCondiActivity.this, R.string.get_data_fail, Toast.LENGTH_SHORT).show();
                        setWaitViewGone();
                    } else if ("0".equals(ret.get("errorcode"))) {
                        ArrayAdapter<Option> adapoperid =
                                new ArrayAdapter<Option>(CheckWorkCondiActivity.this,
                                        android.R.layout.simple_spinner_item,
                                        CommonUtils.getCustomHashmap(responseXml, "oper"));
                        OperID.setAdapter(adapoperid);
                        OperID.setOnItemSelectedListener(CheckWorkCondiActivity.this);
                        adapoperid.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        setWaitViewGone();
                    } else {
                        Toast.makeText(CheckWorkCondiActivity.this, ret.get("errordesc"), Toast.LENGTH_SHORT).show();
                        setWaitViewGone();
                    }
                    break;

                case 1:
                    setWaitView();
                    break;
            }
        }
    };

    @SuppressLint("HandlerLeak")
    Handler beginanddateHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case FROMDATE_DIALOG_ID:
                    showDialog(FROMDATE_DIALOG_ID);
                    break;
                case TODATE_DIALOG_ID:
                    showDialog(TODATE_DIALOG_ID);
                    break;
            }
        }
    };
    /**
     * Both listeners write the same mYear, mMonth and mDay fields, so the two pickers share the
     * last picked date.
     */
    private DatePickerDialog.OnDateSetListener BeginDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            updateDateDisplay(FROMDATE_DIALOG_ID);
        }
    };
    private DatePickerDialog.OnDateSetListener EndDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            updateDateDisplay(TODATE_DIALOG_ID);
        }
    };

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.opercheckwork_condi);
        initView();
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        // The network call runs off the UI thread, and its result is passed to handler as what 0.
        new Thread() {
            @Override
            public void run() {
                // Gives this worker thread a message queue. It is quit before the loop call at the
                // end, so run returns after posting.
                Looper.prepare();
                setWaitView();
                getServerData();
                handler.sendEmptyMessage(0);
                Looper.myLooper().quit();
                Looper.loop();
            }
        }.start();
    }

    private void initView() {
        OperID = (Spinner) findViewById(R.id.opercheckwork_condi_downoper_sel);
        FromDate = (EditText) findViewById(R.id.opercheckwork_condi_fromdate_cont);
        FromDate.setClickable(true);
        FromDate.setOnClickListener(this);
        ToDate = (EditText) findViewById(R.id.opercheckwork_condi_todate_cont);
        ToDate.setClickable(true);
        ToDate.setOnClickListener(this);
    }

    private void getServerData() {
        if (!CommonUtils.isNetOk(CheckWorkCondiActivity.this)) {
            showToast(R.string.net_error);
        } else {
            String param = CommonUtils.getWebserParam(application, paraMap);
            responseXml = CommonUtils.getWebservice(url, namespace, soap_action,
                    getString(R.string.u_tlcustrelinfocondiqry_method_name), param);
            ret = CommonUtils.getHashmap(responseXml);
            datalist = (ArrayList<HashMap<String, String>>) CommonUtils.getDataList(responseXml).get("datalist");
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.opercheckwork_condi_downoper_sel) {
            // Keeps only the id of the chosen Option. OperIDStr stays null until the spinner
            // reports a selection.
            OperIDStr = ((Option) OperID.getSelectedItem()).getId();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onClick(View v) {
        Message msg = new Message();
        switch (v.getId()) {
            case R.id.opercheckwork_condi_fromdate_cont:
                msg.what = FROMDATE_DIALOG_ID;
                beginanddateHandler.sendMessage(msg);
                break;
            case R.id.opercheckwork_condi_todate_cont:
                msg.what = TODATE_DIALOG_ID;
                beginanddateHandler.sendMessage(msg);
                break;
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Returns null for any id other than the two date dialogs. Managed dialogs are created
        // once per id, so each picker opens at the date that was current when it was first shown.
        DatePickerDialog dialog = null;
        switch (id) {
            case FROMDATE_DIALOG_ID:
                dialog = new DatePickerDialog(this, BeginDateSetListener, mYear, mMonth, mDay);
                break;
            case TODATE_DIALOG_ID:
                dialog = new DatePickerDialog(this, EndDateSetListener, mYear, mMonth, mDay);
                break;
        }
        return dialog;
    }

    /**
     * Writes year-month-day with zero padding. mMonth is zero-based, so mMonth 2 and mDay 7 are
     * appended as 03 and 07.
     */
    private void updateDateDisplay(int id) {
        switch (id) {
            case FROMDATE_DIALOG_ID:
                FromDate.setText(new StringBuilder().append(mYear).append("-")
                        .append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-")
                        .append((mDay < 10) ? "0" + mDay : mDay));
                break;
            case TODATE_DIALOG_ID:
                ToDate.setText(new StringBuilder().append(mYear).append("-")
                        .append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-")
                        .append((mDay < 10) ? "0" + mDay : mDay));
                break;
        }
    }

    @Override
    public void return_btn(View view) {
        finish();
    }

}
