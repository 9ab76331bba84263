/*
 * Covers tasks on a fresh server. One test creates a task with one item for operator 301, executes
 * that item, then praises and replies to the task, checking the task, dotask and taskcomment
 * records. The other test sends an execution for a task id the server does not have and checks
 * that the screen stays open. Results of finished screens are delivered by hand with
 * receiveResult.
 */
package com.lanleto.work;

import static com.lanleto.AppRun.*;
import static com.lanleto.work.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.alibaba.fastjson.JSONObject;
import com.lanleto.R;
import com.lanleto.app.task.CreateTaskActivity;
import com.lanleto.app.task.ExecuteTaskActivity;
import com.lanleto.app.task.TaskActivity;
import com.lanleto.app.task.TaskAnswerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Tasks. */
@RunWith(RobolectricTestRunner.class)
public class TaskTest {
	@Before
	public void setUp() throws Exception {
		freshServer();
	}

	/** Create a task for oneself from the home entry, execute its item, praise and comment it. */
	@Test
	public void createExecutePraiseAndComment() {
		Activity list = openModule(loginToMain(), "任务");
		assertTrue(list instanceof TaskActivity);
		click(list, R.id.title_right);
		Activity create = popupItem(R.id.task_pop_create);
		assertTrue(create instanceof CreateTaskActivity);
		ViewGroup rows = (ViewGroup) create.findViewById(R.id.taskContent);
		// The create screen starts with one empty item row, which is filled in below.
		waitFor(() -> rows.getChildCount() == 1);
		type(create, R.id.name, "走访老客户");
		type(create, R.id.remark, "本月完成");
		// Dates are typed as yyyy-MM-dd; the stored starttime keeps the digits without the dashes.
		type(create, R.id.taskSD, "2026-01-05");
		type(create, R.id.taskED, "2026-01-20");
		View row = rows.getChildAt(0);
		((Spinner) row.findViewById(R.id.spinner_task_type)).setSelection(1);
		((EditText) row.findViewById(R.id.taskContentDetail)).setText("整理客户名单");
		row.findViewById(R.id.choseStaff).performClick();
		pickPeople(create, "张明");
		click(create, R.id.title_ok);
		waitFor(create::isFinishing);

		List<JSONObject> tasks = server.Store.all("task");
		assertEquals(1, tasks.size());
		assertEquals("20260105", tasks.get(0).getString("starttime"));
		// The item's person picked in the picker is stored as a dotask row for the new task, with
		// operid 301.
		assertEquals("301", server.Store.find("dotask", "taskid", tasks.get(0).getString("id")).get(0).getString("operid"));

		shadowOf(list).receiveResult(create.getIntent(), Activity.RESULT_OK, null);
		// follow returns the screen started in response to the result, and list is reassigned to
		// it so the rows read below come from that screen.
		list = follow();
		ListView lv = (ListView) list.findViewById(R.id.listview);
		waitFor(() -> rows(lv) == 1);
		View task = rowView(lv, 0);
		assertTrue(texts(task).contains("走访老客户"));
		assertTrue(texts(task).contains("整理客户名单"));

		((ViewGroup) task.findViewById(R.id.taskContentArea)).getChildAt(0).performClick();
		Activity exec = follow();
		assertTrue(exec instanceof ExecuteTaskActivity);
		ViewGroup progress = (ViewGroup) exec.findViewById(R.id.progress);
		((EditText) progress.getChildAt(1)).setText("60");
		type(exec, R.id.executeDes, "已整理一半");
		click(exec, R.id.tijiao);
		waitFor(exec::isFinishing);
		JSONObject done = server.Store.all("dotask").get(0);
		assertEquals("60", done.getString("progress"));
		assertEquals("已整理一半", done.getString("dotasktext"));

		task.findViewById(R.id.btnAnswer).performClick();
		popupClick(R.id.zan);
		waitFor(() -> server.Store.all("taskcomment").size() == 1);
		// The praising user's name is awaited in a freshly built row, since the view held in task
		// is not redrawn.
		waitFor(() -> texts(rowView(lv, 0)).contains("张明"));

		rowView(lv, 0).findViewById(R.id.btnAnswer).performClick();
		Activity answer = popupItem(R.id.apply);
		assertTrue(answer instanceof TaskAnswerActivity);
		type(answer, R.id.answerEdit, "收到");
		click(answer, R.id.title_ok);
		waitFor(answer::isFinishing);
		shadowOf(list).receiveResult(answer.getIntent(), shadowOf(answer).getResultCode(), shadowOf(answer).getResultIntent());
		assertTrue(texts(rowView(lv, 0)).contains("张明: 收到"));
		// Two taskcomment records for the task: the praise and the reply.
		assertEquals(2, server.Store.find("taskcomment", "taskid", tasks.get(0).getString("id")).size());
	}

	/** An execution the server refuses (its item is gone) keeps the screen open and is not reported done. */
	@Test
	public void refusedExecutionStaysOpen() {
		Activity main = loginToMain();
		// Task id 999 does not exist on the server, so the execution is refused.
		Intent in = new Intent(main, ExecuteTaskActivity.class).putExtra("taskId", "999");
		Activity exec = open(ExecuteTaskActivity.class, in);
		type(exec, R.id.executeDes, "已整理一半");
		// The toast count taken before the tap lets the wait end either on a new toast or on the
		// screen finishing, whichever comes first.
		int toasts = ShadowToast.shownToastCount();
		click(exec, R.id.tijiao);
		waitFor(() -> exec.isFinishing() || ShadowToast.shownToastCount() > toasts);
		assertFalse(exec.isFinishing());
		// The screen set no result, so its result code is still RESULT_CANCELED.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(exec).getResultCode());
	}
}
