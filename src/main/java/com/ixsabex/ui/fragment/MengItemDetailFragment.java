/*
 * Shows an item's HTML description in a web view once the lazy view exists. lazyFetchData loads
 * only when both the text and the view are present. setItemDescription stores the text and calls
 * lazyFetchData directly, so a description arriving after the view is built still shows.
 */
package com.ixsabex.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixsabex.R;
import com.ixsabex.uilib.webview.WebViewPro;
import com.umeng.analytics.MobclickAgent;

public class MengItemDetailFragment extends LazyFragment{
    @Bind(R.id.wv_meng_item_detail) WebViewPro mItemDetailWebView;
    private String mDescription;

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        MobclickAgent.onPageStart("MengItemDetailFragment"); //统计页面
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        MobclickAgent.onPageEnd("MengItemDetailFragment");
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_mengitem_detail_layout);
        // Binding must follow setContentView, because getContentView has to hold the inflated
        // layout for the lookup.
        ButterKnife.bind(this, getContentView());

        initWebView();
    }

    @Override
    protected void lazyFetchData() {
        if (mDescription != null && isViewPrepared()) {
            // Each call replaces the page, so a second setItemDescription shows the new text.
            mItemDetailWebView.loadDataWithBaseURL("about:blank", mDescription, "text/html", "utf-8", null);
        }
    }

    private void initWebView() {
        // isInEditMode is true in a layout editor preview, where this setup is skipped.
        if (!mItemDetailWebView.isInEditMode()) {
            mItemDetailWebView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Consuming the long press keeps the web view's own long-press handling from
                    // starting.
                    return true;
                }
            });
            //webView 的设置
            WebSettings webSettings = mItemDetailWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            // Appends a token and the app's version string to the default user agent sent with
            // requests.
            webSettings.setUserAgentString(webSettings.getUserAgentString() + " MengHuo/" +
                    getString(R.string.version));

            //扩大比例的缩放
            webSettings.setUseWideViewPort(true);
            //自适应屏幕
            webSettings.setLoadWithOverviewMode(true);
        }
    }

    public void setItemDescription(String description) {
        mDescription = description;

        lazyFetchData();
    }
}
