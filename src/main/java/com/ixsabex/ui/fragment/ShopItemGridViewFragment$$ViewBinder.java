/*
 * Binds ShopItemGridViewFragment's grid field to the required view with id
 * id_stickynavlayout_innerscrollview, cast to GridView, and clears the field on unbind. That id is
 * also the one the sticky layout looks up for its inner scroller.
 */
package com.ixsabex.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.ixsabex.R;

public class ShopItemGridViewFragment$$ViewBinder<T extends ShopItemGridViewFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_stickynavlayout_innerscrollview, "field 'mItemGridView'");
    target.mItemGridView = finder.castView(view, R.id.id_stickynavlayout_innerscrollview, "field 'mItemGridView'");
  }

  @Override public void unbind(T target) {
    target.mItemGridView = null;
  }
}
