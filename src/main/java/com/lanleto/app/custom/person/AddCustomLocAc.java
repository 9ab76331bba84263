/*
 * Lets the user pick a customer's position on a 2D map and hands it back to the calling screen. A
 * keyword search or a tap on the map places markers, and tapping a marker's info window asks for
 * confirmation. Confirming ends the activity with RESULT_OK and the point as string extras. When
 * the caller passes both cusLat and cusLog, the map opens on that point with a marker titled
 * cusDes. aMap is set in onCreate, where the listeners are also registered, so every handler below
 * relies on it.
 */
package com.lanleto.app.custom.person;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.SupportMapFragment;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.lanleto.R;
import com.lanleto.custview.MyCustomDialog;
import com.lanleto.utils.CommonUtils;

/**
 * 标注客户位置：按关键字搜索地点或点击地图放置标记，点击标记的信息窗确认后返回
 * lat、log、des（均为字符串）。传入 cusLat、cusLog、cusDes 时先显示原来的位置。
 */
public class AddCustomLocAc extends FragmentActivity implements AMap.OnMapClickListener,
		AMap.OnInfoWindowClickListener, PoiSearch.OnPoiSearchListener, View.OnClickListener {

	private AMap aMap;
	private AutoCompleteTextView searchText;
	private EditText editCity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_add_cus_loc);
		TextView titleText = (TextView) findViewById(R.id.title_text);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("标注位置");
		RelativeLayout title_left = (RelativeLayout) findViewById(R.id.title_left);
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(this);
		findViewById(R.id.title_ok).setVisibility(View.GONE);
		findViewById(R.id.searchButton).setOnClickListener(this);
		searchText = (AutoCompleteTextView) findViewById(R.id.keyWord);
		editCity = (EditText) findViewById(R.id.city);

		// The map comes from the fragment declared in the layout; map taps and info-window taps
		// are routed back to this activity.
		aMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		aMap.setOnMapClickListener(this);
		aMap.setOnInfoWindowClickListener(this);
		String cusLat = getIntent().getStringExtra("cusLat");
		String cusLog = getIntent().getStringExtra("cusLog");
		// Both coordinates must be present before the map moves; Double.valueOf throws on text
		// that is not a number.
		if (CommonUtils.isNotEmpty(cusLat) && CommonUtils.isNotEmpty(cusLog)) {
			LatLng latLng = new LatLng(Double.valueOf(cusLat), Double.valueOf(cusLog));
			// Zoom 16 here against 15 after a search, so a known point opens closer in.
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
			addMark(latLng, getIntent().getStringExtra("cusDes"), "");
		}
	}

	/**
	 * A null title becomes "", so onInfoWindowClick never builds the text "null" from the title.
	 */
	private Marker addMark(LatLng latLng, String title, String snippet) {
		return aMap.addMarker(new MarkerOptions().position(latLng)
				.title(title == null ? "" : title).snippet(snippet));
	}

	/**
	 * 点击地图：以输入的关键字作为位置描述放置标记
	 */
	@Override
	public void onMapClick(LatLng latLng) {
		// Clearing first leaves one marker, the tapped point, titled with whatever is typed in the
		// search box, and its info window opens at once so it can be confirmed.
		aMap.clear();
		addMark(latLng, searchText.getText().toString(), "").showInfoWindow();
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		final LatLng lat = marker.getPosition();
		// The description joins title and snippet. Example: title "A" and snippet "B road" give
		// "AB road". A map tap has an empty snippet, so only the keyword remains.
		final String des = marker.getTitle() + (marker.getSnippet() == null ? "" : marker.getSnippet());
		// An empty description, as from a map tap with no keyword typed, stops here with a prompt
		// instead of the dialog.
		if (CommonUtils.isEmpty(des)) {
			Toast.makeText(this, "请输入位置描述", Toast.LENGTH_SHORT).show();
			return;
		}
		MyCustomDialog customAlertDialog = new MyCustomDialog(this);
		customAlertDialog.setMessage(des + "\n以此作为客户位置");
		customAlertDialog.setNegativeButton("取消", null);
		// On confirm, the point goes back as decimal strings built with + "" (for example 39.9
		// becomes "39.9"), along with the description, and the screen closes.
		customAlertDialog.setPositiveButton("确定", new MyCustomDialog.CustomAlertDialogClickListener() {
			@Override
			public boolean onclick(View v) {
				Intent intent = new Intent();
				intent.putExtra("lat", lat.latitude + "");
				intent.putExtra("log", lat.longitude + "");
				intent.putExtra("des", des);
				setResult(RESULT_OK, intent);
				finish();
				return false;
			}
		});
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// 1000 为成功
		if (rCode != 1000 || result == null || result.getPois() == null || result.getPois().isEmpty()) {
			Toast.makeText(this, "没有搜索到相关地点", Toast.LENGTH_SHORT).show();
			return;
		}
		// Every result gets a marker with its title and snippet. The camera centres on the first
		// one, which the empty check above guarantees is set.
		aMap.clear();
		LatLng first = null;
		for (PoiItem item : result.getPois()) {
			LatLng latLng = new LatLng(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude());
			addMark(latLng, item.getTitle(), item.getSnippet());
			if (first == null) {
				first = latLng;
			}
		}
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(first, 15));
	}

	@Override
	public void onPoiItemSearched(PoiItem item, int rCode) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.searchButton:
			String keyWord = searchText.getText().toString().trim();
			if (CommonUtils.isEmpty(keyWord)) {
				Toast.makeText(this, "请输入搜索关键字", Toast.LENGTH_SHORT).show();
				break;
			}
			// The city field narrows the search and the query's category is left empty. Results
			// arrive asynchronously in onPoiSearched.
			PoiSearch poiSearch = new PoiSearch(this,
					new PoiSearch.Query(keyWord, "", editCity.getText().toString().trim()));
			poiSearch.setOnPoiSearchListener(this);
			poiSearch.searchPOIAsyn();
			break;
		case R.id.title_left:
			// The title bar's back area closes the screen without setting a result.
			finish();
			break;
		default:
			break;
		}
	}
}
