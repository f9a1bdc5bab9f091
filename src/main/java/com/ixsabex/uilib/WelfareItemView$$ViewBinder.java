/*
 * Binds WelfareItemView's five view fields and wires the price layout's click to the view's
 * onItemPriceClick. bind looks up and casts each child by id, failing if one is absent. unbind
 * nulls the fields but leaves the click listener on the price layout.
 */
package com.ixsabex.uilib;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixsabex.R;

public class WelfareItemView$$ViewBinder<T extends WelfareItemView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_item_pic, "field 'mItemPic'");
    target.mItemPic = finder.castView(view, R.id.iv_item_pic, "field 'mItemPic'");
    view = finder.findRequiredView(source, R.id.tv_item_name, "field 'mItemName'");
    target.mItemName = finder.castView(view, R.id.tv_item_name, "field 'mItemName'");
    view = finder.findRequiredView(source, R.id.tv_item_price, "field 'mItemPrice'");
    target.mItemPrice = finder.castView(view, R.id.tv_item_price, "field 'mItemPrice'");
    view = finder.findRequiredView(source, R.id.tv_item_stock, "field 'mItemStock'");
    target.mItemStock = finder.castView(view, R.id.tv_item_stock, "field 'mItemStock'");
    // This description names both the field and the method, so a missing ll_item_price reports
    // both bindings in the error.
    view = finder.findRequiredView(source, R.id.ll_item_price, "field 'mItemPriceLayout' and method 'onItemPriceClick'");
    target.mItemPriceLayout = finder.castView(view, R.id.ll_item_price, "field 'mItemPriceLayout'");
    // The target is final so the anonymous listener can call it. DebouncingOnClickListener drops
    // repeat clicks that arrive before the current click finishes posting.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onItemPriceClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mItemPic = null;
    target.mItemName = null;
    target.mItemPrice = null;
    target.mItemStock = null;
    target.mItemPriceLayout = null;
  }
}
