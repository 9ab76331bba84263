package com.lanleto.app.sign.visit.page;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanleto.SessionApplication;
import com.viewpagerindicator.IconPagerAdapter;

/**
 * Pages come from the comma-separated "photoidarr" and "formatarr" extras. The i-th id pairs with
 * the i-th format.
 */
class VisitSignPhotoFragmentAdapter extends FragmentPagerAdapter implements
		IconPagerAdapter {

	/**
	 * Static, so every new adapter overwrites the arrays.
	 */
	protected static String[] CONTENT = null;
	protected static String[] FORMAT = null;

	private int mCount = 0;
	private String content = "";
	private Context ctx;
	private SessionApplication application;

	public VisitSignPhotoFragmentAdapter(FragmentManager fm, Bundle bundle,
			Context ctx, SessionApplication application) {
		super(fm);
		this.ctx = ctx;
		this.application = application;
		String photoidarr = bundle.getString("photoidarr");
		String formatarr = bundle.getString("formatarr");
		CONTENT = photoidarr.split(",");
		FORMAT = formatarr.split(",");
		// One page per id. "a,b" gives 2 pages, and so does "a,b," because split drops trailing
		// empty strings.
		mCount = CONTENT.length;
	}

	@Override
	public Fragment getItem(int position) {
		return VisitSignPhotoFragment.newInstance(
				CONTENT[position % CONTENT.length], FORMAT[position
						% FORMAT.length], content, ctx, application);
	}

	@Override
	public int getCount() {
		return mCount;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return CONTENT[position % CONTENT.length];
	}

	@Override
	public int getIconResId(int index) {
		return 0;
	}

	public void setCount(int count) {
		// Only counts from 1 to 10 are accepted; others are ignored.
		if (count > 0 && count <= 10) {
			mCount = count;
			notifyDataSetChanged();
		}
	}

}
