/*
 * Connects a ShopTableView to its inflated layout. bind fetches the embedded shop header and five
 * item image views by id and casts them into the target's fields. It also routes a click on the
 * header to the target's onShopInfoClick. unbind clears those six fields. ShopTableView calls this
 * through ButterKnife.bind in initView before it wires its own listeners, which need these fields
 * set.
 */
package com.ixsabex.uilib;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixsabex.R;

public class ShopTableView$$ViewBinder<T extends com.ixsabex.uilib.ShopTableView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The header is cast into a ShopInfoView field, and its click listener is debounced so rapid
    // taps are collapsed before the shop page opens.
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
    // The five item slots get no click binding here; ShopTableView attaches their listeners itself
    // after binding.
    view = finder.findRequiredView(source, R.id.iv_item_first, "field 'mFirstItem'");
    target.mFirstItem = finder.castView(view, R.id.iv_item_first, "field 'mFirstItem'");
    view = finder.findRequiredView(source, R.id.iv_item_second, "field 'mSecondItem'");
    target.mSecondItem = finder.castView(view, R.id.iv_item_second, "field 'mSecondItem'");
    view = finder.findRequiredView(source, R.id.iv_item_third, "field 'ThirdItem'");
    target.ThirdItem = finder.castView(view, R.id.iv_item_third, "field 'ThirdItem'");
    view = finder.findRequiredView(source, R.id.iv_item_fourth, "field 'mFourthItem'");
    target.mFourthItem = finder.castView(view, R.id.iv_item_fourth, "field 'mFourthItem'");
    view = finder.findRequiredView(source, R.id.iv_item_fifth, "field 'mFifthItem'");
    target.mFifthItem = finder.castView(view, R.id.iv_item_fifth, "field 'mFifthItem'");
  }

  @Override public void unbind(T target) {
    target.mShopInfoView = null;
    target.mFirstItem = null;
    target.mSecondItem = null;
    target.ThirdItem = null;
    target.mFourthItem = null;
    target.mFifthItem = null;
  }
}
