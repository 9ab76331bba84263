package com.lanleto.app.plan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lanleto.R;
import com.lanleto.app.custom.person.CustomListActivity;
import com.lanleto.app.model.ReportDetailed;
import com.lanleto.bean.Dict;
import com.lanleto.custview.CustomAlertDialog;
import com.lanleto.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Picks a plan nature, a work nature, an optional customer and a description for one work plan
 * entry, and returns them to the caller. With the extra "mod" equal to "true", it edits the entry
 * at the given position.
 */
public class WorkReportDetailedAddItem extends Activity implements View.OnClickListener{
  private RelativeLayout title_left;
  private RelativeLayout chooseReportType;
  private RelativeLayout chooseWorkType;
  private RelativeLayout chooseReportCusType;
  private TextView chooseReportTypeText;
  private TextView chooseReportCusText;
  private TextView chooseWorkTypeText;
  private EditText reportDes;
  private TextView titleText;
  private TextView title_ok;
  private HashMap<String, String> dataMap = new HashMap<String, String>();
  String resulttype="";
  List<Dict> xingzLiist = new ArrayList<Dict>();
  List<Dict> workLiist = new ArrayList<Dict>(); 
  boolean modFlag = false;
  private String position = "";
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ac_create_report_item);
    // The "typevalue" JSON supplies the plan nature and work nature choices. Without it both lists
    // stay empty and the pickers open with no items.
    if(getIntent().getStringExtra("typevalue")!=null){
      resulttype = getIntent().getStringExtra("typevalue");
      ReportDetailed  reportDetailed = JSON.parseObject(resulttype, ReportDetailed.class);
      xingzLiist = reportDetailed.getPlannature();
      if(xingzLiist != null ){
        xingzLiist.size();
      }
      workLiist = reportDetailed.getWorknature();
      if(workLiist != null ){
        workLiist.size();
      }
    } 
    titleText = (TextView) findViewById(R.id.title_text);
    titleText.setVisibility(View.VISIBLE);
    titleText.setText("工作计划内容");
    title_left = (RelativeLayout) findViewById(R.id.title_left);
    title_left.setVisibility(View.VISIBLE);
    title_left.setOnClickListener(this);
    title_ok = (TextView) findViewById(R.id.title_ok);
    title_ok.setVisibility(View.VISIBLE);
    title_ok.setText("完成");
    title_ok.setOnClickListener(this);
    chooseReportType = (RelativeLayout) findViewById(R.id.chooseReportType);
    chooseWorkType = (RelativeLayout) findViewById(R.id.chooseWorkType);
    chooseReportCusType = (RelativeLayout) findViewById(R.id.chooseReportCusType);
    reportDes = (EditText) findViewById(R.id.reportDes);
    chooseReportTypeText = (TextView) findViewById(R.id.chooseReportTypeText);
    chooseWorkTypeText = (TextView) findViewById(R.id.chooseWorkTypeText);
    chooseReportCusText = (TextView) findViewById(R.id.chooseReportCusText);
    chooseReportType.setOnClickListener(this);
    chooseWorkType.setOnClickListener(this);
    chooseReportCusType.setOnClickListener(this);
    initData(getIntent());
  }
  
  private void initData(Intent intent) {
	String reportType = intent.getStringExtra("reportType");
	String workType = intent.getStringExtra("workType");
	String cusname = intent.getStringExtra("cusname");
	String des = intent.getStringExtra("des");
	String modVal = intent.getStringExtra("mod");
	// Fields are prefilled only in modify mode. A missing name falls back to the "选择" placeholder,
	// which onClick treats as not chosen.
	if(CommonUtils.isNotEmpty(modVal)&&"true".equalsIgnoreCase(modVal)){//初始化
		position = intent.getStringExtra("position");
		modFlag = true;
		chooseReportTypeText.setText(CommonUtils.isEmpty(reportType)?"选择":reportType);
		chooseReportTypeText.setTag(intent.getStringExtra("reportTypeint"));
		chooseWorkTypeText.setText(CommonUtils.isEmpty(workType)?"选择":workType);
        chooseWorkTypeText.setTag(intent.getStringExtra("workTypeint"));
        chooseReportCusText.setText(CommonUtils.isEmpty(cusname)?"选择":cusname);
        chooseReportCusText.setTag(intent.getStringExtra("cusid"));
        reportDes.setText(des);		
	}
}

  @SuppressLint("ShowToast")
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.title_left:
      finish();
      break;
    case R.id.title_ok:
      // An unchosen field is detected by the placeholder text "选择". The chosen dictionary id is
      // kept in the text view's tag.
      if(chooseReportTypeText.getText().toString().equals("选择")){
        Toast.makeText(this, "请选择计划性质", Toast.LENGTH_SHORT).show();
      }else if(chooseWorkTypeText.getText().toString().equals("选择")){
        Toast.makeText(this, "请选择工作性质", Toast.LENGTH_SHORT).show();
      }else{ 
        Intent reIntent = new Intent();
        reIntent.putExtra("reportType",chooseReportTypeText.getText().toString());
        reIntent.putExtra("reportTypeint",chooseReportTypeText.getTag().toString());
        reIntent.putExtra("workType",chooseWorkTypeText.getText().toString());
        reIntent.putExtra("workTypeint",chooseWorkTypeText.getTag().toString());
        // The customer is optional: an unchosen name goes back as "" and a missing id as "0".
        reIntent.putExtra("cusname",chooseReportCusText.getText().toString().equals("选择")?"":chooseReportCusText.getText().toString());
        reIntent.putExtra("cusid",chooseReportCusText.getTag()==null?"0":chooseReportCusText.getTag().toString());
        String des="";
        if(reportDes.getText().length()>0){
          des=reportDes.getText().toString();
        }  
        reIntent.putExtra("des", des); 
        // Position is returned only when editing; a new entry comes back without it.
        if(modFlag){
	    	reIntent.putExtra("position", position);
	    }
        setResult(RESULT_OK, reIntent);
        finish();
      }
      break;
    case R.id.chooseReportType:      
      CustomAlertDialog noticeDialog = new CustomAlertDialog(this);
      int size = xingzLiist.size();
      final String[] StrLists = new String[size];
      for (int k = 0; k < size; ++k) { 
        StrLists[k] = xingzLiist.get(k).getName();
      }
      noticeDialog.setItemSingleClick("计划性质",StrLists,new CustomAlertDialog.CustomAlertDialogItemClickListener() {
        @Override
        public boolean itemclick(View view, int position, long id)
        {
          chooseReportTypeText.setText(StrLists[position]);
          // Names and dictionary entries share indices, so the tapped position picks the matching
          // id.
          chooseReportTypeText.setTag(xingzLiist.get(position).getId());
          return false;
        }
      });
      break;
    case R.id.chooseWorkType:
      CustomAlertDialog workDialog = new CustomAlertDialog(this);
      int sizes = workLiist.size();
      final String[] workLists = new String[sizes]; 
      for (int k = 0; k < sizes; ++k) { 
        workLists[k] = workLiist.get(k).getName(); 
      }
      workDialog.setItemSingleClick("工作性质",workLists,new CustomAlertDialog.CustomAlertDialogItemClickListener() {
        @Override
        public boolean itemclick(View view, int position, long id)
        {
          chooseWorkTypeText.setText(workLists[position]);
          chooseWorkTypeText.setTag(workLiist.get(position).getId());
          return false;
        }
      });
      break;
    case R.id.chooseReportCusType:
         Intent intent = new Intent(this, CustomListActivity.class);
         intent.putExtra("choicecustom", "true");
         // This is the only request started for a result here, so onActivityResult takes any
         // RESULT_OK as a customer pick and reads "customid" and "customname".
         startActivityForResult(intent, 1); 
        break;
    }
  }
  @Override
  protected void onActivityResult(int requestCode, int resultCode,Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK)
    {
      String ids = data.getStringExtra("customid");
      String names =  data.getStringExtra("customname");
      chooseReportCusText.setText(names);
      chooseReportCusText.setTag(ids);
    }
  }
}
