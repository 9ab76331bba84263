package com.lanleto.app.nissinknot.page;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanleto.SessionApplication;
import com.viewpagerindicator.IconPagerAdapter;

/**
 * Title: NissPhotoFragmentAdapter
 * */
class NissPhotoFragmentAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
	/**
	 * These arrays are static, so every adapter instance shares them and each new adapter
	 * overwrites them.
	 */
	protected static String[] CONTENT = null;
	protected static String[] FORMAT = null;
	private int mCount = 0;
	private String content = "";
	private Context ctx;
	private SessionApplication application;
	public NissPhotoFragmentAdapter(FragmentManager fm, Bundle bundle, Context ctx, SessionApplication application) {
		super(fm);
		this.ctx = ctx;
		this.application = application;
		String photoidarr = bundle.getString("photoidarr");
		String formatarr = bundle.getString("formatarr");
		// Both extras must be present. Ids and formats pair up by position, and the page count
		// follows the id list, so "a,b,c" gives three pages.
		CONTENT = photoidarr.split(",");
		FORMAT = formatarr.split(",");
		mCount = CONTENT.length;
	}

	@Override
	public Fragment getItem(int position) {
		// The modulo wraps the index when the format list is shorter than the id list.
		return NissPhotoFragment.newInstance(CONTENT[position % CONTENT.length], FORMAT[position % FORMAT.length], content, ctx, application);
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
		// Counts outside 1..10 are ignored.
		if (count > 0 && count <= 10) {
			mCount = count;
			notifyDataSetChanged();
		}
	}

}
