package com.lanleto.app.center;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.common.CommonActivity;

/**
 * Screen with a single app entry (three) and a back button; the entry either launches an installed
 * app or offers its download page.
 */
public class AppCenterAc extends CommonActivity implements View.OnClickListener {

	private RelativeLayout three;
	private TextView titleText;
	private RelativeLayout title_left;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_app_center);
		three = (RelativeLayout) findViewById(R.id.three);
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("推荐应用");

		title_left = (RelativeLayout) findViewById(R.id.title_left);
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(this);
		three.setOnClickListener(this);

		// Builds whose w_ip string contains either marker hide the entry, so its click branch
		// cannot be reached there.
		if (getString(R.string.w_ip).contains("ganbukaohe")
				|| getString(R.string.w_ip).contains("lh")) {
			three.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.three:
			// Returns null when that package is not installed, which leads to the download prompt
			// below.
			Intent intent = getPackageManager().getLaunchIntentForPackage(
					"com.icaxa.caxayunpan_enterprise");
			if (intent != null) {
				startActivity(intent);
			} else {
				new AlertDialog.Builder(this).setTitle("跳转到下载页面?")
						.setNegativeButton("否", null)
						.setPositiveButton("是", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Opens the page in whatever app handles ACTION_VIEW for http
								// links.
								Uri uri = Uri
										.parse("http://3d.gongyeyun.com/android.aspx");
								Intent intent = new Intent(Intent.ACTION_VIEW,
										uri);
								startActivity(intent);
							}
						}).show();
			}
			break;
		case R.id.title_left:
			finish();
			break;
		default:
			break;
		}

	}

}
