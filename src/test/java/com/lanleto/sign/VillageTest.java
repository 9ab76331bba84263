/*
 * Runs the village screens under Robolectric against a server reset before each test. The map
 * screen's title menu opens either the village list or the add form. The add form starts filled
 * with the place reported to the map, refuses to save without a name, and then saves a village
 * record, which the test reads back from Store.
 */
package com.lanleto.sign;

import static com.lanleto.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.lanleto.R;
import com.lanleto.app.village.VillageListAc;
import com.lanleto.app.village.VillageMapAc;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** Screens that nothing starts: a village added at the position the map shows; the menu's list entry. */
@RunWith(RobolectricTestRunner.class)
public class VillageTest {
	@Before
	public void setUp() throws Exception {
		freshServer();
	}

	/**
	 * Opens the title bar's popup, clicks the item with the given id in its content view and
	 * returns the activity that click starts; the popup is fetched again on each call, so the same
	 * map can be used twice.
	 */
	static Activity menu(Activity map, int id) {
		click(map, R.id.title_add_layout);
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(id).performClick();
		return follow();
	}

	@Test
	public void addVillageAtTheMapsPosition() {
		loginToMain();
		Activity map = open(VillageMapAc.class, null);
		Sign.at(30.3790, 119.9920, "良渚街道村委会");
		// Opening the list leaves the map running, so the add entry can still be picked from the
		// same map; only the add entry finishes the map.
		assertTrue(menu(map, R.id.btn3) instanceof VillageListAc);
		Activity add = menu(map, R.id.btn1);
		assertTrue(map.isFinishing());
		assertTrue(texts(add).contains("良渚街道村委会"));
		click(add, R.id.title_ok);
		// Saving with no name only shows a toast; the form stays open for the name to be typed.
		assertEquals("请输入村居名称", ShadowToast.getTextOfLatestToast());
		type(add, R.id.village_name, "良渚村");
		type(add, R.id.village_remark, "新建村居");
		click(add, R.id.title_ok);
		waitFor(add::isFinishing);
		JSONObject v = Store.all("village").get(0);
		assertEquals("良渚村", v.getString("villagename"));
		assertEquals("新建村居", v.getString("remark"));
		assertEquals("良渚街道村委会", v.getString("posdesc"));
		// The double 30.3790 turned to text loses its trailing zero, so the stored latitude reads
		// 30.379.
		assertEquals("30.379", v.getString("latitude"));
		assertEquals("301", v.getString("operid"));
	}
}
