package com.lanleto.custom;

import static com.lanleto.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.Marker;
import com.lanleto.R;
import com.lanleto.app.custom.memo.CustomMemoOperListActivity;
import com.lanleto.app.custom.person.CompanyChoiceResultActivity;
import com.lanleto.app.custom.person.GetCustomLocActivity;
import com.lanleto.app.ivr.IVRMainAc;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Answer;
import server.Store;

/** Customer screens that nothing in this version starts, opened directly as Android would. */
@RunWith(RobolectricTestRunner.class)
public class DirectScreensTest {
	@Before
	public void setUp() throws Exception {
		freshServer();
	}

	private static Intent to(Class<?> cls) {
		return new Intent(RuntimeEnvironment.getApplication(), cls);
	}

	/** The company choice lists the customer companies and returns the one tapped. */
	@Test
	public void companyChoiceReturnsCompany() {
		Store.add("custcompany", Answer.map("companyname", "华东商贸有限公司"));
		loginToMain();
		Activity a = open(CompanyChoiceResultActivity.class, null);
		Ui.waitShown(a, "华东商贸有限公司");
		ListView lv = a.findViewById(R.id.listview);
		View row = Ui.row(lv, "华东商贸有限公司");
		lv.performItemClick(row, lv.getPositionForView(row), 0);
		Intent res = shadowOf(a).getResultIntent();
		assertEquals("华东商贸有限公司", res.getStringExtra("name"));
		assertEquals(Store.one("custcompany", "companyname", "华东商贸有限公司").getString("id"), res.getStringExtra("id"));
	}

	/** The place found for the customer, confirmed on its marker, goes on to the visit sign with its address. */
	@Test
	public void customLocationFromPosition() throws Exception {
		loginToMain();
		GetCustomLocActivity a = open(GetCustomLocActivity.class, to(GetCustomLocActivity.class).putExtra("scenecustomname", "赵六").putExtra("scenecustomid", "1101"));
		Ui.locate(30.27, 120.15, "杭州市西湖区文三路");
		java.lang.reflect.Field f = GetCustomLocActivity.class.getDeclaredField("aMap");
		f.setAccessible(true);
		waitFor(() -> !((AMap) get(f, a)).getMapScreenMarkers().isEmpty());
		Marker m = ((AMap) get(f, a)).getMapScreenMarkers().get(0);
		a.onInfoWindowClick(m);
		Ui.tap(R.id.positiveButton);
		Intent next = nextStarted();
		assertEquals("杭州市西湖区文三路", next.getStringExtra("posdesc"));
		assertEquals(30.27, next.getDoubleExtra("latitude", 0), 1e-6);
	}

	private static Object get(java.lang.reflect.Field f, Object o) {
		try {
			return f.get(o);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	/** The memos of one operator, with the number of photos of each. */
	@Test
	public void memosOfOperator() {
		Store.add("memo", Answer.map("operid", "302", "opername", "李华", "content", "客户门店照片", "occurdatetime", Store.now(), "photoidarr", "1,2",
				"formatarr", "jpg,jpg"));
		loginToMain();
		Activity a = open(CustomMemoOperListActivity.class, to(CustomMemoOperListActivity.class).putExtra("operid", "302"));
		Ui.waitShown(a, "客户门店照片");
		assertTrue(Ui.shown(a).contains("共2张"));
	}

	/** The recording line is set up by the server, then the phone dials it. */
	@Test
	public void ivrCallDialsRecordingLine() {
		loginToMain();
		Activity a = open(IVRMainAc.class, null);
		click(a, R.id.callbtn);
		Intent[] call = new Intent[1];
		waitFor(() -> (call[0] = nextStarted()) != null);
		assertEquals("tel:4000000000", call[0].getDataString());
		assertEquals(1, Store.find("custrel", "calledno", "13000000000").size());
	}
}
