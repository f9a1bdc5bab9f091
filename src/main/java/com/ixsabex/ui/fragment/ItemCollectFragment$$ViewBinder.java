/*
 * Connects ItemCollectFragment to its layout. bind looks up gv_item_collect in the source, fails
 * when it is missing, and stores it in mItemGridView; unbind clears that field.
 */
package com.ixsabex.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.ixsabex.R;

public class ItemCollectFragment$$ViewBinder<T extends ItemCollectFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gv_item_collect, "field 'mItemGridView'");
    target.mItemGridView = finder.castView(view, R.id.gv_item_collect, "field 'mItemGridView'");
  }

  @Override public void unbind(T target) {
    target.mItemGridView = null;
  }
}
