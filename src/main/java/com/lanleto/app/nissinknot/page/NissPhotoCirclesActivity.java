package com.lanleto.app.nissinknot.page;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;

import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.download.AsynImageLoader;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

/**
 * Pager activity that shows remote photos. It opens at the page given by the "index" extra.
 */
public class NissPhotoCirclesActivity extends FragmentActivity {
	public static final AsynImageLoader asynImageLoader = new AsynImageLoader();
	public static Handler myHandler = null;
	NissPhotoFragmentAdapter mAdapter;
	ViewPager mPager;
	PageIndicator mIndicator;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this call stays ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simple_circles);
		findViewById(R.id.top_layout).setVisibility(View.GONE);
		Bundle bun = getIntent().getExtras();
		if (null == bun) {
			bun = new Bundle();
		}
		// Each page posts its image load to this static handler, so it must be set before the
		// adapter creates any page.
		myHandler = new Handler();
		int index = CommonUtils.parseInt(CommonUtils.trim(bun
				.getString("index")));
		SessionApplication application = (SessionApplication) getApplication();
		mAdapter = new NissPhotoFragmentAdapter(getSupportFragmentManager(),
				bun, this, application);
		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);

		mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		mIndicator.setViewPager(mPager);
		mIndicator.setCurrentItem(index);
	}
}
