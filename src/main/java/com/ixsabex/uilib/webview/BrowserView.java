/*
 * Wraps a WebViewPro in a LinearLayout that adds a progress bar and an error panel with a reload
 * button. Every constructor stores the context and calls initView, which inflates the layout,
 * binds the child views through Butter Knife, attaches a JavaScript bridge and installs clients
 * that drive the progress bar and the error panel. Most public methods pass their arguments
 * straight to the wrapped web view, so callers configure it through this view.
 */
package com.ixsabex.uilib.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixsabex.R;
import com.ixsabex.services.JavaScriptInterface;

import java.util.Map;

public class BrowserView extends LinearLayout {
    @Bind(R.id.web_view_pro)
    WebViewPro mWebView;
    @Bind(R.id.browser_progressbar)
    ProgressBar mProgressBar;
    @Bind(R.id.browser_error_layout)
    LinearLayout mErrorLayout;
    @Bind(R.id.browser_error_message)
    TextView mErrorMsgeTextView;
    @Bind(R.id.browser_error_image)
    ImageView mErrorImageView;
    @Bind(R.id.btn_reload)
    Button mReloadButton;
    /**
     * Kept for initView, which runs from each constructor and needs the context for inflation and
     * for the JavaScript bridge.
     */
    private Context mContext;

    @SuppressWarnings("all")
    public BrowserView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    public BrowserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public BrowserView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflated with no parent, so it is attached below with explicit MATCH_PARENT params
        // instead of through inflate.
        final View browserView = View.inflate(mContext, R.layout.view_browser_layout, null);
        // Binding must come before any use of mWebView or the other fields, which stay null until
        // the generated binder fills them.
        ButterKnife.bind(this, browserView);
        final LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(browserView, lp);

        // Page scripts can reach the JavaScriptInterface object under the global name
        // AndroidJsBridge.
        mWebView.addJavascriptInterface(new JavaScriptInterface(mContext, mWebView), "AndroidJsBridge");
        // The bar follows page progress and hides when done; a load error shows the error panel.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // For example, progress 42 keeps the bar visible at 42, and 100 sets it to GONE so
                // it takes no space.
                mProgressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Uses the older four-argument callback; the shown text is the platform's
                // description string, and the panel stays visible until reload hides it.
                mErrorMsgeTextView.setText(description);
                mErrorLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @OnClick(R.id.btn_reload)
    public void onReloadButtonClick() {
        // Hides the panel before reloading the current URL; if the load fails again,
        // onReceivedError shows it once more.
        mErrorLayout.setVisibility(View.GONE);
        mWebView.loadUrl(mWebView.getUrl());
    }

    // ------------------- Wrapper Method -----------------------

    public WebViewPro getWebView() {
        return mWebView;
    }

    public void setWebViewListener(WebViewPro.WebViewListener l) {
        // A null listener is ignored and the previous one stays in place.
        if(l != null) {
            mWebView.setWebViewListener(l);
        }
    }

    public void setUtmSource(String utmSource) {
        mWebView.setUtmSource(utmSource);
    }

    public void setViewPortTagEnabled(boolean enabled) {
        mWebView.setViewPortTagEnabled(enabled);
    }

    public void setCustomUserAgent(String userAgentString) {
        mWebView.setCustomUserAgent(userAgentString);
    }

    public void appendUserAgent(String appendToUserAgentTail) {
        mWebView.appendUserAgent(appendToUserAgentTail);
    }

    public void setLongClickEnabled(boolean enabled) {
        mWebView.setLongClickEnabled(enabled);
    }

    public void setAllowFileAccessEnabled(boolean enabled) {
        mWebView.setAllowFileAccessEnabled(enabled);
    }

    public void setJavaScriptEnabled(boolean enabled) {
        mWebView.setJavaScriptEnabled(enabled);
    }

    public void setBuiltInZoomControlsEnabled(boolean enabled) {
        mWebView.setBuiltInZoomControlsEnabled(enabled);
    }

    public void setRenderPriority(WebSettings.RenderPriority priority) {
        mWebView.setRenderPriority(priority);
    }

    public void setDomStorageEnabled(boolean enabled) {
        mWebView.setDomStorageEnabled(enabled);
    }

    public void setDatabaseEnabled(boolean enabled) {
        mWebView.setDatabaseEnabled(enabled);
    }

    public void setDatabasePath(String databasePath) {
        mWebView.setDatabasePath(databasePath);
    }

    /**
     * If this replaces the client set in initView, the error panel is no longer shown on load
     * errors.
     */
    public void setWebViewClient(WebViewClient client) {
        mWebView.setWebViewClient(client);
    }

    /**
     * If this replaces the client set in initView, the progress bar no longer follows page
     * loading.
     */
    public void setWebChromeClient(WebChromeClient client) {
        mWebView.setWebChromeClient(client);
    }

    public void setGeolocationEnabled(boolean enabled) {
        mWebView.setGeolocationEnabled(enabled);
    }

    public void addHttpHeader(String name, String value) {
        mWebView.addHttpHeader(name, value);
    }

    public void removeHttpHeader(String name) {
        mWebView.removeHttpHeader(name);
    }

    public void setCookiesEnabled(boolean enabled) {
        mWebView.setCookiesEnabled(enabled);
    }

    public void setThirdPartyCookiesEnabled(boolean enabled) {
        mWebView.setThirdPartyCookiesEnabled(enabled);
    }

    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        mWebView.loadUrl(url, additionalHttpHeaders);
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    /**
     * Each loadUrl overload forwards unchanged, leaving caching and header handling to WebViewPro.
     */
    public void loadUrl(String url, boolean preventCachingForNonStaticUrl) {
        mWebView.loadUrl(url, preventCachingForNonStaticUrl);
    }

    public void loadUrl(String url, boolean preventCachingForNonStaticUrl, Map<String, String> additionalHttpHeaders) {
        mWebView.loadUrl(url, preventCachingForNonStaticUrl, additionalHttpHeaders);
    }

}
