/*
 * Checks the personal info screen, its photo upload and the look-up screen against the backend
 * records in Store. The upload test plays the camera and cropper itself. It catches the intent
 * each one is started with, writes a file at the output URI that intent asks for, and feeds back
 * RESULT_OK. The look-up test writes details straight into operator 301's record and waits for the
 * screen to show them.
 */
package com.lanleto.account;

import static com.lanleto.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.Spinner;

import com.alibaba.fastjson.JSONObject;
import com.lanleto.FragmentMainActivity;
import com.lanleto.R;
import com.lanleto.app.oper.PersonInfoActivity;
import com.lanleto.app.oper.PersonInfoModActivity;
import com.lanleto.app.oper.PersonInfoQryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import server.Answer;
import server.Store;

/** Personal info, its edit screen, and the look-up of the details the backend keeps. */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoTest {
	@Before
	public void setUp() throws Exception {
		freshServer();
	}

	/** The info screen shows the session's operator; a new photo is cropped and kept as their icon. */
	@Test
	public void showsInfoAndUploadsIcon() throws Exception {
		FragmentMainActivity main = loginToMain();
		Activity info = Acc.row(main, R.id.my_lout, R.id.gerenxinxi_relout);
		assertTrue(info instanceof PersonInfoActivity);
		// Every expected value, including the id 301 and the mobile number, must appear somewhere
		// in the screen's joined text; each assert's message names the value it missed.
		String shown = texts(info);
		for (String s : new String[] { "张明", "示范科技有限公司", "销售部", "部门领导", "18900000001", "301" }) {
			assertTrue(s, shown.contains(s));
		}
		// Storage is reported as mounted for the photo flow that follows.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(info, R.id.updateIcon);
		// item1 of the chooser dialog is the choice that starts the camera, as the next assert
		// checks.
		ShadowDialog.getLatestDialog().findViewById(R.id.item1).performClick();
		Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// Plays the camera: writes 50 bytes at the output URI the app asked for, then returns
		// RESULT_OK with an empty intent.
		write(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), 50);
		shadowOf(info).receiveResult(camera, Activity.RESULT_OK, new Intent());
		Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop output gets 30 bytes so that the stored size tells it from the 50-byte raw
		// photo: size "30" proves the cropped file was uploaded.
		write(crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT), 30);
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
		// The upload lands after the result is handled, so the test polls until a type-6 file
		// record for operator 301 exists.
		waitFor(() -> icon() != null);
		assertEquals("30", icon().getString("size"));
		assertTrue(texts(open(PersonInfoModActivity.class, null)).contains("张明"));
	}

	/** The look-up screen shows the details that the backend holds for the caller. */
	@Test
	public void lookUpShowsHeldDetails() {
		loginToMain();
		// The details are written after login, so the screen can only show them by fetching them
		// when it opens.
		Store.modify("oper", "301", Answer.map("idcard", "330106198503120011", "birthday", "19850312", "contacttel", "0571-88880001",
				"workemail", "zhangming@example.com", "mobilepwd", "551551"));
		PersonInfoQryActivity q = open(PersonInfoQryActivity.class, null);
		EditText idcard = (EditText) q.findViewById(R.id.person_IDCard);
		// All fields are filled from one answer; waiting for the first to be non-empty means the
		// answer is in.
		waitFor(() -> idcard.getText().length() > 0);
		assertEquals("330106198503120011", idcard.getText().toString());
		// The stored birthday 19850312 is shown reformatted as 1985-03-12.
		assertEquals("1985-03-12", ((EditText) q.findViewById(R.id.person_Birthday)).getText().toString());
		assertEquals("0571-88880001", ((EditText) q.findViewById(R.id.person_ContactTel)).getText().toString());
		assertEquals("zhangming@example.com", ((EditText) q.findViewById(R.id.person_WorkEmail)).getText().toString());
		assertEquals("551551", ((EditText) q.findViewById(R.id.person_MobilePwd)).getText().toString());
		assertEquals("男", ((Spinner) q.findViewById(R.id.person_sex)).getSelectedItem().toString());
	}

	/**
	 * Writes size zero bytes to the file behind a file URI, making its parent directories first;
	 * only the length matters to the checks.
	 */
	private static void write(Uri uri, int size) throws Exception {
		File f = new File(uri.getPath());
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), new byte[size]);
	}

	/** The caller's icon as the stand-in keeps it. */
	private static JSONObject icon() {
		// Returns the first of operator 301's file records whose typeid is "6", or null while none
		// exists, which is the condition the upload test polls.
		for (JSONObject f : Store.find("file", "ownerid", "301")) {
			if ("6".equals(f.getString("typeid"))) {
				return f;
			}
		}
		return null;
	}
}
