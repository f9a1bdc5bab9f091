/*
 * Connects a ShopView to its inflated layout. It fetches the shop header and the horizontal item
 * strip by id into the target's fields and routes header clicks through a debounced listener to
 * onShopInfoClick. unbind clears both fields.
 */
package com.ixsabex.uilib;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixsabex.R;

public class ShopView$$ViewBinder<T extends com.ixsabex.uilib.ShopView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id or a view of the wrong type is reported against the field named in this
    // description.
    view = finder.findRequiredView(source, R.id.shop_info_view, "field 'mShopInfoView' and method 'onShopInfoClick'");
    target.mShopInfoView = finder.castView(view, R.id.shop_info_view, "field 'mShopInfoView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onShopInfoClick();
        }
      });
    view = finder.findRequiredView(source, R.id.shop_item_hsv_view, "field 'mShopScrollItem'");
    target.mShopScrollItem = finder.castView(view, R.id.shop_item_hsv_view, "field 'mShopScrollItem'");
  }

  @Override public void unbind(T target) {
    target.mShopInfoView = null;
    target.mShopScrollItem = null;
  }
}
