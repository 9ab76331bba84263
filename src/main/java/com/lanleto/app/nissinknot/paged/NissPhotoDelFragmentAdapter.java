package com.lanleto.app.nissinknot.paged;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.lanleto.SessionApplication;
import com.viewpagerindicator.IconPagerAdapter;

/**
 * Title: NissPhotoDelFragmentAdapter
 * */
class NissPhotoDelFragmentAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
	private static final String TAG = "NissPhotoDelFragmentAdapter";
	/**
	 * Public and static so the activity can read the path of the page being deleted. It always
	 * holds the list from the most recently built adapter.
	 */
	public static String[] FILEPATH = null;
	private int mCount = 0;
	private Context ctx;
	private SessionApplication application;
	private Bundle bundle;
	public NissPhotoDelFragmentAdapter(FragmentManager fm, Bundle bundle, Context ctx, SessionApplication application) {
		super(fm);
		this.ctx = ctx;
		this.application = application;
		this.bundle = bundle;
		String filepatharr = bundle.getString("filepath");
		// An empty "filepath" string still splits into one element, so the count is at least 1.
		FILEPATH = filepatharr.split(",");
		mCount = FILEPATH.length;
	}

	@Override
	public Fragment getItem(int position) {
		// Returns a bare fragment. Its path is set in instantiateItem.
		return new NissPhotoDelFragment();
	}
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		NissPhotoDelFragment f = (NissPhotoDelFragment)super.instantiateItem(container, position);
		// super may return a fragment the FragmentManager already holds, so props are applied
		// afterwards. That way reused pages still follow the current FILEPATH.
		f.setProps(FILEPATH[position % FILEPATH.length], ctx, application, bundle);
		return f;
	}
	
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and recreate every page on a data change.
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
		// Counts outside 1..10 are ignored.
		if (count > 0 && count <= 10) {
			mCount = count;
			notifyDataSetChanged();
		}
	}

}
