/*
 * Walks through notices on a fresh server. The list is opened from the home screen, then the
 * second notice is read and confirmed through a dialog, commented on and has its attachment
 * downloaded. Finally the first notice is voted on. The list and detail screens stay open while
 * later screens are followed, so the detail's attachment label and the list's first row are used
 * afterwards. The local text helper reads a TextView's text by id.
 */
package com.lanleto.work;

import static com.lanleto.AppRun.*;
import static com.lanleto.work.Ui.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.app.notice.NoticeCommentListAc;
import com.lanleto.app.notice.NoticeDetailedAc;
import com.lanleto.app.notice.NoticeFileAc;
import com.lanleto.app.notice.NoticeListAc;
import com.lanleto.app.notice.NoticeVoteMainAc;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Notices. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {
	@Before
	public void setUp() throws Exception {
		freshServer();
	}

	/** Read a notice, confirm it, comment it, download its attachment; vote on the other one. */
	@Test
	public void readCommentDownloadAndVote() throws Exception {
		Activity list = openModule(loginToMain(), "公告");
		assertTrue(list instanceof NoticeListAc);
		ListView lv = (ListView) list.findViewById(R.id.listView);
		// Two notices are seeded, and the vote notice is in row 0.
		waitFor(() -> rows(lv) == 2);
		assertTrue(texts(rowView(lv, 0)).contains("年会活动投票"));
		rowView(lv, 1).performClick();
		Activity detail = follow();
		assertTrue(detail instanceof NoticeDetailedAc);
		waitFor(() -> text(detail, R.id.detailtitle).equals("关于春节放假的通知"));
		assertEquals("全体人员", text(detail, R.id.receivepeople));
		assertEquals("评论(0)", text(detail, R.id.detailedcomment));

		click(detail, R.id.haveread);
		// The confirm dialog's positiveButton records the read as a noticeread row for notice 1
		// under operator 301.
		dialogClick(R.id.positiveButton);
		waitFor(() -> text(detail, R.id.haveread).equals("已读"));
		assertEquals("301", server.Store.find("noticeread", "panoticeid", "1").get(0).getString("operid"));

		click(detail, R.id.detailedcomment);
		Activity comments = follow();
		assertTrue(comments instanceof NoticeCommentListAc);
		ListView cl = (ListView) comments.findViewById(R.id.listView);
		// The comment list starts out empty; after the post it must hold exactly the new comment.
		waitFor(() -> rows(cl) == 0);
		type(comments, R.id.commentEdit, "已安排值班");
		click(comments, R.id.commentpost);
		waitFor(() -> rows(cl) == 1);
		assertTrue(texts(rowView(cl, 0)).contains("已安排值班"));
		assertEquals(1, server.Store.find("noticecomment", "panoticeid", "1").size());

		// The attachment label shows a count of 1 before the single file row is downloaded.
		assertEquals("附件(1)", text(detail, R.id.filetext));
		click(detail, R.id.choosefile);
		Activity files = follow();
		assertTrue(files instanceof NoticeFileAc);
		ListView fl = (ListView) files.findViewById(R.id.listView);
		TextView down = (TextView) rowView(fl, 0).findViewById(R.id.down);
		down.performClick();
		File got = new File(Environment.getExternalStorageDirectory(), "keysoftnotice18900000001/值班安排.txt");
		// The label is re-read through a fresh rowView on each poll, because the view taken before
		// the click is not updated. When it reads the open text, the file's UTF-8 content is
		// compared.
		waitFor(() -> "打开".equals(((TextView) rowView(fl, 0).findViewById(R.id.down)).getText().toString()));
		assertEquals("2月9日 张明\n2月10日 李华\n", new String(Files.readAllBytes(got.toPath()), StandardCharsets.UTF_8));

		// lv still holds the notice list, so row 0 opens the vote notice.
		rowView(lv, 0).performClick();
		Activity vote = follow();
		waitFor(() -> text(vote, R.id.detailtitle).equals("年会活动投票"));
		click(vote, R.id.tovote);
		Activity choices = follow();
		assertTrue(choices instanceof NoticeVoteMainAc);
		ListView vl = (ListView) choices.findViewById(R.id.listView);
		waitFor(() -> rows(vl) == 3);
		rowView(vl, 1).performClick();
		click(choices, R.id.post);
		waitFor(choices::isFinishing);
		// Row index 1 of the three choices is stored as choice id "2" on notice 2.
		assertEquals("2", server.Store.find("noticevote", "panoticeid", "2").get(0).getString("panoticevotechoiceid"));
	}

	/**
	 * Reads the shown text of the TextView with the given id in the activity.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
