/*
 * Binds CategoryFragment's search bar and category grid through ButterKnife. The search bar is
 * stored and given a debounced listener that calls onSearchViewClick, and the grid is stored.
 * unbind nulls both fields, and a missing id makes findRequiredView fail with the quoted
 * description.
 */
package com.ixsabex.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixsabex.R;

public class CategoryFragment$$ViewBinder<T extends com.ixsabex.ui.fragment.CategoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_search_view, "field 'mSearchView' and method 'onSearchViewClick'");
    target.mSearchView = finder.castView(view, R.id.ll_search_view, "field 'mSearchView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSearchViewClick();
        }
      });
    view = finder.findRequiredView(source, R.id.gv_category, "field 'mCategoryGridView'");
    target.mCategoryGridView = finder.castView(view, R.id.gv_category, "field 'mCategoryGridView'");
  }

  @Override public void unbind(T target) {
    target.mSearchView = null;
    target.mCategoryGridView = null;
  }
}
