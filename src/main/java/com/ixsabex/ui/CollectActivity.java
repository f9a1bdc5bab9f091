/*
 * Shows the user's collections as two swipeable pages, items and posts, with an indicator above
 * the pager. onCreate inflates the layout, binds the views, builds the fragment list, then sets up
 * the adapter, pager and indicator in that order. Tapping the back icon finishes the activity.
 */
package com.ixsabex.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixsabex.R;
import com.ixsabex.ui.fragment.ItemCollectFragment;
import com.ixsabex.ui.fragment.PostCollectFragment;
import com.ixsabex.ui.fragment.adapter.ViewPagerFragmentAdapter;
import com.ixsabex.uilib.ViewPagerEx;
import com.ixsabex.uilib.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class CollectActivity extends BaseFragmentActivity {

    private static final String TAG = CollectActivity.class.getSimpleName();

    @Bind(R.id.collect_vp_indicator)
    ViewPagerIndicator mVPIndicator;
    @Bind(R.id.collect_viewpager)
    ViewPagerEx mViewPager;

    private ItemCollectFragment mItemCollectFragment;
    private PostCollectFragment mPostCollectFragment;
    private List<Fragment> mFragments;
    private ViewPagerFragmentAdapter mCollectPageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        // Binding has to follow setContentView because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        // The list must be filled before the adapter is built, since the adapter receives it in
        // its constructor.
        initSubFragments();
        mCollectPageAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(),mFragments);
        mViewPager.setAdapter(mCollectPageAdapter);
        // The indicator is attached only after the pager has its adapter.
        mVPIndicator.setViewPager(mViewPager);
        mViewPager.setViewTouchMode(true);
    }

    /**
     * Reuses existing fragment instances and clears the list first, so a repeat call still yields
     * exactly two pages: items at index 0 and posts at index 1.
     */
    private void initSubFragments() {
        if(mFragments == null){
            mFragments = new ArrayList<>() ;
        }else{
            mFragments.clear();
        }
        if(mItemCollectFragment == null){
            mItemCollectFragment = new ItemCollectFragment() ;
        }
        if(mPostCollectFragment == null){
            mPostCollectFragment = new PostCollectFragment() ;
        }
        mFragments.add(mItemCollectFragment);
        mFragments.add(mPostCollectFragment);
    }

    @OnClick(R.id.iv_icon_back)
    public void onBackClick() {
        finish();
    }
}
