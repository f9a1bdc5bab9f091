/*
 * Wires a PostActivity's views to its bound fields and click methods, and clears those fields
 * again on unbind. Each view is looked up as required, with a description string used in the
 * failure message, then cast to the field's type. The like and back icons get debouncing click
 * listeners that call onLikeClick and onBackClick on the target.
 */
package com.ixsabex.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixsabex.R;
import com.ixsabex.uilib.ViewPagerEx;
import com.ixsabex.uilib.ViewPagerIndicator;

public class PostActivity$$ViewBinder<T extends PostActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.rl_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.post_pager_indicator, "field 'mVPIndicator'");
    target.mVPIndicator = finder.castView(view, R.id.post_pager_indicator, "field 'mVPIndicator'");
    view = finder.findRequiredView(source, R.id.post_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.post_viewpager, "field 'mViewPager'");
    // One lookup serves both the mLikeImage field and its click listener, so the description names
    // both.
    view = finder.findRequiredView(source, R.id.iv_icon_collect, "field 'mLikeImage' and method 'onLikeClick'");
    target.mLikeImage = finder.castView(view, R.id.iv_icon_collect, "field 'mLikeImage'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onLikeClick();
        }
      });
    // The back icon has no field, only a listener, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.iv_icon_back, "method 'onBackClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBackClick();
        }
      });
  }

  /**
   * Only the four fields are set to null here; the listeners set in bind are not removed by this
   * method.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mVPIndicator = null;
    target.mViewPager = null;
    target.mLikeImage = null;
  }
}
