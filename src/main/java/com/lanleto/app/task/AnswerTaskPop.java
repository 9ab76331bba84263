package com.lanleto.app.task;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.bean.PosInfo;
import com.lanleto.bean.TaskPraiseInfo;
import com.lanleto.common.LoadBaseAdapter;
import com.lanleto.utils.CommonUtils;

@SuppressLint("ViewConstructor")
public class AnswerTaskPop extends PopupWindow
{
  private Activity mContext;
  private View contentView=null;
  private TextView btn1;//赞/取消赞
  private TextView btn2; // 回复
  private SessionApplication application;

  private int position;//列表位置   选中项
  private PosInfo posInfo;//选中项的评论信息

  private LoadBaseAdapter loadBaseAdapter;

  private String TAG = "AnswerTaskPop";

  private int ANSWER_BACK = 1104;

  public PosInfo getPosInfo() {
    return posInfo;
  }

  public void setPosInfo(PosInfo posInfo) {
    this.posInfo = posInfo;
  }

  @SuppressWarnings("deprecation")
  public AnswerTaskPop(final Activity context,int position,final String taskId,final String btn1Str)
  {
    super(context);
    this.mContext=context;
    application=(SessionApplication)mContext.getApplication();
    this.position = position;
    // postZan adds its like entry to the task list's adapter, the one that opens this popup.
    loadBaseAdapter = TaskListAdapter.taskListAdapter;
    contentView=LayoutInflater.from(mContext).inflate(R.layout.activity_task_answer_pop, null);
    this.setContentView(contentView);
    this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
    this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    this.setFocusable(true);
    this.setOutsideTouchable(true);
    this.setTouchable(true);
    // A background drawable is needed for outside touches and the back key to dismiss the popup on
    // older platform versions.
    this.setBackgroundDrawable(new BitmapDrawable());
    btn1 = (TextView)contentView.findViewById(R.id.zan);
    btn1.setText(btn1Str);//赞
    btn1.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // The label alone picks the action, so callers must pass a label containing "取消" exactly
        // when the task is already liked.
        if(btn1Str.contains("取消"))
          TaskListAdapter.taskListAdapter.delZan(taskId);
        else
        TaskListAdapter.taskListAdapter.postZan(taskId);
        dismiss();
      }
    });
    btn2 = (TextView)contentView.findViewById(R.id.apply);
    btn2.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        Intent intent = new Intent();
        intent.setClass(mContext, TaskAnswerActivity.class);
        intent.putExtra("taskId", taskId);
        intent.putExtra("ansType", "2");
        // The launching activity receives the reply result under request code 1104.
        mContext.startActivityForResult(intent, ANSWER_BACK);
        // overridePendingTransition exists only from API level 5.
        if (Integer.valueOf(Build.VERSION.SDK_INT) >= 5) {
          mContext.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
        }
        dismiss();
      }
    });
  }


  /**
   * Runs the request off the main thread and returns true at once, before any result is known.
   */
  public boolean postZan(final String taskId)
  {
    new Thread(new Runnable()
    {
      @Override
      public void run()
      {
        StringBuffer temp = new StringBuffer();
        temp.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        temp.append("<request>");
        temp.append("<userid>" + application.getMobileno() + "</userid>");
        temp.append("<password>" + application.getPassword() + "</password>");
        temp.append("<taskid>" + taskId + "</taskid>");
        temp.append("<commenttype>1</commenttype>");
        temp.append("</request>");
        String url = mContext.getString(R.string.w_ip) + mContext.getString(R.string.w_url);
        String namespace = mContext.getString(R.string.w_ip) + mContext.getString(R.string.w_namespace);
        String soap_action = mContext.getString(R.string.w_ip) + mContext.getString(R.string.w_soap_action);
        // The service result is not read, so the local like entry below is added whatever the call
        // returns.
        CommonUtils.getWebservice(url, namespace, soap_action, mContext.getString(R.string.task_comment_add), temp.toString());

        // The list is changed on the UI thread because the adapter's data is shared with the
        // views.
        mContext.runOnUiThread(new Runnable()
        {
          @Override
          public void run()
          {
            for(int i=0;i<loadBaseAdapter.taskInfoList.size();i++)
            {
              // Only the first task with a matching id gets the entry.
              if(loadBaseAdapter.taskInfoList.get(i).getTaskid().equals(taskId))
              {
                TaskPraiseInfo info = new TaskPraiseInfo();
                info.setCreatetime("");
                info.setTaskcommentid("0");
                info.setCommenttext("");
                info.setCompanyid("");
                info.setCommenttypename("");
                info.setReoperid("");
                info.setTaskid(taskId);
                info.setOperid(application.getOperid());
                info.setCommenttype("1");
                info.setOpername(application.getOpername());
                loadBaseAdapter.taskInfoList.get(i).getTaskcommentpraiselist().add(info);
                break;
              }
            }
            ((TaskActivity)mContext).listDataChange();
          }
        });

      }
    }).start();

    return true;
  }
}
