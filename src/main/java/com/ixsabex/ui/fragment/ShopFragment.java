/*
 * Hosts a two-page pager of shop lists, with the recommend page at index 0 and the followed page
 * at index 1. The page fragments are made once in onCreate and kept in a list, and each view build
 * hands that list to a new adapter over the child fragment manager. The lifecycle hooks log their
 * calls and report page start and end to the analytics agent. setShowFollowPageFirst must be
 * called before the view is built for the pager to open on the followed page.
 */
package com.ixsabex.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixsabex.R;
import com.ixsabex.ui.fragment.adapter.ViewPagerFragmentAdapter;
import com.ixsabex.uilib.ViewPagerEx;
import com.ixsabex.uilib.ViewPagerIndicator;
import com.ixsabex.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ShopFragment extends LazyFragment {

    private static final String TAG = ShopFragment.class.getSimpleName();

    @Bind(R.id.vp_shop_fragment)
    ViewPagerEx mViewPager;
    @Bind(R.id.vp_indicator_shop_fragment)
    ViewPagerIndicator mVPIndicator;

    private ShopFollowedFragment mShopFollowedFragment;
    private ShopRecommendFragment mShopRecommendFragment;

    List<Fragment> mFragments;
    private ViewPagerFragmentAdapter mShopPagerAdapter;

    /**
     * Read only while the view is built, so setting it afterwards does not move a pager that is
     * already shown.
     */
    private boolean mShowFollowPageFirst = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.debug("LAZY", TAG + " onCreate");
        initSubFragments();
    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        LogUtils.debug("LAZY", TAG + " onFragmentStartLazy");
    }

    @Override
    protected void onFragmentStopLazy() {
        super.onFragmentStopLazy();
        LogUtils.debug("LAZY", TAG + " onFragmentStopLazy");
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        LogUtils.debug("LAZY", "ShopFragment - onCreateViewLazy");
        // Init the contentView
        setContentView(R.layout.fragment_shop);
        ButterKnife.bind(this, getContentView());

        // The child fragment manager is used because the pages are nested in this fragment; the
        // adapter gets mFragments in the order initSubFragments filled it.
        mShopPagerAdapter = new ViewPagerFragmentAdapter(getChildFragmentManager(), mFragments);
        mViewPager.setAdapter(mShopPagerAdapter);
        mViewPager.setViewTouchMode(true);
        mVPIndicator.setViewPager(mViewPager);

        // Index 1 is the followed page because initSubFragments adds the recommend page first and
        // the followed page second.
        if(mShowFollowPageFirst) {
            mViewPager.setCurrentItem(1);
        } else {
            mViewPager.setCurrentItem(0);
        }
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        LogUtils.debug("LAZY", TAG + " onDestroyViewLazy");
        // The page list is kept: onCreate does not run again on a view rebuild, and the rebuilt
        // view hands the same pages to its new adapter.
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        LogUtils.debug("LAZY", TAG + " onResumeLazy");
        MobclickAgent.onPageStart("ShopFragment");
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        LogUtils.debug("LAZY", TAG + " onPauseLazy");
        MobclickAgent.onPageEnd("ShopFragment");
    }

    /**
     * Reuses the list and both page instances when they already exist, and clears the list first,
     * so a repeat call still yields exactly the same two pages in the same order instead of
     * duplicates.
     */
    private void initSubFragments() {
        if(mFragments == null) {
            mFragments = new ArrayList<Fragment>();
        } else {
            mFragments.clear();
        }

        if(mShopFollowedFragment == null) {
            mShopFollowedFragment = new ShopFollowedFragment();
        }

        if(mShopRecommendFragment == null) {
            mShopRecommendFragment = new ShopRecommendFragment();
        }

        mFragments.add(mShopRecommendFragment);
        mFragments.add(mShopFollowedFragment);
    }

    public void setShowFollowPageFirst(boolean showFollowPageFirst) {
        this.mShowFollowPageFirst = showFollowPageFirst;
    }
}
