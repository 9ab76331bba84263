/*
 * Shows the first-run guide as a swipeable ViewPager of centered text pages built from the PAGES
 * string ids, and moves on to the login screen when the start button is pressed.
 */
package com.lanleto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 首次启动的引导页：左右滑动浏览几页介绍，点击按钮进入登录页
 */
public class GuideAty extends Activity {

	/**
	 * The pager's page count and order come straight from this array, so adding an id here adds a
	 * page.
	 */
	private static final int[] PAGES = { R.string.a1_guide_1, R.string.a1_guide_2, R.string.a1_guide_3 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_guide);
		ViewPager pager = (ViewPager) findViewById(R.id.guide_pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return PAGES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the TextView itself as the page key, so an identity
				// comparison is enough to match a view to its page.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				TextView page = new TextView(GuideAty.this);
				page.setGravity(Gravity.CENTER);
				page.setTextSize(20);
				page.setText(PAGES[position]);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		findViewById(R.id.guide_start).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(GuideAty.this, LoginActivity.class));
				// Finishing here takes the guide off the back stack, so Back on the login screen
				// does not return to it.
				finish();
			}
		});
	}
}
