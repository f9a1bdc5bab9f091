/*
 * Fills PostMengWuZhiFragment's swipe-refresh and list fields with the views whose ids are
 * post_mengwuzhi_swipe_refresh and lv_post_mengwuzhi, each required and cast to its field's type,
 * and sets both fields back to null on unbind.
 */
package com.ixsabex.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.ixsabex.R;

public class PostMengWuZhiFragment$$ViewBinder<T extends PostMengWuZhiFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.post_mengwuzhi_swipe_refresh, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.post_mengwuzhi_swipe_refresh, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.lv_post_mengwuzhi, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv_post_mengwuzhi, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mRefreshLayout = null;
    target.mListView = null;
  }
}
