package com.ixsabex.ui.fragment.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a view pager, one fragment each, in list order. The host builds the fragments and keeps
 * them; getItem hands back those same instances. Being a FragmentPagerAdapter, it tells each page
 * whether it is the one shown (setUserVisibleHint), which LazyFragment builds and loads on.
 */
public class ViewPagerFragmentAdapter extends FragmentPagerAdapter {

	/**
	 * List#Fragment variable
	 */
	private List<Fragment> mFragments;

	/**
	 * The list is kept as given, not copied, and getCount reads its size each time.
	 */
	public ViewPagerFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		mFragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// position must lie within the list; get throws otherwise.
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		// A null or empty list counts as zero pages, so the pager asks no position of getItem.
		return (mFragments != null && mFragments.size() > 0) ? mFragments.size() : 0;
	}
}
