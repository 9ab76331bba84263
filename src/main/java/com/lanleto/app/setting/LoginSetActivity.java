package com.lanleto.app.setting;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.lanleto.R;
import com.lanleto.app.myview.CheckSwitchButton;
import com.lanleto.bean.DFAutoLogin;
import com.lanleto.common.CommonActivity;
import com.lanleto.utils.AutoLoginUtils;

public class LoginSetActivity extends CommonActivity {
	public final static String TAG = "LoginSetActivity";
	private boolean rempwd = false;
	private boolean autologin = false;
	SharedPreferences settings;

	private CheckSwitchButton remimg;
	private CheckSwitchButton autologinimg;
	private CheckSwitchButton qidongye_set_img;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_login);
		initTitle();
		// The "ISQIDONG" preferences file holds the start-page switch under the key
		// "com.isqidong".
		settings = getSharedPreferences("ISQIDONG", MODE_PRIVATE);
		title_bean.setText(R.string.setting_login_title);
		title_add.setVisibility(View.GONE);
		Bundle bun = this.getIntent().getExtras();
		if (bun == null)
			bun = new Bundle();
		remimg = (CheckSwitchButton) findViewById(R.id.remember_pwd_set_img);
		autologinimg = (CheckSwitchButton) findViewById(R.id.autologin_set_img);
		qidongye_set_img = (CheckSwitchButton) findViewById(R.id.qidongye_set_img);
		DFAutoLogin auto=AutoLoginUtils.qryUserPwd(this);
		// With no stored login record, both switches start off.
		if(auto==null){
			rempwd=false;
			autologin=false;
		}else{
			rempwd="1".equals(auto.rempwd);
			autologin="1".equals(auto.autologin);
		}
		remimg.setChecked(rempwd);
		autologinimg.setChecked(autologin);
		// Only the exact value "0" turns the switch off; a missing key reads as "" and shows it
		// on.
		if ("0".equals(settings.getString("com.isqidong", ""))) {
			qidongye_set_img.setChecked(false);
		} else {
			qidongye_set_img.setChecked(true);
		}
		remimg.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isCheck) {
				rempwd=isCheck;
			    String rempwds=rempwd?"1":"0";
				// Re-reads the stored record and writes it back with only rempwd changed; with no
				// stored record, the toggle is not persisted.
				DFAutoLogin auto=AutoLoginUtils.qryUserPwd(LoginSetActivity.this);
				if(auto!=null)
					AutoLoginUtils.saveUserAutoLogin(LoginSetActivity.this, auto.username, auto.autologin, rempwds, auto.orapwd,auto.companyid,auto.logintype);
			}
		});
		autologinimg.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isCheck) {
				autologin=isCheck;
			    String autologins=autologin?"1":"0";
				// Same as the remember switch, but only autologin is replaced.
				DFAutoLogin auto=AutoLoginUtils.qryUserPwd(LoginSetActivity.this);
				if(auto!=null)
					AutoLoginUtils.saveUserAutoLogin(LoginSetActivity.this, auto.username, autologins, auto.rempwd, auto.orapwd,auto.companyid,auto.logintype);
			}
		});

		qidongye_set_img.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// commit() writes synchronously, so the new value is stored before the
					// listener returns.
					settings.edit().putString("com.isqidong", "1").commit();
				} else {
					settings.edit().putString("com.isqidong", "0").commit();
				}
			}
		});

	}
	

}
