/*
 * Wires ItemHotSellFragment's grid field to the layout: bind looks up the grid by id and stores it
 * on the target, and unbind sets the field back to null.
 */
package com.ixsabex.ui.fragment;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.ixsabex.R;

public class ItemHotSellFragment$$ViewBinder<T extends ItemHotSellFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_stickynavlayout_innerscrollview, "field 'mItemGridView'");
    target.mItemGridView = finder.castView(view, R.id.id_stickynavlayout_innerscrollview, "field 'mItemGridView'");
  }

  @Override public void unbind(T target) {
    target.mItemGridView = null;
  }
}
