/*
 * Drives the visit-sign screens under Robolectric against a server reset before each test, with
 * external storage marked mounted so photos can be written. Tests go from the visit map, signing
 * in at the reported place or at a nearby customer's marker, through the add form, the list and
 * its description, comment and sign-out actions, and then check the records kept in Store. The
 * sign helper seeds opersign records directly for the leader's list and map tests, which read them
 * back through queries narrowed to one operator and today.
 */
package com.lanleto.sign;

import static com.lanleto.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.lanleto.FragmentMainActivity;
import com.lanleto.R;
import com.lanleto.app.sign.visit.VisitSignMainAc;
import com.lanleto.photoview.PhotoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Answer;
import server.Store;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Visit signs with photos and a marked place, their list, description and sign-out; the visit map. */
@RunWith(RobolectricTestRunner.class)
public class VisitTest {
	@Before
	public void setUp() throws Exception {
		freshServer();
		// Robolectric resets its shadows between tests, so mounted storage is set again for each
		// one.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Signs in at a newly marked place with a photo, edits the description, signs out with a photo. */
	@Test
	public void signInWithPhotoModifyAndSignOut() throws Exception {
		FragmentMainActivity main = loginToMain();
		Activity map = openModule(main, "走访");
		Sign.at(30.2741, 120.1551, "文三路90号");
		click(map, R.id.in);
		Activity add = follow();
		// The form's sign types arrive after it opens; the spinner gets its adapter only then, so
		// the test waits for that before reading or submitting.
		waitFor(() -> ((Spinner) add.findViewById(R.id.signtype)).getAdapter() != null);
		assertTrue(texts(add).contains("文三路90号"));

		// A new place is marked: its name is typed in a dialog, picked from the location list and
		// confirmed, and that name replaces the reported address on the add form.
		click(add, R.id.place);
		Activity loc = follow();
		click(loc, R.id.title_ok);
		Sign.typeIn(R.id.addressDes, "示范科技3号楼");
		Sign.dialog(R.id.ok);
		Sign.tap((AdapterView<?>) loc.findViewById(R.id.loclistView), "示范科技3号楼");
		Sign.dialog(R.id.positiveButton);
		Sign.back(add, loc);
		assertTrue(texts(add).contains("示范科技3号楼"));

		GridView grid = (GridView) add.findViewById(R.id.grid);
		// Clicking the first cell of the empty photo grid offers a choice whose 拍照 entry takes a
		// picture, and a preview follows.
		grid.getAdapter().getView(0, null, grid).performClick();
		Sign.choose("拍照");
		Sign.snap(add);
		Activity preview = follow();
		click(preview, R.id.choice_ok);
		Sign.back(add, preview);
		Sign.spin(add, R.id.signtype, "客户拜访");
		type(add, R.id.sign_desc, "洽谈合作");
		click(add, R.id.title_ok);
		Activity list = follow();
		JSONObject rec = Store.all("opersign").get(0);
		assertEquals("301", rec.getString("operid"));
		assertEquals("示范科技3号楼", rec.getString("signaddr"));
		assertEquals("洽谈合作", rec.getString("remark"));
		assertEquals("客户拜访", rec.getString("signtypename"));
		// photoidarr holds photo ids joined by commas, so one photo gives one part after
		// splitting.
		assertEquals(1, rec.getString("photoidarr").split(",").length);
		// The marked place is also kept as a map remark under its name.
		assertEquals("示范科技3号楼", Store.all("mapremark").get(0).getString("posname"));

		ListView rows = (ListView) list.findViewById(R.id.list);
		assertTrue(texts(Sign.row(rows, "示范科技3号楼")).contains("张明\n今天\n签退\n"));
		GridView pics = (GridView) Sign.row(rows, "示范科技3号楼").findViewById(R.id.pic_grid);
		pics.getAdapter().getView(0, null, pics).performClick();
		Activity viewer = follow();
		// The viewer's photo is filled in later, so the test waits until the PhotoView holds a
		// bitmap 40 pixels wide, the width of the snapped image.
		waitFor(() -> {
			ImageView photo = Sign.find(viewer.getWindow().getDecorView(), PhotoView.class);
			return photo != null && photo.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 40;
		});
		Sign.row(rows, "洽谈合作").findViewById(R.id.editdesc).performClick();
		Activity mod = follow();
		shadowOf(mod).setCurrentFocus(mod.findViewById(R.id.signdesc));
		type(mod, R.id.signdesc, "洽谈合作，已签约");
		click(mod, R.id.title_ok);
		waitFor(mod::isFinishing);
		Sign.back(list, mod);
		// rec is the object Store keeps, so the server's change shows in it without reading the
		// record again.
		assertEquals("洽谈合作，已签约", rec.getString("remark"));
		Sign.row(rows, "洽谈合作，已签约").findViewById(R.id.sign_down).performClick();
		// Sign-out is confirmed in a dialog and then opens its own form, which takes a photo and
		// the place reported at that time.
		Sign.dialog(R.id.positiveButton);
		Activity out = follow();
		click(out, R.id.image_add);
		Sign.snap(out);
		Sign.at(30.2752, 120.1560, "文三路100号");
		click(out, R.id.title_ok);
		waitFor(out::isFinishing);
		assertEquals("文三路100号", rec.getString("signoutaddr"));
		assertEquals(1, rec.getString("photoidarrout").split(",").length);
		Sign.back(list, out);
		assertTrue(texts(Sign.row(rows, "文三路100号")).contains("签退"));
	}

	/** The map left before its first position and shown again still locates, and signs in there. */
	@Test
	public void signInAfterLeavingTheMapBeforeItsFirstPosition() {
		loginToMain();
		// The activity is built directly so its lifecycle can be driven: it is paused and stopped
		// before any position arrives and then restarted, and the position reported afterwards
		// must still reach it.
		ActivityController<VisitSignMainAc> c = Robolectric.buildActivity(VisitSignMainAc.class).setup();
		c.pause().stop();
		c.restart().start().resume();
		Sign.at(30.2741, 120.1551, "文三路90号");
		click(c.get(), R.id.in);
		Activity add = follow();
		waitFor(() -> ((Spinner) add.findViewById(R.id.signtype)).getAdapter() != null);
		assertTrue(texts(add).contains("文三路90号"));
	}

	/** Signs in at a customer the map marks nearby, then signs out without a photo where the phone is then. */
	@Test
	public void signInAtNearbyCustomerAndSignOutWithoutPhoto() {
		Activity map = openModule(loginToMain(), "走访");
		Sign.at(30.2741, 120.1551, "文三路90号");
		AMap amap = ((MapView) map.findViewById(R.id.map)).getMap();
		// A one-element array lets the lambda keep the marker it finds; the wait ends once a
		// marker titled 王经理. is on screen.
		Marker[] customer = new Marker[1];
		waitFor(() -> {
			for (Marker m : amap.getMapScreenMarkers()) {
				customer[0] = "王经理.".equals(m.getTitle()) ? m : customer[0];
			}
			return customer[0] != null;
		});
		((AMap.OnInfoWindowClickListener) map).onInfoWindowClick(customer[0]);
		Sign.dialog(R.id.positiveButton);
		Activity add = follow();
		assertEquals("王经理", ((TextView) add.findViewById(R.id.o_name)).getText().toString());
		waitFor(() -> ((Spinner) add.findViewById(R.id.signtype)).getAdapter() != null);
		click(add, R.id.title_ok);
		Activity list = follow();
		JSONObject rec = Store.all("opersign").get(0);
		// Signing in at a customer puts that customer's id and company on the record.
		assertEquals("1101", rec.getString("customid"));
		assertEquals("杭州丰源贸易有限公司", rec.getString("companyname"));
		ListView rows = (ListView) list.findViewById(R.id.list);
		Sign.row(rows, "杭州丰源贸易有限公司").findViewById(R.id.sign_down).performClick();
		Sign.at(30.2760, 120.1570, "文三路120号");
		// The negative button signs out without a photo, at the place reported just before,
		// 文三路120号.
		Sign.dialog(R.id.negativeButton);
		// A move while the upload runs signs the record out no second time.
		Sign.at(30.2800, 120.1600, "文二路8号");
		waitFor(() -> "签退成功".equals(ShadowToast.getTextOfLatestToast()));
		// The row must show the place held when sign-out began, not the place reported while the
		// upload ran.
		waitFor(() -> texts(Sign.row(rows, "杭州丰源贸易有限公司")).contains("文三路120号"));
		assertEquals("文三路120号", rec.getString("signoutaddr"));
	}

	/** A visit sign of the operator today at the place (as the sign operation keeps it). */
	static JSONObject sign(String operid, String opername, String time, double lat, double lng, String customname, String addr) {
		// Seeds a sign in Store dated today, with signtime as today followed by the given time,
		// for example 093000, and coordinates stored as text.
		JSONObject rec = Store.add("opersign", Answer.map("operid", operid, "opername", opername, "signdate", Sign.today("yyyyMMdd"), "signtime",
				Sign.today("yyyyMMdd") + time, "signlatitude", String.valueOf(lat), "signlongitude", String.valueOf(lng), "customname", customname,
				"signaddr", addr));
		// Copies the id Store assigned into opersignid, so both fields name the same record.
		rec.put("opersignid", rec.getString("id"));
		return rec;
	}

	/** The leader sees his people's visits, comments on one and narrows them to one operator. */
	@Test
	public void leaderListCommentAndQuery() {
		JSONObject his = sign("302", "李华", "093000", 30.2741, 120.1551, "杭州丰源贸易", "文三路90号");
		sign("303", "王强", "100000", 30.3000, 120.2000, "滨江电子", "江南大道1号");
		Activity list = Sign.qry(loginToMain(), "走访签到");
		ListView rows = (ListView) list.findViewById(R.id.list);
		// Before any filter the leader's list holds both operators' signs, so both rows must be
		// found.
		Sign.row(rows, "滨江电子");
		Sign.row(rows, "杭州丰源贸易").findViewById(R.id.comment).performClick();
		Sign.typeIn(R.id.content, "请尽快跟进合同");
		Sign.dialog(R.id.submit);
		waitFor(() -> texts(Sign.row(rows, "杭州丰源贸易")).contains("批注:请尽快跟进合同"));
		JSONObject c = Store.all("comment").get(0);
		assertEquals(his.getString("id"), c.getString("tarid"));
		// The comment points at the sign through tarid and carries tartype 2.
		assertEquals("2", c.getString("tartype"));
		click(list, R.id.title_add_layout);
		Activity condi = follow();
		Sign.spin(condi, R.id.opercheckwork_condi_downoper_sel, "王强");
		click(condi, R.id.title_ok);
		Sign.back(list, condi);
		// After narrowing to 王强 only his sign is left, a single row.
		waitFor(() -> Sign.count(rows) == 1);
		Sign.row(rows, "滨江电子");
	}

	/** The leader's visit map shows an operator's signs of the chosen day, from the first to the last. */
	@Test
	public void visitMapOfAnOperatorsDay() {
		sign("302", "李华", "093000", 30.2741, 120.1551, "杭州丰源贸易", "文三路90号");
		sign("302", "李华", "141500", 30.2800, 120.1600, "西湖茶业", "文二路8号");
		sign("303", "王强", "100000", 30.3000, 120.2000, "滨江电子", "江南大道1号");
		Activity map = Sign.qry(loginToMain(), "走访地图");
		// With no operator chosen yet, the first query reports 没有数据 even though signs were seeded.
		waitFor(() -> "没有数据".equals(ShadowToast.getTextOfLatestToast()));
		click(map, R.id.title_add_layout);
		Activity condi = follow();
		Sign.spin(condi, R.id.opercheckwork_condi_downoper_sel, "李华");
		type(condi, R.id.opercheckwork_condi_fromdate_cont, Sign.today("yyyy-MM-dd"));
		click(condi, R.id.title_ok);
		Sign.back(map, condi);
		AMap amap = ((MapView) map.findViewById(R.id.map)).getMap();
		// Only 李华's two signs of today are drawn; 王强's sign is filtered out.
		waitFor(() -> amap.getMapScreenMarkers().size() == 2);
		List<String> titles = new ArrayList<String>();
		for (Marker m : amap.getMapScreenMarkers()) {
			titles.add(m.getTitle() + "|" + m.getSnippet());
		}
		String day = Sign.today("yyyy-MM-dd");
		// The earliest sign is titled 起点 and the latest 终点, each followed by the customer name,
		// two spaces and the time formatted from signtime; for example 093000 becomes 09:30:00.
		assertEquals(Arrays.asList("起点 杭州丰源贸易  " + day + " 09:30:00|文三路90号", "终点 西湖茶业  " + day + " 14:15:00|文二路8号"), titles);
	}
}
