package com.lanleto.app.trace.instant;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.utils.CommonUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Map screen that places a marker at the reported position of each staff member chosen in
 * InstanceOperChoiceActivity.
 */
public class InstancePosActivity extends CommonActivity implements View.OnClickListener
{

	private MapView mapView;
	private AMap aMap;
	JSONArray array = null;
	private LoadingDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.instancepos_activity);

		mapView = (MapView) findViewById(R.id.map);
		// 此方法必须重写
		mapView.onCreate(savedInstanceState);

		init();
		Bundle bun = this.getIntent().getExtras();
		if (bun == null)
			bun = new Bundle();

	}

	private void requestServerDataHandler()
	{
		// Looper.prepare must come before anything on this thread that needs a Looper. The handler
		// was created with the activity on the main thread, so message 2 opens the dialog there.
		// The looper is quit before loop(), so the thread ends once the request is sent.
		new Thread()
		{
			@Override
			public void run()
			{
				Looper.prepare();
				handler.sendEmptyMessage(2);
				getServerData();
				Looper.myLooper().quit();
				Looper.loop();
			}
		}.start();

	}

	private void getServerData()
	{
		if (!CommonUtils.isNetOk(this))
		{
			showToast(R.string.net_error);
			handler.sendEmptyMessage(3);
		}
		else
		{
			RequestParams params = new RequestParams();
			params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
			params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
			// Comma-joined id string returned by the choice screen.
			params.addBodyParameter("operid", paraMap.get("operid"));

			HttpUtils http = new HttpUtils();
			// Socket read timeout in milliseconds: 30000 is 30 s.
			http.configSoTimeout(30000);
			http.send(HttpRequest.HttpMethod.POST, getString(R.string.w_ip) + getString(R.string.http_wm_pos),
					params, new RequestCallBack<String>()
					{

						@Override
						public void onStart()
						{
						}

						@Override
						public void onLoading(long total, long current, boolean isUploading)
						{
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo)
						{
							try
							{
								JSONObject map = new JSONObject(responseInfo.result);
								// org.json getJSONArray throws when the key is absent, as in a
								// refusal. That case goes to the catch, which closes the dialog.
								array = map.getJSONArray("datalist");
								if (array != null && array.length() > 0)
								{
									Message msg = new Message();
									msg.what = 0;

									handler.sendMessage(msg);
								}
								else
								{
									Message msg = new Message();
									msg.what = -1;

									handler.sendMessage(msg);
								}
							}
							catch (JSONException e)
							{
								e.printStackTrace();
								handler.sendEmptyMessage(3);
							}

						}

						@Override
						public void onFailure(HttpException error, String msg)
						{
							error.printStackTrace();
							if (dialog != null && dialog.isShowing())
							{
								dialog.dismiss();
							}
							// "java.net.SocketTimeoutException" contains both strings, so the
							// first branch wins and shows the network-error text.
							if (msg.contains("java.net"))
							{
								Toast.makeText(InstancePosActivity.this, "网络异常,请检查您的网络", Toast.LENGTH_SHORT).show();
							}
							else if (msg.contains("out"))
							{
								Toast.makeText(InstancePosActivity.this, "网络连接超时,请稍后重试", Toast.LENGTH_SHORT).show();
							}
							else
							{
								Toast.makeText(InstancePosActivity.this, msg, Toast.LENGTH_SHORT).show();

							}
						}
					});
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// Codes: -1 means no data, 0 draws markers, 2 opens a loading dialog, 3 closes it.
			switch (msg.what)
			{
				case -1:
					if (dialog != null && dialog.isShowing())
					{
						dialog.cancel();
					}
					showToast(R.string.data_empty);
					break;
				case 0:
					if (dialog != null && dialog.isShowing())
					{
						dialog.cancel();
					}
					drawPoints(array);
					break;
				case 2:
					// Each case 2 makes a new dialog and replaces the reference, so later cancels
					// act on the newest one.
					dialog = new LoadingDialog(InstancePosActivity.this, getString(R.string.loaddialog_qrying_tips));
					dialog.show();

					break;
				case 3:
					if (dialog != null && dialog.isShowing())
					{
						dialog.cancel();
					}
					break;

			}
		}
	};

	private void init()
	{

		// The map is fetched once and cleared of any markers.
		if (aMap == null)
		{
			aMap = mapView.getMap();
		}
		aMap.clear();
		initTitle();
		title_add.setVisibility(View.GONE);
		title_bean.setText(R.string.instance_pos_title);
		title_ok.setVisibility(View.VISIBLE);
		title_ok.setText(R.string.wm_pos_choice_btn_title);
		title_ok.setOnClickListener(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// 此方法必须重写
		mapView.onResume();

	}

	/**
	 * 方法必须重写
	 */

	@Override
	protected void onPause()
	{
		super.onPause();
		// 此方法必须重写
		mapView.onPause();
		if (dialog != null && dialog.isShowing())
		{
			dialog.cancel();
		}
	}

	/**
	 * 方法必须重写
	 */

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		mapView.onSaveInstanceState(outState);

	}

	/**
	 * 方法必须重写
	 */

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// 此方法必须重写
		mapView.onDestroy();
		if (dialog != null && dialog.isShowing())
		{
			dialog.cancel();
		}

	}

	private void drawPoints(JSONArray points)
	{
		// Only entries whose code is "0" and that carry both coordinates get a marker. The first
		// such point centres the camera at zoom 8. One bad entry throws into the catch and stops
		// the remaining points; markers already added stay on the map.
		if (points == null || points.length() == 0)
		{
			return;
		}
		LatLng pt = null;
		try
		{

			for (int i = 0; i < points.length(); i++)
			{
				String code;
				String opername;
				JSONObject obj = (JSONObject) points.get(i);
				if (obj != null)
				{
					code = obj.getString("code");
					if (!"0".equals(code))
					{
						continue;
					}
					// org.json get throws when "info" is absent, which ends the loop through the
					// catch.
					JSONObject infoObj = (JSONObject) obj.get("info");
					if (infoObj != null)
					{
						String longitude = infoObj.getString("longitude");
						String latitude = infoObj.getString("latitude");
						String localtime = infoObj.getString("localtime");
						opername = obj.getString("name");
						if (!CommonUtils.isEmpty(longitude) && !CommonUtils.isEmpty(latitude))
						{
							// 打点
							LatLng loc = new LatLng(Double.parseDouble(latitude), Double
									.parseDouble(longitude));
							if (pt == null)
							{
								pt = new LatLng(Double.parseDouble(latitude), Double
										.parseDouble(longitude));
								aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(pt, 8));
							}

							MarkerOptions markerOptions = new MarkerOptions();
							// Hue 0.0f is the red default marker.
							markerOptions.icon(BitmapDescriptorFactory.defaultMarker(0.0f));

							// Anchor (0.5, 0.5) centres the icon on the point. The title is the
							// report time and the snippet is the staff name.
							aMap.addMarker(markerOptions.position(loc)
									.title(localtime).anchor(0.5f, 0.5f)
									.snippet(opername).draggable(true));

						}

					}
				}

			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v)
	{

		switch (v.getId())
		{

			case R.id.title_ok:
				Intent intent = new Intent(InstancePosActivity.this, InstanceOperChoiceActivity.class);
				// Request code 0 is the one onActivityResult accepts.
				startActivityForResult(intent, 0);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == 0)
		{
			// Replaces the previous selection and clears its markers, so only the new staff are
			// shown after the reload.
			paraMap.clear();
			paraMap.put("operid", CommonUtils.trim(data.getStringExtra("operid")));
			aMap.clear();
			
			requestServerDataHandler();
		}
	}
}
