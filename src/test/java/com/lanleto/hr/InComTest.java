/*
 * Covers the joining application and the personal record pages. In the first test, the 18900000002
 * operator fills the joining form for 赵六 and it goes to operator 301. The list and detail must
 * show the dates and no "null". The 18900000001 operator then approves it, and an operator with
 * the newcomer's mobile appears in department 202. The server is then stopped, and the form's
 * three loads must each raise a failure toast. The second test opens the personal record index and
 * checks that each row starts its own page.
 */
package com.lanleto.hr;

import static com.lanleto.AppRun.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.lanleto.FragmentMainActivity;
import com.lanleto.R;
import com.lanleto.app.cv.CVOperCriticalAc;
import com.lanleto.app.cv.CVOperFamilyAc;
import com.lanleto.app.cv.CVOperIndexAc;
import com.lanleto.app.cv.CVOperWorkAc;
import com.lanleto.app.cv.CvInComAc;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** A joining applied by a worker, approved by the leader; the newcomer is then an operator. */
@RunWith(RobolectricTestRunner.class)
public class InComTest {
	@Before
	public void setUp() throws Exception {
		// Each test starts from fresh server data.
		freshServer();
	}

	@Test
	public void applyListDetailApprove() {
		FragmentMainActivity main = Hr.login("18900000002");
		Activity list = Hr.module(main, "入职申请", 0);
		click(list, R.id.title_right);
		Activity add = follow();
		// Typing starts only once the leader field shows 张明.
		waitFor(() -> "张明".equals(texts(add.findViewById(R.id.leader)).trim()));
		type(add, R.id.editname, "赵六");
		click(add, R.id.nan);
		type(add, R.id.phoneedit, "13900000006");
		type(add, R.id.shenfen, "330106199901010011");
		type(add, R.id.nianling, "25");
		type(add, R.id.xueli, "本科");
		type(add, R.id.editganwei, "销售代表");
		// Hr.set writes the dates straight into the fields a date picker would fill, so no picker
		// dialog is opened.
		Hr.set(add, R.id.textindate, "2024-07-01");
		Hr.set(add, R.id.gongjijintime, "2024-08-01");
		// The role row is tapped again until its dialog lists "普通员工", because Hr.choose dismisses
		// a dialog without it and returns false.
		waitFor(() -> {
			click(add, R.id.roleRe);
			return Hr.choose("普通员工");
		});
		click(add, R.id.deptRe);
		Activity dept = follow();
		Hr.row((AdapterView<?>) dept.findViewById(R.id.listView), "销售部");
		Hr.back(add, dept);
		click(add, R.id.title_ok);
		waitFor(add::isFinishing);
		// The application is addressed to operator 301.
		assertEquals("301", Store.all("incom").get(0).getString("recvoperid"));
		Hr.back(list, add);
		Hr.row((AdapterView<?>) list.findViewById(R.id.listView), "赵六");
		Activity detail = follow();
		waitFor(() -> texts(detail).contains("入职部门:销售部"));
		assertTrue(texts(detail).contains("入职时间:2024-07-01"));
		assertTrue(texts(detail), texts(detail).contains("公积金参保时间:2024-08-01"));
		// A "null" anywhere in the detail text would mean a field was shown from a missing value.
		assertFalse(texts(detail), texts(detail).contains("null"));

		main = Hr.login("18900000001");
		Activity replies = Hr.approvals(main, "入职申请");
		Hr.row((AdapterView<?>) replies.findViewById(R.id.listView), "赵六");
		Activity reply = follow();
		waitFor(() -> reply.findViewById(R.id.ok_btn).getVisibility() == View.VISIBLE);
		assertFalse(texts(reply), texts(reply).contains("null"));
		assertTrue(texts(reply), texts(reply).contains("公积金参保时间:2024-08-01"));
		click(reply, R.id.agree_rb);
		click(reply, R.id.ok_btn);
		waitFor(reply::isFinishing);
		assertEquals(Store.AGREED, Store.all("incom").get(0).getString("status"));
		// The approval creates an operator found by the typed mobile, placed in department 202,
		// the 销售部 picked on the form.
		assertEquals("202", Store.one("oper", "mobileno", "13900000006").getString("departid"));

		// Without the backend each of the form's three loads (roles, residence types, workflow) says it failed.
		server.Server.stop();
		// The toast count is taken before the form opens, so the wait needs exactly three new
		// toasts.
		int shown = ShadowToast.shownToastCount();
		open(CvInComAc.class, null);
		waitFor(() -> ShadowToast.shownToastCount() == shown + 3);
	}

	/** The personal record pages (shown in other deployments from the personal info screen) open from their index. */
	@Test
	public void personalRecordPages() {
		// Any logged-in operator is enough to open the index.
		loginToMain();
		Activity index = open(CVOperIndexAc.class, null);
		click(index, R.id.info);
		assertTrue(texts(follow()).contains("基本信息"));
		// Rows and pages are paired by position: clicking rows[i] must start pages[i].
		int[] rows = { R.id.family, R.id.workandstudy, R.id.critical };
		Class<?>[] pages = { CVOperFamilyAc.class, CVOperWorkAc.class, CVOperCriticalAc.class };
		for (int i = 0; i < rows.length; i++) {
			click(index, rows[i]);
			assertEquals(pages[i], follow().getClass());
		}
	}
}
