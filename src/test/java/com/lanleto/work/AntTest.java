/*
 * Takes a termite-control order through its life under Robolectric. It is published from the main
 * screen, taken, reported processed with a helper, a photo and a position, and then listed under
 * the operator's own orders. Each step is checked in the ant record held by Store, mostly by
 * waiting on its status field. Album answers the photo picker's media queries through a content
 * provider registered under the media authority; albumHolds must run before the picker opens.
 */
package com.lanleto.work;

import static com.lanleto.AppRun.*;
import static com.lanleto.work.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.lanleto.R;
import com.lanleto.app.ant.AntMainAc;
import com.lanleto.app.ant.AntMyAc;
import com.lanleto.app.ant.AntOpeAc;
import com.lanleto.app.ant.AntPublishAc;
import com.lanleto.app.circle.CirclePickPhotosActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

/** Termite control. */
@RunWith(RobolectricTestRunner.class)
public class AntTest {
	@Before
	public void setUp() throws Exception {
		freshServer();
	}

	/** Publish a kill order, take it, report it done with a helper and an album photo at the current place; it shows under my orders. */
	@Test
	public void publishTakeAndProcess() throws Exception {
		Activity main = addedModule(loginToMain(), "白蚁防治");
		assertTrue(main instanceof AntMainAc);
		click(main, R.id.title_right);
		popupClick(R.id.btn_publish);
		// Publishing first asks for the order type in a list dialog; item 0 gives tasktype 1.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Activity pub = follow();
		assertTrue(pub instanceof AntPublishAc);
		// The area chooser gets its listener only after the form's data has loaded, so the click
		// waits for it.
		waitFor(() -> pub.findViewById(R.id.choosearea).hasOnClickListeners());
		click(pub, R.id.choosearea);
		dialogItem("滨江区");
		click(pub, R.id.choosetype);
		dialogItem("厂房");
		click(pub, R.id.alertre);
		pickPeople(pub, "李华");
		type(pub, R.id.name, "江南机械厂");
		type(pub, R.id.address, "江南大道1号");
		type(pub, R.id.connactpeople, "赵工");
		type(pub, R.id.connactphone, "13800000000");
		click(pub, R.id.ok_btn);
		waitFor(pub::isFinishing);
		JSONObject order = server.Store.all("ant").get(0);
		assertEquals("1", order.getString("tasktype"));
		// 滨江区 is stored as area 2, and the chosen people are kept as ids each followed by a comma,
		// here 302, for 李华.
		assertEquals("2", order.getString("area"));
		assertEquals("302,", order.getString("tooper"));

		ListView lv = (ListView) main.findViewById(R.id.circleListView);
		waitFor(() -> rows(lv) == 1);
		assertTrue(texts(rowView(lv, 0)).contains("单位/个人:江南机械厂"));
		rowView(lv, 0).findViewById(R.id.accept).performClick();
		// Taking the order sets its status to 2, and the row is then redrawn as 已接单.
		waitFor(() -> "2".equals(order.getString("status")));
		waitFor(() -> texts(rowView(lv, 0)).contains("已接单"));
		// The list loaded afresh (全部) shows when the order was taken.
		Object shown = lv.getAdapter();
		click(main, R.id.title_right);
		popupClick(R.id.btn1);
		waitFor(() -> lv.getAdapter() != shown);
		assertTrue(texts(rowView(lv, 0)).contains("接单时间:"));

		rowView(lv, 0).findViewById(R.id.deal).performClick();
		Activity ope = follow();
		assertTrue(ope instanceof AntOpeAc);
		click(ope, R.id.oper_choice);
		pickPeople(ope, "王强");
		type(ope, R.id.et, "已灭治");
		type(ope, R.id.area, "30");
		// The photo must be in the media store before the image_add popup opens the picker, which
		// lists the album's photos.
		albumHolds(new File(Environment.getExternalStorageDirectory(), "现场.jpg"));
		click(ope, R.id.image_add);
		popupClick(R.id.item_popupwindows_Photo);
		Activity pick = follow();
		assertTrue(pick instanceof CirclePickPhotosActivity);
		GridView grid = (GridView) pick.findViewById(R.id.gridview);
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.pick_photos_image).performClick();
		click(pick, R.id.title_ok);
		handBack(ope, pick);
		// The picker's result, handed back to the processing form, adds one image view.
		assertEquals(1, ((ViewGroup) ope.findViewById(R.id.images_layout)).getChildCount());

		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(30.2);
		here.setLongitude(120.2);
		Bundle desc = new Bundle();
		desc.putString("desc", "江南大道");
		// The place text travels in the location's desc extra; the form stores it as the order's
		// position.
		here.setExtras(desc);
		click(ope, R.id.title_ok);
		// The position is reported only after the save click, and the report is sent once it
		// arrives.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		// A processed order has status 3.
		waitFor(() -> "3".equals(order.getString("status")));
		assertEquals("303,", order.getString("helpoperid"));
		assertEquals("已灭治", order.getString("describe"));
		assertEquals("江南大道", order.getString("position"));
		assertEquals(1, order.getString("photoidarr").split(",").length);
		waitFor(ope::isFinishing);
		waitFor(() -> texts(rowView(lv, 0)).contains("协同人员:王强"));

		click(main, R.id.title_right);
		popupClick(R.id.btn5);
		Activity mine = follow();
		assertTrue(mine instanceof AntMyAc);
		ListView ml = (ListView) mine.findViewById(R.id.listview);
		waitFor(() -> rows(ml) == 1);
		assertTrue(texts(rowView(ml, 0)).contains("已处理"));
	}

	/** The device's album (MediaStore) holds the photo. */
	static void albumHolds(File photo) throws Exception {
		// Writes a copy of usericon.png at the given path, points Album at it and creates the
		// provider under the media authority, so MediaStore queries reach Album.
		Files.write(photo.toPath(), Files.readAllBytes(new File("src/main/res/drawable/usericon.png").toPath()));
		Album.photo = photo.getPath();
		Robolectric.buildContentProvider(Album.class).create("media");
	}

	/** The device's media store: one album with the photo. */
	public static class Album extends ContentProvider {
		/**
		 * Path of the one photo served; it is static because Robolectric builds the provider
		 * instance, so albumHolds sets it beforehand.
		 */
		static String photo;

		@Override
		public Cursor query(Uri uri, String[] cols, String sel, String[] args, String order) {
			// The cursor takes the caller's columns and the row's four values fill them in order,
			// so a projection of other than four columns makes addRow throw; the path must be the
			// last column.
			MatrixCursor c = new MatrixCursor(cols);
			// Only the external images URI gets the row; any other query gets an empty cursor.
			if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
				c.addRow(new Object[] { "1", "b1", "相机", photo });
			}
			return c;
		}

		@Override
		public boolean onCreate() {
			// Nothing to set up; returning true marks the provider as loaded.
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Only query answers; type and insert return null, and delete and update change no
			// rows.
			return null;
		}

		@Override
		public int delete(Uri uri, String sel, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String sel, String[] args) {
			return 0;
		}
	}
}
