/*
 * Decodes a barcode from a still image and hands its text back to the caller. The image comes
 * either from the launching intent's data URI, decoded at once in onCreate, or from a gallery pick
 * started by the button and received in onActivityResult. decode loads the bitmap, copies its ARGB
 * pixels and runs a zxing MultiFormatReader. Success sets the result and finishes; any failure
 * only shows a toast, so the user can pick again.
 */
package com.lanleto.app.scan.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.lanleto.R;

import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码扫描: reads the code from an image (the intent's data, or one picked from the album) and
 * returns its text in the "result" extra.
 */
public class CaptureActivity extends Activity implements View.OnClickListener {

	private static final int REQUEST_PICK = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture);
		findViewById(R.id.capture_pick).setOnClickListener(this);
		if (getIntent().getData() != null) {
			decode(getIntent().getData());
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_PICK);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick returns no data and is ignored.
		if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null) {
			decode(data.getData());
		}
	}

	private void decode(Uri uri) {
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			int[] pixels = new int[width * height];
			// The stride equals the width, so row y starts at pixels[y * width].
			bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
			// The caller re-reads the text's ISO-8859-1 bytes as UTF-8 or GB2312.
			Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
			// ISO-8859-1 maps each byte to exactly one char, so no byte is lost before that
			// re-read.
			hints.put(DecodeHintType.CHARACTER_SET, "ISO-8859-1");
			// TRY_HARDER makes the reader spend more time searching the image before it gives up.
			hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
			Result result = new MultiFormatReader().decode(
					new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
			Intent intent = new Intent();
			intent.putExtra("result", result.getText());
			setResult(RESULT_OK, intent);
			finish();
		} catch (Exception e) {
			Toast.makeText(this, "未识别到二维码", Toast.LENGTH_SHORT).show();
		}
	}
}
