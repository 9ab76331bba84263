package com.lanleto.app.sign.visit.page;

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

public class VisitSignPhotoCirclesActivity extends FragmentActivity {
	VisitSignPhotoFragmentAdapter mAdapter;
	ViewPager mPager;
	PageIndicator mIndicator;

	public static final AsynImageLoader asynImageLoader = new AsynImageLoader();// 使用异步图片
	public static Handler myHandler = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView, because Android rejects
		// it once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simple_circles);

		findViewById(R.id.top_layout).setVisibility(View.GONE);
		Bundle bun = getIntent().getExtras();
		if (bun == null) {
			// An empty Bundle takes its place, so the reads below run on a non-null object.
			bun = new Bundle();
		}

		// Must be set before the pager builds any page, because each page's onCreateView posts its
		// image load to this handler.
		myHandler = new Handler();
		int index = CommonUtils.parseInt(CommonUtils.trim(bun
				.getString("index")));

		SessionApplication application = (SessionApplication) getApplication();
		mAdapter = new VisitSignPhotoFragmentAdapter(
				getSupportFragmentManager(), bun, this, application);

		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);

		mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		mIndicator.setViewPager(mPager);
		// The page shown first is the "index" extra.
		mIndicator.setCurrentItem(index);
	}
}
