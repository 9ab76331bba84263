package com.lanleto.app.task;

import android.content.Context;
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

/**
 * Screen for writing a reply to a task and posting it. The new comment is returned through
 * setResult.
 */
public class TaskAnswerActivity extends CommonActivity implements
		View.OnClickListener {
	private RelativeLayout title_left;
	private TextView titleText;
	private EditText answerEdit;
	private TextView title_ok;
	private String editTextHint = "回复内容";
	private String taskId;
	private int ansType = 2;
	private String reoperid = "";
	private String reoperName = "";
	private String taskcommentid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_answer);
		if (this.getIntent() != null
				&& this.getIntent().getStringExtra("taskId") != null) {
			this.taskId = this.getIntent().getStringExtra("taskId");
			// When taskId is present, ansType must also be present and numeric, or parseInt
			// throws.
			this.ansType = Integer.parseInt(this.getIntent().getStringExtra(
					"ansType"));
			if (this.ansType == 3) {
				// For type 3, targetName is "name,id". Index 0 goes into the hint and is sent
				// back, and index 1 becomes reoperid. A value without a comma makes arr[1] throw.
				String[] arr = this.getIntent().getStringExtra("targetName")
						.split(",");
				this.editTextHint = "回复" + arr[0];
				this.reoperName = arr[0];
				this.reoperid = arr[1];
			}
		}
		initWeight();
		blindClick();
	}

	private void initWeight() {
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("回复");
		title_left = (RelativeLayout) findViewById(R.id.title_left);
		title_left.setVisibility(View.VISIBLE);
		title_ok = (TextView) findViewById(R.id.title_ok);
		title_ok.setVisibility(View.VISIBLE);
		answerEdit = (EditText) findViewById(R.id.answerEdit);
		answerEdit.setHint(this.editTextHint);
	}

	private void blindClick() {
		title_ok.setOnClickListener(this);
		title_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			InputMethodManager imms = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imms.hideSoftInputFromWindow(v.getWindowToken(), 0);
			finish();
			break;
		case R.id.title_ok:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			if (answerEdit.getText().length() == 0) {
				Toast.makeText(TaskAnswerActivity.this, "请填写评论内容",
						Toast.LENGTH_SHORT).show();
			} else {
				title_ok.setEnabled(false);
				new AnswerTask().execute();
			}
			break;
		default:
			break;
		}
	}

	private class AnswerTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Boolean doInBackground(String... params) {
			taskcommentid = postDataToService();
			// True only when a taskcommentid came back.
			return taskcommentid != null;
		}

		@Override
		protected void onPostExecute(final Boolean result) {
			if (result) {
				Intent resultIntent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("taskcommentid", taskcommentid);
				bundle.putString("taskId", taskId);
				bundle.putString("ansType", ansType + "");
				bundle.putString("answerContent", answerEdit.getText()
						.toString());
				bundle.putString("reoperid", reoperid);
				bundle.putString("reoperName", reoperName);
				bundle.putString("operid", application.getOperid());
				bundle.putString("opername", application.getOpername());
				resultIntent.putExtras(bundle);
				setResult(RESULT_OK, resultIntent);
				finish();
			} else {
				title_ok.setEnabled(true);
			}
		}
	}

	// 转义XML特殊字符
	private static String escapeXml(String text) {
		// & is replaced first; otherwise the & in &lt; would be escaped again. Example: "a<b"
		// becomes "a&lt;b". Only element text is built here, so quotes are left as they are.
		return text.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;");
	}

	/**
	 * Builds the XML request by hand and returns taskcommentid from the response. It runs on the
	 * AsyncTask worker thread but reads answerEdit's text.
	 */
	private String postDataToService() {
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<request>");
		sb.append("<userid>" + this.application.getMobileno() + "</userid>");
		sb.append("<password>" + this.application.getPassword() + "</password>");
		sb.append("<taskid>" + this.taskId + "</taskid>");
		sb.append("<commenttype>" + this.ansType + "</commenttype>");
		sb.append("<commenttext>" + escapeXml(answerEdit.getText().toString())
				+ "</commenttext>");
		// reoperid is sent only for type 3, matching where onCreate sets it.
		if (this.ansType == 3) {
			sb.append("<reoperid>" + this.reoperid + "</reoperid>");
		}
		sb.append("</request>");
		responseXml = CommonUtils.getWebservice(url, namespace, soap_action,
				this.getString(R.string.task_comment_add), sb.toString());
		HashMap<String, String> hpMap = new HashMap<String, String>();
		String commentid = CommonUtils.getHashmap(responseXml).get(
				"taskcommentid");
		return commentid;
	}
}
