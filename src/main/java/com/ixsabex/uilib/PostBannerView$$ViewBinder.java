/*
 * Fills the banner view's pager, loading bar and dot row from its inflated layout, casting each
 * required view into the target's field. None of these views get click handlers here. unbind sets
 * the three fields back to null.
 */
package com.ixsabex.uilib;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.ixsabex.R;

public class PostBannerView$$ViewBinder<T extends com.ixsabex.uilib.PostBannerView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The id must resolve to a ViewPager, because the cast stores it in a ViewPager field.
        view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
        view = finder.findRequiredView(source, R.id.ad_loading_bar, "field 'mLoadingBar'");
        target.mLoadingBar = finder.castView(view, R.id.ad_loading_bar, "field 'mLoadingBar'");
        view = finder.findRequiredView(source, R.id.ad_indicator, "field 'adIndicatorView'");
        target.adIndicatorView = finder.castView(view, R.id.ad_indicator, "field 'adIndicatorView'");
    }

    @Override
    public void unbind(T target) {
        target.mViewPager = null;
        target.mLoadingBar = null;
        target.adIndicatorView = null;
    }
}
