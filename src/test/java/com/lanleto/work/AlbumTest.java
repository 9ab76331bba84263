/*
 * Opens the album grid directly with three PNG copies written to external storage. Picking two of
 * them must put their paths in the static Bimp.drr list. It must also write resized copies plus
 * thumbnails under the app's upload folder. Bimp.drr outlives each test, so setUp clears it; the
 * test logs in and mounts storage before opening the grid.
 */
package com.lanleto.work;

import static com.lanleto.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.GridView;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.albums.Bimp;
import com.lanleto.app.albums.ImageGridActivity;
import com.lanleto.app.albums.ImageItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** Picking photos from an album (a screen nothing in this version starts: opened directly). */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
	@Before
	public void setUp() throws Exception {
		freshServer();
		// Bimp.drr is static, so paths picked by an earlier test would otherwise stay in it and
		// break the size check.
		Bimp.drr.clear();
	}

	/** Tick two of three photos; they join the picked paths and are stored resized with thumbnails. */
	@Test
	public void pickTwoPhotos() throws Exception {
		loginToMain();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ArrayList<ImageItem> album = new ArrayList<ImageItem>();
		// Each album entry is a copy of the app's own usericon PNG, so every file decodes as a
		// real image.
		byte[] png = Files.readAllBytes(new File("src/main/res/drawable/usericon.png").toPath());
		for (String name : new String[] { "a.png", "b.png", "c.png" }) {
			ImageItem item = new ImageItem();
			item.imagePath = new File(Environment.getExternalStorageDirectory(), name).getPath();
			Files.write(new File(item.imagePath).toPath(), png);
			album.add(item);
		}
		Intent in = new Intent(RuntimeEnvironment.getApplication(), ImageGridActivity.class)
				.putExtra(ImageGridActivity.EXTRA_IMAGE_LIST, album).putExtra("from", "memo");
		Activity grid = open(ImageGridActivity.class, in);
		GridView gv = (GridView) grid.findViewById(R.id.gridview);
		assertEquals(3, gv.getAdapter().getCount());
		gv.getAdapter().getView(0, null, gv).findViewById(R.id.image).performClick();
		gv.getAdapter().getView(2, null, gv).findViewById(R.id.image).performClick();
		// The done button counts the ticked photos: two clicks give 完成(2).
		assertEquals("完成(2)", ((TextView) grid.findViewById(R.id.bt)).getText().toString());
		click(grid, R.id.bt);
		assertTrue(grid.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(grid).getResultCode());
		assertEquals(2, Bimp.drr.size());
		assertTrue(Bimp.drr.containsAll(Arrays.asList(album.get(0).imagePath, album.get(2).imagePath)));
		File dir = new File(Environment.getExternalStorageDirectory(), SessionApplication.getPackageName_() + "/upload");
		String[] saved = dir.list();
		// Four files: two resized photos and two thumbnails whose names start with s_.
		assertEquals(4, saved.length);
		assertEquals(2, Arrays.stream(saved).filter(n -> n.startsWith("s_")).count());
	}
}
