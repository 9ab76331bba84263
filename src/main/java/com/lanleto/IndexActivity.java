/*
 * Forwards to WelcomeActivity when created and on each new intent. An intent carrying exit="1"
 * instead finishes it and ends the whole process.
 */
package com.lanleto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class IndexActivity extends Activity {
	public static final String TAG = "IndexActivity";

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			// With the empty bundle, getString gives null, so an intent with no extras takes the
			// forward branch.
			bundle = new Bundle();
		}
		String result = bundle.getString("exit");
		if ("1".equals(result)) {
			finish();
			System.exit(0);
		} else {
			Intent in = new Intent();
			in.setClass(IndexActivity.this, WelcomeActivity.class);
			startActivity(in);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent in = new Intent();
		in.setClass(IndexActivity.this, WelcomeActivity.class);
		startActivity(in);
	} 

}
