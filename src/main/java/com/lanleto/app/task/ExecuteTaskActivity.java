package com.lanleto.app.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanleto.R;
import com.lanleto.common.CommonActivity;
import com.lanleto.utils.CommonUtils;

/**
 * Lets the user submit an execution note and a progress value from 0 to 100 for one task.
 */
public class ExecuteTaskActivity extends CommonActivity implements OnClickListener {
    private TextView titleText;
    private RelativeLayout title_left;
    private EditText executeDes;     //执行说明
    private int taskId;
    private AddAndSubView progress;//进度调节
    private Button tijiao;//提交
    private int baseNum = 0;//初始进展数
    private int POST_DATA = 1103;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Panning keeps the focused text field visible above the keyboard without resizing the
        // layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_excute_task);
        Intent intent =getIntent();
        // With no "taskId" extra the id stays 0; a non-numeric value throws NumberFormatException
        // here.
        if(intent.getStringExtra("taskId")!=null){
            taskId = Integer.parseInt(intent.getStringExtra("taskId"));
        }
        initWeight();
        blindClick();
    }

    private void initWeight() {
        titleText = (TextView) findViewById(R.id.title_text);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText("执行任务");
        title_left = (RelativeLayout) findViewById(R.id.title_left);
        title_left.setVisibility(View.VISIBLE);
        progress = (AddAndSubView)findViewById(R.id.progress);
        tijiao = (Button)findViewById(R.id.tijiao);
        executeDes = (EditText)findViewById(R.id.executeDes);

        progress.setButtonBgResource(R.drawable.add_and_sub_view_bg_selector,R.drawable.add_and_sub_view_bg_selector);
        progress.setEditTextBgResource(R.drawable.trade_edittext_add_and_sub_bg);
        progress.setNum(baseNum);
        // Progress starts at 0 and the control caps it at 100.
        progress.setMaxNum(100);
        progress.setOnNumChangeListener(new AddAndSubView.OnNumChangeListener() {

            @Override
            public void onNumChange(View view, int num) {
                // Negative values are ignored, so baseNum keeps the last non-negative value.
                if(num>=0){
                    baseNum = num;
                }
            }
        });
    }

    private void blindClick() {
        title_left.setOnClickListener(this);
        tijiao.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                // The keyboard is hidden first so it does not stay open after the screen closes.
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                finish();
                break;
            case R.id.tijiao:
                // Only an empty note is rejected; a note of spaces passes this length check.
                if(executeDes.getText().length()==0){
                    Toast.makeText(ExecuteTaskActivity.this, "请填写任务说明", Toast.LENGTH_SHORT).show();
                }else
                    new MyAsyncTask(ExecuteTaskActivity.this,POST_DATA).execute();
                break;
            default:
                break;
        }
    }

    private class MyAsyncTask extends AsyncTask<String, Void, Boolean> {
        private Context context;
        private int index;

        public MyAsyncTask(Context context,int index) {
            super();
            this.context = context;
            this.index = index;
        }

        @Override
        protected void onPreExecute() {

        }

        /**
         * Offline skips the request, and false shows the network error toast.
         */
        @Override
        protected Boolean doInBackground(String... params) {
            boolean re = false;

            if (CommonUtils.isNetOk(context)) {
                re = postDataToService();

            }else{
                re = false;
            }
            return re;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if(result != false){
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(title_left.getWindowToken(), 0);
                // RESULT_OK tells the caller that started this screen for a result to reload.
                setResult(Activity.RESULT_OK);
                finish();
            }else{
                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }


    }

    private boolean postDataToService() {
        StringBuffer temp = new StringBuffer();
        temp.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        temp.append("<request>");
        temp.append("<userid>" + application.getMobileno()+ "</userid>");
        temp.append("<password>" + application.getPassword() + "</password>");
        temp.append("<dotasklistid>" + taskId +"</dotasklistid>");
        // user text is escaped so it cannot break the request XML
        temp.append("<dotasktext>"+(executeDes.getText()==null?"":TextUtils.htmlEncode(executeDes.getText().toString()))+"</dotasktext>");
        temp.append("<progress>" + baseNum +"</progress>");
        temp.append("</request>");
        responseXml = CommonUtils.getWebservice(url,namespace,soap_action,getString(R.string.task_execute),temp.toString());
        // Only errorcode 0 counts as success; an empty response or a rejection is a failure.
        return "0".equals(CommonUtils.getHashmap(responseXml).get("errorcode"));
    }

}
