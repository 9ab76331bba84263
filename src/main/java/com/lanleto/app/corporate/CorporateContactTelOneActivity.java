/*
 * Shows the number passed in and offers call, message or cancel; each of the three buttons closes
 * the screen after acting.
 */
package com.lanleto.app.corporate;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanleto.R;

/**
 * 对一个号码（extra "number"）操作：拨打、发短信或取消
 */
public class CorporateContactTelOneActivity extends Activity implements View.OnClickListener {

	private String number;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.corporatecontact_tel_one);
		number = getIntent().getStringExtra("number");
		((TextView) findViewById(R.id.tel_number)).setText(number);
		findViewById(R.id.tel_call).setOnClickListener(this);
		findViewById(R.id.tel_sms).setOnClickListener(this);
		findViewById(R.id.tel_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tel_call:
			// ACTION_CALL dials at once with no confirm step and needs the CALL_PHONE permission.
			startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
			break;
		case R.id.tel_sms:
			// smsto: opens a messaging app addressed to the number with an empty body.
			startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number)));
			break;
		// tel_cancel lands here and goes straight on to finish.
		default:
			break;
		}
		finish();
	}
}
