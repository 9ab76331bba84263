/*
 * Form for adding a village at a position chosen elsewhere. onCreate reads the coordinates and
 * address text from the intent. The OK button checks the name and posts the form with the stored
 * login. The reply's errordesc is always shown, and errorcode "0" closes the screen. OK is
 * disabled while a request runs and re-enabled on either outcome.
 */
package com.lanleto.app.village;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.common.CommonActivity;
import com.lanleto.utils.CommonUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增村居：位置取自传入的 longitude、latitude、posdesc，填写名称和备注后提交
 */
public class VillageAddAc extends CommonActivity implements View.OnClickListener {

	private EditText villageName;
	private EditText villageRemark;
	private double longitude;
	private double latitude;
	private String posdesc;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_village_add);
		Bundle bundle = getIntent().getExtras();
		// Without extras, the fresh Bundle yields 0.0 for both coordinates and null for posdesc
		// instead of throwing.
		if (bundle == null) {
			bundle = new Bundle();
		}
		longitude = bundle.getDouble("longitude");
		latitude = bundle.getDouble("latitude");
		posdesc = bundle.getString("posdesc");
		((TextView) findViewById(R.id.title_text)).setText(R.string.label_village_title);
		title_ok = (TextView) findViewById(R.id.title_ok);
		title_ok.setText(R.string.a1_ok);
		title_ok.setOnClickListener(this);
		findViewById(R.id.title_left).setOnClickListener(this);
		((TextView) findViewById(R.id.village_pos)).setText(posdesc);
		villageName = (EditText) findViewById(R.id.village_name);
		villageRemark = (EditText) findViewById(R.id.village_remark);
	}

	@Override
	public void onClick(View v) {
		// Every click other than the back arrow counts as submit; only title_left and title_ok get
		// this listener.
		if (v.getId() == R.id.title_left) {
			finish();
			return;
		}
		// Only the name must be non-blank after trimming; the remark is sent untrimmed and may be
		// empty.
		if (CommonUtils.isEmpty(villageName.getText().toString().trim())) {
			showToast(R.string.a1_village_name_hint);
			return;
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
		params.addBodyParameter("m", "add");
		params.addBodyParameter("villagename", villageName.getText().toString().trim());
		params.addBodyParameter("remark", villageRemark.getText().toString());
		params.addBodyParameter("longitude", String.valueOf(longitude));
		params.addBodyParameter("latitude", String.valueOf(latitude));
		// A missing address is sent as an empty string.
		params.addBodyParameter("posdesc", posdesc == null ? "" : posdesc);
		// Stops a second tap from posting the same village again while the first request runs.
		title_ok.setEnabled(false);
		new HttpUtils().send(HttpRequest.HttpMethod.POST,
				getString(R.string.w_ip) + getString(R.string.http_village_add), params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						title_ok.setEnabled(true);
						try {
							JSONObject object = new JSONObject(responseInfo.result);
							// Shown before the code check, so the server message appears on
							// success and failure alike; a reply missing either key falls to the
							// JSONException branch.
							showToast(object.getString("errordesc"));
							if ("0".equals(object.getString("errorcode"))) {
								finish();
							}
						} catch (JSONException e) {
							showToast(R.string.get_data_fail);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						title_ok.setEnabled(true);
						showToast(R.string.net_error);
					}
				});
	}
}
