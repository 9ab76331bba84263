package com.lanleto.app.ivr;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanleto.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * Three-page pager (call, contacts, records) whose tab labels switch pages and turn blue for the
 * page shown.
 */
public class RecordCallAc extends FragmentActivity  implements View.OnClickListener{
	private TextView titleText;
	private RelativeLayout title_left;
	@ViewInject(R.id.tv_guid1)
	TextView tv_guid1;
	@ViewInject(R.id.tv_guid2)
	TextView tv_guid2;
	@ViewInject(R.id.tv_guid3)
	TextView tv_guid3;

	@ViewInject(R.id.viewpager)
	ViewPager mPager;

	private ArrayList<Fragment> fragmentList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_record_call);
		// Must follow setContentView, or the tv_guid labels and mPager are not bound and the
		// listeners below fail.
		ViewUtils.inject(this);
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("录音电话");

		title_left = (RelativeLayout) findViewById(R.id.title_left);
		title_left.setVisibility(View.VISIBLE);
		tv_guid1.setOnClickListener(new txListener(0));
		tv_guid2.setOnClickListener(new txListener(1));
		tv_guid3.setOnClickListener(new txListener(2));
		title_left.setOnClickListener(this);
		initViewPager();
	}
	/**
	 * 初始化Viewpager页
	 */
	private void initViewPager() {
		// The add order fixes page indices 0, 1 and 2. The txListener indexes and the colour
		// branches in onPageSelected depend on that order.
		fragmentList = new ArrayList<Fragment>();
		RecordCallFragment call = new RecordCallFragment();
		RecordCallFragmentContact contact = new RecordCallFragmentContact();
		FragmentRecordCallRecord record = new FragmentRecordCallRecord();
		fragmentList.add(call);
		fragmentList.add(contact);
		fragmentList.add(record);
		mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			RecordCallAc.this.finish();
			break;
		default:
			break;
		}

	}
	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {

			// The selected label turns blue and the other two gray; an index outside 0 to 2 leaves
			// the colours unchanged.
			if (arg0 == 0) {
				tv_guid1.setTextColor(Color.parseColor("#0000ff"));
				tv_guid2.setTextColor(getResources().getColor(R.color.gray_deep));
				tv_guid3.setTextColor(getResources().getColor(R.color.gray_deep));
			} else if (arg0 == 1) {
				tv_guid1.setTextColor(getResources().getColor(R.color.gray_deep));
				tv_guid2.setTextColor(Color.parseColor("#0000ff"));
				tv_guid3.setTextColor(getResources().getColor(R.color.gray_deep));
			} else if(arg0 == 2){
				tv_guid1.setTextColor(getResources().getColor(R.color.gray_deep));
				tv_guid2.setTextColor(getResources().getColor(R.color.gray_deep));
				tv_guid3.setTextColor(Color.parseColor("#0000ff"));
			}
		}

	}
	/**
	 * 标签栏点击标签监听
	 */
	public class txListener implements View.OnClickListener {

		private int index = 0;

		/**
		 * Page index this label selects; it must match that page's position in fragmentList.
		 */
		public txListener(int i) {
			index = i;

		}

		@Override
		public void onClick(View v) {
			mPager.setCurrentItem(index);
		}
	};
}
