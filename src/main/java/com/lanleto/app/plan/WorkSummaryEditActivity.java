package com.lanleto.app.plan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.model.SummaryInfo;
import com.lanleto.utils.CommonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Edits the content of one work summary passed in as the "info" extra. On success it returns the
 * row position and the new content with RESULT_OK, so the list can update that row in place.
 */
public class WorkSummaryEditActivity extends Activity implements View.OnClickListener{
	private  TextView titleText;
	private  RelativeLayout title_add_layout;
	private TextView choosePlanTypeText;
	private TextView choosePlanStartText;
	private TextView choosePlanEndText;
	private EditText planContent;
	private EditText planSysContent;
	private Button tijiao_zongjie_bt;
	private  RelativeLayout title_left;
	public  SessionApplication application;
	public String url;
	public String namespace;
	public String soap_action;
	private SummaryInfo info;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_summary_edit);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN); 
		// The "info" extra must be present: every later step in onCreate reads it.
		info=(SummaryInfo) this.getIntent().getSerializableExtra("info");
		application = (SessionApplication) this.getApplication();
		url = this.getString(R.string.w_ip) + this.getString(R.string.w_url);
		namespace = this.getString(R.string.w_ip)
				+ this.getString(R.string.w_namespace);
		soap_action = this.getString(R.string.w_ip)
				+ this.getString(R.string.w_soap_action);
		
		titleText = (TextView) this.findViewById(R.id.title_text);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("工作总结");
		title_add_layout = (RelativeLayout) findViewById(R.id.title_right);
		title_left = (RelativeLayout) findViewById(R.id.title_left);
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(this);
		choosePlanTypeText=(TextView) this.findViewById(R.id.choosePlanTypeText);
		choosePlanStartText=(TextView) this.findViewById(R.id.choosePlanStartText);
		choosePlanEndText=(TextView) this.findViewById(R.id.choosePlanEndText);
		planContent=(EditText) this.findViewById(R.id.planContent);
		planSysContent=(EditText) this.findViewById(R.id.planSysContent);
		tijiao_zongjie_bt=(Button) this.findViewById(R.id.tijiao_zongjie_bt);
		planSysContent.setText(info.getSysContent());
		planContent.setText(info.getContent());
		planSysContent.setLongClickable(false);
		// Must run after setText so the cursor lands after the loaded content rather than at the
		// start.
		setEditTextCursorLocation(planContent);//控制光标位置
		// Any one of these three flags is enough to make the screen read-only: submit is hidden
		// and the content can no longer be focused or long-pressed.
		if(!info.isCanOpe()){
			tijiao_zongjie_bt.setVisibility(View.GONE);
			planContent.setFocusable(false);
			planContent.setLongClickable(false);
		}
		if(info.isHaveRead()){
			planContent.setFocusable(false);
			tijiao_zongjie_bt.setVisibility(View.GONE);
			planContent.setLongClickable(false);
		}
		if(info.isFromQry()){
			planContent.setFocusable(false);
			tijiao_zongjie_bt.setVisibility(View.GONE);
			planContent.setLongClickable(false);
		}
		// Dates arrive as eight digits (yyyyMMdd) and are shown as yyyy-MM-dd. If the start date
		// fails to parse, the end date is not parsed either, and both fields keep their layout
		// text.
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");// 定义格式，不显示毫秒
			Date dates = sdf.parse(info.getStartDate());// 将字符型转换成日期型
			SimpleDateFormat sdfs = new SimpleDateFormat("yyyy-MM-dd");// 定义格式，不显示毫秒
			String startT = sdfs.format(dates);// 返回String类型的Date
			choosePlanStartText.setText(startT);
			Date dateE = sdf.parse(info.getEndDate());// 将字符型转换成日期型
			SimpleDateFormat sdfE = new SimpleDateFormat("yyyy-MM-dd");// 定义格式，不显示毫秒
			String endT = sdfE.format(dateE);// 返回String类型的Date
			choosePlanEndText.setText(endT);
		} catch (ParseException e) {
			System.out.println(e.getMessage());
		}
		// A null type, or a value outside 0 to 6, leaves the type label as laid out.
		if (info.getType() != null) {
			int type = Integer.parseInt(info.getType());
			switch (type) {
			case 0:
				choosePlanTypeText.setText("自定义");
				break;
			case 1:
				choosePlanTypeText.setText("周");
				break;
			case 2:
				choosePlanTypeText.setText("月");
				break;
			case 3:
				choosePlanTypeText.setText("季度");
				break;
			case 4:
				choosePlanTypeText.setText("半年");
				break;
			case 5:
				choosePlanTypeText.setText("年");
				break;
			case 6:
				choosePlanTypeText.setText("自定义");
				break;
			default:
				break;
			}
		}
		tijiao_zongjie_bt.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			this.finish();
			break;
		case R.id.tijiao_zongjie_bt:
			// Empty and unchanged content are rejected before the network check, so no request is
			// sent for them.
			if (planContent.getText().length() == 0) {
				Toast.makeText(WorkSummaryEditActivity.this, "请填写总结内容", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			if(planContent.getText().toString().equals(info.getContent())){
				Toast.makeText(WorkSummaryEditActivity.this, "总结内容没有改变", Toast.LENGTH_SHORT)
				.show();
				return;
			}
			boolean netState = CommonUtils.isNetOk(this);
			if (!netState) {
				Toast.makeText(WorkSummaryEditActivity.this, "网络异常", Toast.LENGTH_SHORT)
						.show();
				return;
			} 
			// The request runs off the UI thread. The result is read on the UI thread only after
			// postDataToService has set postResult.
			new Thread(new Runnable() {
				@Override
				public void run() {
					postDataToService();
					runOnUiThread(new Runnable() {
						public void run() {
							// Success is judged by the response text containing the success word,
							// not by a parsed status code.
							if(postResult.contains("成功")){
								Intent resultIntent = new Intent();
								resultIntent.putExtra("position", info.getPosition());
								resultIntent.putExtra("content", planContent.getText().toString());
								setResult(Activity.RESULT_OK, resultIntent);
								finish();
							}else{
								Toast.makeText(WorkSummaryEditActivity.this, "操作失败,请稍后重试", Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			}).start();
			
			break;
		default:
			break;
		}
	}
	/**
	 * Written on the worker thread and read later in the runnable posted from that same thread.
	 */
	private String postResult;
	private void postDataToService() {
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<request>");
		sb.append("<userid>" + application.getMobileno() + "</userid>");
		sb.append("<password>" + application.getPassword() + "</password>");
		sb.append("<worksumid>" + info.getId() + "</worksumid>");
		// The content is HTML-encoded so characters like < and & cannot break the XML body. The
		// other values are inserted as they are.
		sb.append("<workcontent>" + TextUtils.htmlEncode(planContent.getText().toString()) + "</workcontent>");
		sb.append("<modtype>1</modtype>");
		sb.append("</request>");
		postResult = CommonUtils.getWebservice(url, namespace,soap_action, this.getString(R.string.doWMWorkSumMod), sb.toString());
	}
	/**
	 * 设置光标为输入框文字的最后
	 * @param editText
	 */
	public void setEditTextCursorLocation(EditText editText) {
		CharSequence text = editText.getText();
		// Only Spannable text can carry a selection. Placing it at length() puts the cursor after
		// the last character.
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}
	}
}
