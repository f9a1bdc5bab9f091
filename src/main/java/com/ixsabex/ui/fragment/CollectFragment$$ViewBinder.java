/*
 * Wires CollectFragment's three view fields to views found by id in the given source, and clears
 * them again on unbind. Each lookup is required, so a layout lacking one of the ids fails at bind
 * time with the field name in the message. Unbind only drops the references.
 */
package com.ixsabex.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.ixsabex.R;

public class CollectFragment$$ViewBinder<T extends com.ixsabex.ui.fragment.CollectFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fl_indicator, "field 'mFrameIndicator'");
    target.mFrameIndicator = finder.castView(view, R.id.fl_indicator, "field 'mFrameIndicator'");
    view = finder.findRequiredView(source, R.id.collect_vp_indicator, "field 'mVPIndicator'");
    target.mVPIndicator = finder.castView(view, R.id.collect_vp_indicator, "field 'mVPIndicator'");
    view = finder.findRequiredView(source, R.id.collect_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.collect_viewpager, "field 'mViewPager'");
  }

  @Override public void unbind(T target) {
    target.mFrameIndicator = null;
    target.mVPIndicator = null;
    target.mViewPager = null;
  }
}
