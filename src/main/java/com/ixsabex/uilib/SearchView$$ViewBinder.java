/*
 * Connects SearchView's four annotated fields to the views with matching ids in its inflated
 * layout: the type icon, the label scroll strip, the label container and the keyword input. Each
 * lookup is required, so a layout missing one of these ids fails during binding rather than later.
 * unbind clears all four references.
 */
package com.ixsabex.uilib;

import android.view.View;

import butterknife.ButterKnife;

import com.ixsabex.R;

public class SearchView$$ViewBinder<T extends SearchView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_search_type, "field 'mSearchTypeImage'");
    target.mSearchTypeImage = finder.castView(view, R.id.iv_search_type, "field 'mSearchTypeImage'");
    view = finder.findRequiredView(source, R.id.hsv_label_scroll, "field 'mLabelScrollView'");
    target.mLabelScrollView = finder.castView(view, R.id.hsv_label_scroll, "field 'mLabelScrollView'");
    view = finder.findRequiredView(source, R.id.ll_label_container, "field 'mLabelContainer'");
    target.mLabelContainer = finder.castView(view, R.id.ll_label_container, "field 'mLabelContainer'");
    view = finder.findRequiredView(source, R.id.et_keyword_input, "field 'mSearchTextInput'");
    target.mSearchTextInput = finder.castView(view, R.id.et_keyword_input, "field 'mSearchTextInput'");
  }

  @Override public void unbind(T target) {
    target.mSearchTypeImage = null;
    target.mLabelScrollView = null;
    target.mLabelContainer = null;
    target.mSearchTextInput = null;
  }
}
