package com.lanleto.app.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.bean.TaskListAnswer;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.popwin.TaskRightPopWin;
import com.lanleto.utils.CommonAnimation;

/**
 * Task list screen. type picks which list is queried and how the title bar looks.
 */
public class TaskActivity extends CommonActivity implements View.OnClickListener {

	private RelativeLayout title_left;
	private RelativeLayout title_add_layout;
	private TaskListAdapter adapter;
	int widowWidth;
	private int RETURN_CREATE_CODE = 1311;
	private RelativeLayout include;
	private TextView titleText;
	private RelativeLayout title_search;
	private RelativeLayout top;
	private EditText searchEdit;
	private TextView searchBtn;

	private static long lastIncludeTapTime;
	private TaskListView listView;
	private int type = 1;// 1-任务 2-我的任务 3-我的安排 4-我的关注
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task);
		Intent intent = getIntent();
		if (intent.getStringExtra("type") != null) {
			// The extra arrives as a string, so a non-numeric value makes parseInt throw.
			this.type = Integer.parseInt(intent.getStringExtra("type"));
		}
		initWeight();
		blindClick();
		setListData();
	}

	private void initWeight() {
		include = (RelativeLayout) findViewById(R.id.include);
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("任务");
		title_search = (RelativeLayout) findViewById(R.id.title_search);
		top = (RelativeLayout) findViewById(R.id.top);
		searchEdit = (EditText) findViewById(R.id.searchEdit);
		searchBtn = (TextView) findViewById(R.id.searchBtn);
		title_add_layout = (RelativeLayout) findViewById(R.id.title_right);
		title_add_layout.setVisibility(View.VISIBLE);
		title_search.setVisibility(View.VISIBLE);
		// Types 2 and 4 hide the add button, while type 3 keeps it for creating tasks.
		switch (this.type) {
		case 2:
			titleText.setText("我的任务");
			title_add_layout.setVisibility(View.GONE);
			break;
		case 3:
			titleText.setText("我的安排");
			break;
		case 4:
			titleText.setText("我的关注");
			title_add_layout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		title_left = (RelativeLayout) findViewById(R.id.title_left);
		title_left.setVisibility(View.VISIBLE);
		listView = (TaskListView) findViewById(R.id.listview);
		listView.setType(this.type);
	}

	private void setListData() {
		WindowManager wm = getWindowManager();
		widowWidth = wm.getDefaultDisplay().getWidth();
		adapter = new TaskListAdapter(this,widowWidth,this.type);
		// Both calls are needed: setBaseAdapter feeds the view's load handlers, and setAdapter
		// makes the rows display. Both must come before loadFirstPageData, whose handlers read the
		// adapter.
		listView.setBaseAdapter(adapter);
		listView.setAdapter(adapter);
		listView.setCondi(this.application.getOperid(), "");
		listView.loadFirstPageData();
	}

	private void blindClick() {
		title_left.setOnClickListener(this);
		title_add_layout.setOnClickListener(this);
		include.setOnClickListener(this);
		title_search.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.include:
			// Two taps within 2000 ms reload the list, while a single tap only records the time.
			// lastIncludeTapTime is static, so all instances share it.
			if ((System.currentTimeMillis() - lastIncludeTapTime) > 2000) {
				lastIncludeTapTime = System.currentTimeMillis();
			} else {
				paraMap.clear();
				listView.setCondi(this.application.getOperid(), "");
				paraMap.put("qrytype", String.valueOf(this.type));
				// A single space as taskname replaces any earlier keyword, because setCondi merges
				// into the view's existing conditions.
				paraMap.put("taskname", " ");
				paraMap.put("pagesize", listView.getPagesize() + "");
				paraMap.put("curpageno", String.valueOf(1));
				// reset sets the page back to 1 and rebuilds the footer before the new conditions
				// are merged and loaded.
				listView.reset();
				listView.setCondi(paraMap);
				listView.loadFirstPageData();
			}
			break;
		case R.id.title_left:
			finish();
			break;
		case R.id.title_right:
			// Only type 3 creates tasks directly; the other types open a menu.
			if(this.type==3){
				Intent intent = new Intent();
			    intent.setClass(TaskActivity.this, CreateTaskActivity.class);
			   	startActivityForResult(intent, this.RETURN_CREATE_CODE);
			}else{
				TaskRightPopWin functionPopMenu = new TaskRightPopWin(TaskActivity.this,this.type);
				DisplayMetrics metric = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metric);
				int width = metric.widthPixels;
				if (!functionPopMenu.isShowing()) {
					functionPopMenu.showAsDropDown(
							findViewById(R.id.title_right), width, 0);
				}
			}
			break;
		case R.id.searchBtn:
			if(searchEdit.getText().length() > 0){
				paraMap.clear();
				listView.setCondi(this.application.getOperid(), "");
				paraMap.put("qrytype", String.valueOf(this.type));
				paraMap.put("pagesize", listView.getPagesize() + "");
				paraMap.put("curpageno", String.valueOf(1));
				paraMap.put("taskname",searchEdit.getText().toString());
				listView.reset();
				listView.setCondi(paraMap);
				listView.loadFirstPageData();
				// The search bar is hidden only after a non-empty keyword is submitted.
				top.setVisibility(View.GONE);
			}else{
				showToast("请输入关键字");
			}
			break;
		case R.id.title_search:
			if (top.getVisibility() == View.VISIBLE) {
				top.setVisibility(View.GONE);
			} else {
				top.startAnimation(CommonAnimation.showAnimation(500));
				top.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}


	// 成功返回
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a task is created, the screen restarts as type 1 instead of refreshing in place.
		if (requestCode == RETURN_CREATE_CODE && resultCode == Activity.RESULT_OK) {
			Intent intent = new Intent();
			intent.setClass(TaskActivity.this, TaskActivity.class);
			intent.putExtra("type", "1");
			startActivity(intent);
			finish();
		}
		// These keys must match the ones TaskAnswerActivity puts in its result bundle. The
		// operator id and name come from the application, not from the bundle.
		if (requestCode == ANSWER_BACK && resultCode == Activity.RESULT_OK) {
			Bundle bundle = data.getExtras();
			TaskListAnswer info = new TaskListAnswer();
			info.setTaskcommentid(bundle.getString("taskcommentid"));
			info.setTaskid(bundle.getString("taskId"));
			info.setCommenttext(bundle.getString("answerContent"));
			info.setCommenttype(bundle.getString("ansType"));
			info.setReoperid(bundle.getString("reoperid"));
			info.setReopername(bundle.getString("reoperName"));
			info.setOpername(this.application.getOpername());
			info.setOperid(this.application.getOperid());
			TaskListAdapter.taskListAdapter.addComment(info);
		}
		// The restart keeps the current type.
		if (requestCode == 2345 && resultCode == Activity.RESULT_OK) {
			Intent intent = new Intent();
			intent.setClass(TaskActivity.this, TaskActivity.class);
			intent.putExtra("type", String.valueOf(this.type));
			startActivity(intent);
			finish();
		}
	}

	private int ANSWER_BACK = 1104;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the static adapter reference so it no longer reaches this activity's adapter.
		TaskListAdapter.taskListAdapter = null;
	}
	public void listDataChange(){
		adapter.notifyDataSetChanged();
	}
}
