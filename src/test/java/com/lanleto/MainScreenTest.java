package com.lanleto;

import static com.lanleto.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The main screen, its tabs and the home grid. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	@Before
	public void setUp() throws Exception {
		freshServer();
	}

	/** The grid holds the operator's home entries; the add screen offers the rest of his rights. */
	@Test
	public void homeGridShowsTheModulesOfTheOperatorsRights() {
		FragmentMainActivity main = loginToMain();
		assertEquals(Arrays.asList("单位通讯录", "消息", "考勤", "走访", "请假", "出差", "费用", "我的客户", "汇报", "任务", "公告", "添加"),
				labels(main));
		List<String> all = labels(main);
		all.addAll(labels(openCell(main, "添加")));
		assertTrue(all.containsAll(Arrays.asList("随身拍", "日清日结", "录音电话", "执法助手")));

		// 李华 lacks two of those rights and keeps fewer home entries
		FragmentMainActivity his = login("18900000002");
		assertEquals(Arrays.asList("单位通讯录", "消息", "考勤", "走访", "请假", "出差", "费用", "添加"), labels(his));
		List<String> hisAll = labels(his);
		hisAll.addAll(labels(openCell(his, "添加")));
		assertTrue(hisAll.containsAll(Arrays.asList("随身拍", "日清日结")));
		assertFalse(hisAll.contains("录音电话") || hisAll.contains("执法助手"));
		assertEquals(all.size() - 2, hisAll.size());

		// 王强 without the address-book right: 消息 shows once
		server.Store.modify("oper", "303", server.Answer.map("rights", server.Store.get("oper", "303").getString("rights").replace("17040000,", "")));
		assertEquals(Arrays.asList("消息", "考勤", "请假", "出差", "添加"), labels(login("18900000003")));
	}

	/**
	 * Each tab of the bar shows its fragment (the leader has 管理 in place of 工作, which 管理 opens);
	 * the badges tell of a request waiting for his audit and of new work-circle posts.
	 */
	@Test
	public void tabsOpenTheirFragments() {
		server.Store.add("leave", server.Answer.map("recvoperid", "301", "status", server.Store.PENDING));
		FragmentMainActivity main = loginToMain();
		waitFor(() -> main.findViewById(R.id.alertL).getVisibility() == View.VISIBLE);
		waitFor(() -> main.findViewById(R.id.alertC).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, main.findViewById(R.id.gongzuo_lout).getVisibility());
		click(main, R.id.guanli_lout);
		assertTrue(main.fragmentGuanLi.isVisible() && !main.fragmentHome.isVisible());
		assertTrue(texts(main).contains("审核\n1\n查看\n工作状态\n客户关系"));
		main.fragmentGuanLi.getView().findViewById(R.id.title_ok).performClick();
		waitFor(() -> main.fragmentGongZuo != null && main.fragmentGongZuo.isVisible());
		assertTrue(texts(main).contains("我的客户\n汇报\n工作总结\n申请\n签到"));
		click(main, R.id.qixin_lout);
		assertTrue(main.circleOfWork.isVisible() && !main.fragmentGongZuo.isVisible());
		assertEquals(View.GONE, main.findViewById(R.id.alertC).getVisibility());
		click(main, R.id.faxian_lout);
		assertTrue(texts(main).contains("扫一扫\n推荐分享\n意见反馈\n常见问题\n应用中心"));
		click(main, R.id.my_lout);
		assertTrue(main.fragmentMy.isVisible());
		assertTrue(texts(main).contains("个人信息\n修改密码\n登录设置\n绑定手机"));
		click(main, R.id.home_lout);
		assertTrue(main.fragmentHome.isVisible() && !main.fragmentMy.isVisible());
	}

	/** An entry added on the add screen and one taken off in the delete state (not the address book) stay so at the next login. */
	@Test
	public void addedAndRemovedHomeEntriesAreKept() {
		FragmentMainActivity main = loginToMain();
		Activity add = openCell(main, "添加");
		assertTrue(add instanceof AddHomeFctAty);
		cell(add, "随身拍").performClick();
		assertTrue(add.isFinishing());
		shadowOf(main).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		cell(main, "任务").performLongClick();
		assertEquals(View.GONE, cell(main, "单位通讯录").findViewById(R.id.delete).getVisibility());
		cell(main, "任务").findViewById(R.id.delete).performClick();
		List<String> shown = labels(main);
		assertTrue(shown.contains("随身拍") && !shown.contains("任务"));
		waitFor(() -> Arrays.asList(server.Store.get("oper", "301").getString("desktoplist").split(",")).contains("16170000")
				&& !server.Store.get("oper", "301").getString("desktoplist").contains("16200000"));

		List<String> again = labels(loginToMain());
		assertTrue(again.contains("随身拍") && !again.contains("任务"));
		assertEquals(shown, again);
	}

	static FragmentMainActivity login(String mobileno) {
		Activity login = open(LoginActivity.class, null);
		type(login, R.id.username, mobileno);
		type(login, R.id.password, "123456");
		click(login, R.id.login);
		return (FragmentMainActivity) follow();
	}

	/** The labels of the shown cells of the screen's grid (home grid or add screen). */
	static List<String> labels(Activity a) {
		GridView grid = (GridView) a.findViewById(R.id.grid);
		waitFor(() -> grid.getAdapter() != null);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			if (cell.getVisibility() == View.VISIBLE) {
				out.add(((TextView) cell.findViewById(R.id.text)).getText().toString());
			}
		}
		return out;
	}

	static View cell(Activity a, String label) {
		GridView grid = (GridView) a.findViewById(R.id.grid);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			if (label.equals(((TextView) cell.findViewById(R.id.text)).getText().toString())) {
				return cell;
			}
		}
		throw new AssertionError("no cell " + label);
	}

	static Activity openCell(Activity a, String label) {
		cell(a, label).performClick();
		return follow();
	}
}
