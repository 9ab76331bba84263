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

import com.lanleto.R;
import com.lanleto.app.custom.person.CustomListActivity;
import com.lanleto.bean.Dict;
import com.lanleto.custview.CustomAlertDialog;
import com.lanleto.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Form for one plan item. Pressing "完成" hands a map of the choices to CreateReportAc and closes.
 * When the "mod" extra is "true", the form opens prefilled and replaces the item instead of adding
 * one.
 */
public class CreateReportItemAcNew extends Activity implements View.OnClickListener {

    private TextView titleText;
    private RelativeLayout title_left;
    private TextView title_ok;
    private HashMap<String, String> dataMap = new HashMap<>();
    private TextView chooseReportTypeText;
    private RelativeLayout chooseReportType;
    private TextView chooseWorkTypeText;
    private RelativeLayout chooseWorkType;
    private RelativeLayout chooseReportCusType;
    private TextView chooseReportCusText;
    private EditText reportDes;
    String resulttype = "";
    List<Dict> xingzLiist = new ArrayList<>();
    List<Dict> workLiist = new ArrayList<>();
    boolean modFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ac_create_report_item);

        // Without the "typevalue" extra, both option lists stay empty and the two pickers show no
        // items.
        if (getIntent().getStringExtra("typevalue") != null) {
            resulttype = getIntent().getStringExtra("typevalue");
            xingzLiist = CommonUtils.getHashmap(resulttype, "plannature", "计划性质");
            //去掉第一项
            if (xingzLiist != null && xingzLiist.size() > 0) {
                xingzLiist.remove(0);
            }
            workLiist = CommonUtils.getHashmap(resulttype, "worknature", "工作性质");
            //去掉第一项
            if (workLiist != null && workLiist.size() > 0) {
                workLiist.remove(0);
            }
        }
        titleText = (TextView) this.findViewById(R.id.title_text);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText("工作计划内容");
        title_left = (RelativeLayout) this.findViewById(R.id.title_left);
        title_left.setVisibility(View.VISIBLE);
        title_left.setOnClickListener(this);
        title_ok = (TextView) this.findViewById(R.id.title_ok);
        title_ok.setVisibility(View.VISIBLE);
        title_ok.setText("完成");
        title_ok.setOnClickListener(this);
        chooseReportType = (RelativeLayout) this.findViewById(R.id.chooseReportType);
        chooseWorkType = (RelativeLayout) this.findViewById(R.id.chooseWorkType);
        chooseReportCusType = (RelativeLayout) this.findViewById(R.id.chooseReportCusType);
        reportDes = (EditText) this.findViewById(R.id.reportDes);
        chooseReportTypeText = (TextView) this.findViewById(R.id.chooseReportTypeText);
        chooseWorkTypeText = (TextView) this.findViewById(R.id.chooseWorkTypeText);
        chooseReportCusText = (TextView) this.findViewById(R.id.chooseReportCusText);
        chooseReportType.setOnClickListener(this);
        chooseWorkType.setOnClickListener(this);
        chooseReportCusType.setOnClickListener(this);
        initData(getIntent());
    }

    private void initData(Intent intent) {
        String reportType = intent.getStringExtra("reportType");
        String workType = intent.getStringExtra("workType");
        String cusname = intent.getStringExtra("cusname");
        String modVal = intent.getStringExtra("mod");
        // Only a case-insensitive "true" turns on edit mode; any other value leaves the fields as
        // laid out.
        if (CommonUtils.isNotEmpty(modVal) && "true".equalsIgnoreCase(modVal)) {
            modFlag = true;
            // Each text carries its id as the view tag. The title_ok handler reads that tag, so
            // text and tag must always be set together.
            chooseReportTypeText.setText(CommonUtils.isEmpty(reportType) ? "选择" : reportType);
            chooseReportTypeText.setTag(intent.getStringExtra("reportTypeint"));
            chooseWorkTypeText.setText(CommonUtils.isEmpty(workType) ? "选择" : workType);
            chooseWorkTypeText.setTag(intent.getStringExtra("workTypeint"));
            chooseReportCusText.setText(CommonUtils.isEmpty(cusname) ? "选择" : cusname);
            chooseReportCusText.setTag(intent.getStringExtra("cusid"));
            reportDes.setText(intent.getStringExtra("des"));
        }
    }

    @SuppressLint("ShowToast")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left://返回
                finish();
                break;
            case R.id.title_ok:
                // Validation compares only the visible text with the "选择" placeholder. The lines
                // below read the id from the tag and assume it was set alongside the text.
                if (chooseReportTypeText.getText().toString().equals("选择")) {
                    Toast.makeText(this, "请选择计划性质", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (chooseWorkTypeText.getText().toString().equals("选择")) {
                    Toast.makeText(this, "请选择工作性质", Toast.LENGTH_SHORT).show();
                    return;
                }
                dataMap.put("reportType", chooseReportTypeText.getText().toString());
                dataMap.put("reportTypeint", chooseReportTypeText.getTag().toString());
                dataMap.put("workType", chooseWorkTypeText.getText().toString());
                dataMap.put("workTypeint", chooseWorkTypeText.getTag().toString());
                // When no customer is chosen, an empty name and the id "0" are sent.
                dataMap.put("cusname", chooseReportCusText.getText().toString().equals("选择") ? "" : chooseReportCusText.getText().toString());
                dataMap.put("cusid", chooseReportCusText.getTag() == null ? "0" : chooseReportCusText.getTag().toString());
                String des = "";
                if (reportDes.getText().length() > 0) des = reportDes.getText().toString();
                dataMap.put("des", des);
                // Relies on the static CreateReportAc.createReportAc field being set. Editing
                // calls replaceItem, otherwise addItem.
                if (modFlag) {
                    CreateReportAc.createReportAc.replaceItem(dataMap);
                } else {
                    CreateReportAc.createReportAc.addItem(dataMap);
                }
                finish();
                break;
            case R.id.chooseReportType://选择报告类型
                CustomAlertDialog noticeDialog = new CustomAlertDialog(this);
                int size = xingzLiist.size();
                // Names are copied in list order, so dialog position i selects xingzLiist entry i
                // for both text and tag.
                final String[] StrLists = new String[size];
                for (int i = 0; i < size; i++) {
                    StrLists[i] = xingzLiist.get(i).getName();
                }
                noticeDialog.setItemSingleClick("计划性质", StrLists, new CustomAlertDialog.CustomAlertDialogItemClickListener() {
                    @Override
                    public boolean itemclick(View view, int position, long id) {
                        chooseReportTypeText.setText(StrLists[position]);
                        chooseReportTypeText.setTag(xingzLiist.get(position).getId());
                        return false;
                    }
                });
                break;
            case R.id.chooseWorkType://选择工作性质
                CustomAlertDialog workDialog = new CustomAlertDialog(this);
                int sizes = workLiist.size();
                // Same order rule as above: position i picks workLiist entry i.
                final String[] workLists = new String[sizes];
                for (int i = 0; i < sizes; i++) {
                    workLists[i] = workLiist.get(i).getName();
                }
                workDialog.setItemSingleClick("工作性质", workLists, new CustomAlertDialog.CustomAlertDialogItemClickListener() {
                    @Override
                    public boolean itemclick(View view, int position, long id) {
                        chooseWorkTypeText.setText(workLists[position]);
                        chooseWorkTypeText.setTag(workLiist.get(position).getId());
                        return false;
                    }
                });
                break;
            case R.id.chooseReportCusType://选择客户
                Intent intent = new Intent(this, CustomListActivity.class);
                intent.putExtra("choicecustom", "true");
                // Request code 1 is the only one started here; onActivityResult does not check it.
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //客户名称选择返回
        if (resultCode == Activity.RESULT_OK) {
            String ids = data.getStringExtra("customid");
            String names = data.getStringExtra("customname");
            chooseReportCusText.setText(names);
            chooseReportCusText.setTag(ids);
        }
    }


}
