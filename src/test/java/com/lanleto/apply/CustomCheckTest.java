/*
 * Seeds customer records with add and delete requests, plus two work plans for operator 302. Then,
 * as operator 301, it approves both requests from the customer-approval screen and marks a plan
 * read from the work-plan screen. Records from Store are live objects, so results are read back
 * from them after each screen finishes. The last step turns the network off and expects the plan
 * check to report failure.
 */
package com.lanleto.apply;

import static com.lanleto.AppRun.*;
import static com.lanleto.apply.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanleto.FragmentMainActivity;
import com.lanleto.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.Answer;
import server.Store;

/** Approving customer add and delete requests, reading work plans. */
@RunWith(RobolectricTestRunner.class)
public class CustomCheckTest {
	@Before
	public void setUp() throws Exception {
		freshServer();
	}

	/** A customer of 李华 (302) and his request of the kind about it for 张明 (301), as CustomArea files them. */
	private static JSONObject request(String kind, String name, Object... kv) {
		JSONObject c = Store.add("custom", Answer.map("customname", name, "mobileno", "13800000009", "custcompanyid", "", "custcompanyname",
				"华东商贸", "operid", "302", "opername", "李华", "delflag", "0"));
		JSONObject q = Store.add(kind, Answer.map("customid", c.getString("id"), "customname", name, "custcompanyid", "", "custcompanyname",
				"华东商贸", "operid", "302", "opername", "李华", "occurdatetime", Store.now(), "recvoperid", "301", "status", "0"));
		q.putAll(Answer.map(kv));
		return c;
	}

	@Test
	public void approveCustomersAndReadPlans() {
		// fldname, oldcontext and newcontext are three comma lists; the detail assertion below
		// expects only the name and mobile rows, the fields whose new value is not blank.
		JSONObject added = request("custom_add", "王五", "fldname", "CustomName,CustomSex,MobileNo", "oldcontext", " , , ", "newcontext",
				"王五, ,13800000009");
		JSONObject dropped = request("custom_del", "赵六", "delremark", "重复录入");
		JSONObject item = new JSONObject(Answer.map("planflag", "1", "customname", "王五", "custcompanyname", "华东商贸", "plannaturename", "拜访",
				"worknaturename", "客户维护"));
		// The second plan's only item has planflag 0, which gives the list a plan with unplanned
		// rows for the view-reuse check below.
		JSONObject plan = Store.add("plan", Answer.map("operid", "302", "startdate", "20240506", "enddate", "20240506", "checkflag", "0",
				"planinlist", new JSONArray(List.of(item))));
		JSONObject outItem = new JSONObject(Answer.map("planflag", "0", "customname", "钱七", "custcompanyname", "华东商贸", "plannaturename",
				"拜访", "worknaturename", "计划外"));
		Store.add("plan", Answer.map("operid", "302", "startdate", "20240507", "enddate", "20240507", "checkflag", "0", "planinlist",
				new JSONArray(List.of(outItem))));

		FragmentMainActivity main = login("18900000001");
		click(main, R.id.guanli_lout);
		tap(list(main, R.id.list_gongzuo), "审核");
		Activity check = follow();
		ListView kinds = list(check, R.id.list_gongzuo);
		tap(kinds, "客户资料审批");
		Activity customs = follow();
		ListView adds = list(customs, R.id.addlistview);
		tap(adds, "王五");
		Intent in = shadowOf(customs).peekNextStartedActivityForResult().intent;
		Activity one = follow();
		waitFor(() -> one.findViewById(R.id.tongyi_bt).isShown());
		// The whole detail text is compared with newlines turned into bars, so any added, missing
		// or reordered label fails.
		assertEquals("新增客户详情|项目|内容|客户姓名|王五|手机号码|13800000009|同意|拒绝|", texts(one).replace('\n', '|'));
		click(one, R.id.tongyi_bt);
		waitFor(one::isFinishing);
		assertEquals("成功审批该客户资料", ShadowToast.getTextOfLatestToast());
		assertEquals("1", Store.find("custom_add", "customid", added.getString("id")).get(0).getString("status"));
		// Approving an add leaves the customer record in place.
		assertNotNull(Store.get("custom", added.getString("id")));
		shadowOf(customs).receiveResult(in, shadowOf(one).getResultCode(), shadowOf(one).getResultIntent());
		assertFalse(rows(adds).contains("王五"));

		// zoufangxiangqing switches the customer screen to its delete-request list.
		click(customs, R.id.zoufangxiangqing);
		tap(list(customs, R.id.dellistview), "赵六");
		Activity del = follow();
		waitFor(() -> del.findViewById(R.id.tongyi_bt).isShown());
		assertTrue(texts(del), texts(del).contains("客户姓名") && texts(del).contains("赵六"));
		click(del, R.id.tongyi_bt);
		waitFor(del::isFinishing);
		// Approving a delete removes the customer record from Store.
		assertNull(Store.get("custom", dropped.getString("id")));

		tap(kinds, "工作查阅");
		Activity plans = follow();
		ListView pl = list(plans, R.id.huibao_gongzuop_listview);
		// The position returned by row is kept so fresh views of this plan's row can be asked for
		// later.
		int at = row(pl, ">对华东商贸的王五进行拜访客户维护");
		// A row view of a plan without unplanned rows, reused for one with them, shows them again.
		View reused = pl.getAdapter().getView(at, null, pl);
		// The view made for the first plan is passed back as convertView for the other plan's row;
		// the visibility check after it fails if planoutTv keeps the state of the first binding.
		pl.getAdapter().getView(row(pl, ">对华东商贸的钱七进行拜访计划外"), reused, pl);
		assertEquals(View.VISIBLE, reused.findViewById(R.id.planoutTv).getVisibility());
		pl.getAdapter().getView(at, null, pl).findViewById(R.id.kehu_zoufang_title_isyue).performClick();
		waitFor(() -> "成功查阅该工作日报".equals(ShadowToast.getTextOfLatestToast()));
		// checkflag 1 with checkoperid 301 records that operator 301 has read the first plan.
		assertEquals("1/301", plan.getString("checkflag") + "/" + plan.getString("checkoperid"));

		// Without a network, the next check says it failed, not that it was done.
		shadowOf((ConnectivityManager) plans.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		pl.getAdapter().getView(row(pl, "钱七"), null, pl).findViewById(R.id.kehu_zoufang_title_isyue).performClick();
		waitFor(() -> "查阅失败了!".equals(ShadowToast.getTextOfLatestToast()));
	}
}
