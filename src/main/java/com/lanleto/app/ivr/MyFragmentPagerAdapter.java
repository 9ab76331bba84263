/*
 * Feeds a ViewPager from a list of fragments, where page i is element i of the list. The list is
 * kept by reference, so changes made to it afterwards are read by getItem and getCount.
 */
package com.lanleto.app.ivr;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 按列表顺序显示各页 Fragment 的 ViewPager 适配器
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragmentList;

	public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
		super(fm);
		this.fragmentList = fragmentList;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only when it has no fragment for the page yet, and keeps
		// the fragment it gets.
		return fragmentList.get(position);
	}

	@Override
	public int getCount() {
		return fragmentList.size();
	}
}
