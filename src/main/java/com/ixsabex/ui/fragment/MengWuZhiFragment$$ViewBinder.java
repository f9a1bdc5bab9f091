/*
 * Binds the four views of MengWuZhiFragment and wires the filter image's clicks to onFilterClick.
 * The click goes through a DebouncingOnClickListener, so rapid repeated taps start it only once.
 * unbind clears the four fields.
 */
package com.ixsabex.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixsabex.R;
import com.ixsabex.uilib.ViewPagerEx;
import com.ixsabex.uilib.ViewPagerIndicator;

public class MengWuZhiFragment$$ViewBinder<T extends MengWuZhiFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mengwuzhi_title_filter, "field 'mFilter' and method 'onFilterClick'");
    target.mFilter = finder.castView(view, R.id.mengwuzhi_title_filter, "field 'mFilter'");
    // The listener holds the final target and calls it on each accepted click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onFilterClick();
      }
    });
    view = finder.findRequiredView(source, R.id.mengwuzhi_rocket, "field 'mRocket'");
    target.mRocket = finder.castView(view, R.id.mengwuzhi_rocket, "field 'mRocket'");
    view = finder.findRequiredView(source, R.id.collect_vp_indicator, "field 'mVPIndicator'");
    target.mVPIndicator = finder.castView(view, R.id.collect_vp_indicator, "field 'mVPIndicator'");
    view = finder.findRequiredView(source, R.id.collect_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.collect_viewpager, "field 'mViewPager'");
  }

  /**
   * The click listener stays set on the filter view; only the fields are cleared.
   */
  @Override public void unbind(T target) {
    target.mFilter = null;
    target.mRocket = null;
    target.mVPIndicator = null;
    target.mViewPager = null;
  }
}
