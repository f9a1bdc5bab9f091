/*
 * Wires a MengPostCommentFragment to its layout. bind finds each required view by id, casts it
 * into the matching target field and hooks the send button to onCommentClick, and unbind nulls all
 * four fields.
 */
package com.ixsabex.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixsabex.R;

public class MengPostCommentFragment$$ViewBinder<T extends com.ixsabex.ui.fragment.MengPostCommentFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_mengitem_comment, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv_mengitem_comment, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.et_mengitem_comment, "field 'mCommentEdit'");
    target.mCommentEdit = finder.castView(view, R.id.et_mengitem_comment, "field 'mCommentEdit'");
    view = finder.findRequiredView(source, R.id.iv_mengitem_comment, "field 'mCommentBtn' and method 'onCommentClick'");
    target.mCommentBtn = finder.castView(view, R.id.iv_mengitem_comment, "field 'mCommentBtn'");
    // The debouncing listener drops clicks that follow too quickly, so a double tap on the send
    // button does not post the same comment twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommentClick();
      }
    });
    view = finder.findRequiredView(source, R.id.lv_comment_empty_view, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.lv_comment_empty_view, "field 'mEmptyView'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
    target.mCommentEdit = null;
    target.mCommentBtn = null;
    target.mEmptyView = null;
  }
}
