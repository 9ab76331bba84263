/*
 * Shows a paged list for one month in a custom list view, with a search button that opens a query
 * screen and reloads the list from its result. onCreate sets the mode from the launching intent,
 * builds the widgets and loads the first page. It then wires the clicks. In own-records mode, the
 * session operator id is pushed into the list view before the first load and again after every
 * query. onActivityResult rebuilds the inherited paraMap from the query result, then resets the
 * list view and reloads it.
 */
package com.lanleto.app.scene;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.common.CommonActivity;
import com.lanleto.utils.CommonUtils;

import java.util.HashMap;

public class NotSceneActivity extends CommonActivity implements View.OnClickListener {
	
	private TextView titleText;
	private ImageView title_add;
	private RelativeLayout title_add_layout, title_left;
	private NotAtSceneListView listView;
	private NotAtSceneAdapter notAtSceneAdapter;
	private int REQUESTC_RETURN_QUERY = 2901;
	/**
	 * Set to false when the launching intent carries any "work" extra. When false, both the list
	 * and the query screen are limited to the current operator.
	 */
	private boolean isManager = true;
	/**
	 * Key is the two-digit month suffix of the query's fromdate, and the value is the numeral used
	 * in the title.
	 */
	HashMap<String, String> monthMap = new HashMap<String, String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_not_at_scene);
		if (null != getIntent().getStringExtra("work")) {
			isManager = false;
		}
		
		initWeight();
		blindClickEvent();
	}
	
	private void initWeight() {
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("本月情况");
		
		title_add_layout = (RelativeLayout) findViewById(R.id.title_right);
		title_add_layout.setVisibility(View.VISIBLE);
		title_left = (RelativeLayout) findViewById(R.id.title_left);
		title_left.setVisibility(View.VISIBLE);
		
		title_add = (ImageView) findViewById(R.id.title_add);
		title_add.setImageResource(R.drawable.actionbar_search_icon);
		
		listView = (NotAtSceneListView) findViewById(R.id.listview);
		monthMap.put("01", "一");monthMap.put("02", "二");monthMap.put("03", "三");
		monthMap.put("04", "四");monthMap.put("05", "五");monthMap.put("06", "六");
		monthMap.put("07", "七");monthMap.put("08", "八");monthMap.put("09", "九");
		monthMap.put("10", "十");monthMap.put("11", "十一");monthMap.put("12", "十二");
		notAtSceneAdapter = new NotAtSceneAdapter(this);
		// The adapter and list view hold references to each other, and the list view gets the same
		// adapter through both setters.
		notAtSceneAdapter.setListView(listView);
		listView.setBaseAdapter(notAtSceneAdapter);
		listView.setAdapter(notAtSceneAdapter);
		// The operator id must be set before loadFirstPageData so that the first page is already
		// filtered.
		if (!isManager) {listView.setOperId(application.getOperid());}
		listView.loadFirstPageData();
	}
	
	private void blindClickEvent() {
		title_left.setOnClickListener(this);
		title_add_layout.setOnClickListener(this);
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
			if (!isManager) {
				intent.putExtra("isManager", "false");
			}
			startActivityForResult(intent, REQUESTC_RETURN_QUERY);
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUESTC_RETURN_QUERY && resultCode == Activity.RESULT_OK) {
			// paraMap comes from CommonActivity and is cleared so that conditions from an earlier
			// query do not carry over.
			paraMap.clear();
			if (isManager) {
				paraMap.put("operid", CommonUtils.trim(data.getStringExtra("operid")));
			} else {
				paraMap.put("operid", application.getOperid());
			}
			paraMap.put("departid", data.getStringExtra("departid"));
			paraMap.put("month", CommonUtils.trim(data.getStringExtra("fromdate")));
			// The month key is the last two characters of fromdate, so a fromdate ending in "07"
			// looks up "07". fromdate must be at least two characters long.
			String month = data.getStringExtra("fromdate").substring(data.getStringExtra("fromdate").length() - 2);
			titleText.setText("("+monthMap.get(month)+"月)情况");
			
			// Paging restarts at page 1 with the list view's own page size.
			paraMap.put("pagesize", String.valueOf(listView.getPagesize()));
			paraMap.put("curpageno", String.valueOf(1));
			paraMap.put("type", "1");
			if (!isManager) {listView.setOperId(application.getOperid());}
			listView.setMonth(CommonUtils.trim(data.getStringExtra("fromdate")));
			// The list view is reset, then given the new conditions, then asked for its first
			// page, in that order.
			listView.reset();
			listView.setCondi(paraMap);
			listView.loadFirstPageData();
		}
	}
	
}
