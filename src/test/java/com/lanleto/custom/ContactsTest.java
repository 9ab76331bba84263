/*
 * Drives the company contacts screens against a server set up anew before each test: the list
 * searched by name, the department tree reached from the home grid, and the department filter.
 * Each test moves from screen to screen by tapping a laid-out row or button and taking the
 * activity that follows. It then checks the texts the new screen shows once Ui.shown has measured
 * and laid out its window, because list rows only exist after that layout.
 */
package com.lanleto.custom;

import static com.lanleto.AppRun.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.lanleto.R;
import com.lanleto.app.corporate.CorporateContactDetailActivity;
import com.lanleto.app.corporate.CorporateContactListActivity;
import com.lanleto.app.corporate.CorporateContactTelOneActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Company contacts and the department tree. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
	@Before
	public void setUp() throws Exception {
		// Runs before every test, so each test starts from the server state freshServer sets up
		// and not from records left by another test.
		freshServer();
	}

	/** The contact list by name, a colleague's detail, and one of his numbers to call. */
	@Test
	public void contactListDetailAndNumber() {
		loginToMain();
		Activity list = open(CorporateContactListActivity.class, null);
		// Switches the list to its by-name view; the person row appears only after the wait below.
		click(list, R.id.qrybyoper);
		Ui.waitShown(list, "王强");
		ListView lv = list.findViewById(R.id.corporateListView);
		View row = Ui.row(lv, "王强");
		// Ui.row searches only the laid-out children, so the click passes the position the list
		// reports for that view rather than a fixed index.
		lv.performItemClick(row, lv.getPositionForView(row), 0);
		Activity detail = follow();
		assertTrue(detail instanceof CorporateContactDetailActivity);
		Ui.waitShown(detail, "综合部");
		String shown = Ui.shown(detail);
		// The whole shown text is the failure message, so a failed check prints everything that
		// was on screen.
		assertTrue(shown, shown.contains("王强") && shown.contains("行政专员") && shown.contains("18900000003"));
		click(detail, R.id.operator_contact_mobileno);
		Activity one = follow();
		assertTrue(one instanceof CorporateContactTelOneActivity);
		click(one, R.id.tel_call);
		// The call is only started and not opened as a screen; its intent must carry ACTION_CALL
		// and the tel: URI of the number shown in the detail.
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:18900000003", call.getDataString());
	}

	/** The home grid's address book opens the department tree; a department lists its people. */
	@Test
	public void departmentTreeListsPeople() {
		Activity tree = openModule(loginToMain(), "单位通讯录");
		Ui.waitShown(tree, "综合部");
		String top = Ui.shown(tree);
		// At the top level only departments show: a second department is listed and the person is
		// not yet.
		assertTrue(top, top.contains("销售部") && !top.contains("王强"));
		ListView lv = tree.findViewById(R.id.corporateDepartListView);
		View dep = Ui.row(lv, "综合部");
		lv.performItemClick(dep, lv.getPositionForView(dep), 0);
		Ui.waitShown(tree, "王强");
		// Tapping a department replaces the level in the same list, so the other departments are
		// gone.
		assertFalse(Ui.shown(tree).contains("销售部"));
		View man = Ui.row(lv, "王强");
		lv.performItemClick(man, lv.getPositionForView(man), 0);
		Activity detail = follow();
		assertTrue(detail instanceof CorporateContactDetailActivity);
		Ui.waitShown(detail, "18900000003");
	}

	/** A department found by the filter opens with its own people. */
	@Test
	public void filteredDepartmentListsItsPeople() {
		loginToMain();
		Activity list = open(CorporateContactListActivity.class, null);
		Ui.waitShown(list, "综合部");
		Ui.typeInto(list, R.id.filter_edit, "综合");
		// The filter applies as soon as the text is typed, with no wait; Ui.typeInto gives the box
		// focus first.
		assertFalse(Ui.shown(list).contains("销售部"));
		ListView lv = list.findViewById(R.id.corporateDepartListView);
		View dep = Ui.row(lv, "综合部");
		lv.performItemClick(dep, lv.getPositionForView(dep), 0);
		String shown = Ui.shown(list);
		// The department's people show at once, and a person from another department does not.
		assertTrue(shown, shown.contains("王强") && !shown.contains("李华"));
	}
}
