package com.lanleto.app.plan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.model.PlanInInfo;
import com.lanleto.app.model.PlanoutInfo;
import com.lanleto.app.model.WorkReportInfo;
import com.lanleto.app.myview.MyPullListViewNew;
import com.lanleto.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for work report rows. Each row lists one report's in-plan and out-of-plan entries, and
 * tapping it opens the detail screen. With fromqry true the rows use another background and open
 * without the owner check.
 */
public class WorkReportAdapter extends BaseAdapter
{

  private Context context;
  private MyPullListViewNew listView;
  public List<WorkReportInfo> infoList = new ArrayList<WorkReportInfo>();
  private  boolean fromqry = false;
  private SessionApplication application;

  public WorkReportAdapter(Context context, List<WorkReportInfo> infoList,
      MyPullListViewNew listView,boolean fromqry)
  {
    this.context = context;
    this.infoList = infoList;
    this.listView = listView;
    this.fromqry = fromqry;
    // The context must be an Activity whose application is a SessionApplication, or this cast
    // fails.
    this.application = (SessionApplication) ((Activity) context).getApplication();
  }

  @Override
  public int getCount()
  {
    return infoList.size();
  }

  @Override
  public Object getItem(int position)
  {

    return infoList.get(position);
  }

  @Override
  public long getItemId(int position)
  {

    return 0;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent)
  {
    // A new row is inflated on every call, so entries added to planInContent and planOutContent
    // below never pile up from an earlier item.
    View view = LayoutInflater.from(context).inflate(R.layout.work_report_item,null);
    LinearLayout clickarea = (LinearLayout) view.findViewById(R.id.clickarea);
    TextView wrStartDate = (TextView) view.findViewById(R.id.wrStartDate);
    TextView wrEndDate = (TextView) view.findViewById(R.id.wrEndDate);
    TextView haveRead = (TextView) view.findViewById(R.id.haveRead);
    TextView userName = (TextView) view.findViewById(R.id.userName);
    TextView reportType = (TextView) view.findViewById(R.id.reportType);
    LinearLayout planInContent = (LinearLayout) view.findViewById(R.id.planInContent);
    LinearLayout planOutContent = (LinearLayout) view.findViewById(R.id.planOutContent);
    TextView planInText = (TextView) view.findViewById(R.id.planInText);
    TextView planOutText = (TextView) view.findViewById(R.id.planOutText);
    WorkReportInfo info = (WorkReportInfo) getItem(position);
    // Both dates need at least six characters. The first four are dropped, the next two go before
    // the dot and the rest after it, so "abcdefgh" shows as "ef.gh".
    String mds = info.getStartdate().substring(4);
    String mde = info.getEnddate().substring(4);
    String ms = mds.substring(0,2);
    String ds = mds.substring(2,mds.length());
    String me = mde.substring(0,2);
    String de = mde.substring(2,mde.length());
    wrStartDate.setText(ms+"."+ds);
    wrEndDate.setText("～"+me+"."+de);
    if(fromqry){
    	clickarea.setBackgroundResource(R.drawable.layout_doc_content_unselected);
    }
    // Any check flag name containing "已" counts as read.
    if(info.getCheckflagname().contains("已")){
    	haveRead.setTextColor(Color.parseColor("#307ad3"));
    	haveRead.setText("已阅");
    }else{
    	haveRead.setTextColor(Color.parseColor("#666666"));
    	haveRead.setText("未阅");
    }
    userName.setText(info.getOpername());
    // Only the exact name "日计划" gets the day badge. Every other type name shows the week badge.
    if(info.getWorktypename().equals("日计划")){
      reportType.setText("日");
      reportType.setBackgroundResource(R.drawable.bg_report_circle); 
    }else {
      reportType.setText("周");
      reportType.setBackgroundResource(R.drawable.circel_green);
    }
    // The in-plan header shows only when the list is non-null and non-empty.
    if(info.getPlaninlist() != null ){
      if(info.getPlaninlist().size() == 0){
        planInText.setVisibility(View.GONE);
      }else{
        planInText.setVisibility(View.VISIBLE);
      }
    }else{
      planInText.setVisibility(View.GONE);
    }
    for (int i = 0; info.getPlaninlist() != null && i < info.getPlaninlist().size(); i++)
    {
      PlanInInfo inInfo = info.getPlaninlist().get(i);
      View viewin = LayoutInflater.from(context).inflate(R.layout.work_report_plan_item,null);
      TextView text = (TextView) viewin.findViewById(R.id.content);
      if(CommonUtils.isEmpty(inInfo.getCustcompanyname()) && CommonUtils.isEmpty(inInfo.getCustomname())){
        text.setText(">进行"+inInfo.getPlannaturename()+inInfo.getWorknaturename());
      }else {
        // When the company name is empty or contains "未知", only the customer name is shown.
        if(CommonUtils.isEmpty(inInfo.getCustcompanyname()) || inInfo.getCustcompanyname().contains("未知")){
          text.setText(Html.fromHtml(">对<b>"+inInfo.getCustomname()+"</b>进行"+inInfo.getPlannaturename()+inInfo.getWorknaturename()));
        }else {
          text.setText(Html.fromHtml(">对<b>"+inInfo.getCustcompanyname()+"</b>的<b>"+inInfo.getCustomname()+"</b>进行"+inInfo.getPlannaturename()+inInfo.getWorknaturename()));
        }
      }
      planInContent.addView(viewin);

      // 日志内容
      if (CommonUtils.isNotEmpty(inInfo.getRemark())) {
        View remarkview = LayoutInflater.from(context).inflate(R.layout.report_remark, null);
        final TextView remarkText = (TextView) remarkview.findViewById(R.id.remark);
        final TextView zhankai = (TextView) remarkview.findViewById(R.id.zhankai);
        remarkText.setText("描述：" + inInfo.getRemark());
        // 默认情况下全文没有展开
        zhankai.setVisibility(View.GONE);
        // This is deferred until the text has been laid out, because before that getLineCount does
        // not reflect the wrapped lines. Remarks longer than two lines are clipped to two and get
        // the toggle.
        remarkText.post(new Runnable() {
          @Override
          public void run() {
            if (remarkText.getLineCount() <= 2) {
              zhankai.setVisibility(View.GONE);
            } else {
              remarkText.setMaxLines(2);
              zhankai.setVisibility(View.VISIBLE);
            }
          }
        });
        // The toggle carries its remark view and itself as keyed tags. Its plain tag is the
        // collapsed state: true means the next click expands to 200 lines and shows "收起".
        zhankai.setTag(R.id.zhan_kai_des, remarkText);
        zhankai.setTag(R.id.zhan_kai_self, zhankai);
        zhankai.setTag(true);
        zhankai.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            TextView remark = (TextView) v.getTag(R.id.zhan_kai_des);
            TextView taskzhankai = (TextView) v.getTag(R.id.zhan_kai_self);
            if ((Boolean) v.getTag()) {
              remark.setMaxLines(200);
              taskzhankai.setText("收起");
              v.setTag(false);
            } else {
              remark.setMaxLines(2);
              taskzhankai.setText("全文");
              v.setTag(true);
            }
          }
        });
        planInContent.addView(remarkview);
      }

    }

    if(info.getPlanoutlist() != null ){
      if(info.getPlanoutlist().size() == 0){
        planOutText.setVisibility(View.GONE);
      }else{
        planOutText.setVisibility(View.VISIBLE);
      }
    }else{
      planOutText.setVisibility(View.GONE);
    }
    for (int j = 0; info.getPlanoutlist() != null && j < info.getPlanoutlist().size(); j++)
    {
      PlanoutInfo outInfo = info.getPlanoutlist().get(j);
      View viewout = LayoutInflater.from(context).inflate(R.layout.work_report_plan_item,null);
      TextView text = (TextView) viewout.findViewById(R.id.content);
      if(CommonUtils.isEmpty(outInfo.getCustcompanyname()) && CommonUtils.isEmpty(outInfo.getCustomname())){
        text.setText(">进行"+outInfo.getPlannaturename()+outInfo.getWorknaturename());
      }else{
        if(CommonUtils.isEmpty(outInfo.getCustcompanyname()) || outInfo.getCustcompanyname().contains("未知")){
          text.setText(Html.fromHtml(">对<b>"+outInfo.getCustomname()+"</b>进行"+outInfo.getPlannaturename()+outInfo.getWorknaturename()));
        }else {
          text.setText(Html.fromHtml(">对<b>"+outInfo.getCustcompanyname()+"</b>的<b>"+outInfo.getCustomname()+"</b>进行"+outInfo.getPlannaturename()+outInfo.getWorknaturename()));
        }
      }
      planOutContent.addView(viewout);
    }
    // The click reads infoList when it happens, using the captured position. The detail screen
    // opens only in query mode or when the report's operator id equals the session's; otherwise a
    // toast appears.
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {

        if(infoList!=null&&infoList.size()>0)
        {
          infoList.get(position).getLogcheckflag();
          String planid = infoList.get(position).getPlanid();
          //如果是自己的日志跳转
          if(fromqry||infoList.get(position).getOperid().equals(application.getOperid())){
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("planid",planid); 
            intent.putExtras(bundle); 
            if(fromqry){
              // The flag travels as the string "true" and is left out entirely outside query mode.
              intent.putExtra("fromqry", "true");
            }
            intent.setClass(context, WorkReportDetailedAc.class);
            context.startActivity(intent);
          }else {
            Toast.makeText(context, "没有权限", Toast.LENGTH_SHORT).show();
          }
        }


      }
    });
    return view;
  }

}
