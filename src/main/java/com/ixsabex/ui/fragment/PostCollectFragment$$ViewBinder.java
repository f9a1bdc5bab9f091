/*
 * Sets PostCollectFragment's list field to the view with id lv_post_collect, which must exist and
 * is cast to the field's type, and sets that field back to null on unbind.
 */
package com.ixsabex.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.ixsabex.R;

public class PostCollectFragment$$ViewBinder<T extends PostCollectFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_post_collect, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv_post_collect, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
  }
}
