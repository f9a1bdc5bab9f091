/*
 * Hosts two child pages in a view pager: the post page at index 0 and the album page at index 1,
 * with an indicator bar above them. The child fragments are created in onCreate, and
 * onCreateViewLazy builds the pager adapter from that list after binding the views. A filter icon
 * shows only on the first page and opens a popup whose four sort choices reload the post page. A
 * "rocket" button scrolls whichever page is current back to its top.
 */
package com.ixsabex.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixsabex.R;
import com.ixsabex.ui.fragment.adapter.ViewPagerFragmentAdapter;
import com.ixsabex.uilib.MengWuZhiFilterPopWindow;
import com.ixsabex.uilib.ViewPagerEx;
import com.ixsabex.uilib.ViewPagerIndicator;
import com.ixsabex.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MengWuZhiFragment extends LazyFragment {

    @Bind(R.id.collect_vp_indicator)
    ViewPagerIndicator mVPIndicator;
    @Bind(R.id.collect_viewpager)
    ViewPagerEx mViewPager;
    @Bind(R.id.mengwuzhi_title_filter)
    ImageView mFilter;
    @Bind(R.id.mengwuzhi_rocket)
    ImageView mRocket;
    /**
     * The order of this list is relied on: index 0 is the post fragment and index 1 the album
     * fragment. Both onPageSelected and the rocket button depend on it.
     */
    private List<Fragment> mFragments;
    private ViewPagerFragmentAdapter mMengWuZhiPageAdapter;
    private AlbumMengWuZhiFragment mAlbumMengWuZhiFragment;
    private PostMengWuZhiFragment mPostMengWuZhiFragment;
    private final static String TAG = MengWuZhiFragment.class.getSimpleName();

    public MengWuZhiFragment() {
        super();

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.debug("LAZY", TAG + " onCreate");
        // Filling the list here means it exists before onCreateViewLazy hands it to the adapter.
        // Keeping the two references also lets the filter and rocket reach the pages.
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
        setContentView(R.layout.fragment_mengwuzhi);
        ButterKnife.bind(this, getContentView());
        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        mMengWuZhiPageAdapter = new ViewPagerFragmentAdapter(getChildFragmentManager(), mFragments);
        mViewPager.setAdapter(mMengWuZhiPageAdapter);
        // The indicator is attached only after the pager has its adapter.
        initIndicator();
        mViewPager.setViewTouchMode(true);
        initRocketBtn();
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        LogUtils.debug("LAZY", TAG + " onDestroyViewLazy");
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        MobclickAgent.onPageStart("MengWuZhiFragment");
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        LogUtils.debug("LAZY", TAG + " onPauseLazy");
        MobclickAgent.onPageEnd("MengWuZhiFragment");
    }

    private void initIndicator() {
        mVPIndicator.setViewPager(mViewPager);
        mVPIndicator.setOnPageChangeListener(new ViewPagerIndicator.PageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only page 0, the post page, is sorted by the filter. Elsewhere the icon is set
                // to GONE, which also frees its space.
                if (position == 0) {
                    mFilter.setVisibility(View.VISIBLE);
                } else {
                    mFilter.setVisibility(View.GONE);
                }
            }
        });
    }

    @OnClick(R.id.mengwuzhi_title_filter)
    public void onFilterClick() {

        // Each click builds a new popup, anchored below at mFilter by showFilterWindow.
        MengWuZhiFilterPopWindow filter = new MengWuZhiFilterPopWindow(getActivity());
        filter.setFocusable(true);
        filter.setOutsideTouchable(true);
        filter.showFilterWindow(mFilter);
        filter.setOnPopWindowClickListener(new MengWuZhiFilterPopWindow.OnFilterClickListener() {
            @Override
            public void onSortTimeDescClick() {
                if (mPostMengWuZhiFragment != null) {
                    // The four choices pass (1,1), (1,0), (2,1) and (2,0). The first number is
                    // shared by the two time choices and by the two like choices, and the second
                    // differs between descending and ascending.
                    mPostMengWuZhiFragment.reloadDataFromServer(1,1);
                }
            }

            @Override
            public void onSortTimeAscClick() {
                if (mPostMengWuZhiFragment != null) {
                    mPostMengWuZhiFragment.reloadDataFromServer(1,0);
                }
            }

            @Override
            public void onSortLikeDescClick() {
                if (mPostMengWuZhiFragment != null) {
                    mPostMengWuZhiFragment.reloadDataFromServer(2,1);
                }
            }

            @Override
            public void onSortLikeAscClick() {
                if (mPostMengWuZhiFragment != null) {
                    mPostMengWuZhiFragment.reloadDataFromServer(2,0);
                }
            }
        });

    }

    /**
     * Public so other code can show or hide the button; hideRocket uses GONE.
     */
    public void showRocket() {
        mRocket.setVisibility(View.VISIBLE);
    }

    public void hideRocket() {
        mRocket.setVisibility(View.GONE);
    }

    private void initRocketBtn() {
        // onTouch runs for every touch event of a gesture, such as down, move and up, so one tap
        // can call scrollToFirst more than once. Returning true consumes the events.
        mRocket.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The current pager index picks the page: 0 scrolls the post page, and any other
                // index scrolls the album page.
                int current = mViewPager.getCurrentItem();
                // scroll the currently shown page back to the top
                if (current == 0) {
                    if (mPostMengWuZhiFragment != null) {
                        mPostMengWuZhiFragment.scrollToFirst();
                    }
                } else {
                    if (mAlbumMengWuZhiFragment != null) {
                        mAlbumMengWuZhiFragment.scrollToFirst();
                    }
                }

                return true;
            }
        });
    }

    /**
     * Existing instances are reused and the list is cleared first, so a repeated call still yields
     * exactly [post, album] with no duplicates.
     */
    private void initSubFragments() {
        if (mFragments == null) {
            mFragments = new ArrayList<>();
        } else {
            mFragments.clear();
        }
        if (mPostMengWuZhiFragment == null) {
            mPostMengWuZhiFragment = new PostMengWuZhiFragment();
        }
        if (mAlbumMengWuZhiFragment == null) {
            mAlbumMengWuZhiFragment = new AlbumMengWuZhiFragment();
        }
        mFragments.add(mPostMengWuZhiFragment);
        mFragments.add(mAlbumMengWuZhiFragment);
    }

}
