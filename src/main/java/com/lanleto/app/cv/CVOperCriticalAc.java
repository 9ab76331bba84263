package com.lanleto.app.cv;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.common.CommonActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 紧急联系人
 */
public class CVOperCriticalAc extends CommonActivity implements View.OnClickListener{
	
	@ViewInject(R.id.title_left)
	RelativeLayout title_left;
	@ViewInject(R.id.title_text)
	TextView titleText;
	@ViewInject(R.id.xingm)
	EditText xingm;//紧急联系人姓名
	@ViewInject(R.id.guanxi)
	EditText guanxi;//紧急联系人关系
	@ViewInject(R.id.phone)
	EditText phone;//紧急联系人电话
	
	/**
	 * setContentView must come first, because ViewUtils.inject binds xingm, guanxi and phone from
	 * the inflated layout.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_cv_critical);
		ViewUtils.inject(this);
	}

	@Override
	public void onClick(View v) {
		
	}

}
