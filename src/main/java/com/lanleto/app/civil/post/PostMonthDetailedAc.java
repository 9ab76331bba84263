package com.lanleto.app.civil.post;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.app.civil.post.model.PostMonthDetailedModel;
import com.lanleto.common.CommonActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 月目标详情
 */
public class  PostMonthDetailedAc extends CommonActivity implements
		View.OnClickListener {

	@ViewInject(R.id.title_left)
	RelativeLayout title_left;

	@ViewInject(R.id.title_right)
	RelativeLayout title_right;

	@ViewInject(R.id.title_text)
	TextView title_text;

	@ViewInject(R.id.title_ok)
	TextView title_ok;

	
	@ViewInject(R.id.name)
	TextView name;
	
	@ViewInject(R.id.time)
	TextView time;
	
	@ViewInject(R.id.status)
	TextView status;
	
	@ViewInject(R.id.target)
	TextView target;
	
	@ViewInject(R.id.dutybelong)
	TextView dutybelong;
	
	@ViewInject(R.id.dutyex)
	TextView dutyex;
		
	/**
	 * The model starts as an empty instance and is replaced only when a "model" extra is present.
	 */
	PostMonthDetailedModel model=new PostMonthDetailedModel();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_post_month_detailed);
		ViewUtils.inject(this);
		
		title_left.setVisibility(View.VISIBLE);
		title_text.setVisibility(View.VISIBLE);
		
		// The title button is hidden, so onClick only ever handles the back button.
		title_ok.setVisibility(View.GONE);
		title_ok.setText("月目标");
		
		title_left.setOnClickListener(this);
		title_ok.setOnClickListener(this);
		
		if(getIntent().getSerializableExtra("model")!=null)
		{
			model= (PostMonthDetailedModel)getIntent().getSerializableExtra("model");
		}
		
		if(model!=null)
		{
			name.setText(model.getOpername());
			title_text.setText(model.getDmoth()+"月");
			time.setText(model.getDmoth()+"月");
			status.setText(model.getStatename());
			target.setText("工作目标:  "+model.getTargettext());
			
			// A non-numeric state throws NumberFormatException. Only states 2 and 3 show the duty
			// level and the unfinished note. Other states leave those views as the layout defines
			// them.
			int state=Integer.parseInt(model.getState());
			
			
			if(state==2||state==3)
			{
				dutybelong.setText("责任程度 :"+model.getDutytypename());
				dutyex.setText("未完成说明 : "+ model.getUnfinish());
			
			}
		}
	}

	
	private int SCORE_CODE=3241;
	
	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		switch (v.getId()) {
		//返回
		case R.id.title_left:
			finish();
			break;
		
		default:
			break;
		}
	}

	
}
