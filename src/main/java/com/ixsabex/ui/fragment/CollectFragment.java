/*
 * A tabbed screen that pages between an item-collection list and a post-collection list, with an
 * indicator strip tied to the pager. onCreate builds the two child fragments, and onCreateViewLazy
 * later inflates the layout, binds views and hands the prepared list to the pager adapter, so the
 * list must exist before the view is made. Resume and pause report page start and end to
 * analytics, and resume hides the indicator frame when no user token is stored. Showing the
 * fragment again either asks the user to log in or refreshes the item list.
 */
package com.ixsabex.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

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

public class CollectFragment extends LazyFragment {

    private static final String TAG = CollectFragment.class.getSimpleName();

    /**
     * Pages in display order, item collection first and post collection second; the same list is
     * handed to the pager adapter.
     */
    private List<Fragment> mFragments;
    private ItemCollectFragment mItemCollectFragment;
    private PostCollectFragment mPostCollectFragment;

    private ViewPagerFragmentAdapter mCollectPageAdapter;

    @Bind(R.id.fl_indicator) FrameLayout mFrameIndicator;
    @Bind(R.id.collect_vp_indicator) ViewPagerIndicator mVPIndicator;
    @Bind(R.id.collect_viewpager) ViewPagerEx mViewPager;
    public CollectFragment() {
    }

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
        LogUtils.debug("LAZY", TAG + " onCreateViewLazy");

        setContentView(R.layout.fragment_collect);

        // Binding must follow setContentView, since the binder looks up every view inside the
        // content view.
        ButterKnife.bind(this, getContentView());

        // The child fragment manager is used because the pages are nested inside this fragment.
        mCollectPageAdapter = new ViewPagerFragmentAdapter(getChildFragmentManager(), mFragments);
        mViewPager.setAdapter(mCollectPageAdapter);
        mVPIndicator.setViewPager(mViewPager);
        mViewPager.setViewTouchMode(true);
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        LogUtils.debug("LAZY", TAG + " onDestroyViewLazy");
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        LogUtils.debug("LAZY", TAG + " onResumeLazy");

        String auth_token = getSystemConfig().getUserToken();
        // Only a null token is treated as logged out here, which hides the whole indicator frame.
        if (auth_token == null) {
            mFrameIndicator.setVisibility(View.GONE);
        } else {
            mFrameIndicator.setVisibility(View.VISIBLE);
        }

        MobclickAgent.onPageStart("CollectFragment");
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        LogUtils.debug("LAZY", TAG + " onPauseLazy");

        MobclickAgent.onPageEnd("CollectFragment");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            String auth_token = getSystemConfig().getUserToken();
            if (auth_token == null) {
                // 没有登录
                Toast.makeText(getActivity(), getString(R.string.toast_please_login_first), Toast.LENGTH_SHORT).show();
            } else {
                // 已登录,fetch itemcollect data
                if (mItemCollectFragment != null) {
                    // Only the item list is refetched; the post list is left as it is.
                    mItemCollectFragment.lazyFetchData();
                }
            }
        }
    }

    /**
     * Reuses existing child fragments and clears the list first, so calling it again never leaves
     * duplicate pages.
     */
    private void initSubFragments() {
        if (mFragments == null) {
            mFragments = new ArrayList<>();
        } else {
            mFragments.clear();
        }

        if (mItemCollectFragment == null) {
            mItemCollectFragment = new ItemCollectFragment();
        }
        if (mPostCollectFragment == null) {
            mPostCollectFragment = new PostCollectFragment();
        }

        mFragments.add(mItemCollectFragment);
        mFragments.add(mPostCollectFragment);
    }
}
