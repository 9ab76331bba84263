package com.lanleto.app.cv;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.common.CommonActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 家庭成员
 */
public class CVOperFamilyAc extends CommonActivity implements View.OnClickListener{
	
	@ViewInject(R.id.title_left)
	RelativeLayout title_left;
	@ViewInject(R.id.title_text)
	TextView titleText;

	@ViewInject(R.id.content)
	LinearLayout content;
	@ViewInject(R.id.addbtn)
	RelativeLayout addbtn;
	
	/**
	 * setContentView must come first, because ViewUtils.inject binds content and addbtn from the
	 * inflated layout.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_cv_family);
		ViewUtils.inject(this);
	}

	@Override
	public void onClick(View v) {
		
	}

}
