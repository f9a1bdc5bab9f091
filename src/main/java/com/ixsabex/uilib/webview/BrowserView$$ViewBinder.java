/*
 * Binds BrowserView's annotated fields to views found in an inflated source, and clears them again
 * on unbind. bind looks up each id with findRequiredView, casts it to the field's type, and for
 * the reload button also installs a click listener that forwards to onReloadButtonClick. unbind
 * nulls the same six fields so the target no longer holds the views.
 */
package com.ixsabex.uilib.webview;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixsabex.R;

public class BrowserView$$ViewBinder<T extends com.ixsabex.uilib.webview.BrowserView> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.web_view_pro, "field 'mWebView'");
        target.mWebView = finder.castView(view, R.id.web_view_pro, "field 'mWebView'");
        view = finder.findRequiredView(source, R.id.browser_error_layout, "field 'mErrorLayout'");
        target.mErrorLayout = finder.castView(view, R.id.browser_error_layout, "field 'mErrorLayout'");
        view = finder.findRequiredView(source, R.id.browser_error_message, "field 'mErrorMsgeTextView'");
        target.mErrorMsgeTextView = finder.castView(view, R.id.browser_error_message, "field 'mErrorMsgeTextView'");
        view = finder.findRequiredView(source, R.id.browser_error_image, "field 'mErrorImageView'");
        target.mErrorImageView = finder.castView(view, R.id.browser_error_image, "field 'mErrorImageView'");
        // This lookup's description names both the field and the method, because this view also
        // receives the click listener installed below.
        view = finder.findRequiredView(source, R.id.btn_reload, "field 'mReloadButton' and method 'onReloadButtonClick'");
        target.mReloadButton = finder.castView(view, R.id.btn_reload, "field 'mReloadButton'");
        // Butter Knife's debouncing listener ignores rapid repeat clicks, so quick taps on reload
        // call onReloadButtonClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(android.view.View p0) {
                target.onReloadButtonClick();
            }
        });
        view = finder.findRequiredView(source, R.id.browser_progressbar, "field 'mProgressBar'");
        target.mProgressBar = finder.castView(view, R.id.browser_progressbar, "field 'mProgressBar'");
    }

    @Override public void unbind(T target) {
        target.mWebView = null;
        target.mErrorLayout = null;
        target.mErrorMsgeTextView = null;
        target.mErrorImageView = null;
        target.mReloadButton = null;
        target.mProgressBar = null;
    }
}
