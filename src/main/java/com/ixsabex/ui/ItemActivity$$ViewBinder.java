/*
 * Wires the item screen's views into the ItemActivity fields by resource id and routes two taps to
 * its handlers. bind looks up each required view in source, casts it to the field's type and
 * stores it. The back and collect views also get click listeners that call onBackClick and
 * onCollectClick. unbind clears the same five fields.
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

public class ItemActivity$$ViewBinder<T extends com.ixsabex.ui.ItemActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.item_title, "field 'mTitle'");
    // The label names both the field and the handler, and the finder puts it in the error it
    // raises when the layout lacks this view.
    view = finder.findRequiredView(source, R.id.iv_icon_back, "field 'mBackBtn' and method 'onBackClick'");
    target.mBackBtn = finder.castView(view, R.id.iv_icon_back, "field 'mBackBtn'");
    // The debouncing listener drops taps that come in quick succession after one it has just
    // passed on, so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onBackClick();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_icon_collect, "field 'mCollectBtn' and method 'onCollectClick'");
    target.mCollectBtn = finder.castView(view, R.id.iv_icon_collect, "field 'mCollectBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onCollectClick();
      }
    });
    view = finder.findRequiredView(source, R.id.item_pager_indicator, "field 'mVPIndicator'");
    target.mVPIndicator = finder.castView(view, R.id.item_pager_indicator, "field 'mVPIndicator'");
    view = finder.findRequiredView(source, R.id.item_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.item_viewpager, "field 'mViewPager'");
  }

  /**
   * Nulling the fields lets the activity drop its view references, so the target must not use them
   * after this call.
   */
  @Override
  public void unbind(T target) {
    target.mTitle = null;
    target.mBackBtn = null;
    target.mCollectBtn = null;
    target.mVPIndicator = null;
    target.mViewPager = null;
  }
}
