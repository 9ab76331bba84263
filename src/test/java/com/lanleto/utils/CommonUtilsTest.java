/*
 * Checks the CommonUtils helpers under Robolectric: reading the backend's XML response answers,
 * quarter arithmetic across a year's end, call-length text and the device id. The tests share no
 * state; the telephony test sets up the shadow TelephonyManager itself.
 */
package com.lanleto.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The readers of the backend's `<response>` answers and the quarter rules that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {
	/**
	 * A success answer with rcdcount 2 and two data rows inside datalist.
	 */
	private static final String ANSWER = "<?xml version=\"1.0\" encoding=\"utf-8\"?><response><errorcode>0</errorcode>"
			+ "<errordesc>成功</errordesc><rcdcount>2</rcdcount><datalist><data><id>7</id><name>R&D</name></data>"
			+ "<data><id>8</id><name>销售部</name></data></datalist></response>";

	@Test
	@SuppressWarnings("rawtypes")
	public void readsFieldsAndListOfAnAnswer() {
		Map map = CommonUtils.getDataList(ANSWER);
		assertEquals("0", map.get("errorcode"));
		assertEquals("2", map.get("rcdcount"));
		// datalist comes back as a list with one map per data element, in document order.
		List rows = (List) map.get("datalist");
		assertEquals(2, rows.size());
		assertEquals("R&D", ((Map) rows.get(0)).get("name"));
		assertEquals("销售部", ((Map) rows.get(1)).get("name"));

		HashMap<String, String> fields = CommonUtils.getHashmap(ANSWER);
		assertEquals("成功", fields.get("errordesc"));
		// Text that is not XML gives an empty map rather than an exception.
		assertTrue(CommonUtils.getDataList("not xml").isEmpty());
	}

	@Test
	public void quartersTurnOverTheYear() {
		// Results are the year and quarter joined by a comma: quarter 1 looks back to quarter 4 of
		// the year before, and quarter 4 moves on to quarter 1 of the next year.
		assertEquals("2016,4", CommonUtils.lastQuarter(2017, 1));
		assertEquals("2017,2", CommonUtils.lastQuarter(2017, 3));
		assertEquals("2018,1", CommonUtils.nextQuarter(2017, 4));
		assertEquals("2017,3", CommonUtils.nextQuarter(2017, 2));
	}

	@Test
	public void fullMinuteAndHourOfACall() {
		// 60 seconds reads as 1 minute and 0 seconds, 3600 as 1 hour, 0 minutes and 0 seconds,
		// with ' after each larger unit and " after the seconds.
		assertEquals("1'0\"", CommonUtils.getSecondToTime(60));
		assertEquals("1'0'0\"", CommonUtils.getSecondToTime(3600));
	}

	@Test
	public void deviceIdIsTheImeiWhenNoImsiIsRead() {
		Context app = RuntimeEnvironment.getApplication();
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// The SIM is ready but no subscriber id is set, so the device id is what comes back.
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
		shadowOf(tm).setDeviceId("867530012345671");
		assertEquals("867530012345671", CommonUtils.getDeviceID(app));
	}
}
