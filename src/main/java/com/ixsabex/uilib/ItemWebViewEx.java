/*
 * Wraps a WebView with a loading dialog and a network-error panel. Page loads started through
 * loadUrl or loadDataWithBaseUrl pass through WebViewClientEx, which keeps item-page links inside
 * this view, sends other links to WebBrowserActivity, records failing addresses and shows the
 * error panel; the retry button then reloads the recorded address. The progress dialog is shown on
 * page start only after setShowLoadingDialog(true), and WebChromeCientEx dismisses it once
 * progress passes 60.
 */
package com.ixsabex.uilib;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ixsabex.R;
import com.ixsabex.ui.WebBrowserActivity;

public class ItemWebViewEx extends LinearLayout implements View.OnClickListener {

    private Context mContext;
    private WebView mWebView;
    private WebViewClientEx mWebViewClientEx;
    private SweetAlertDialog pDialog;
    private LinearLayout llNetError;
    private Button btnRetry;
    /**
     * Off by default, so no dialog appears unless a caller enables it.
     */
    private boolean mShowLoadingDialog = false;
    // The address whose load failed last; retry loads it again.
    private String mFailingUrl;

    public ItemWebViewEx(Context context) {
        super(context);
        mContext = context;
        initView();
        initWebView();
    }

    public ItemWebViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
        initWebView();
    }

    public void setShowLoadingDialog(boolean showLoadingDialog){
        mShowLoadingDialog = showLoadingDialog;
    }

    private void initView(){
        View view = View.inflate(mContext, R.layout.view_web_view_ex, null);
        ViewGroup.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(view, params);

        //container
        mWebView = (WebView)view.findViewById(R.id.webview);
        llNetError = (LinearLayout) view.findViewById(R.id.ll_network_error);
        btnRetry = (Button) view.findViewById(R.id.btn_retry);
        btnRetry.setOnClickListener(this);


        //init
        pDialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE);
        // The dialog is created once here and reused for every page load; being cancelable lets
        // the user close it with the back key.
        pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.app_main_text_color));
        pDialog.setCancelable(true);
    }

    private void initWebView(){

        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //屏蔽长按事件
                return true;
            }
        });

        //set webview setting
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // The app's version string is appended to the WebView's default user agent, so pages see
        // both.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " MengHuo/" + mContext.getString(R.string.app_version));
        // Together these honour the page's viewport and start zoomed out so the page width fits
        // the view.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        //set client
        mWebViewClientEx = new WebViewClientEx();
        mWebView.setWebViewClient(mWebViewClientEx);
        mWebView.setWebChromeClient(new WebChromeCientEx());
    }

    @Override
    public void onClick(View v) {
        // Retry reloads the address that failed and hides the error panel.
        mWebView.loadUrl(mFailingUrl);
        llNetError.setVisibility(View.GONE);
    }

    private class WebChromeCientEx extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress runs from 0 to 100, so the dialog closes once the page is past 60 percent
            // rather than waiting for completion.
            if (newProgress > 60 && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }
    }

    private class WebViewClientEx extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only links starting with the two item-page prefixes load in this WebView; anything
            // else opens in WebBrowserActivity with the address under the url extra. Returning
            // true in both cases stops the WebView from loading the link itself.
            if (url.startsWith("http://m.shop.example/item/") || url.startsWith("http://www.shop.example/item/")) {
                view.loadUrl(url);
            } else {
                Intent intent = new Intent(mContext, WebBrowserActivity.class);
                intent.putExtra("url", url);
                mContext.startActivity(intent);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView webView, String url) {

        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            mFailingUrl = failingUrl;
            // Loading empty HTML replaces the WebView's own error page, leaving only the error
            // panel visible.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            llNetError.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (mShowLoadingDialog){
                // The title is set on every show because the same dialog instance is reused.
                pDialog.setTitleText(mContext.getString(R.string.umeng_socialize_text_waitting));
                pDialog.show();
            }
        }
    }

    public void loadUrl(String url){
        mWebView.loadUrl(url);
    }

    public void loadDataWithBaseUrl(String data){
        // The fragment is wrapped in a full document whose style applies a font from the app's
        // assets to the body, with medium size and justified text.
        String fontFace = "<html><head><style type=\"text/css\">@font-face {font-family: FzltFont;" + "" +
                "src: url(\"file:///android_asset/fonts/fzlt.ttf\")}body {font-family: FzltFont;" +
                "font-size: medium;" + "text-align: justify;" + "}" + "</style></head>" + "<body>";

        String pre = "</body></html>";
        String webData = fontFace + data + pre;
        mWebView.loadDataWithBaseURL(null, webData, "text/html", "UTF-8", null);
    }
}
