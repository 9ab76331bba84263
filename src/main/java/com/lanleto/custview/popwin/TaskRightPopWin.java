package com.lanleto.custview.popwin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lanleto.R;
import com.lanleto.app.task.CreateTaskActivity;
import com.lanleto.app.task.TaskActivity;

/**
 * Menu of the task list's top right button: create a task, or open my tasks (type 2), my
 * arrangements (type 3) or my attentions (type 4). The entry of the list on show is left out.
 */
@SuppressLint("ViewConstructor")
public class TaskRightPopWin extends PopupWindow implements View.OnClickListener {
	private static final int RETURN_CREATE_CODE = 1311; // TaskActivity restarts its list on this result
	private Activity mContext;

	public TaskRightPopWin(Activity context, int type) {
		super(context);
		this.mContext = context;
		View contentView = LayoutInflater.from(mContext).inflate(R.layout.task_right_pop_win, null);
		this.setContentView(contentView);
		this.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
		this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setTouchable(true);
		this.setBackgroundDrawable(new BitmapDrawable());
		int[] ids = { R.id.task_pop_create, R.id.task_pop_mine, R.id.task_pop_arrange,
				R.id.task_pop_attention };
		for (int i = 0; i < ids.length; i++) {
			View item = contentView.findViewById(ids[i]);
			item.setOnClickListener(this);
			// ids[1..3] open the lists of type 2..4.
			if (i > 0 && i + 1 == type) {
				item.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.task_pop_create:
			intent.setClass(mContext, CreateTaskActivity.class);
			mContext.startActivityForResult(intent, RETURN_CREATE_CODE);
			break;
		case R.id.task_pop_mine:
			openList(intent, "2");
			break;
		case R.id.task_pop_arrange:
			openList(intent, "3");
			break;
		case R.id.task_pop_attention:
			openList(intent, "4");
			break;
		default:
			break;
		}
		dismiss();
	}

	private void openList(Intent intent, String type) {
		intent.setClass(mContext, TaskActivity.class);
		intent.putExtra("type", type);
		mContext.startActivity(intent);
	}
}
