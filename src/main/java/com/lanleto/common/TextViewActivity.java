package com.lanleto.common;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.utils.CommonUtils;

/**
 * Shows the trimmed "content" extra under the fixed title text set in initView.
 */
public class TextViewActivity  extends CommonActivity{
	private String content;
	public static final String TAG = "TextViewActivity";
	LinearLayout customMainLO;
	TextView   contentTV;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.text_detail);
		initView();
		//获取参数
		Bundle bundle = getIntent().getExtras();
		// getExtras() is null when the intent carries no extras. With an empty Bundle the
		// getString calls return null instead of throwing.
		bundle = (bundle == null) ? new Bundle() : bundle;
		String title = CommonUtils.trim(bundle.getString("title"));
		content = CommonUtils.trim(bundle.getString("content"));
		CommonUtils.isNotEmpty(title);
		//设置数据
		contentTV.setText(content);
		
		
	}
	private void initView() {
		title_bean  = (TextView)findViewById(R.id.title_bean);
		title_bean.setText("扫描结果");
		title_ok  = (TextView)findViewById(R.id.title_ok);
		title_ok.setVisibility(View.GONE);
		title_add = (ImageView)findViewById(R.id.title_add);
		title_add.setVisibility(View.GONE);
		contentTV = (TextView)findViewById(R.id.content);
		
	}
	/**
	 * Handler for the title bar's back button; it only closes the screen.
	 */
	@Override
	public void return_btn(View v) {
	    finish();	
	}
	

	

	
}
