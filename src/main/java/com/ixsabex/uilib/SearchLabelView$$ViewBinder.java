/*
 * During ButterKnife.bind, this binds the label's text view by its id into the target's field,
 * failing if that view is missing; unbind sets the field back to null.
 */
package com.ixsabex.uilib;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixsabex.R;

public class SearchLabelView$$ViewBinder<T extends SearchLabelView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_search_label, "field 'mSearchText'");
    target.mSearchText = finder.castView(view, R.id.tv_search_label, "field 'mSearchText'");
  }

  @Override public void unbind(T target) {
    target.mSearchText = null;
  }
}
