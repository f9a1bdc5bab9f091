/*
 * Finds the web view by id in the given source and casts it into the target's mItemDetailWebView
 * field; unbind clears that field.
 */
package com.ixsabex.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.ixsabex.R;

public class MengItemDetailFragment$$ViewBinder<T extends MengItemDetailFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.wv_meng_item_detail, "field 'mItemDetailWebView'");
        target.mItemDetailWebView = finder.castView(view, R.id.wv_meng_item_detail, "field 'mItemDetailWebView'");
    }

    @Override public void unbind(T target) {
        target.mItemDetailWebView = null;
    }
}
