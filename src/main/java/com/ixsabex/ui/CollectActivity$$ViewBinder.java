/*
 * Wires CollectActivity's views. It finds the required indicator and pager views, casts them into
 * the activity's fields, and routes clicks on the back icon to onBackClick through a debouncing
 * listener. unbind only nulls the two fields and leaves the click listener on the view.
 */
package com.ixsabex.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixsabex.R;

public class CollectActivity$$ViewBinder<T extends CollectActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails, citing the description string, if the layout lacks this id, so
        // the layout and the fields must stay in step.
        view = finder.findRequiredView(source, R.id.collect_vp_indicator, "field 'mVPIndicator'");
        target.mVPIndicator = finder.castView(view, R.id.collect_vp_indicator, "field 'mVPIndicator'");
        view = finder.findRequiredView(source, R.id.collect_viewpager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.collect_viewpager, "field 'mViewPager'");
        view = finder.findRequiredView(source, R.id.iv_icon_back, "method 'onBackClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mVPIndicator = null;
        target.mViewPager = null;
    }
}
