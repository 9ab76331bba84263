package com.lanleto.app.check.leave;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.lanleto.R;
import com.lanleto.bean.Option;
import com.lanleto.common.CommonActivity;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DFPreferenceUtils;
import com.lanleto.utils.WorkerLoopers;

import java.util.Calendar;

/**
 * 高级查询界面
 * @model 休假管理：休假列表查询
 */
@SuppressLint("HandlerLeak")
public class LeaveReplyCondiActivity extends CommonActivity implements View.OnClickListener {
	/**
	 * Also used as the Message.what codes for beginanddateHandler, so the dialog ids and message
	 * codes must stay equal.
	 */
	private static final int FROMDATE_DIALOG_ID = 1;
	private static final int TODATE_DIALOG_ID = 3;
	
	private Spinner OperID, LeaveType, CheckLog;
	private EditText FromDate, ToDate;
	/**
	 * Shared by both pickers: the day last picked in either dialog becomes the start day of a
	 * dialog built afterwards.
	 */
	private int mYear;
    private int mMonth;
    private int mDay;
	private final WorkerLoopers workerLoopers = new WorkerLoopers();
	
    @SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Posted by the loader thread once getServerData returns, so the spinners are filled
			// on the main thread.
			case 0:
				ArrayAdapter<Option> adapoperid = new ArrayAdapter<Option>(LeaveReplyCondiActivity.this, android.R.layout.simple_spinner_item,
						CommonUtils.getCustomHashmap(responseXml,"oper"));
				adapoperid
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				OperID.setAdapter(adapoperid);
				
				ArrayAdapter<Option> adapCheckLog = new ArrayAdapter<Option>(LeaveReplyCondiActivity.this, android.R.layout.simple_spinner_item,
						CommonUtils.mergerData(
			    				getResources().getStringArray(R.array.leaveapplyappcondi_checklog), 
								getResources().getStringArray(R.array.leaveapplyappcondi_checklogname),
								"审核结果"));
				adapCheckLog
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				CheckLog.setAdapter(adapCheckLog);
				
				String resultBook = DFPreferenceUtils.getTravelWorkBook(LeaveReplyCondiActivity.this);
				if(CommonUtils.isNotEmpty(resultBook)) {
					ArrayAdapter<Option> adapLeaveType = new ArrayAdapter<Option>(LeaveReplyCondiActivity.this, android.R.layout.simple_spinner_item,
						CommonUtils.getCustomHashmap(resultBook, "leavetype"));
					LeaveType.setAdapter(adapLeaveType);
					adapLeaveType
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				}
				setWaitViewGone();
				break;
			case 1:
				setWaitView();
				break;
			default:
				break;
			}
		}
	};
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leaveapplyapp_condi);
        
    	initView();
    	
        // get the current date
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        
        // The server call runs off the main thread. Looper.prepare lets getServerData raise a
        // Toast from this thread, and Looper.loop keeps its queue running until onDestroy.
        new Thread(){
            public void run(){
                Looper.prepare();
                workerLoopers.add();
                setWaitView();
                getServerData();
                handler.sendEmptyMessage(0);
                Looper.loop();
            }
        }.start();
    }
	
	
	/**
	 * 方法作用：从服务端获取数据
	 */
	private void getServerData(){
		if(!CommonUtils.isNetOk(this)){
			this.showToast(R.string.net_error);
		}else{
			String param = CommonUtils.getWebserParam(application,paraMap);
			responseXml = CommonUtils.getWebservice(url, namespace, soap_action, getString(R.string.u_tlcustrelinfocondiqry_method_name), param);
	    	if(CommonUtils.isEmpty(responseXml)){
	    		Toast.makeText(getApplicationContext(), R.string.get_data_fail, Toast.LENGTH_SHORT).show();	
	    	}else{
	    		ret = CommonUtils.getHashmap(responseXml);
	    	}
		}
	}
	
    private void initView(){
    	OperID = (Spinner)findViewById(R.id.leaveapplyapp_condi_sendoperid_sel);
    	LeaveType = (Spinner)findViewById(R.id.leaveapplyapp_condi_leavetype_sel);
    	CheckLog = (Spinner)findViewById(R.id.leaveapplyapp_condi_checklog_sel);
    	
    	FromDate = (EditText)findViewById(R.id.leaveapplyapp_condi_fromdate_cont);
    	FromDate.setClickable(true);
    	FromDate.setOnClickListener(this);
    	
    	ToDate = (EditText)findViewById(R.id.leaveapplyapp_condi_todate_cont);
    	ToDate.setClickable(true);
    	ToDate.setOnClickListener(this);
    }
    
    /**
     * Called once per id, after which the dialog is reused, so each picker opens at the
     * mYear/mMonth/mDay held when it was first shown.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
        case FROMDATE_DIALOG_ID:
            return new DatePickerDialog(this,
                        BeginDateSetListener,
                        mYear, mMonth, mDay);
        case TODATE_DIALOG_ID:
        	return new DatePickerDialog(this, EndDateSetListener, mYear, mMonth, mDay);
        }
        return null;
    }

    
	/**
	 * Defers showDialog to a later main-thread pass instead of opening it inside the click
	 * callback.
	 */
	Handler beginanddateHandler = new Handler() {
        public void handleMessage(Message msg) {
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
    
    
    /** 初始化开始日期的监听器 */
	private DatePickerDialog.OnDateSetListener BeginDateSetListener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDateDisplay(FROMDATE_DIALOG_ID);
		}
	};
	
	/** 初始化结束日期的监听器 */
	private DatePickerDialog.OnDateSetListener EndDateSetListener = new DatePickerDialog.OnDateSetListener() {
		
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDateDisplay(TODATE_DIALOG_ID);
		}
	};
    
    /** 更新日期显示 */
    private void updateDateDisplay(int id) {
    	// Month from the picker is zero-based, hence +1. Month and day are padded to two digits:
    	// month 2, day 7 gives year-03-07.
    	switch(id) {
    	case FROMDATE_DIALOG_ID:
    		FromDate.setText(new StringBuilder().append(mYear)
                    .append("-").append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1))
                    .append("-").append((mDay < 10) ? "0" + mDay : mDay));
    		break;
    	case TODATE_DIALOG_ID:
    		ToDate.setText(new StringBuilder().append(mYear)
                    .append("-").append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1))
                    .append("-").append((mDay < 10) ? "0" + mDay : mDay));
    		break;
    	}
    }

	@Override
	public void onClick(View v) {
		// Only the two date fields have this listener; other views send nothing.
		Message msg = new Message();
		int id = v.getId();
		if (id == R.id.leaveapplyapp_condi_fromdate_cont) {
			msg.what = FROMDATE_DIALOG_ID;
			beginanddateHandler.sendMessage(msg);
		} else if (id == R.id.leaveapplyapp_condi_todate_cont) {
			msg.what = TODATE_DIALOG_ID;
			beginanddateHandler.sendMessage(msg);
		}
	}

	@Override
	public void return_btn(View v) {
		finish();
	}

	@Override
	public void onDestroy() {
		workerLoopers.close();
		super.onDestroy();
	}
}
