/*
 * Binds the sticky-header grid and the swipe-refresh layout of ShopFollowedFragment from the given
 * source. unbind sets both fields back to null.
 */
package com.ixsabex.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.ixsabex.R;
import com.ixsabex.uilib.SwipeRefreshLayoutEx;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

public class ShopFollowedFragment$$ViewBinder<T extends ShopFollowedFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is required, so a layout lacking either id makes bind fail. The result is cast to
   * the field's type.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sgv_shop_followed, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.sgv_shop_followed, "field 'mGridView'");
    view = finder.findRequiredView(source, R.id.shop_followed_swiperefresh, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.shop_followed_swiperefresh, "field 'mSwipeRefreshLayout'");
  }

  @Override public void unbind(T target) {
    target.mGridView = null;
    target.mSwipeRefreshLayout = null;
  }
}
