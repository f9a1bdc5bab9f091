/*
 * Binds MengItemCommentFragment's four view fields by id from the given source and routes clicks
 * on the comment button to onCommentClick; unbind clears those fields again.
 */
package com.ixsabex.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixsabex.R;

public class MengItemCommentFragment$$ViewBinder<T extends MengItemCommentFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is absent from the layout, and the quoted text names
        // the field in that message.
        view = finder.findRequiredView(source, R.id.lv_mengitem_comment, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.lv_mengitem_comment, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.et_mengitem_comment, "field 'mCommentEdit'");
        target.mCommentEdit = finder.castView(view, R.id.et_mengitem_comment, "field 'mCommentEdit'");
        view = finder.findRequiredView(source, R.id.iv_mengitem_comment, "field 'mCommentBtn' and method 'onCommentClick'");
        target.mCommentBtn = finder.castView(view, R.id.iv_mengitem_comment, "field 'mCommentBtn'");
        // The debouncing listener ignores clicks that arrive before the previous click's re-enable
        // has run on the main thread, so a quick double tap calls onCommentClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCommentClick();
            }
        });
        view = finder.findRequiredView(source, R.id.lv_comment_empty_view, "field 'mEmptyView'");
        target.mEmptyView = finder.castView(view, R.id.lv_comment_empty_view, "field 'mEmptyView'");
    }

    /**
     * Nulling the fields lets the destroyed views be released while the fragment lives on.
     */
    @Override public void unbind(T target) {
        target.mListView = null;
        target.mCommentEdit = null;
        target.mCommentBtn = null;
        target.mEmptyView = null;
    }
}
