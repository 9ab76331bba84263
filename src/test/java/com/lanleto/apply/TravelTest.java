/*
 * Covers operator 302's trip applications. Both the current add screen and the older
 * TravelAddActivity write to Store's travel records. An edit the server refuses leaves the edit
 * screen open, and a reload after paging brings a new record onto the first page. Activity results
 * are passed back with receiveResult, and fill() types the same dates into every form.
 */
package com.lanleto.apply;

import static com.lanleto.AppRun.*;
import static com.lanleto.apply.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.alibaba.fastjson.JSONObject;
import com.lanleto.R;
import com.lanleto.app.apply.travel.TravelAddActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** Business trip. */
@RunWith(RobolectricTestRunner.class)
public class TravelTest {
	@Before
	public void setUp() throws Exception {
		freshServer();
	}

	@Test
	public void applyListAndDetail() {
		Activity list = openModule(login("18900000002"), "出差");
		waitFor(() -> "没有数据".equals(ShadowToast.getTextOfLatestToast()));
		click(list, R.id.title_add_layout);
		Intent addIn = shadowOf(list).peekNextStartedActivityForResult().intent;
		Activity add = follow();
		Spinner tool = (Spinner) add.findViewById(R.id.tool);
		// The form counts as ready only once the tool spinner has an adapter and the approver line
		// is shown.
		waitFor(() -> tool != null && tool.getAdapter() != null && texts(add).contains("审批人:张明"));
		fill(add, "杭州", "北京", "拜访客户");
		tool.setSelection(2);
		click(add, R.id.title_ok);
		waitFor(add::isFinishing);
		JSONObject rec = Store.all("travel").get(0);
		// department is never typed in fill, so the expected 销售部 has to be supplied by the form or
		// the backend.
		assertEquals("302/301/404/杭州/北京/销售部/拜访客户/2", rec.getString("sendoperid") + "/" + rec.getString("recvoperid") + "/"
				+ rec.getString("workflowid") + "/" + rec.getString("fromaddr") + "/" + rec.getString("goaddr") + "/"
				+ rec.getString("department") + "/" + rec.getString("travelreason") + "/" + rec.getString("transport"));

		shadowOf(list).receiveResult(addIn, Activity.RESULT_OK, null);
		ListView lv = list(list, R.id.listview);
		tap(lv, "北京");
		Activity detail = follow();
		waitFor(() -> texts(detail).contains("拜访客户"));
		assertTrue(texts(detail), texts(detail).contains("杭州") && texts(detail).contains("张明 待签"));

		// The older add screen, which nothing starts, saves over SOAP.
		Activity old = open(TravelAddActivity.class, null);
		Spinner oldTool = (Spinner) old.findViewById(R.id.tool);
		// Besides the spinner, the wait needs flowdesc to carry a tag before the older form is
		// filled.
		waitFor(() -> oldTool != null && oldTool.getAdapter() != null && old.findViewById(R.id.flowdesc).getTag() != null);
		fill(old, "上海", "广州", "参加展会");
		oldTool.setSelection(1);
		click(old, R.id.title_ok);
		waitFor(old::isFinishing);
		// Index 1 is the second travel record, after the one the current add screen saved.
		assertEquals("上海/广州/参加展会/1", Store.all("travel").get(1).getString("fromaddr") + "/" + Store.all("travel").get(1).getString("goaddr")
				+ "/" + Store.all("travel").get(1).getString("travelreason") + "/" + Store.all("travel").get(1).getString("transport"));
	}

	/** An edit that the server refuses (the leader has audited the application meanwhile) keeps the screen open. */
	@Test
	public void refusedEditStaysOpen() {
		JSONObject rec = pending("travel", "travelapplyid", "travelreason", "拜访客户", "starttime", "20240506090000", "endtime",
				"20240508180000", "fromaddr", "杭州", "goaddr", "北京", "transport", "1", "department", "销售部");
		Activity list = openModule(login("18900000002"), "出差");
		press(list(list, R.id.listview), "北京");
		choose(0);
		Activity edit = follow();
		Spinner tool = (Spinner) edit.findViewById(R.id.tool);
		waitFor(() -> tool.getAdapter() != null && texts(edit).contains("审批人:张明") && texts(edit).contains("拜访客户"));
		// canmod changes on the stored record only after the edit form has loaded, so the form
		// still offers the edit while the server refuses the save.
		rec.put("canmod", "1");
		fill(edit, "杭州", "北京", "改期拜访");
		tool.setSelection(2);
		click(edit, R.id.title_ok);
		waitFor(() -> "出错了".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(edit.isFinishing());
		// The refused edit must leave the stored reason unchanged.
		assertEquals("拜访客户", Store.get("travel", rec.getString("id")).getString("travelreason"));
	}

	/** An application added after paging on reloads the list from its first page, where it shows. */
	@Test
	public void addAfterPagingShowsOnFirstPage() {
		// Twenty pending trips are seeded so the list has more than one page to page through.
		for (int i = 1; i <= 20; i++) {
			trip("城市" + i);
		}
		Activity list = openModule(login("18900000002"), "出差");
		ListView lv = list(list, R.id.listview);
		AbsListView.OnScrollListener scroll = (AbsListView.OnScrollListener) list;
		// The activity is its own scroll listener; reporting 16 of 16 items visible from position
		// 0 and then going idle asks for the next page, and the wait for 城市5 confirms it has
		// loaded.
		scroll.onScroll(lv, 0, 16, 16);
		scroll.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> rows(lv).contains("城市5"));
		click(list, R.id.title_add_layout);
		Intent addIn = shadowOf(list).peekNextStartedActivityForResult().intent;
		trip("新城");
		// The adapter in use is kept so the wait below can tell the reload's adapter apart from
		// it.
		ListAdapter paged = lv.getAdapter();
		shadowOf(list).receiveResult(addIn, Activity.RESULT_OK, null);
		// The reload's worker replaces the rows, so they are read once the list has been handed them.
		waitFor(() -> lv.getAdapter() != paged && rows(lv).contains("新城"));
	}

	/** A pending trip of 李华 from 杭州 to the place. */
	private static void trip(String to) {
		// Dates, transport and reason are the same for every trip, so only the destination tells
		// the rows apart.
		pending("travel", "travelapplyid", "fromaddr", "杭州", "goaddr", to, "starttime", "20240506090000", "endtime", "20240508180000",
				"transport", "1", "travelreason", "拜访");
	}

	/**
	 * Types start 2024-05-06 09:00 and end 2024-05-08 18:00 with the given places and reason into
	 * fields whose ids the current add screen, the older add screen and the edit screen all use.
	 */
	private static void fill(Activity add, String from, String to, String reason) {
		type(add, R.id.sdate, "2024-05-06");
		type(add, R.id.stime, "09:00");
		type(add, R.id.edate, "2024-05-08");
		type(add, R.id.etime, "18:00");
		type(add, R.id.splace, from);
		type(add, R.id.eplace, to);
		type(add, R.id.reason, reason);
	}
}
