package com.lanleto.app.circle;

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
import com.lanleto.app.task.TaskActivity;
import com.lanleto.bean.PosInfo;
import com.lanleto.bean.TaskPraiseInfo;
import com.lanleto.common.LoadBaseAdapter;
import com.lanleto.utils.CommonUtils;

/**
 * 任务点评pop
 * 
 */
@SuppressLint("ViewConstructor")
public class CircleOfWorkAnswerPop extends PopupWindow {

	private SessionApplication application;
	private LoadBaseAdapter loadBaseAdapter;
	private View contentView = null;
	private TextView btn1, btn2;
	private Activity mContext;
	private PosInfo posInfo;
	private int position;
	private String TAG = "AnswerTaskPop";
	/**
	 * Request code for the reply screen. Its result comes back to the host activity's
	 * onActivityResult, not to this popup.
	 */
	private int ANSWER_BACK = 1104;

	public CircleOfWorkAnswerPop(Activity context, int position, final String taskId, final String btn1Str) {
		super(context);
		mContext = context;
		application = (SessionApplication) mContext.getApplication();
		this.position = position;
		contentView = LayoutInflater.from(mContext).inflate(R.layout.activity_task_answer_pop, null);
		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setTouchable(true);
		// A background drawable is needed for outside touches to dismiss the popup on older
		// platform versions.
		setBackgroundDrawable(new BitmapDrawable());
		btn1 = (TextView) contentView.findViewById(R.id.zan);
		btn1.setText(btn1Str);
		btn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button text decides the action: a label containing "取消" removes the like,
				// anything else adds one.
				if(btn1Str.contains("取消")){
					// Goes through a static adapter instance, which must be set before this button
					// is tapped.
					CircleOfWorkAdapter.circleOfWorkAdapter.delZan(taskId);
				}else{
					CircleOfWorkAdapter.circleOfWorkAdapter.postZan(taskId);
				}
				dismiss();
			}
		});
		btn2 = (TextView) contentView.findViewById(R.id.apply);
		btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, CircleOfWorkAnswerActivity.class);
				intent.putExtra("taskId", taskId);
				intent.putExtra("ansType", "2");
				mContext.startActivityForResult(intent, ANSWER_BACK);
				
				// overridePendingTransition exists from API 5 on. It must follow
				// startActivityForResult to apply to that transition.
				if (Integer.valueOf(Build.VERSION.SDK_INT) >= 5) {
					mContext.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
				}
				dismiss();
			}
		});
	}

	public PosInfo getPosInfo() {
		return posInfo;
	}

	public void setPosInfo(PosInfo posInfo) {
		this.posInfo = posInfo;
	}
	
	/**
	 * 发布赞
	 */
	public boolean postZan(final String taskId) {
		// The request runs off the main thread. The method returns true at once, before the server
		// has answered.
		new Thread(new Runnable() {
			@Override
			public void run() {
				StringBuffer sb = new StringBuffer();
				sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
				sb.append("<request>");
				sb.append("<userid>"+application.getMobileno()+"</userid>");
				sb.append("<password>"+application.getPassword()+"</password>");
				sb.append("<taskid>"+taskId+"</taskid>");
				sb.append("<commenttype>1</commenttype>");
				sb.append("</request>");
			String url = mContext.getString(R.string.w_ip) + mContext.getString(R.string.w_url);
			String namespace = mContext.getString(R.string.w_ip) + mContext.getString(R.string.w_namespace);
			String soap_action = mContext.getString(R.string.w_ip) + mContext.getString(R.string.w_soap_action);
				CommonUtils.getWebservice(url, namespace, soap_action,
						mContext.getString(R.string.task_comment_add), sb.toString());
				
				// The list and adapter may only be touched on the UI thread.
				mContext.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Adds a local like entry to the first task with a matching id, using
						// placeholder comment id "0".
						for (int i = 0; i < loadBaseAdapter.taskInfoList.size(); i++) {
							if(loadBaseAdapter.taskInfoList.get(i).getTaskid().equals(taskId)){
								TaskPraiseInfo taskPraiseInfo = new TaskPraiseInfo();
								taskPraiseInfo.setCreatetime("");
								taskPraiseInfo.setTaskcommentid("0");
								taskPraiseInfo.setCommenttext("");
								taskPraiseInfo.setCompanyid("");
								taskPraiseInfo.setCommenttypename("");
								taskPraiseInfo.setReoperid("");
								taskPraiseInfo.setTaskid(taskId);
								taskPraiseInfo.setOperid(application.getOperid());
								taskPraiseInfo.setCommenttype("1");
								taskPraiseInfo.setOpername(application.getOpername());
								loadBaseAdapter.taskInfoList.get(i).getTaskcommentpraiselist().add(taskPraiseInfo);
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
