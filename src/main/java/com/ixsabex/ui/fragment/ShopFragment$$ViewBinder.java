/*
 * Looks up the pager and its indicator by id in the source view and stores them in the target
 * fragment's fields, failing if either view is missing; unbind sets both fields back to null so
 * the fragment holds no views after its view is gone.
 */
package com.ixsabex.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.ixsabex.R;
import com.ixsabex.uilib.ViewPagerEx;
import com.ixsabex.uilib.ViewPagerIndicator;

public class ShopFragment$$ViewBinder<T extends ShopFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vp_shop_fragment, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.vp_shop_fragment, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.vp_indicator_shop_fragment, "field 'mVPIndicator'");
    target.mVPIndicator = finder.castView(view, R.id.vp_indicator_shop_fragment, "field 'mVPIndicator'");
  }

  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.mVPIndicator = null;
  }
}
