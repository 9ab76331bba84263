package com.lanleto.app.circle;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanleto.R;
import com.lanleto.common.CommonActivity;
import com.lanleto.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 工作圈回复
 */
public class CircleOfWorkAnswerActivity extends CommonActivity implements View.OnClickListener{

	/**
	 * Title bar widgets are looked up in initWeight, so they are null until onCreate has run.
	 */
	private  TextView titleText;//标题
	private RelativeLayout title_left;//标题的返回
	private  TextView title_ok;//标题的确定
	private String taskId;//任务编号
	private String taskcommentid;//任务评论编号
	private  EditText answerEdit;//回复输入框
	private String editTextHint = "回复内容";
	/**
	 * Defaults to 2. Any caller that passes taskId must also pass ansType as a numeric string, or
	 * parseInt throws.
	 */
	private int ansType = 2;//回复方式  2 回复 ，3回复某人
	private String reoperid = "";//回复人id
	private String reoperName = "";//回复人姓名
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_answer);
		// Without taskId the defaults stay: a plain reply with no target and the hint "回复内容".
		if(getIntent()!=null && getIntent().getStringExtra("taskId") != null){
			taskId = getIntent().getStringExtra("taskId");
			ansType = Integer.parseInt(getIntent().getStringExtra("ansType"));
			if(ansType==3){
				// targetName must be "name,id" with at least one comma. For example "A,1001" gives
				// the hint "回复A" and reoperid "1001"; with no comma, arr[1] throws.
				String[] arr = getIntent().getStringExtra("targetName").split(",");
				editTextHint = "回复"+arr[0];
				reoperName=arr[0];
				reoperid=arr[1];
			}
		}
		initWeight();
		blindClick();
	}
	
	/**
	 * @name 初始化组件
	 * @return void
	 */
	private void initWeight(){
		titleText =  (TextView)findViewById(R.id.title_text);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("回复");

		title_left =  (RelativeLayout)findViewById(R.id.title_left);
		title_left.setVisibility(View.VISIBLE);
		title_ok =  (TextView)findViewById(R.id.title_ok);
		title_ok.setVisibility(View.VISIBLE);
		answerEdit = (EditText)findViewById(R.id.answerEdit);
		answerEdit.setHint(editTextHint);
	}
	
	/**
	 * @name 绑定点击事件
	 * @return void
	 */
	private void blindClick(){
		title_ok.setOnClickListener(this);
		title_left.setOnClickListener(this);
	}
	
	/**
	 * @name 点击事件
	 * @return void
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			InputMethodManager imms = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imms.hideSoftInputFromWindow(v.getWindowToken(), 0); // 强制隐藏键盘
			finish();
			break;
		case R.id.title_ok:
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 强制隐藏键盘
			// Only an empty field is rejected. Whitespace-only text is still sent.
			if(answerEdit.getText().length()==0){
				Toast.makeText(CircleOfWorkAnswerActivity.this, "请填写评论内容", Toast.LENGTH_SHORT).show();
				return;
			}
			new AnswerTask().execute();
			break;
		}
	}
	
	/**
	 * 单评论 异步
	 * 
	 */
	private class AnswerTask extends AsyncTask<String, Void, Boolean> {
		@Override
		protected void onPreExecute() {
		}
		@Override
		protected Boolean doInBackground(String... params) {
			// Runs on the worker thread. taskcommentid is null when the response has no
			// wcworkcommentid.
			taskcommentid = postDataToService();
			return taskcommentid != null && taskcommentid.length() > 0;
		}
		@Override
		protected void onPostExecute(Boolean result) {
			// True only when a comment id came back, so the caller gets RESULT_OK only for a stored reply.
			if(!result){
				Toast.makeText(CircleOfWorkAnswerActivity.this, "回复失败", Toast.LENGTH_SHORT).show();
				return;
			}
			if(result){
				Intent resultIntent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("taskcommentid", taskcommentid);
				bundle.putString("taskId", taskId);
				bundle.putString("ansType", ansType + "");
				bundle.putString("answerContent", answerEdit.getText().toString());
				bundle.putString("reoperid", reoperid);
				bundle.putString("reoperName", reoperName);
				bundle.putString("operid", application.getOperid());
				bundle.putString("opername", application.getOpername());
				resultIntent.putExtras(bundle);
				setResult(RESULT_OK, resultIntent);
				finish();
			}
		}
	}
	
	/**
	 * 提交webService请求
	 */
	private String postDataToService() {
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<request>");
		sb.append("<userid>"+application.getMobileno()+"</userid>");
		sb.append("<password>"+application.getPassword()+"</password>");
		sb.append("<wcworkinfoid>"+taskId+"</wcworkinfoid>");
		sb.append("<commenttype>"+ansType+"</commenttype>");
		sb.append("<commenttext>"+escapeXml(answerEdit.getText().toString())+"</commenttext>");
		// reoperid is only sent for a reply to a named person.
		if(ansType==3){
			sb.append("<reoperid>"+reoperid+"</reoperid>");
		}
		sb.append("</request>");
		responseXml = CommonUtils.getWebservice(url, namespace, soap_action,
				getString(R.string.doWCWorkCommentAdd), sb.toString());
		Map<String, Object> resultMap = new HashMap<String, Object>();
		resultMap = (Map) CommonUtils.getHashmap(responseXml);
		return (String) resultMap.get("wcworkcommentid");
	};

	/**
	 * 转义用户输入，避免破坏请求XML
	 */
	private static String escapeXml(String text) {
		// "&" must be replaced first. Otherwise the "&" inside "&lt;" and the others would be
		// escaped again, e.g. "<" would end up as "&amp;lt;".
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

}
