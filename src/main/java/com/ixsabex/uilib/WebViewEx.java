/*
 * Wraps a WebView with a network-error panel and an optional progress dialog inside a
 * LinearLayout. Both constructors inflate the layout before configuring the WebView, because the
 * clients attached there use the inflated child views and the dialog. Link clicks go through the
 * inner view client: post links stay in this view, item links open an item-detail activity, and
 * every other link opens a browser activity. A failed load blanks the page, records the failing
 * address and shows the panel whose retry button loads that address again. The dialog is shown at
 * page start when enabled and closed by the progress callback.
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
import com.ixsabex.ui.ItemDetailActivity;
import com.ixsabex.ui.WebBrowserActivity;

public class WebViewEx extends LinearLayout implements View.OnClickListener{

    private WebView mWebView;
    private WebViewClientEx mWebViewClientEx;
    private Context mContext;
    private SweetAlertDialog pDialog;
    private LinearLayout llNetError;
    private Button btnRetry;
    /**
     * Read at each page start, so a change affects only loads that start later; false by default,
     * so no dialog is shown.
     */
    private boolean mShowLoadingDialog = false;
    // The address whose load failed last; retry loads it again.
    private String mFailingUrl;

    public WebViewEx(Context context) {
        super(context);
        mContext = context;
        initView();
        initWebView();
    }

    public WebViewEx(Context context, AttributeSet attrs) {
        super(context,attrs);
        mContext = context;
        initView();
        initWebView();
    }

    public void setShowLoadingDialog(boolean needShow) {
        this.mShowLoadingDialog = needShow;
    }

    private void initView() {
        // Inflated with a null root and then added with match-parent params, because a null root
        // drops the layout's own root params.
        View view = View.inflate(mContext, R.layout.view_web_view_ex,null);
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        this.addView(view,params);
        mWebView = (WebView)view.findViewById(R.id.webview);
        llNetError = (LinearLayout)view.findViewById(R.id.ll_network_error);
        btnRetry = (Button)view.findViewById(R.id.btn_retry);
        btnRetry.setOnClickListener(this);

        // One dialog is created here and reused for every load; being cancelable lets the user
        // dismiss it with back.
        pDialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.app_main_text_color));
        pDialog.setCancelable(true);
    }

    private void initWebView() {

        // Returning true consumes every long press, so the WebView's default long-press handling
        // never runs.
        mWebView.setOnLongClickListener(new OnLongClickListener() {

            public boolean onLongClick(View v) {
                return true;
            }
        });

        //支持javascript
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        //浏览器标识
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " SampleShop/" + mContext.getString(R.string.app_version));

        //设置适应
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Wide viewport together with overview mode scales pages out to fit the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        mWebViewClientEx = new WebViewClientEx();
        mWebView.setWebViewClient(mWebViewClientEx);

        mWebView.setWebChromeClient(new WebChromeCientEx());
    }

    @Override
    public void onClick(View v) {
        // Retry reloads the address that failed, not the blank page loaded by onReceivedError.
        mWebView.loadUrl(mFailingUrl);
        llNetError.setVisibility(View.GONE);
    }

    /**
     * Only the first load goes straight through; links clicked afterwards are routed by
     * shouldOverrideUrlLoading.
     */
    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    public void loadDataWithBaseUrl(String htmlString) {
        // The fragment is wrapped in a full document whose style applies an asset font and
        // justified text, so passing a paragraph of text yields a styled page.
        final String htmlTeml1 = "<html><head><style type=\"text/css\">@font-face {font-family: FzltFont;"
                + "src: url(\"file:///android_asset/font/flzt.ttf\")}body {font-family: FzltFont;font-size: medium;"
                + "text-align: justify;}</style></head><body>";
        final String htmlTeml2 = "</body></html>";

        String html = htmlTeml1 + htmlString + htmlTeml2;
        //内嵌字体
        mWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    private class WebViewClientEx extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every branch returns true, so the WebView never navigates by itself; post pages are
            // loaded here explicitly.
            if (url.startsWith("http://www.sampleshop.example/post/") || url.startsWith("http://m.sampleshop.example/post/")) {
                view.loadUrl(url);
            } else if (url.startsWith("http://m.sampleshop.example/item/")) {
                Intent intent = new Intent(mContext, ItemDetailActivity.class);
                // The item id is the text after the item prefix, so a link ending in item/42
                // yields the id 42.
                intent.putExtra("item_id", url.replace("http://m.sampleshop.example/item/",""));
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, WebBrowserActivity.class);
                intent.putExtra("url", url);
                mContext.startActivity(intent);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            mFailingUrl = failingUrl;
            // A blank page replaces the WebView's own error page, so only the error panel is
            // visible.
            view.loadDataWithBaseURL(null,"","text/html", "utf-8", null);
            llNetError.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if(mShowLoadingDialog) {
                pDialog.setTitleText(mContext.getString(R.string.umeng_socialize_text_waitting));
                pDialog.show();
            }
        }

    }

    private class WebChromeCientEx extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Dismisses once progress passes 60: a value of 61 closes the dialog, while 60 leaves
            // it open; the isShowing check skips loads where no dialog was shown.
            if(newProgress > 60 && pDialog.isShowing())
                pDialog.dismiss();
        }
    }
}
