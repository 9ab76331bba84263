package com.lanleto.app.circle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.custview.CustomAlertDialog;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Text-post screen. It lets the user choose a target circle and returns "text", "groupId" and
 * "groupName" as the result.
 */
public class TextContentActivity extends Activity implements View.OnClickListener {

	private RelativeLayout title_back;
	private RelativeLayout title_add_layout;

	private EditText et;
	private int group_id;
	private String videoPath;
	private LoadingDialog dialog;
	private List<HashMap<String, String>> mapList = new ArrayList<HashMap<String, String>>();
	List<CircleAreaInfo> circleList = new ArrayList<CircleAreaInfo>();
	private RelativeLayout chooseCircle;
	private TextView targetCircle;
	private String groupId="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.textcontent_layout);
		// groupId stays "" when the caller sends none. "0" means "use the first loaded circle".
		if (getIntent().hasExtra("groupId")) {
			groupId=getIntent().getStringExtra("groupId");
		}
		chooseCircle = (RelativeLayout) findViewById(R.id.chooseCircle);
		chooseCircle.setOnClickListener(this);
		targetCircle = (TextView) findViewById(R.id.targetCircle);
		getMyCircleData();
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo mWifi = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (!mWifi.isConnected()) {
			Toast.makeText(TextContentActivity.this, "您当前处于非Wifi环境下!", Toast.LENGTH_SHORT)
					.show();
		}
		initView();
	}

	private void initView() {

		videoPath = getIntent().getStringExtra("videoPath");
		group_id = getIntent().getIntExtra("group_id", 0);
		et = (EditText) findViewById(R.id.et);
		title_back = (RelativeLayout) findViewById(R.id.title_back);
		title_add_layout = (RelativeLayout) findViewById(R.id.title_add_layout);
		title_back.setOnClickListener(this);
		title_add_layout.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.title_add_layout:
			title_add_layout.setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager) getSystemService(TextContentActivity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(TextContentActivity.this.getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			Intent intent=new Intent();
			Bundle bundle=new Bundle();
			// Empty input is sent back as a single space, so "text" is never empty.
			String text=" ";
			if (et.getText().length()>0) {
				text=et.getText().toString();
			}
			
			intent.putExtra("groupId", groupId);
			intent.putExtra("groupName", targetCircle.getText().toString());
			intent.putExtra("text", text);
			setResult(RESULT_OK, intent);
			finish();
			
			break;
		case R.id.chooseCircle:
			final CustomAlertDialog chooseCircleDialog = new CustomAlertDialog(this);
			String[] strLoc = new String[circleList.size()];
			for(int i=0;i<circleList.size();i++){
				strLoc[i] = circleList.get(i).getName();
			}
			chooseCircleDialog.setItemSingleClick("发到", strLoc, new CustomAlertDialog.CustomAlertDialogItemClickListener() {

				@Override
				public boolean itemclick(View view, int position, long id) {
					groupId=circleList.get(position).getId();
					targetCircle.setText(circleList.get(position).getName());
					return false;
				}
			});
			break;
		default:
			break;
		}
	}
	
	/**
	 * Shows the loading dialog, fetches the user's circles on a worker thread into circleList,
	 * then sets the target label on the UI thread. With no network it only shows a toast, and
	 * circleList stays empty.
	 */
	private void getMyCircleData() {

		dialog = new LoadingDialog(this, "加载中...");
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
		if (CommonUtils.isNetOk(this)) {

			new Thread(new Runnable() {
				@Override
				public void run() {

					try {

						StringBuffer sb = new StringBuffer();

						sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
						sb.append("<request>");
						// The request body is an XML string carrying the session's mobile number
						// and password.
						sb.append("<userid>" + SessionApplication.getInstance().getMobileno() + "</userid>");
						sb.append("<password>" + SessionApplication.getInstance().getPassword() + "</password>");
						sb.append("</request>");

						String soap_action = getString(R.string.w_ip)
								+ getString(R.string.w_soap_action);
						String result = CommonUtils.getWebservice(
								getString(R.string.w_ip) + getString(R.string.w_url),
								getString(R.string.w_ip) + getString(R.string.w_namespace),
								soap_action,
								getString(R.string.doWCGroupQry), sb.toString());
						if (CommonUtils.isNotEmpty(result)) {
							Map<String, Object> map = CommonUtils.getDataList(result);
							// Replaced by the server's "datalist". This may be null, hence the
							// check below.
							mapList = (List<HashMap<String, String>>) map
									.get("datalist");
						}
						if( mapList!=null) {
							for (int i = 0; i < mapList.size(); i++) {
								CircleAreaInfo info=new CircleAreaInfo();
								info.setName(mapList.get(i).get("gname"));
								info.setId(mapList.get(i).get("wcgroupid"));
								circleList.add(info);
							}
						}

						if (dialog != null && dialog.isShowing()) {
							dialog.cancel();
						}
					} catch (Exception e) {
						e.printStackTrace();
						if (dialog != null && dialog.isShowing()) {
							dialog.cancel();
						}
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(TextContentActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
							}
						});
					}
					// This runs after a failure too, so the label is set from whatever circles
					// were added.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Anything other than "0" is matched by id. If no circle matches, the
							// label keeps its value and groupId is unchanged.
							if (groupId.equals("0")) {
								if (!circleList.isEmpty()) {
									groupId=circleList.get(0).getId();
									targetCircle.setText(circleList.get(0).getName());
								}
							}else {
								for (int i=0;i<circleList.size();i++) {
									if (circleList.get(i).getId().equals(groupId)) {
										targetCircle.setText(circleList.get(i).getName());
									}
								}
							}
						}
					});
				}
			}).start();
		} else {
			// Without a connection nothing is fetched, so the circle chooser offers no entries.
			if (dialog != null && dialog.isShowing()) {
				dialog.cancel();
			}
			Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
		}
	}
}
