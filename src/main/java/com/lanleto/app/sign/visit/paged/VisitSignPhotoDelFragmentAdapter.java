package com.lanleto.app.sign.visit.paged;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.lanleto.SessionApplication;
import com.viewpagerindicator.IconPagerAdapter;

class VisitSignPhotoDelFragmentAdapter extends FragmentPagerAdapter implements
		IconPagerAdapter {
	private static final String TAG = "SignPhotoDelFragmentAdapter";

	/**
	 * The activity's delete reads this directly. It is replaced whenever a new adapter is built.
	 */
	public static String[] FILEPATH = null;

	private int mCount = 0;
	private Context ctx;
	private SessionApplication application;
	private Bundle bundle;

	/**
	 * 构造函数
	 */
	public VisitSignPhotoDelFragmentAdapter(FragmentManager fm, Bundle bundle,
			Context ctx, SessionApplication application) {
		super(fm);
		this.ctx = ctx;
		this.application = application;
		this.bundle = bundle;
		String filepath = bundle.getString("filepath");
		// "".split(",") gives [""], so the count is at least 1.
		FILEPATH = filepath.split(",");
		mCount = FILEPATH.length;
	}

	@Override
	public Fragment getItem(int position) {
		// A bare fragment is returned, and its path is set in instantiateItem.
		// FragmentPagerAdapter reuses fragments it finds by tag without calling getItem again.
		return new VisitSignPhotoDelFragment();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object obj = super.instantiateItem(container, position);
		((VisitSignPhotoDelFragment) obj).setProps(FILEPATH[position
				% FILEPATH.length], ctx, application, bundle);
		return obj;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager rebuild every page on a data change, so pages show the
		// paths left after a delete.
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		return mCount;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return FILEPATH[position % FILEPATH.length];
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
