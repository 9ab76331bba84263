package com.lanleto.app.plan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanleto.R;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.utils.CommonUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * Edits one diary text and returns it with the caller's position and type unchanged. Back finishes
 * without setting a result.
 */
public class WorkReportDetailedAddDiary extends Activity implements View.OnClickListener {
  @ViewInject(R.id.title_left)
  RelativeLayout title_left;
  @ViewInject(R.id.title_text)
  TextView titleText;
  @ViewInject(R.id.reportdiary)
  EditText reportdiary;
  @ViewInject(R.id.title_ok)
  TextView title_ok;
  @ViewInject(R.id.title_add)
  ImageView title_add;
  private LoadingDialog dialog;
  private String type = "";
  private String position = "";
  private String content = "";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ac_add_diary);
    ViewUtils.inject(this);
    getdataFromLastAc(); 
    title_left.setOnClickListener(this); 
    title_left.setVisibility(View.VISIBLE);
    titleText.setText("日志");
    titleText.setVisibility(View.VISIBLE);
    title_ok.setText("完成");
    title_ok.setVisibility(View.VISIBLE);
    title_ok.setOnClickListener(this);
  }

  private void getdataFromLastAc() {
    if(getIntent().hasExtra("position")){
      position =getIntent().getStringExtra("position"); 
    }
    if(getIntent().hasExtra("text")){
      content = getIntent().getStringExtra("text"); 
    }
    if(getIntent().hasExtra("type")){
      type = getIntent().getStringExtra("type"); 
    } 
    if(CommonUtils.isNotEmpty(content)){
      if(content.contains("点击修改")){
        // Text containing "点击修改" loses its first 3 and last 6 characters, so it needs at least 9.
        // For example, 15 characters leave the middle 6.
        content = content.substring(3, content.length()-6);
      }
      reportdiary.setText(content);
      reportdiary.setSelection(content.length()); 
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.title_left:
      finish();
      break;
    case R.id.title_ok:
      Intent intent =new Intent();
      intent.putExtra("position", position); 
      // Empty text keeps the screen open with a toast. A result is set only for non-empty text.
      if(reportdiary.getText().length()==0){
        Toast.makeText(this, "请填写日志内容", Toast.LENGTH_SHORT).show();
      }else{
        intent.putExtra("content", reportdiary.getText().toString()); 
        intent.putExtra("type",type);
        setResult(Activity.RESULT_OK, intent);
        finish();
      } 
      break;
    default:
      break;
    }
  }
}
