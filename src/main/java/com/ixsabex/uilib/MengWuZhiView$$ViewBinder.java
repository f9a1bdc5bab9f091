/*
 * Fills the four bound fields of MengWuZhiView from source and attaches onPastClick to the
 * mMengWuZhiPast view. Each lookup is required, and castView converts the found view to the
 * field's type, so a missing id or a mismatched view type makes bind fail. unbind releases the
 * four views again.
 */
package com.ixsabex.uilib;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixsabex.R;

public class MengWuZhiView$$ViewBinder<T extends MengWuZhiView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.ad_loading_bar, "field 'mLoadingBar'");
    target.mLoadingBar = finder.castView(view, R.id.ad_loading_bar, "field 'mLoadingBar'");
    view = finder.findRequiredView(source, R.id.ad_indicator, "field 'adIndicatorView'");
    target.adIndicatorView = finder.castView(view, R.id.ad_indicator, "field 'adIndicatorView'");
    // One view serves as both a field and a click target, so a single lookup feeds both uses.
    view = finder.findRequiredView(source, R.id.mengwuzhi_past, "field 'mMengWuZhiPast' and method 'onPastClick'");
    target.mMengWuZhiPast = finder.castView(view, R.id.mengwuzhi_past, "field 'mMengWuZhiPast'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPastClick();
      }
    });
  }

  /**
   * Sets the four fields back to null. The click listener on the past view is not removed.
   */
  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.mLoadingBar = null;
    target.adIndicatorView = null;
    target.mMengWuZhiPast = null;
  }
}
