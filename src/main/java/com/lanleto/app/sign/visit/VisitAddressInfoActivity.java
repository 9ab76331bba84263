package com.lanleto.app.sign.visit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.model.LatLng;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.sign.visit.adapter.LocAdapter;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.utils.CommonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @description：显示地理位置信息，用于选择
 */
public class VisitAddressInfoActivity extends Activity implements OnClickListener {
	private TextView titleText;
	private Geocoder coder;
	private LoadingDialog dialog;
	private RelativeLayout title_left;
	private String addressName;// 详细位置
	private List<String> dataList = new ArrayList<String>();
	private ListView listview;
	private TextView title_ok;
	LocAdapter adapter;
	private String mapResult = "";// 地图标注信息
	private List<HashMap<String, String>> markList = new ArrayList<HashMap<String, String>>();// 地图标注信息
	private List<HashMap<String, String>> dataMapList = new ArrayList<HashMap<String, String>>();// 数据源
	private boolean isAddMark = false;// 是否添加了标注
	private String oldAddress = "";// 旧的位置信息
	private RelativeLayout title_add_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loc_layout);
		coder = new Geocoder(this);
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("选择签到位置");
		title_ok = (TextView) findViewById(R.id.title_ok);
		title_ok.setVisibility(View.VISIBLE);
		title_ok.setOnClickListener(this);
		title_ok.setText("标记");
		title_add_layout = (RelativeLayout) findViewById(R.id.title_right);
		title_left = (RelativeLayout) findViewById(R.id.title_left);
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(this);
		listview = (ListView) findViewById(R.id.loclistView);
		Intent intent = getIntent();
		// 0 is the default value, so without a longitude extra nothing is loaded and the list
		// stays empty.
		if (intent.getDoubleExtra("longitude", 0) != 0) {
			LatLng latng = new LatLng(intent.getDoubleExtra("latitude", 0),
					intent.getDoubleExtra("longitude", 0));
			mapResult = intent.getStringExtra("markResult");// 地图数据源
			oldAddress = intent.getStringExtra("oldaddress");
			if (CommonUtils.isNotEmpty(mapResult)) {
				// The "datalist" entry is cast to a list of maps that must hold "companyid" and
				// "posname" keys.
				markList = (List<HashMap<String, String>>) CommonUtils.getDataList(mapResult).get("datalist");
			}
			getAddressInfo(latng);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.title_ok:
			final Dialog dialogMark = new MarkAddressDialog(this, R.style.AccountDialog);
			dialogMark.show();
			TextView ok = (TextView) dialogMark.findViewById(R.id.ok);
			TextView cancel = (TextView) dialogMark.findViewById(R.id.cancel);
			final EditText addressDes = (EditText) dialogMark.findViewById(R.id.addressDes);
			ok.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// An empty description only shows a toast and leaves the dialog open.
					if (addressDes.getText().length() == 0) {
						Toast.makeText(VisitAddressInfoActivity.this,
								getString(R.string.not_null_address),
								Toast.LENGTH_SHORT).show();

					} else {
						isAddMark = true;
						HashMap<String, String> hash = new HashMap<String, String>();
						hash.put("type", "4");
						hash.put("name", addressDes.getText().toString());
						// Type "4" is a mark the user just added. It goes to the top, and the
						// adapter is rebuilt so the list shows it.
						dataMapList.add(0, hash);
						adapter = new LocAdapter(VisitAddressInfoActivity.this, dataMapList);
						listview.setAdapter(adapter);
						if (dialogMark != null && dialogMark.isShowing()) {
							dialogMark.cancel();
						}

					}

				}
			});
			cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (dialogMark != null && dialogMark.isShowing()) {
						dialogMark.cancel();
					}

				}
			});
			break;
		default:
			break;
		}

	}

	/**
	 * @param latng
	 * @description：根据经纬度找位置
	 */
	private void getAddressInfo(final LatLng latng) {
		dialog = new LoadingDialog(this, "加载中...");
		dialog.show();
		// The geocoder call blocks, so the lookup runs off the UI thread. The list is only bound
		// to the ListView later, on the UI thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (markList != null) {
					for (int i = 0; i < markList.size(); i++) {
						HashMap<String, String> hash = new HashMap<String, String>();
						// Type "1" marks places added by the current user's company, and "2" marks
						// those added by anyone else. Marks always come before geocoder results.
						if (SessionApplication.getInstance().getCompanyid().equals(markList.get(i).get("companyid"))) {
							hash.put("type", "1");// 代表本企业添加的位置
						} else {
							hash.put("type", "2");
						}
						hash.put("name", markList.get(i).get("posname"));
						dataMapList.add(hash);
					}
				}
				try {
					// At most 10 results. Each one becomes admin area + sub-locality + feature
					// name, with null parts skipped.
					List<Address> addressList = coder.getFromLocation(latng.latitude, latng.longitude, 10);
					if (addressList != null && addressList.size() > 0) {
						for (int i = 0; i < addressList.size(); i++) {
							Address address = addressList.get(i);
							addressName = "";
							if (address.getAdminArea() != null) {
								addressName += address.getAdminArea();
							}

							if (address.getSubLocality() != null) {
								addressName += address.getSubLocality();
							}
							if (address.getFeatureName() != null) {
								addressName += address.getFeatureName();
							}
							dataList.add(addressName);
						}
						// If the first result has a first address line and it is not "中国", the
						// combined names are dropped. The first result's address lines are used
						// instead, up to 10 of them, skipping nulls.
						if (addressList.get(0).getAddressLine(0) != null && !addressList.get(0).getAddressLine(0).equals("中国")) {

							if (dataList != null) {
								dataList.clear();
							}
							if (addressList.get(0) != null) {
								for (int i = 0; i < 10; i++) {
									if (addressList.get(0).getAddressLine(i) != null)
										dataList.add(addressList.get(0).getAddressLine(i));
								}
							}
						}

						for (int i = 0; i < dataList.size(); i++) {
							HashMap<String, String> hash = new HashMap<String, String>();
							hash.put("type", "3");// 代表地理位置得到的位置
							hash.put("name", dataList.get(i));
							dataMapList.add(hash);
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						adapter = new LocAdapter(VisitAddressInfoActivity.this, dataMapList);
						listview.setAdapter(adapter);
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				});
			}
		}).start();
	}
}
