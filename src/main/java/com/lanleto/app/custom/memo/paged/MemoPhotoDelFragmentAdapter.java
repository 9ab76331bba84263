package com.lanleto.app.custom.memo.paged;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.lanleto.SessionApplication;
import com.viewpagerindicator.IconPagerAdapter;

class MemoPhotoDelFragmentAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
	
	private static final String TAG = "MemoPhotoDelFragmentAdapter";
	/**
	 * Public and static so the activity can find the path of the page it deletes. It always holds
	 * the list of the latest adapter.
	 */
	public static  String[] FILEPATH = null;
    private int mCount = 0;
    private Bundle bundle;
    private Context ctx;
    private SessionApplication application;
    
    public MemoPhotoDelFragmentAdapter(FragmentManager fm,Bundle bundle,Context ctx,SessionApplication application) {
        super(fm);
        this.ctx = ctx;
        this.application = application;
        this.bundle = bundle;
        // The "filepath" extra must be present. One path gives one page.
        FILEPATH = bundle.getString("filepath").split(",");
        mCount = FILEPATH.length;
    }

    @Override
    public Fragment getItem(int position) {
    	// Returns a bare fragment. Its path is set in instantiateItem.
    	return new MemoPhotoDelFragment();
    }

    // 复用的Fragment也要更新为当前位置的图片
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
    	MemoPhotoDelFragment f = (MemoPhotoDelFragment) super.instantiateItem(container, position);
    	// FragmentPagerAdapter hands back an existing fragment for a known position, so the path
    	// is pushed on every call.
    	f.setProps(FILEPATH[position % FILEPATH.length],ctx,application,this.bundle);
    	return f;
    }
    
    @Override
    public int getItemPosition(Object object) {
       // Reporting every item as gone makes the pager rebuild all pages on a data change instead
       // of keeping stale ones.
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
        if (count > 0 && count <= 10) {
            mCount = count;
            notifyDataSetChanged();
        }
    }

}
