package com.lanleto.app.circle;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanleto.R;

/**
 * @Description: 工作圈提到我的
 */
public class CircleOfWorkDetailedAc extends Activity implements View.OnClickListener{
	private TextView titleText;//标题
	private RelativeLayout title_left;//标题的返回
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		// Only sets up the title bar. No data is requested during this activity's lifecycle.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_circleofwork_detailed);
		initView();
	}
	
	/**
	 * @name 初始化组件
	 * @return void
	 */
	private void initView(){
		titleText =  (TextView)findViewById(R.id.title_text);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("提到我的");
		// The back area is shown, but no click listener is set on it here.
		title_left =  (RelativeLayout)findViewById(R.id.title_left);
		title_left.setVisibility(View.VISIBLE);
	}
	
	
	@Override
	public void onClick(View v) {
		
	}
	
	
	private class MyTask extends AsyncTask<String, Void, Boolean> {
		@Override
		protected void onPreExecute() {
		}
		@Override
		protected Boolean doInBackground(String... params) {
			// The fetched string is discarded, and the task always reports false.
			getDataFromService();
			return false;
		}
		@Override
		protected void onPostExecute(Boolean result) {
			
		}
	}
	
	private String getDataFromService() {
		
		return "";
	}

}
