package com.lanleto.app.ccb;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.common.CommonActivity;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DateUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suppresses the lint warning for a SimpleDateFormat built without an explicit Locale, as in
 * onCreate. The picker's formatter passes Locale.CHINA.
 */
@SuppressLint("SimpleDateFormat")
public class CCBSellAddAc extends CommonActivity implements View.OnClickListener {

	@ViewInject(R.id.title_text)
	TextView titleText;
	@ViewInject(R.id.title_left)
	RelativeLayout title_left;
	@ViewInject(R.id.title_right)
	RelativeLayout title_right;
	@ViewInject(R.id.titleloading)
	ProgressBar titleloading;

	@ViewInject(R.id.datetext)
	TextView datetext;
	@ViewInject(R.id.title_ok)
	TextView title_ok;

	@ViewInject(R.id.saveedit)
	EditText saveedit;// 存款
	@ViewInject(R.id.wangyedit)
	EditText wangyedit;// 网银
	@ViewInject(R.id.sjedit)
	EditText sjedit;// 手机银行
	@ViewInject(R.id.kfedit)
	EditText kfedit;// 开放平台
	@ViewInject(R.id.bbgedit)
	EditText bbgedit;// 步步高
	@ViewInject(R.id.tledit)
	EditText tledit;// 通类产品
	@ViewInject(R.id.sxbedit)
	EditText sxbedit;// 随心宝
	@ViewInject(R.id.khedit)
	EditText khedit;// 跨行资金归集
	@ViewInject(R.id.gpxedit)
	EditText gpxedit;// 股票
	@ViewInject(R.id.dtedit)
	EditText dtedit;// 定投
	@ViewInject(R.id.qjedit)
	EditText qjedit;// 期交
	@ViewInject(R.id.djedit)
	EditText djedit;// 趸交
	@ViewInject(R.id.gjsedit)
	EditText gjsedit;// 贵金属
	@ViewInject(R.id.jcjedit)
	EditText jcjedit;// 积存金
	@ViewInject(R.id.xykedit)
	EditText xykedit;// 信用卡
	@ViewInject(R.id.kfqedit)
	EditText kfqedit;// 卡分期
	@ViewInject(R.id.sanfedit)
	EditText sanfedit;// 第三方
	@ViewInject(R.id.nameedit)
	EditText nameedit;// 姓名
	@ViewInject(R.id.guiyedit)
	EditText guiyedit;// 客户转介

	/**
	 * Null in create mode. Whether it is set is the only thing that selects edit mode in
	 * postDataToService.
	 */
	private CCBSellItemModel model;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_ccb_sell_add);
		// Must follow setContentView, because the injected views are looked up in that layout.
		ViewUtils.inject(this);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("新建");
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(this);
		title_ok.setVisibility(View.VISIBLE);
		title_ok.setText("提交");
		title_ok.setOnClickListener(this);
		datetext.setOnClickListener(this);
		Date date = new Date();
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		// Today's date is the default for a new record. It matches the initial value of
		// dateAndTime, so the picker opens on the same day.
		datetext.setText(sdf.format(date));
		if (getIntent().getExtras() != null) {
			model = (CCBSellItemModel) getIntent().getExtras().get("data");
		}
		if (model != null) {
			datetext.setText(DateUtils.formatDate(model.getWorkdate()));
			// Has to come after setOnClickListener above, which makes the view clickable again.
			// The report date cannot change once the record exists.
			datetext.setClickable(false);
			saveedit.setText(model.getDepositmoney());// 存款
			wangyedit.setText(model.getOnlinebankingcount());// 网银
			sjedit.setText(model.getMobilebankingcount());// 手机银行
			kfedit.setText(model.getOpencount());// 开放平台
			bbgedit.setText(model.getBbgcount());// 步步高
			tledit.setText(model.getGeneralproductscount());// 通类产品
			sxbedit.setText(model.getSxbcount());// 随心宝
			khedit.setText(model.getInterbankfundcount());// 跨行资金归集
			gpxedit.setText(model.getStocktypemoney());// 股票
			dtedit.setText(model.getFixedinvestmentcount());// 定投
			qjedit.setText(model.getPayperiodmoney());// 期交
			djedit.setText(model.getPaysinglemoney());// 趸交
			gjsedit.setText(model.getNoblemetalmoney());// 贵金属
			jcjedit.setText(model.getJicunjinmoney());// 积存金
			xykedit.setText(model.getCreditcount());// 信用卡
			kfqedit.setText(model.getCardinstallment());// 卡分期
			sanfedit.setText(model.getOthercustomcount());// 第三方
			// Filled from wopername, but submitted under the key "opername".
			nameedit.setText(model.getWopername()) ;  
			guiyedit.setText(model.getCustomerreferralcount());
		}

	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.datetext:
			new DatePickerDialog(CCBSellAddAc.this, startTime, dateAndTime.get(Calendar.YEAR), dateAndTime.get(Calendar.MONTH),
					dateAndTime.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.title_left:
			finish();
			break;
		case R.id.title_ok:
			postDataToService();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Holds the last picked date and starts at the current time.
	 */
	Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);
	SimpleDateFormat fmtDateAndTime = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	final DatePickerDialog.OnDateSetListener startTime = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			dateAndTime.set(Calendar.YEAR, year);
			// DatePicker months are zero-based like Calendar.MONTH, so no offset is needed here.
			// The "MM" pattern prints them one-based.
			dateAndTime.set(Calendar.MONTH, monthOfYear);
			dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			datetext.setText(fmtDateAndTime.format(dateAndTime.getTime()));
		}
	};

	/**
	 * Builds the form body and posts it. Every product field is always sent, and an empty box goes
	 * as an empty string.
	 */
	private void postDataToService() {

		RequestParams mRequestParams = new RequestParams();
		mRequestParams.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
		mRequestParams.addBodyParameter("password", SessionApplication.getInstance().getPassword());
		if (model != null) {
			mRequestParams.addBodyParameter("m", "mod");
			mRequestParams.addBodyParameter("lssalesledgerid", model.getLssalesledgerid());
		} else {
			mRequestParams.addBodyParameter("m", "add");
		}
		mRequestParams.addBodyParameter("jicunjinmoney", jcjedit.getText().length() > 0 ? jcjedit.getText().toString() : "");// 积存金
		mRequestParams.addBodyParameter("interbankfundcount", khedit.getText().length() > 0 ? khedit.getText().toString() : "");// 跨行资金归集
		mRequestParams.addBodyParameter("noblemetalmoney", gjsedit.getText().length() > 0 ? gjsedit.getText().toString() : "");// 贵金属
		// Strips the dashes, so yyyy-MM-dd is sent as yyyyMMdd.
		mRequestParams.addBodyParameter("workdate", datetext.getText().length() > 0 ? datetext.getText().toString().replace("-", "") : "");// 报单日期
		mRequestParams.addBodyParameter("stocktypemoney", gpxedit.getText().length() > 0 ? gpxedit.getText().toString() : "");// 股票
		mRequestParams.addBodyParameter("depositmoney", saveedit.getText().length() > 0 ? saveedit.getText().toString() : "");// 存款
	 
		mRequestParams.addBodyParameter("paysinglemoney", djedit.getText().length() > 0 ? djedit.getText().toString() : "");// 趸交
		mRequestParams.addBodyParameter("cardinstallment", kfqedit.getText().length() > 0 ? kfqedit.getText().toString() : "");// 卡分期
		mRequestParams.addBodyParameter("othercustomcount", sanfedit.getText().length() > 0 ? sanfedit.getText().toString() : "");// 第三方
		// Name is the only required field. Returning here discards the params built so far, and no
		// request is made.
		if(nameedit.length()==0){
			// Duration 1 is Toast.LENGTH_LONG.
			Toast.makeText(CCBSellAddAc.this, "请填写姓名", Toast.LENGTH_LONG).show();
			return;
		}
		mRequestParams.addBodyParameter("opername", nameedit.getText().length() > 0 ? nameedit.getText().toString() : "");// 姓名
		mRequestParams.addBodyParameter("opencount", kfedit.getText().length() > 0 ? kfedit.getText().toString() : "");// 开放平台
		mRequestParams.addBodyParameter("payperiodmoney", qjedit.getText().length() > 0 ? qjedit.getText().toString() : "");// 期交
		mRequestParams.addBodyParameter("sxbcount", sxbedit.getText().length() > 0 ? sxbedit.getText().toString() : "");// 随心宝
		mRequestParams.addBodyParameter("mobilebankingcount", sjedit.getText().length() > 0 ? sjedit.getText().toString() : "");// 手机银行
		mRequestParams.addBodyParameter("customerreferralcount", guiyedit.getText().length() > 0 ? guiyedit.getText().toString() : "");// 转介客户经理
		mRequestParams.addBodyParameter("bbgcount", bbgedit.getText().length() > 0 ? bbgedit.getText().toString() : "");// 步步高
		mRequestParams.addBodyParameter("fixedinvestmentcount", dtedit.getText().length() > 0 ? dtedit.getText().toString() : "");// 定投
		mRequestParams.addBodyParameter("generalproductscount", tledit.getText().length() > 0 ? tledit.getText().toString() : "");// 通类产品
		mRequestParams.addBodyParameter("onlinebankingcount", wangyedit.getText().length() > 0 ? wangyedit.getText().toString() : "");// 网银
	    mRequestParams.addBodyParameter("creditcount", xykedit.getText().length() > 0 ? xykedit.getText().toString() : "");// 信用卡
 

		HttpUtils mHttpUtils = new HttpUtils();

		// Socket read timeout of 10000 ms, that is 10 seconds.
		mHttpUtils.configSoTimeout(10000);
		mHttpUtils.send(HttpRequest.HttpMethod.POST, getString(R.string.w_ip) + getString(R.string.http_ccb_list), mRequestParams, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				titleloading.setVisibility(View.VISIBLE);
				// Hidden while the request runs so the form cannot be submitted twice. onFailure
				// and a nonzero code show it again.
				title_ok.setVisibility(View.GONE);

			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				JSONObject mJsonObject;
				if (CommonUtils.isNotEmpty(responseInfo.result)) {
					try {
						mJsonObject = new JSONObject(responseInfo.result);
						// Expects {"response":{"info":{"code":...,"msg":...}}}. A missing key
						// throws JSONException.
						mJsonObject = mJsonObject.getJSONObject("response").getJSONObject("info");
						// Code "0" means the record was saved. Any other code shows the server's
						// msg and lets the user submit again.
						if ("0".equals(mJsonObject.getString("code"))) {
							showToast("提交成功");
							// RESULT_OK tells the calling screen that the record was saved.
							setResult(RESULT_OK);
							finish();
						} else {
							title_ok.setVisibility(View.VISIBLE);
							Toast.makeText(CCBSellAddAc.this, mJsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						title_ok.setVisibility(View.VISIBLE);
						showToast("提交失败");
					}

				}
				titleloading.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// 提交失败
				titleloading.setVisibility(View.GONE);
				title_ok.setVisibility(View.VISIBLE);
			}
		});
	}

}
