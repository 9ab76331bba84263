package com.lanleto.app.ccb;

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
 * Screen for creating or editing an entry. With a "data" extra it sends m=mod plus that entry's
 * lsworkledgerid; without one it sends m=add.
 */
public class CCBWorkAddAc extends CommonActivity implements View.OnClickListener {

	@ViewInject(R.id.title_text)
	TextView titleText;
	@ViewInject(R.id.title_left)
	RelativeLayout title_left;

	@ViewInject(R.id.title_ok)
	TextView title_ok;

	@ViewInject(R.id.title_right)
	RelativeLayout title_right;

	@ViewInject(R.id.titleloading)
	ProgressBar titleloading;
	@ViewInject(R.id.datetext)
	TextView datetext;

	@ViewInject(R.id.date)
	RelativeLayout date;

	@ViewInject(R.id.saveedit)
	EditText saveedit;
	@ViewInject(R.id.licaedit)
	EditText licaedit;
	@ViewInject(R.id.baoxianedit)
	EditText baoxianedit;
	@ViewInject(R.id.jijinedit)
	EditText jijinedit;
	@ViewInject(R.id.jinsedit)
	EditText jinsedit;
	@ViewInject(R.id.addedit)
	EditText addedit;
	@ViewInject(R.id.upedit)
	EditText upedit;
	@ViewInject(R.id.xinyedit)
	EditText xinyedit;
	@ViewInject(R.id.fenqedit)
	EditText fenqedit;
	@ViewInject(R.id.sanfedit)
	EditText sanfedit;
	@ViewInject(R.id.guiyedit)
	EditText guiyedit;
	@ViewInject(R.id.desc)
	EditText desc;

	CCBWorkItemModel model;

	/**
	 * Holds the date picker's starting value. It begins at today and keeps the last date picked.
	 */
	Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);
	SimpleDateFormat fmtDateAndTime = new SimpleDateFormat("yyyy-MM-dd",
			Locale.CHINA);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_ccb_work_add);

		ViewUtils.inject(this);

		titleText.setVisibility(View.VISIBLE);
		titleText.setText("新建");
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(this);

		title_ok.setVisibility(View.VISIBLE);
		title_ok.setText("提交");
		title_ok.setOnClickListener(this);
		datetext.setOnClickListener(this);

		if (getIntent().getExtras() != null) {
			model = (CCBWorkItemModel) getIntent().getExtras().get("data");
		}
		// Defaults to today; in edit mode it is overwritten by the entry's date.
		Date d = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		datetext.setText(sdf.format(d));

		if (model != null) {
			datetext.setText(DateUtils.formatDate(model.getWorkdate()));
			saveedit.setText(model.getDepositmoney());
			licaedit.setText(model.getFinancialprod());
			baoxianedit.setText(model.getInsurance());
			jijinedit.setText(model.getFund());
			jinsedit.setText(model.getNoblemetalmoney());
			addedit.setText(model.getCustomaddcount());
			upedit.setText(model.getCustomupgradecount());
			xinyedit.setText(model.getCreditcount());
			fenqedit.setText(model.getCardinstallment());
			sanfedit.setText(model.getOthercustomcount());
			guiyedit.setText(model.getTellerreferralscount());

			// Must come after datetext.setOnClickListener in onCreate, which makes the view clickable again.
			// Keeping this order means an edit keeps the entry's original date.
			datetext.setClickable(false);
			desc.setText(model.getWcontent());
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;

		case R.id.title_ok:
			postDataToService();
			break;

		case R.id.datetext:

			new DatePickerDialog(this, startTime, dateAndTime.get(Calendar.YEAR),
					dateAndTime.get(Calendar.MONTH), dateAndTime
							.get(Calendar.DAY_OF_MONTH)).show();

			break;
		}
	}

	private void postDataToService() {

		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", SessionApplication.getInstance()
				.getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance()
				.getPassword());
		if (model != null) {
			params.addBodyParameter("m", "mod");
			params.addBodyParameter("lsworkledgerid",
					model.getLsworkledgerid());
		} else {
			params.addBodyParameter("m", "add");
		}

		// Empty fields are sent as empty strings, so the server receives every key on both add and
		// mod.
		params.addBodyParameter("cardinstallment", fenqedit.getText().length() > 0 ? fenqedit
				.getText().toString() : "");
		params.addBodyParameter("creditcount", xinyedit.getText().length() > 0 ? xinyedit
				.getText().toString() : "");
		params.addBodyParameter("customaddcount", addedit.getText().length() > 0 ? addedit
				.getText().toString() : "");
		params.addBodyParameter("customupgradecount", upedit.getText().length() > 0 ? upedit
				.getText().toString() : "");

		params.addBodyParameter("depositmoney", saveedit.getText().length() > 0 ? saveedit
				.getText().toString() : "");
		params.addBodyParameter("financialprod", licaedit.getText().length() > 0 ? licaedit
				.getText().toString() : "");
		params.addBodyParameter("fund", jijinedit.getText().length() > 0 ? jijinedit
				.getText().toString() : "");

		params.addBodyParameter("insurance", baoxianedit.getText().length() > 0 ? baoxianedit
				.getText().toString() : "");
		params.addBodyParameter("noblemetalmoney", jinsedit.getText().length() > 0 ? jinsedit
				.getText().toString() : "");
		params.addBodyParameter("othercustomcount", sanfedit.getText().length() > 0 ? sanfedit
				.getText().toString() : "");
		params.addBodyParameter("tellerreferralscount", guiyedit.getText().length() > 0 ? guiyedit
				.getText().toString() : "");

		// The description is required. When it is empty only a toast is shown and nothing is
		// posted.
		if (desc.getText().length() == 0) {
			showToast("请填写每日相关情况");
		} else {
			params.addBodyParameter("wcontent", desc.getText().length() > 0 ? desc
					.getText().toString() : "");

			// Dashes are stripped, so yyyy-MM-dd text is sent as yyyyMMdd.
			params.addBodyParameter("workdate",
					datetext.getText().length() > 0 ? datetext.getText()
							.toString().replace("-", "") : "");

			HttpUtils http = new HttpUtils();
			// 10 s socket timeout, the same as the delete request.
			http.configSoTimeout(10 * 1000);
			http.send(HttpRequest.HttpMethod.POST, getString(R.string.w_ip)
					+ getString(R.string.http_ccb_work), params,

					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							titleloading.setVisibility(View.GONE);
							title_ok.setVisibility(View.VISIBLE);
							showToast("提交失败");
						}

						@Override
						public void onStart() {

							// Hides submit while the request is pending so it cannot be tapped
							// again.
							titleloading.setVisibility(View.VISIBLE);
							title_ok.setVisibility(View.GONE);
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {

							if (CommonUtils.isNotEmpty(responseInfo.result)) {
								JSONObject json;
								try {
									json = new JSONObject(responseInfo.result);
									JSONObject info = json
											.getJSONObject("response")
											.getJSONObject("info");

									String code = info.getString("code");
									if ("0".equals(code)) {
										showToast("提交成功");
										// -1 equals Activity.RESULT_OK, which the caller receives
										// for request code 1111.
										setResult(RESULT_OK);
										finish();

									} else {
										// Submit is shown again so the user can retry after the
										// server rejects the entry.
										title_ok.setVisibility(View.VISIBLE);
										Toast.makeText(CCBWorkAddAc.this,
												info.getString("msg"),
												Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
									title_ok.setVisibility(View.VISIBLE);
									showToast("提交失败");
								}

							}

							// Runs on every onSuccess path, including an empty body or a JSON
							// error.
							titleloading.setVisibility(View.GONE);

						}
					});
		}

	}

	final DatePickerDialog.OnDateSetListener startTime = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// monthOfYear is zero-based like Calendar.MONTH, so it is stored unchanged.
			dateAndTime.set(Calendar.YEAR, year);
			dateAndTime.set(Calendar.MONTH, monthOfYear);
			dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			// Uses the same yyyy-MM-dd pattern as the default text, so the dash stripping at
			// submit still applies.
			datetext.setText(fmtDateAndTime.format(dateAndTime.getTime()));
		}
	};

}
