/*
 * Shows the phone's contacts and starts a recorded call through the server when one is tapped.
 * onCreate copies every name and number from the contacts provider into contactList, which backs a
 * two-line SimpleAdapter. onItemClick passes the tapped row's number to call, which posts it with
 * the session's credentials and reports the answer in a toast.
 */
package com.lanleto.app.ivr;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.common.CommonActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 录音电话-手机通讯录：列出手机联系人，点击后通过服务器发起录音呼叫
 */
public class RecordCallContactAc extends CommonActivity implements AdapterView.OnItemClickListener {

	/**
	 * Each entry maps "name" and "number". The same keys bind the list rows, and a list position
	 * indexes this list directly.
	 */
	private List<HashMap<String, String>> contactList = new ArrayList<HashMap<String, String>>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_record_call_phone_contact);
		initTitle();
		title_bean.setText(R.string.a1_phone_contact_title);
		// Sorted by display name. The query reads phone data rows, so a contact with several
		// numbers yields one row per number.
		Cursor cursor = getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, Phone.DISPLAY_NAME);
		// A null cursor leaves the list empty, which brings up the no-data toast below.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("name", cursor.getString(0));
				map.put("number", cursor.getString(1));
				contactList.add(map);
			}
			// Closed right after copying; the adapter works on the copied maps, not on the cursor.
			cursor.close();
		}
		if (contactList.size() == 0) {
			showToast(R.string.no_data);
		}
		ListView listView = (ListView) findViewById(R.id.contact_list);
		listView.setAdapter(new SimpleAdapter(this, contactList, android.R.layout.simple_list_item_2,
				new String[] { "name", "number" }, new int[] { android.R.id.text1, android.R.id.text2 }));
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position matches contactList because the SimpleAdapter was built straight from it.
		call(contactList.get(position).get("number"));
	}

	/**
	 * 请服务器向该号码发起录音呼叫，号码中的空格和"-"去掉
	 */
	private void call(String number) {
		RequestParams params = new RequestParams();
		// Credentials are read from the session singleton on each call, so the values current at
		// the time of the tap are sent.
		params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
		// Example: "12 34-56" is sent as "123456"; other characters, such as + or brackets, are
		// kept.
		params.addBodyParameter("calledno", number.replaceAll(" ", "").replaceAll("-", ""));
		params.addBodyParameter("m", "call");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, getString(R.string.w_ip) + getString(R.string.http_ecp_url), params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// A missing response body is dropped silently, with no toast.
						if (responseInfo == null || responseInfo.result == null) {
							return;
						}
						try {
							org.json.JSONObject object = new org.json.JSONObject(responseInfo.result);
							// The server's errordesc is shown whatever it says, so a failure text
							// also appears with the waiting suffix added.
							Toast.makeText(RecordCallContactAc.this, object.getString("errordesc") + ",请等待...",
									Toast.LENGTH_LONG).show();
						} catch (JSONException e) {
							e.printStackTrace();
							// A body that is not JSON, or that lacks errordesc, ends up here.
							Toast.makeText(RecordCallContactAc.this, "服务器返回异常,请稍后重试", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A failure whose message mentions java.net counts as a network error;
						// every other failure gets the timeout text.
						if (msg.contains("java.net")) {
							Toast.makeText(RecordCallContactAc.this, "网络异常,请检查您的网络", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(RecordCallContactAc.this, "网络连接超时,请稍后重试", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
}
