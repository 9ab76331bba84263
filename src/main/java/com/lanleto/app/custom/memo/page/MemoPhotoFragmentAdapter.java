package com.lanleto.app.custom.memo.page;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanleto.SessionApplication;
import com.viewpagerindicator.IconPagerAdapter;

/**
 * Pages come from the comma-separated "photoidarr" and "formatarr" extras. The i-th format goes
 * with the i-th id.
 */
class MemoPhotoFragmentAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
	/**
	 * Static, so these always hold the lists of the most recently built adapter.
	 */
	protected static  String[] CONTENT = null;
	protected static  String[] FORMAT = null;
    private int mCount = 0;
    private String content = "";
    private Context ctx;
    private SessionApplication application;
    
    public MemoPhotoFragmentAdapter(FragmentManager fm,Bundle bundle,Context ctx,SessionApplication application) {
        super(fm);
        this.ctx = ctx;
        this.application = application;
        String photoidarr = bundle.getString("photoidarr");
        String formatarr = bundle.getString("formatarr");
        content = bundle.getString("content");
        // "".split(",") yields one empty element, so an empty list still gives one page. Trailing
        // empty items are dropped, so "a,b," gives 2.
        CONTENT = photoidarr.split(",");
        // Summary pictures carry no format list. formatarr is not read, and every page loads as
        // "jpg".
        if(!MemoPhotoCirclesActivity.fromsummary){
        	FORMAT = formatarr.split(",");
        }
        mCount = CONTENT.length;
    }

    @Override
    public Fragment getItem(int position) {
    	if(!MemoPhotoCirclesActivity.fromsummary){
    		// The modulo wraps a shorter format list. With 3 ids and 2 formats, page 2 gets the
    		// first format.
    		return MemoPhotoFragment.newInstance(CONTENT[position % CONTENT.length],FORMAT[position % FORMAT.length],this.content,this.ctx,this.application);
    	}else{
    		return MemoPhotoFragment.newInstance(CONTENT[position % CONTENT.length],"jpg",this.content,this.ctx,this.application);
    	}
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

    /**
     * Counts outside 1..10 are ignored.
     */
    public void setCount(int count) {
        if (count > 0 && count <= 10) {
            mCount = count;
            notifyDataSetChanged();
        }
    }

}
