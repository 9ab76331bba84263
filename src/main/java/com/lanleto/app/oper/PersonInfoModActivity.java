package com.lanleto.app.oper;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanleto.R;
import com.lanleto.common.CommonActivity;

/**
 * Edit screen for the profile: name and sex are editable, the rest only display. Field values are
 * filled in from the session.
 */
public class PersonInfoModActivity extends CommonActivity {
	LinearLayout kehu_lout_dianhua1;
	ImageView bianji_ico;
	ImageView kehu_jian_dianhua1;
	ImageView kehu_add_dianhua;
	private TextView companyname, moble, depert, depertflag,operid,paroper;
	private EditText opername, sexname;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my__xiugaiziliao);
		
		initView();
		this.initTitle();
		title_add.setVisibility(View.GONE);
		title_ok.setVisibility(View.VISIBLE);
		
		// Shows a toast only; no field values are read or sent.
		title_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(PersonInfoModActivity.this, "tijiao", Toast.LENGTH_SHORT).show();
			}
		});
		title_bean.setText(R.string.person_titlebianji);
		companyname.setText(this.application.getCompanyname());
		opername.setText(this.application.getOpername());
		sexname.setText(this.application.getOpersexname());
		moble.setText(this.application.getMobileno());
		depert.setText(this.application.getDepartname());
		depertflag.setText(this.application.getDepartflagname());
		operid.setText(this.application.getOperid());
		paroper.setText(this.application.getParopername());
		
	}
	
	private void initView(){
		companyname = (TextView) findViewById(R.id.person_CompanyName);
		opername = (EditText) findViewById(R.id.person_Opername);
		sexname = (EditText) findViewById(R.id.person_sex);
		moble = (TextView) findViewById(R.id.person_moble);
		depert = (TextView) findViewById(R.id.person_work);
		depertflag = (TextView) findViewById(R.id.person_depart);
		operid = (TextView) findViewById(R.id.person_operid);
		paroper = (TextView) findViewById(R.id.person_paroper);
		
		// kehu_lout_dianhua1 is hidden by the minus icon and shown by the add icon. Each checks
		// the current visibility first, so repeated taps change nothing.
		kehu_lout_dianhua1= (LinearLayout) findViewById(R.id.kehu_lout_dianhua1);
		bianji_ico= (ImageView) findViewById(R.id.bianji_ico);
		// Shows a toast only.
		bianji_ico.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(PersonInfoModActivity.this, "topian", Toast.LENGTH_SHORT).show();
			}
		});
		kehu_jian_dianhua1=(ImageView) findViewById(R.id.kehu_jian_dianhua1);
		kehu_jian_dianhua1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(kehu_lout_dianhua1.getVisibility() == View.VISIBLE){
					kehu_lout_dianhua1.setVisibility(View.GONE);
				}
			}
		});
		kehu_add_dianhua=(ImageView) findViewById(R.id.kehu_add_dianhua);
		kehu_add_dianhua.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(kehu_lout_dianhua1.getVisibility() != View.VISIBLE){
					kehu_lout_dianhua1.setVisibility(View.VISIBLE);
				}
				
				
			}
		});
		
	}

	/**
	 * Closes the screen; edits in the fields are discarded.
	 */
	@Override
	public void return_btn(View v) {
		this.finish();
	}

}
