package com.lanleto.app.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.bean.TaskListAnswer;
import com.lanleto.bean.TaskListContentBo;
import com.lanleto.bean.TaskPraiseInfo;
import com.lanleto.common.LoadBaseAdapter;
import com.lanleto.custview.CustomAlertDialog;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.custview.MyCustomDialog;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Adapter for the task feed; each row shows one task with its checklist items, follow-up notes,
 * likes and comments, and every network action runs on a worker thread and then updates the list
 * on the UI thread.
 */
public class TaskListAdapter extends LoadBaseAdapter {

	private int ANSWER_BACK=1104;
	/**
	 * Holds the most recent instance built with the three-argument constructor; the one-argument
	 * constructor does not set it.
	 */
	public static TaskListAdapter taskListAdapter;
	public int EXECUTE_BACK=2345;//执行任务页面的请求码
	private Context context;
	protected LoadBaseAdapter baseAdapter;
	private TaskListView listView;
	private SessionApplication application;
	private int widowWidth;
	private int taskType;
	
	public TaskListView getListView() {
		return listView;
	}

	public void setListView(TaskListView listView) {
		this.listView = listView;
	}

	public TaskListAdapter(Context context) {
		super(context);
		this.context = context;
	}

	public TaskListAdapter(Context context,int widowWidth,int taskType) {
		super(context);
		taskListAdapter = this;
		this.context = context;
		this.widowWidth=widowWidth;
		this.taskType = taskType;
		// The context must be an Activity, because of this cast and the startActivityForResult
		// calls below. Only this constructor sets the application, which the rows need.
		application = (SessionApplication) ((Activity) context)
				.getApplication();
	}
	

	@Override
	public int getCount() {

		return taskInfoList == null ? 0 : taskInfoList.size();
	}

	@Override
	public Object getItem(int position) {

		// A position past the end returns null instead of throwing.
		return taskInfoList != null && taskInfoList.size() > position ? taskInfoList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final ViewHolder viewHolder = new ViewHolder();
		// A new row is inflated on every call and the passed-in view is ignored, so the addView
		// loops below always start from empty containers and never stack children from an earlier
		// row.
		view = LayoutInflater.from(context).inflate(
				R.layout.activity_task_list_item, null);
		viewHolder.month=(TextView) view.findViewById(R.id.month);
		viewHolder.date=(TextView) view.findViewById(R.id.date);
		viewHolder.time=(TextView) view.findViewById(R.id.time);
		String strDate=taskInfoList.get(position).getCreatetime();
		// createtime is expected in yyyyMMddHHmmss form. If it does not parse, the three time
		// fields keep their layout text.
		SimpleDateFormat sim=new SimpleDateFormat("yyyyMMddHHmmss");
		try {
			Date date=sim.parse(strDate);
			SimpleDateFormat timeFormatnew=new SimpleDateFormat("yyyy-MM-dd-HH-mm");
		
			// The split gives five parts: year, month, day, hour, minute. Index 1 is the month, 2
			// the day, 3 and 4 the hour and minute.
			String[] timeStr= timeFormatnew.format(date).split("-");
			viewHolder.month.setText(timeStr[1]+"月");
			viewHolder.date.setText(timeStr[2]);
			viewHolder.time.setText(timeStr[3]+":"+timeStr[4]);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		//关注按钮
		
		viewHolder.btnAttention=(TextView) view.findViewById(R.id.btnAttention);
			if(taskInfoList.get(position).getAttentflag().equals("true")){
				viewHolder.btnAttention.setText("已关注");
				Drawable drawableTop = context.getResources().getDrawable(R.drawable.ygz);
				viewHolder.btnAttention.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);
			}else{
				viewHolder.btnAttention.setText("关注");
				Drawable drawableTop = context.getResources().getDrawable(R.drawable.xgz);
				viewHolder.btnAttention.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);
			}
			
		viewHolder.update=(TextView) view.findViewById(R.id.update);
		viewHolder.update.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(context,
						CreateTaskActivity.class);
				intent.putExtra("taskId", taskInfoList.get(position).getTaskid());
				((Activity) context).startActivityForResult(intent,1311);
			}
		});
		viewHolder.delete=(TextView) view.findViewById(R.id.delete);
		
		// Edit and delete appear only on tasks the signed-in operator created, and only when
		// normaltaskid is empty.
		if(taskInfoList.get(position).getOperid().equals(application.getOperid())){
			if(CommonUtils.isEmpty(taskInfoList.get(position).getNormaltaskid())){
				//不是例行任务
				viewHolder.update.setVisibility(View.VISIBLE);
				viewHolder.delete.setVisibility(View.VISIBLE);
			}else{
				viewHolder.update.setVisibility(View.GONE);
				viewHolder.delete.setVisibility(View.GONE);
			}
		}else{
			viewHolder.update.setVisibility(View.GONE);
			viewHolder.delete.setVisibility(View.GONE);
		}
		
		viewHolder.delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				final MyCustomDialog customAlertDialog = new MyCustomDialog(context);
				customAlertDialog.setMessage("确定要删除么？");
				customAlertDialog.setNegativeButton("取消", null);
				customAlertDialog.setPositiveButton("确定", new MyCustomDialog.CustomAlertDialogClickListener() {
					
					@Override
					public boolean onclick(View v) {
						deleteItem(taskInfoList.get(position).getTaskid(),position);
							return false;
					}
				});
			}
		});
		
		
		// The button is its own tag, so the click handler reads the label it currently shows
		// rather than the attentflag value.
		viewHolder.btnAttention.setTag(viewHolder.btnAttention);
		
		viewHolder.btnAttention.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				final TextView btn=(TextView) arg0.getTag();
				// Showing "关注" means the task is not followed yet, so type 0 follows it and type 1
				// cancels.
				if(btn.getText().equals("关注")){
					attentionItem(taskInfoList.get(position).getTaskid(),position,0);
				}else{
					attentionItem(taskInfoList.get(position).getTaskid(),position,1);
				}
			}
		});
		viewHolder.taskTitle=(TextView) view.findViewById(R.id.taskTitle);
		viewHolder.taskTitle.setText(taskInfoList.get(position).getTaskname());
		viewHolder.userAndDate=(TextView) view.findViewById(R.id.userAndDate);
		viewHolder.userAndDate.setText(taskInfoList.get(position).getOpername()+" "+DateUtils.formatDate(taskInfoList.get(position).getStarttime())+"至"+DateUtils.formatDate(taskInfoList.get(position).getEndtime()));
		viewHolder.taskEndPross=(LinearLayout) view.findViewById(R.id.taskEndPross);
		viewHolder.taskProssNum=(TextView) view.findViewById(R.id.taskProssNum);
		viewHolder.precent=(TextView) view.findViewById(R.id.precent);
		// The scale is tied to a 480-pixel-wide window. At width 480, widthIndex is 2.8, the full
		// bar is 280 px, and progress 50 fills 140 px.
		double widthIndex=widowWidth*2.8/480;
		RelativeLayout.LayoutParams  linear = (RelativeLayout.LayoutParams ) viewHolder.taskEndPross.getLayoutParams();
		linear.width = (int) (100*(widthIndex));
		viewHolder.taskEndPross.setLayoutParams(linear);
		// progress must be an integer string, or parseInt throws and the row is not built.
		int pro=Integer.parseInt(taskInfoList.get(position).getProgress());
		viewHolder.precent.setText(taskInfoList.get(position).getProgress()+"%");
		LinearLayout.LayoutParams  linearParams = (LinearLayout.LayoutParams) viewHolder.taskProssNum.getLayoutParams();
		linearParams.width = (int) (pro*widthIndex);
		viewHolder.taskProssNum.setLayoutParams(linearParams);
		
		//措施
		viewHolder.taskDes=(TextView) view.findViewById(R.id.taskDes);
		viewHolder.taskDes.setText(taskInfoList.get(position).getTasktext());
		
		viewHolder.zhankai=(TextView) view.findViewById(R.id.zhankai);
		// Runs after the view is posted. Text of 36 or more characters is cut to two lines and
		// gets the expand link. Shorter text hides the link.
		viewHolder.taskDes.post(new Runnable() {
			
			@Override
			public void run() {
				if(taskInfoList.get(position).getTasktext().length()<36){
					viewHolder.zhankai.setVisibility(View.GONE);
				}else{
					viewHolder.taskDes.setMaxLines(2);
					viewHolder.zhankai.setVisibility(View.VISIBLE);
				}
				
			}
		});
		viewHolder.zhankai.setText("全文");
		viewHolder.zhankai.setTag(R.id.zhan_kai_des,viewHolder.taskDes);
		viewHolder.zhankai.setTag(R.id.zhan_kai_self,viewHolder.zhankai);
		// The untagged value is the toggle state. True means collapsed, so the next click opens up
		// to 10 lines and shows "收起".
		viewHolder.zhankai.setTag(true);
		viewHolder.taskContentArea=(LinearLayout) view.findViewById(R.id.taskContentArea);
		viewHolder.taskAnswerArea=(LinearLayout) view.findViewById(R.id.taskAnswerArea);
		viewHolder.zanUsers=(TextView) view.findViewById(R.id.zanUsers);
		viewHolder.zhankai.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				TextView taskDes=(TextView) arg0.getTag(R.id.zhan_kai_des);
				TextView taskzhankai=(TextView) arg0.getTag(R.id.zhan_kai_self);
				boolean flag=(Boolean) arg0.getTag();
				if(flag){
					taskDes.setMaxLines(10);
					taskzhankai.setText("收起");
					arg0.setTag(false);
				}else{
					taskDes.setMaxLines(2);
					taskzhankai.setText("全文");
					arg0.setTag(true);
				}
				
			}
		});
		for (int i = 0; i < taskInfoList.get(position).getTaskitemlist().size(); i++) {
			final TaskListContentBo contentInfo = taskInfoList.get(position).getTaskitemlist().get(i);
			View ChildItemViewContent = LayoutInflater.from(context).inflate(R.layout.activity_task_list_content_item, null);
			
			TextView taskCTitle =(TextView) ChildItemViewContent.findViewById(R.id.taskCTitle);
			if(CommonUtils.isEmpty(taskInfoList.get(position).getNormaltaskid())){
				//不是例行任务
					if(contentInfo.getTasklisttype().equals("0")){
						taskCTitle.setText(contentInfo.getTasklisttext());
					}else{
						StringBuffer sb=new StringBuffer();
						sb.append("对"+contentInfo.getCompanyname());
						if(!CommonUtils.isEmpty(contentInfo.getCustomname())){
							sb.append("的"+contentInfo.getCustomname());
						}
						String visitType="";
						if(contentInfo.getTasklisttype().equals("1")){
							visitType="电访";
						}else if(contentInfo.getTasklisttype().equals("2")){
							visitType="走访";
						}
						sb.append("进行"+contentInfo.getTasknum()+"次"+visitType);
						taskCTitle.setText(sb.toString());
					}
				
			}else{
				taskCTitle.setText(contentInfo.getTasklisttext());
			}
			
			
			TextView taskCProgress =(TextView) ChildItemViewContent.findViewById(R.id.taskCProgress);
			taskCProgress.setText("进度  "+contentInfo.getTasklistprogress() +"%");
			
			final LinearLayout staffBtn=(LinearLayout) ChildItemViewContent.findViewById(R.id.staffBtn);
			
			
			ImageView staff =(ImageView) ChildItemViewContent.findViewById(R.id.taskCStaff);
			
			LinearLayout genjin =(LinearLayout) ChildItemViewContent.findViewById(R.id.genjin);
			
			String staffStr="";
			//跟进
			for (int j = 0; j < contentInfo.getDotasklistinfo().size(); j++) {
				View ChildItemViewContentChild = LayoutInflater.from(context).inflate(R.layout.activity_task_list_content_item_genjin, null);
				TextView genjin_text =(TextView) ChildItemViewContentChild.findViewById(R.id.genjin_text);
				View shapeLine=ChildItemViewContentChild.findViewById(R.id.shapeLine);
				// The divider is hidden under the last record, even when that record is later left
				// out for empty text.
				if(j==contentInfo.getDotasklistinfo().size()-1){
					shapeLine.setVisibility(View.GONE);
				}else{
					shapeLine.setVisibility(View.VISIBLE);
				}
				genjin_text.setText(contentInfo.getDotasklistinfo().get(j).getOpername()+":"+contentInfo.getDotasklistinfo().get(j).getDotasktext());
				// Only records with non-empty text are shown, but every record's operator goes
				// into the staff list below.
				if(contentInfo.getDotasklistinfo().get(j).getDotasktext()!=null&&contentInfo.getDotasklistinfo().get(j).getDotasktext().length()>0){
					genjin.addView(ChildItemViewContentChild);
				}
				staffStr+=contentInfo.getDotasklistinfo().get(j).getOpername()+",";
			}
			// The notes box is hidden when no record had text.
			if(genjin.getChildCount()==0){
				genjin.setVisibility(View.GONE);
			}else{
				genjin.setVisibility(View.VISIBLE);
			}
			final String staffStrNames=staffStr;
			//判断执行人员里面是否有自己，取最后一个匹配的执行记录
			boolean canclick=false;
			String dotasklistid="";
			for (int j = 0; j < taskInfoList.get(position).getTaskitemlist().get(i).getDotasklistinfo().size(); j++) {
				if(application.getOperid().equals(taskInfoList.get(position).getTaskitemlist().get(i).getDotasklistinfo().get(j).getOperid())){
					canclick=true;
					dotasklistid=taskInfoList.get(position).getTaskitemlist().get(i).getDotasklistinfo().get(j).getDotasklistid();
				}
			}
			final boolean itemClick=canclick;
			final String itemdotasklistid=dotasklistid;
			// Only items whose type name contains "自定义" respond to taps. A tap opens execution
			// only when the operator has a record on the item, using the id found above.
			if(taskInfoList.get(position).getTaskitemlist().get(i).getTasklisttypename().contains("自定义")){
			
			ChildItemViewContent.setClickable(true);
			ChildItemViewContent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(itemClick){
						Intent intent = new Intent();
						intent.putExtra("taskId", itemdotasklistid);
						intent.setClass(context,ExecuteTaskActivity.class );
						((Activity) context).startActivityForResult(intent, EXECUTE_BACK);
					}
				}
			});
			}else{
				ChildItemViewContent.setClickable(false);
			}
			
			staffBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					CustomAlertDialog noticeDialog = new CustomAlertDialog(context);
					String strName=staffStrNames;
					// split drops the trailing empty string left by the final comma. With no
					// records the string is empty, and the dialog gets one blank entry.
					String StrLists[]=strName.split(",");
					noticeDialog.setItemSingleClick("执行人员", StrLists, new CustomAlertDialog.CustomAlertDialogItemClickListener() {

						@Override
						public boolean itemclick(View view, int position,
								long id) {
							// Returning true leaves the list as a read-only display; a tap on a
							// name does nothing else.
							return true;
						}
					});
				}
			});
			viewHolder.taskContentArea.addView(ChildItemViewContent);
		}
		//回复三个按钮
		viewHolder.btnAnswer=(Button) view.findViewById(R.id.btnAnswer);
		viewHolder.pop= view.findViewById(R.id.pop);
		viewHolder.btnAnswer.setTag(R.id.task_answer_pop_position, viewHolder.pop);
		
		// The reply area is hidden only when there are no likes and no text comments.
		if(taskInfoList.get(position).getTaskcommentpraiselist().size()==0&&taskInfoList.get(position).getTaskcommenttextlist().size()==0){
			viewHolder.taskAnswerArea.setVisibility(View.GONE);
		}else{
			viewHolder.taskAnswerArea.setVisibility(View.VISIBLE);
		}
		//赞
		
			if(taskInfoList.get(position).getTaskcommentpraiselist()!=null&&taskInfoList.get(position).getTaskcommentpraiselist().size()>0){
				viewHolder.zanUsers.setVisibility(View.VISIBLE);
				String zanUsersStr="";
				boolean liked=false;
				for (int i = 0; i < taskInfoList.get(position).getTaskcommentpraiselist().size(); i++) {
					if(TextUtils.equals(taskInfoList.get(position).getTaskcommentpraiselist().get(i).getOpername(), application.getOpername())){
						liked=true;
					}
					zanUsersStr+=taskInfoList.get(position).getTaskcommentpraiselist().get(i)
	                                       .getOpername() + ",";
				}
				// The list is non-empty here, so removing the last comma is always in range.
				final String str=zanUsersStr.substring(0, zanUsersStr.length()-1);
				// This test compares each liker's name exactly. It sets whether the action
				// shows "赞" or "取消赞".
				if(liked){
					viewHolder.btnAnswer.setTag(R.id.task_answer_pop_btn, "取消赞");
				}else{
					viewHolder.btnAnswer.setTag(R.id.task_answer_pop_btn, "赞");
				}
				viewHolder.zanUsers.setText(str);
			}else{
				viewHolder.zanUsers.setVisibility(View.GONE);
				viewHolder.btnAnswer.setTag(R.id.task_answer_pop_btn, "赞");

				
			}
			viewHolder.btnAnswer.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// The label stored above is handed to the popup, and the popup is anchored to
					// the pop view kept in the other tag.
					String str = String.valueOf(arg0.getTag(R.id.task_answer_pop_btn));
					
					AnswerTaskPop functionPopMenu = new AnswerTaskPop(
							((Activity) context), (int) getItemId(position),taskInfoList.get(position).getTaskid(),str);

					DisplayMetrics metric = new DisplayMetrics();
					((Activity) context).getWindowManager().getDefaultDisplay()
							.getMetrics(metric);
					if (!functionPopMenu.isShowing()) {
						functionPopMenu.showAsDropDown((View) arg0.getTag(R.id.task_answer_pop_position));
					}
				}
			});
		//评论列表
		for (int j = 0; j < taskInfoList.get(position).getTaskcommenttextlist().size(); j++) {
			final TaskListAnswer answerInfo = taskInfoList.get(position).getTaskcommenttextlist().get(j);
			View ChildItemViewAnswer = LayoutInflater.from(context).inflate(R.layout.activity_task_answer_item, null);
			ChildItemViewAnswer.setBackgroundResource(R.drawable.layout_answer_selector);
			TextView answerText=(TextView) ChildItemViewAnswer.findViewById(R.id.answerText);
			// Names and text are escaped before Html.fromHtml, so markup characters in user text
			// show as plain characters. Type "3" is a reply and names both people.
			if(answerInfo.getCommenttype().equals("2")){
				answerText.setText(Html.fromHtml("<font color='#307ad3'>"+htmlText(answerInfo.getOpername())+"</font>: "+htmlText(answerInfo.getCommenttext())));	
				ChildItemViewAnswer.setTag(R.id.task_answer_tag,answerInfo);
			}else if(answerInfo.getCommenttype().equals("3")){
				answerText.setText(Html.fromHtml("<font color='#307ad3'>"+htmlText(answerInfo.getOpername())+"</font>回复<font color='#307ad3'>"+htmlText(answerInfo.getReopername())+"</font>: "+htmlText(answerInfo.getCommenttext())));
				ChildItemViewAnswer.setTag(R.id.task_answer_tag,answerInfo);
			}
			
			ChildItemViewAnswer.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					Intent intent = new Intent();
					TaskListAnswer answerInfo = (TaskListAnswer)view.getTag(R.id.task_answer_tag);
					// Tapping someone else's comment opens a reply with targetName in "name,id"
					// form. Tapping your own does nothing.
					if(!answerInfo.getOperid().equals(application.getOperid())){
						if(answerInfo.getCommenttype().equals("2")){
							intent.putExtra("targetName", answerInfo.getOpername()+","+answerInfo.getOperid());
						}else if(answerInfo.getCommenttype().equals("3")){
							intent.putExtra("targetName", answerInfo.getOpername()+","+answerInfo.getOperid());
						}
						intent.putExtra("taskId", taskInfoList.get(position).getTaskid());
						intent.putExtra("ansType", "3");
						intent.setClass(context, TaskAnswerActivity.class);
						((Activity) context).startActivityForResult(intent, ANSWER_BACK);
					}
				}
			});
			ChildItemViewAnswer.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View view) {
					final TaskListAnswer answerInfo = (TaskListAnswer)view.getTag(R.id.task_answer_tag);
					if(application.getOperid().equals(answerInfo.getOperid())){
						final MyCustomDialog customAlertDialog = new MyCustomDialog(context);
						customAlertDialog.setMessage("确定删除该条评论吗？");
						customAlertDialog.setNegativeButton("取消", null);
						customAlertDialog.setPositiveButton("确定", new MyCustomDialog.CustomAlertDialogClickListener() {

							@Override
							public boolean onclick(View v) {
								deleteAnswer(answerInfo);
								return false;
							}
						});
					}
					// Returning false does not consume the long press, so the tap handler also
					// runs on release. For your own comment that handler does nothing.
					return false;
				}
			});
			viewHolder.taskAnswerArea.addView(ChildItemViewAnswer);
		}
		view.setTag(viewHolder);
		return view;
	}

	/**
	 * The index is ignored; the whole list is redrawn.
	 */
	public void adapterDataChange(int index) {
		 notifyDataSetChanged();
	}

	private static String htmlText(String text) {
		// valueOf turns null into the text "null" before escaping, so a missing name never throws
		// here.
		return TextUtils.htmlEncode(String.valueOf(text));
	}

	static final class ViewHolder {
			TextView  month;
			TextView  date;
			TextView delete ;
			TextView update;
			TextView time; 
			TextView taskTitle ;
			TextView userAndDate ;
			LinearLayout taskEndPross ;
			TextView taskProssNum ;
			TextView precent ;
			TextView taskDes ;
			LinearLayout taskContentArea;
			LinearLayout answerArea;
			Button btnAnswer;
			View pop ;
			private TextView zanUsers;
			TextView zhankai;
			LinearLayout taskAnswerArea;
			TextView btnAttention;
	}
	
	/**
	 * 删除
	 * @param taskId
	 */
	private boolean deleteItem(final String taskId, final int loca){
				final LoadingDialog  dialog = new  LoadingDialog(context,"执行中...");
				dialog.show();
			// The network check runs before the thread starts. When offline, the loading dialog is
			// closed right away.
			if (CommonUtils.isNetOk(context)) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						
						String userXml="<userid>"+application.getMobileno()+"</userid>";
						String passwordXml="<password>"+application.getPassword()+"</password>";
						String taskXml="<taskid>"+taskId+"</taskid>";

						
						String urlStr = context.getString(R.string.w_ip)
								+ context.getString(R.string.w_url);
						String namespace = context.getString(R.string.w_ip)
								+ context.getString(R.string.w_namespace);
						String soapAction = context.getString(R.string.w_ip)
								+ context.getString(R.string.w_soap_action);
						String methodName = context.getString(R.string.task_delete);
						StringBuffer requestXML = new StringBuffer();
						requestXML.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
						requestXML.append("<request>");
						requestXML.append(userXml+passwordXml+taskXml);
						requestXML.append("</request>");
						
						// The response is not read. The row is removed whenever the call returns.
						CommonUtils.getWebservice(urlStr, namespace,soapAction, methodName, requestXML.toString());
						
						
						((Activity)context).runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								// The row is found again by taskId rather than by position, since
								// the list may have changed while the request ran.
								int index = indexOfTask(taskId);
								if(index>=0){
									taskInfoList.remove(index);
								}
								adapterDataChange(0);
								dialog.cancel();
							}
						});
					}
				}).start();
			} else {
				Toast.makeText(context, "网络异常",Toast.LENGTH_SHORT).show();
				dialog.cancel();
			}
			return true;
	}
	
	/** The row of the task taskId in taskInfoList now, or -1 when it is gone. */
	private int indexOfTask(String taskId) {
		for (int i = 0; i < taskInfoList.size(); i++) {
			if(taskInfoList.get(i).getTaskid().equals(taskId)){
				return i;
			}
		}
		return -1;
	}

	/**
	 * 关注
	 * @param taskId
	 */
	private boolean attentionItem(final String taskId, final int loca, final int type){
		
		final LoadingDialog  dialog = new  LoadingDialog(context,"执行中...");
		dialog.show();
			if (CommonUtils.isNetOk(context)) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						StringBuilder sb=new StringBuilder();
						sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
						sb.append("<request>");
						sb.append("<userid>"+application.getMobileno()+"</userid>");
						sb.append("<password>"+application.getPassword()+"</password>");
						sb.append("<taskid>"+taskId+"</taskid>");
						sb.append("</request>");
						
						String urlStr = context.getString(R.string.w_ip)
								+ context.getString(R.string.w_url);
						String namespace = context.getString(R.string.w_ip)
								+ context.getString(R.string.w_namespace);
						String soapAction = context.getString(R.string.w_ip)
								+ context.getString(R.string.w_soap_action);
						String methodName="";
						// Type 0 calls the follow method, and any other value calls cancel.
						if(type==0){
							methodName = context.getString(R.string.task_attention);
						}else{
							methodName = context.getString(R.string.task_cancel_attention);
						}
						CommonUtils.getWebservice(urlStr, namespace,soapAction, methodName, sb.toString());
						((Activity)context).runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								int index = indexOfTask(taskId);
								if(index>=0){
								if(type==0){
									// The row is found again by taskId. The flag
									// is written only after the call returns.
									taskInfoList.get(index).setAttentflag("true");
								}else{
									taskInfoList.get(index).setAttentflag("false");
								}
								// In list type 4 the row is dropped after either call.
								if(taskType==4){
									taskInfoList.remove(index);
								}
								}
								adapterDataChange(0);
								dialog.cancel();
							}
						});
					}
				}).start();
			} else {
				Toast.makeText(context, "网络异常",Toast.LENGTH_SHORT).show();
				dialog.cancel();
			}
			return true;
	}
	
	/**
	 * 赞
	 * @param taskId 任务id
	 */
	public boolean postZan(final String taskId) {
		
		final LoadingDialog  dialog = new  LoadingDialog(context,"执行中...");
		if(dialog!=null){
			dialog.show();
		}
		new Thread(new Runnable() {
			public void run() {
				StringBuffer sb = new StringBuffer();
				sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
				sb.append("<request>");
				sb.append("<userid>"+application.getMobileno()+"</userid>");
				sb.append("<password>"+application.getPassword()+"</password>");
				sb.append("<taskid>"+taskId+"</taskid>");
				sb.append("<commenttype>1</commenttype>");
				sb.append("</request>");
				String url = context.getString(R.string.w_ip)
						+ context.getString(R.string.w_url);
				String namespace = context.getString(R.string.w_ip)
						+ context.getString(R.string.w_namespace);
				String soapAction = context.getString(R.string.w_ip)
						+ context.getString(R.string.w_soap_action);
				String methodName = context.getString(R.string.task_comment_add);
				String responseXml = CommonUtils.getWebservice(url, namespace,
						soapAction, methodName, sb.toString());
				
			
			 // The new like keeps the comment id returned by the server, so it can be deleted
			 // later without reloading.
			 final String commentid=CommonUtils.getHashmap(responseXml).get("taskcommentid");
				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						
						// Without a comment id the like was not saved, so none is added.
						if(commentid!=null)
						for (int i = 0; i < taskInfoList.size(); i++) {
							if(taskInfoList.get(i).getTaskid().equals(taskId)){
								// Empty strings, not nulls, fill the fields the server did not
								// send back.
								TaskPraiseInfo info = new TaskPraiseInfo();
								info.setTaskcommentid(commentid);
								info.setCreatetime("");
								info.setCommenttext("");
								info.setCompanyid("");
								info.setCommenttypename("");
								info.setReoperid("");
								info.setTaskid(taskId);
								info.setOperid(application.getOperid());
								info.setCommenttype("1");
								info.setOpername(application.getOpername());
								// The like goes on the first task with a matching id.
								taskInfoList.get(i).getTaskcommentpraiselist().add(info);
								break;
							}
						}
						adapterDataChange(0);
						if(dialog!=null)
							dialog.dismiss();
					}
				});

			}
		}).start();;
		return true;
	}

	/**
	 * 取消赞
	 * @param taskId 任务id
	 */
	public boolean delZan(final String taskId) {
		final LoadingDialog  dialog = new  LoadingDialog(context,"执行中...");
		if(dialog!=null){
			dialog.show();
		}
		// Only the first like on the matching task whose name equals the operator's name is
		// removed, and the method returns as soon as that request starts.
		for (int i = 0; i < taskInfoList.size(); i++) {
			// 只处理当前任务下自己的赞
			if(!taskInfoList.get(i).getTaskid().equals(taskId)){
				continue;
			}
			for (int j = 0; j < taskInfoList.get(i).getTaskcommentpraiselist().size(); j++) {
				if(taskInfoList.get(i).getTaskcommentpraiselist().get(j).getOpername().equals(application.getOpername())){
					final String taskcommentid=taskInfoList.get(i).getTaskcommentpraiselist().get(j).getTaskcommentid();
					// The like itself is kept now and removed by reference after the call returns.
					final TaskPraiseInfo praise=taskInfoList.get(i).getTaskcommentpraiselist().get(j);
					new Thread(new Runnable() {
						public void run() {
							StringBuffer sb = new StringBuffer();
							sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
							sb.append("<request>");
							sb.append("<userid>"+application.getMobileno()+"</userid>");
							sb.append("<password>"+application.getPassword()+"</password>");
							sb.append("<taskcommentid>"+taskcommentid+"</taskcommentid>");
							sb.append("</request>");
							String url = context.getString(R.string.w_ip)
									+ context.getString(R.string.w_url);
							String namespace = context.getString(R.string.w_ip)
									+ context.getString(R.string.w_namespace);
							String soapAction = context.getString(R.string.w_ip)
									+ context.getString(R.string.w_soap_action);
							String methodName = context.getString(R.string.task_comment_del);
							CommonUtils.getWebservice(url,
									namespace, soapAction, methodName, sb.toString());
							((Activity) context).runOnUiThread(new Runnable() {

								@Override
								public void run() {
									int index = indexOfTask(taskId);
									if(index>=0){
										taskInfoList.get(index).getTaskcommentpraiselist().remove(praise);
									}
									adapterDataChange(0);
									if(dialog!=null)
										dialog.dismiss();
								}
							});
						}
					}).start();
					return true;
				}
			}
		}
		if(dialog!=null)
			dialog.dismiss();
		return true;
	}

	/**
	 * 增加一条评论
	 */
	public void addComment(TaskListAnswer info) {
		// The comment is appended to the first task with the same id. With no match, nothing
		// changes.
		for (int i = 0; i < taskInfoList.size(); i++) {
			if(taskInfoList.get(i).getTaskid().equals(info.getTaskid())){
				taskInfoList.get(i).getTaskcommenttextlist().add(info);
				notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * 删除评论
	 * @param answerInfo
	 */
	public void deleteAnswer(final TaskListAnswer answerInfo) {
		new Thread(new Runnable() {
			public void run() {
				StringBuffer sb = new StringBuffer();
				sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
				sb.append("<request>");
				sb.append("<userid>"+application.getMobileno()+"</userid>");
				sb.append("<password>"+application.getPassword()+"</password>");
				sb.append("<taskcommentid>"+answerInfo.getTaskcommentid()+"</taskcommentid>");
				sb.append("</request>");
				String url = context.getString(R.string.w_ip)
						+ context.getString(R.string.w_url);
				String namespace = context.getString(R.string.w_ip)
						+ context.getString(R.string.w_namespace);
				String soapAction = context.getString(R.string.w_ip)
						+ context.getString(R.string.w_soap_action);
				String methodName = context.getString(R.string.task_comment_del);
				CommonUtils.getWebservice(url,
						namespace, soapAction, methodName, sb.toString());
				((Activity) context).runOnUiThread(new Runnable() {

					@Override
					public void run() {
						for (int i = 0; i < taskInfoList.size(); i++) {
							for (int j = 0; j < taskInfoList.get(i)
									.getTaskcommenttextlist().size(); j++) {
								// Matching uses taskcommentid across every task. The break leaves
								// only the inner loop, so each task loses at most one entry.
								if(answerInfo.getTaskcommentid().equals(taskInfoList.get(i).getTaskcommenttextlist().get(j).getTaskcommentid())){
										taskInfoList.get(i).getTaskcommenttextlist().remove(j);
										break;
								}
							}
						}
						adapterDataChange(0);
					}
				});
			}
		}).start();
	}

}
