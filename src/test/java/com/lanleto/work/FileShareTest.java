/*
 * Exercises shared files on a fresh server. The module is first put on the home grid through its
 * add cell. A picture is then uploaded with a category and one recipient, downloaded, opened from
 * the downloads screen and deleted from the user's own files. Each step is checked on screen and
 * in the server's sharefile records. Files are written and read under the external storage
 * directory.
 */
package com.lanleto.work;

import static com.lanleto.AppRun.*;
import static com.lanleto.work.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanleto.R;
import com.lanleto.app.cloud.FileShareChooseFile;
import com.lanleto.app.cloud.FileShareDownload;
import com.lanleto.app.cloud.FileShareMainAc;
import com.lanleto.app.cloud.FileShareMyAc;
import com.lanleto.app.cloud.FileShareUpload;
import com.lanleto.app.cloud.ImageShowAc;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

/** Shared files. */
@RunWith(RobolectricTestRunner.class)
public class FileShareTest {
	@Before
	public void setUp() throws Exception {
		freshServer();
	}

	/** Upload a picture for one colleague, download it, open it from the downloads, delete it from my files. */
	@Test
	public void uploadDownloadOpenAndDelete() throws Exception {
		// The module is not on the home grid at first; addedModule adds it through the add screen,
		// then opens it.
		Activity main = addedModule(loginToMain(), "资源共享");
		assertTrue(main instanceof FileShareMainAc);
		// With no files shared yet, the list's empty view is what shows.
		waitFor(() -> main.findViewById(R.id.empty).isShown());
		// The category menu, opened and closed again, leaves the upload its categories.
		click(main, R.id.rcata);
		// Tapping the popup's background closes the category menu again.
		popupClick(R.id.popBg);
		click(main, R.id.rupload);
		Activity upload = follow();
		assertTrue(upload instanceof FileShareUpload);
		// Advances the main looper's clock by one second, then waits until the type chooser has a
		// click listener before tapping it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor(() -> upload.findViewById(R.id.choosetype).hasOnClickListeners());
		click(upload, R.id.choosetype);
		// The picked category is stored as "2" in the record checked below.
		dialogItem("培训资料");
		assertEquals("培训资料", ((TextView) upload.findViewById(R.id.typetext)).getText().toString());

		click(upload, R.id.chooseperson);
		pickPeople(upload, "李华");
		// The recipient field lists each ticked name followed by a comma.
		assertEquals("李华,", ((TextView) upload.findViewById(R.id.areatext)).getText().toString());

		// The file chooser lists the device's /storage: the picked file is handed back as it returns it.
		byte[] png = Files.readAllBytes(new File("src/main/res/drawable/usericon.png").toPath());
		// The bundled png bytes are written to external storage so the later download can be
		// compared byte for byte.
		File pic = new File(Environment.getExternalStorageDirectory(), "流程图.png");
		Files.write(pic.toPath(), png);
		click(upload, R.id.choosefile);
		Activity choose = follow();
		assertTrue(choose instanceof FileShareChooseFile);
		// Both extras are comma-terminated lists, holding one entry each here.
		shadowOf(upload).receiveResult(choose.getIntent(), Activity.RESULT_OK,
				new Intent().putExtra("filenames", "流程图.png,").putExtra("filepaths", pic.getPath() + ","));
		assertTrue(texts(upload.findViewById(R.id.fileArea)).contains("流程图.png"));
		click(upload, R.id.title_ok);
		waitFor(() -> server.Store.all("sharefile").size() == 1);
		JSONObject s = server.Store.all("sharefile").get(0);
		assertEquals("2", s.getString("category"));
		assertEquals("0", s.getString("gflag"));
		// tooper holds both the recipient and the uploader (301 and 302), so the split ids are
		// checked with containsAll rather than in exact order.
		assertTrue(Arrays.asList(s.getString("tooper").split(",")).containsAll(Arrays.asList("301", "302")));

		ListView lv = (ListView) main.findViewById(R.id.fileListView);
		waitFor(() -> rows(lv) == 1);
		assertTrue(texts(rowView(lv, 0)).contains("流程图.png"));
		rowView(lv, 0).findViewById(R.id.down).performClick();
		// The download is finished once the row's label, read from a freshly built row, turns to
		// the downloaded text. The saved bytes must then equal the uploaded png.
		waitFor(() -> "已下载".equals(((TextView) rowView(lv, 0).findViewById(R.id.down)).getText().toString()));
		File got = new File(Environment.getExternalStorageDirectory(), "keysoftdown18900000001/流程图.png");
		assertArrayEquals(png, Files.readAllBytes(got.toPath()));

		click(main, R.id.rdown);
		Activity downs = follow();
		assertTrue(downs instanceof FileShareDownload);
		ListView dl = (ListView) downs.findViewById(R.id.mylistview);
		// The downloads list is read at once with no wait, so it must already hold the one file.
		assertEquals(1, rows(dl));
		rowView(dl, 0).performClick();
		Activity image = follow();
		assertTrue(image instanceof ImageShowAc);
		// The image viewer is handed the downloaded file's path in its "path" extra.
		assertEquals(got.getPath(), image.getIntent().getStringExtra("path"));

		click(main, R.id.title_right);
		Activity mine = follow();
		assertTrue(mine instanceof FileShareMyAc);
		ListView ml = (ListView) mine.findViewById(R.id.mylistview);
		waitFor(() -> rows(ml) == 1);
		// The long click goes straight to the list's listener. The delete entry in its dialog
		// removes both the row and the server record.
		ml.getOnItemLongClickListener().onItemLongClick(ml, rowView(ml, 0), 0, 0);
		dialogItem("删除");
		waitFor(() -> rows(ml) == 0);
		assertTrue(server.Store.all("sharefile").isEmpty());
	}
}
