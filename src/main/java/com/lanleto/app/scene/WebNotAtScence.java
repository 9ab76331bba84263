/*
 * Shows a monthly report as a web page in a WebView. The page's URL is built from string
 * resources, the session login operator and company, and the target operator and month taken from
 * the intent. Intent extras set the title, whether the search button shows, and which of two
 * report pages loads first. The filter label switches between the two pages by rebuilding the URL.
 * Page JavaScript can call back through an object named "demo" to open the visit sign screen for a
 * chosen customer. A query result does not reload in place: it starts a fresh copy of this
 * activity for the session operator and finishes this one.
 */
package com.lanleto.app.scene;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.sign.visit.VisitSignMainAc;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.utils.CommonUtils;

import java.util.HashMap;

public class WebNotAtScence extends Activity implements View.OnClickListener {
	private WebView myWebView;
	private String url = "http://portal.example:8080/interaction/index.jsp";
	private TextView titleText;
	private TextView filter;// 过滤排序
	/**
	 * These values are shared by onCreate and the filter handler, which both rebuild the report
	 * URL from them.
	 */
	private String loginid, companyid, operid, month, operName = "";
	/**
	 * Key into monthMap. It stays "本月", which maps to itself, unless a month extra longer than
	 * three characters supplies its last two characters.
	 */
	private String mothSub = "本月";
	private ImageView title_add;
	private RelativeLayout title_add_layout, title_left;
	private LoadingDialog dialog;
	private int REQUESTC_RETURN_QUERY = 2901;
	HashMap<String, String> monthMap = new HashMap<String, String>();
	private boolean isself = false;
	private boolean fromqry = false;
	/**
	 * Only a "fromc" extra equal to "1" sets this, and then the company report page loads first.
	 */
	private int type;// type=1时候该页面是未外出企业报表
	/**
	 * Created on the UI thread, and used to move JavaScript callbacks onto it.
	 */
	private Handler mHandler = new Handler();

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_not_scence);
		dialog = new LoadingDialog(this,
				this.getString(R.string.loaddialog_qrying_tips));
		// The dialog stays up until onProgressChanged reports 100.
		dialog.show();
		Intent intent = this.getIntent();
		month = intent.getStringExtra("month");
		operid = intent.getStringExtra("operid");
		// Only the presence of the extra matters, not its value.
		if (intent.hasExtra("isself")) {
			isself = true;
		}
		if (intent.hasExtra("fromc")) {
			String tt = intent.getStringExtra("fromc");
			if ("1".equals(tt)) {// 当type=1 从未外出企业页面进入
				type = 1;
			}
		}

		loginid = SessionApplication.getInstance().getOperid();
		companyid = SessionApplication.getInstance().getCompanyid();
		operName = intent.getStringExtra("operName");

		monthMap.put("01", "一月");
		monthMap.put("02", "二月");
		monthMap.put("03", "三月");
		monthMap.put("04", "四月");
		monthMap.put("05", "五月");
		monthMap.put("06", "六月");
		monthMap.put("07", "七月");
		monthMap.put("08", "八月");
		monthMap.put("09", "九月");
		monthMap.put("10", "十月");
		monthMap.put("11", "十一月");
		monthMap.put("12", "十二月");
		monthMap.put("本月", "本月");
		if (intent.getStringExtra("month") != null) {

			month = intent.getStringExtra("month");
			// For a month ending in "05", mothSub becomes "05" and the title uses "五月". A month of
			// three or fewer characters keeps "本月".
			if (month.length() > 3) {
				mothSub = month.substring(month.length() - 2);
			}
		}

		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setVisibility(View.VISIBLE);
		filter = (TextView) findViewById(R.id.filter);
		titleText.setText(operName + monthMap.get(mothSub) + "情况");
		title_add_layout = (RelativeLayout) findViewById(R.id.title_right);
		if (isself) {
			title_add_layout.setVisibility(View.VISIBLE);
		}
		// This check runs after the isself one, so "fromqry" hides the search button even when
		// isself showed it.
		if(getIntent().hasExtra("fromqry")){
			title_add_layout.setVisibility(View.INVISIBLE);
		}
		filter.setOnClickListener(this);
		title_add_layout.setOnClickListener(this);
		title_add = (ImageView) findViewById(R.id.title_add);
		title_add.setImageResource(R.drawable.actionbar_search_icon);
		title_left = (RelativeLayout) findViewById(R.id.title_left);
		title_left.setVisibility(View.VISIBLE);

		title_add = (ImageView) findViewById(R.id.title_add);
		title_left.setOnClickListener(this);
		// Per-customer report URL, used by default.
		url = getString(R.string.w_ip) + getString(R.string.http_notatcence)
				+ "?" + "LoginOperID=" + loginid + "&CompanyID=" + companyid
				+ "&OperID=" + operid + "&Month=" + month;
		// When type is 1, the company report URL replaces the default one.
		if(type==1){
		url = getString(R.string.w_ip) + getString(R.string.http_notatcence_com)
				+ "?" + "LoginOperID=" + loginid + "&CompanyID=" + companyid
				+ "&OperID=" + operid + "&Month=" + month;
		}

		myWebView = (WebView) findViewById(R.id.mywebview);
		WebSettings webSettings = myWebView.getSettings();
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		// Pages that declare no charset are decoded as GBK.
		webSettings.setDefaultTextEncodingName("GBK");
		// Every load goes to the network, so the report reflects current server data.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		myWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		myWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					// 网页加载完成
					// 关闭加载对话框
					if (dialog != null && dialog.isShowing()) {
						dialog.cancel();
					}
				}
			}
		});
		myWebView.loadUrl(url);
		// Page scripts reach the bridge as demo.clickZouOnAndroid(customid, customname).
		myWebView.addJavascriptInterface(new DemoJavaScriptInterface(),"demo");// 第二个参数是javascript用来调用java方法用的

	}

	final class DemoJavaScriptInterface {

		@JavascriptInterface
		public void clickZouOnAndroid(final String customid,final String customname) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					Intent intent=new Intent();
					intent.putExtra("scenecustomid", customid);
					intent.putExtra("scenecustomname", customname);
					intent.setClass(WebNotAtScence.this,VisitSignMainAc.class);
					startActivity(intent);
				}
			});			
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.title_right:
			Intent intent = new Intent(this, NotAtSceneQryActivity.class);
			intent.putExtra("title", R.string.niss_condi_title);
			// In self mode, the query screen is limited to the current operator, matching this
			// report.
			if (isself) {
				intent.putExtra("isManager", "false");
			}
			startActivityForResult(intent, REQUESTC_RETURN_QUERY);
			break;
		case R.id.filter:
			// The current label decides the switch. "按客户" loads the company page and changes the
			// label to "按单位". Any other label loads the customer page and sets "按客户".
			String txt = filter.getText().toString();
			if ("按客户".equals(txt)) {
				filter.setText("按单位");
				url = getString(R.string.w_ip) + getString(R.string.http_notatcence_com)
						+ "?" + "LoginOperID=" + loginid + "&CompanyID=" + companyid
						+ "&OperID=" + operid + "&Month=" + month;
				myWebView.loadUrl(url);
			} else {
				url = getString(R.string.w_ip) + getString(R.string.http_notatcence)
						+ "?" + "LoginOperID=" + loginid + "&CompanyID=" + companyid
						+ "&OperID=" + operid + "&Month=" + month;
				filter.setText("按客户");
				myWebView.loadUrl(url);
			}

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUESTC_RETURN_QUERY
				&& resultCode == Activity.RESULT_OK) {
			// The new instance gets the session operator's id and name, the chosen month, and
			// isself so the search button shows again. Finishing this instance keeps Back from
			// returning to the old report.
			String month = CommonUtils.trim(data.getStringExtra("fromdate"));
			Intent intent = new Intent();
			intent.setClass(this, WebNotAtScence.class);
			String operid = SessionApplication.getInstance().getOperid();
			String operName = SessionApplication.getInstance().getOpername();
			intent.putExtra("operid", operid);
			intent.putExtra("operName", operName);
			intent.putExtra("month", month);
			intent.putExtra("isself", "true");
			startActivity(intent);
			finish();

		}
	}
}
