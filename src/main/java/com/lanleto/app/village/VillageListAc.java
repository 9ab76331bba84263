package com.lanleto.app.village;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.common.CommonActivity;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * Screen opened by VillagePopWindow's second button. It shows the ac_village_add layout and gets
 * CommonActivity's login check and ExitApp handling.
 */
public class VillageListAc extends CommonActivity {

	@ViewInject(R.id.title_left)
	RelativeLayout title_left;

	@ViewInject(R.id.title_text)
	TextView title_text;

	@ViewInject(R.id.title_right)
	RelativeLayout title_right;

	@ViewInject(R.id.title_ok)
	TextView title_ok;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_village_add);
	}

}
