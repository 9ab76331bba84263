package com.lanleto.app.scene;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.common.CommonActivity;

import java.util.HashMap;

/**
 * Detail screen for one operator. The title is built from operName and the month name.
 */
public class NotAtSceneDetailedActivity extends CommonActivity {
	private NotAtSceneDetailedAdapter notAtSceneAdapter;
	private NotAtSceneDetailListView listView;
	private RelativeLayout title_left;
	private TextView titleText;
	HashMap<String, String> monthMap = new HashMap<String, String>();
	/**
	 * With no "month" extra, a single space is sent as the month parameter.
	 */
	private String month = " ";
	private String operId = "";
	private String operName = "";
	/**
	 * Key into monthMap. It stays "本月" unless a longer month value supplies a suffix.
	 */
	private String mothSub = "本月";
	private ImageView title_add;
	private RelativeLayout title_add_layout;
	

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notatscene_detailed);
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
		Intent intent = getIntent();
		if (intent.getStringExtra("operid") != null) {
			operId = intent.getStringExtra("operid");
		}
		if (intent.getStringExtra("month") != null) {
			month = intent.getStringExtra("month");
			// For values longer than three characters, the last two are the month number. A value
			// ending in "03" gives "03", titled 三月.
			if (month.length() > 3) {
				mothSub = month.substring(month.length() - 2);
			}

		}

		if (intent.getStringExtra("operName") != null) {
			operName = intent.getStringExtra("operName");
		}
		
		initWeight();
		blindClickEvent();


	}

	private void initWeight() {
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setVisibility(View.VISIBLE);
		// Only "01"–"12" and "本月" have names. Any other suffix puts "null" into the title.
		titleText.setText(operName + monthMap.get(mothSub) + "情况");
		title_add_layout =(RelativeLayout) findViewById(R.id.title_right);
		title_add_layout.setVisibility(View.GONE);
		title_left = (RelativeLayout) findViewById(R.id.title_left);
		title_left.setVisibility(View.VISIBLE);
		title_add = (ImageView) findViewById(R.id.title_add);
		
		listView = (NotAtSceneDetailListView) findViewById(R.id.listviewDetail);
		WindowManager wm = getWindowManager();
		// The window width is handed to the adapter for row layout.
		int widowWidth = wm.getDefaultDisplay().getWidth();
		notAtSceneAdapter = new NotAtSceneDetailedAdapter(this, widowWidth,
				mothSub);
		notAtSceneAdapter.setListView(listView);
		// The same adapter is registered with the base class and as the list adapter.
		listView.setBaseAdapter(notAtSceneAdapter);
		listView.setAdapter(notAtSceneAdapter);
		listView.setCondi(application.getOperid(), "");
		listView.setMothAndOperId(month, operId);
		// The operator and month must be set before this call, because the first page is requested
		// with the current paraMap.
		listView.loadFirstPageData();
	}

	private void blindClickEvent() {

	}

}
