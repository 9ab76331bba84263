/*
 * Scans QR codes through the Find tab's scan entry and checks where each content type lands. The
 * scan helper encodes the text as a QR picture and saves it as a PNG. It then builds the capture
 * screen with that file as its data and hands the capture result back to the main screen. Finally
 * it returns the activity started next. The test checks that a MECARD and a vCard fill the card
 * screen and that the card can start the customer-add screen. It also checks that plain text goes
 * to the text view.
 */
package com.lanleto.account;

import static com.lanleto.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lanleto.FragmentMainActivity;
import com.lanleto.R;
import com.lanleto.app.custom.person.CustomAddActivity;
import com.lanleto.app.scan.activity.CaptureActivity;
import com.lanleto.app.setting.ScanVCardInfoActivity;
import com.lanleto.common.TextViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import javax.imageio.ImageIO;

/** Scanning a QR code from the Find tab; a card goes to the card screen, text to the text view. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {
	@Before
	public void setUp() throws Exception {
		freshServer();
	}

	@Test
	public void scanCardAndText() throws Exception {
		FragmentMainActivity main = loginToMain();
		// Each MECARD field is checked against its own field on the card screen.
		Activity card = scan(main, "MECARD:N:王五;TEL:13800000009;EMAIL:wangwu@example.com;ADR:杭州市西湖区;;");
		assertTrue(card instanceof ScanVCardInfoActivity);
		assertEquals("王五", ((TextView) card.findViewById(R.id.fullname)).getText().toString());
		assertEquals("13800000009", ((TextView) card.findViewById(R.id.celltel)).getText().toString());
		assertEquals("wangwu@example.com", ((TextView) card.findViewById(R.id.emailwork)).getText().toString());
		assertEquals("杭州市西湖区", ((TextView) card.findViewById(R.id.addrwork)).getText().toString());
		((ScanVCardInfoActivity) card).toBeCustom(null);
		Intent custom = nextStarted();
		assertEquals(CustomAddActivity.class.getName(), custom.getComponent().getClassName());
		assertEquals("王五", custom.getStringExtra("CustomNameVal"));
		assertEquals("13800000009", custom.getStringExtra("mobileno"));

		// A vCard as phones write it, with CRLF line ends.
		Activity vcard = scan(main, "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:赵六\r\nTEL;CELL:13800000010\r\nEND:VCARD\r\n");
		assertEquals("赵六", ((TextView) vcard.findViewById(R.id.fullname)).getText().toString());
		assertEquals("13800000010", ((TextView) vcard.findViewById(R.id.celltel)).getText().toString());

		// Text with no card header goes to the plain text view unchanged.
		Activity text = scan(main, "会议室 3 楼");
		assertTrue(text instanceof TextViewActivity);
		assertEquals("会议室 3 楼", ((TextView) text.findViewById(R.id.content)).getText().toString());
	}

	/** Taps scan on the Find tab, shows the scanner a QR picture of the text, and follows the result. */
	private static Activity scan(FragmentMainActivity main, String content) throws Exception {
		// faxian_lout switches to the Find tab, whose first list row starts the scanner for a
		// result.
		click(main, R.id.faxian_lout);
		((ListView) main.findViewById(R.id.list_faxian)).performItemClick(null, 0, 0);
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(CaptureActivity.class.getName(), started.intent.getComponent().getClassName());
		// Phones write the UTF-8 bytes of the text without a charset mark.
		String bytes = new String(content.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1);
		BitMatrix m = new QRCodeWriter().encode(bytes, BarcodeFormat.QR_CODE, 300, 300,
				Collections.singletonMap(EncodeHintType.CHARACTER_SET, "ISO-8859-1"));
		// A true module in the BitMatrix is dark: it is painted black as 0, and every other module
		// white as 0xFFFFFF.
		BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < m.getWidth(); x++) {
			for (int y = 0; y < m.getHeight(); y++) {
				img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
			}
		}
		File png = File.createTempFile("scan", ".png");
		ImageIO.write(img, "png", png);
		// The picture goes in as the intent's data URI; the capture screen decodes it and is
		// already finishing once set up, as asserted.
		Intent in = new Intent(started.intent).setData(Uri.fromFile(png));
		Activity capture = Robolectric.buildActivity(CaptureActivity.class, in).setup().get();
		assertTrue(capture.isFinishing());
		// The capture result goes back to the main screen, which then starts the screen that
		// follow returns.
		shadowOf(main).receiveResult(started.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		return follow();
	}
}
