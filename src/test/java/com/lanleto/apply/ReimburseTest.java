/*
 * Starts the reimbursement screens directly, after seeding one record for operator 301. The delete
 * is first tried offline, where it must fail, then online, where it empties Store. The add, detail
 * and reply screens are checked only against their own local data.
 */
package com.lanleto.apply;

import static com.lanleto.AppRun.*;
import static com.lanleto.apply.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.app.apply.reimburse.ReimbAddAty;
import com.lanleto.app.apply.reimburse.ReimbDetailAty;
import com.lanleto.app.apply.reimburse.ReimburseListAty;
import com.lanleto.app.check.reimburse.ReimReplyMainAty;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Answer;
import server.Store;

/** Reimbursement (screens that nothing starts; the add and detail screens are drafts with their own data). */
@RunWith(RobolectricTestRunner.class)
public class ReimburseTest {
	@Before
	public void setUp() throws Exception {
		freshServer();
	}

	@Test
	public void listDeleteAddFormAndDetails() {
		Store.add("reimburse", Answer.map("reimburseid", "", "sendoperid", "301", "sendopername", "张明", "applytime", "20240506101010",
				"status", "0", "reimbursetypename", "差旅", "canmod", "0"));
		loginToMain();
		Activity list = open(ReimburseListAty.class, null);
		ListView lv = list(list, R.id.listview);
		// Offline, the delete says so and the row stays.
		ConnectivityManager cm = (ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network info is kept so it can be restored after the offline attempt.
		NetworkInfo net = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		press(lv, "差旅");
		choose(1);
		confirm();
		// The offline delete only shows the error; the second try, with the network restored,
		// removes the record from Store.
		waitFor(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
		shadowOf(cm).setActiveNetworkInfo(net);
		press(lv, "差旅");
		choose(1);
		confirm();
		waitFor(() -> "报销已删除".equals(ShadowToast.getTextOfLatestToast()) && !rows(lv).contains("差旅"));
		assertTrue(Store.all("reimburse").isEmpty());

		Activity add = open(ReimbAddAty.class, null);
		LinearLayout forms = (LinearLayout) add.findViewById(R.id.dform_layout);
		click(add, R.id.next_btn);
		// next_btn adds a second form block, jia_btn on that block makes its count show 1, and
		// delete_btn removes the block again.
		assertEquals(2, forms.getChildCount());
		forms.getChildAt(1).findViewById(R.id.jia_btn).performClick();
		assertEquals("1", ((TextView) forms.getChildAt(1).findViewById(R.id.reim_fp_num)).getText().toString());
		forms.getChildAt(1).findViewById(R.id.delete_btn).performClick();
		assertEquals(1, forms.getChildCount());
		click(add, R.id.ok_btn);
		// Only this fixed toast is checked for ok_btn.
		assertEquals("提交按钮。。。", ShadowToast.getTextOfLatestToast());

		// The expected line comes from the detail screen's own data; nothing seeded in Store feeds
		// it.
		assertTrue(texts(open(ReimbDetailAty.class, null)).contains("1.差旅0　100张　18000元　注：飞机/住宿0"));
		Activity replies = open(ReimReplyMainAty.class, null);
		((ListView) replies.findViewById(R.id.list)).performItemClick(null, 0, 0);
		Activity reply = follow();
		click(reply, R.id.reject_rb);
		assertTrue(((RadioButton) reply.findViewById(R.id.ok_rb)).isChecked());
		// With reject chosen, toname_layout is not shown.
		assertFalse(reply.findViewById(R.id.toname_layout).isShown());
	}
}
