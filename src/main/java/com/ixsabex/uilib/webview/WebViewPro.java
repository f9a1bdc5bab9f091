/*
 * Wraps WebView so that its common settings are set through one-call setters, headers kept in a
 * map go out with every load, and http or https addresses are rewritten before loading. Every
 * loadUrl overload leads to the four-argument one, which adds utm_source when it is set and
 * missing, can add a t= time parameter, then merges the stored and per-call headers and hands the
 * result to WebView. setWebViewListener installs a client pair that forwards page events to one
 * listener. setUtmSource and the header methods affect only loads made after them.
 */
package com.ixsabex.uilib.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * WebView with setters for its common settings, extra HTTP headers sent with every load, an
 * optional utm_source added to loaded web addresses, and an optional listener for page events.
 */
public class WebViewPro extends WebView {

    /**
     * Receives the page events that the clients installed by setWebViewListener forward, each with
     * the arguments WebView gave.
     */
    public interface WebViewListener {
        void onPageStarted(String url);
        void onPageFinished(String url);
        void onPageError(int errorCode, String description, String failingUrl);
        void onProgressChanged(int newProgress);
    }

    /**
     * Headers sent with every load; because each load merges a copy of this map, per-call headers
     * never end up stored here.
     */
    private final Map<String, String> mHttpHeaders = new HashMap<String, String>();
    /**
     * Null or empty means loads get no utm_source.
     */
    private String mUtmSource;

    public WebViewPro(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Reports page events to the listener. It sets its own WebViewClient and WebChromeClient, so
     * it replaces any set before.
     */
    public void setWebViewListener(final WebViewListener listener) {
        // The listener is captured by both anonymous clients, so later calls of this method
        // replace both clients and the earlier listener stops getting events.
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                listener.onPageStarted(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                listener.onPageFinished(url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                listener.onPageError(errorCode, description, failingUrl);
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                listener.onProgressChanged(newProgress);
            }
        });
    }

    /**
     * Web addresses loaded from now on get utm_source=utmSource, unless they have one.
     */
    public void setUtmSource(String utmSource) {
        mUtmSource = utmSource;
    }

    public void setViewPortTagEnabled(boolean enabled) {
        getSettings().setUseWideViewPort(enabled);
    }

    public void setCustomUserAgent(String userAgentString) {
        getSettings().setUserAgentString(userAgentString);
    }

    public void appendUserAgent(String appendToUserAgentTail) {
        // Appends with one space between, so "UA" and "App/1" become "UA App/1"; each call appends
        // again, so calling it twice repeats the tail.
        getSettings().setUserAgentString(getSettings().getUserAgentString() + " " + appendToUserAgentTail);
    }

    /**
     * false: long presses are consumed, so no text selection starts.
     */
    public void setLongClickEnabled(boolean enabled) {
        // Passing null removes the consuming listener, so WebView's own long-press handling comes
        // back; the listener returns true, which marks the press as handled.
        setOnLongClickListener(enabled ? null : new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    public void setAllowFileAccessEnabled(boolean enabled) {
        getSettings().setAllowFileAccess(enabled);
    }

    public void setJavaScriptEnabled(boolean enabled) {
        getSettings().setJavaScriptEnabled(enabled);
    }

    public void setBuiltInZoomControlsEnabled(boolean enabled) {
        getSettings().setBuiltInZoomControls(enabled);
    }

    public void setRenderPriority(WebSettings.RenderPriority priority) {
        getSettings().setRenderPriority(priority);
    }

    public void setDomStorageEnabled(boolean enabled) {
        getSettings().setDomStorageEnabled(enabled);
    }

    public void setDatabaseEnabled(boolean enabled) {
        getSettings().setDatabaseEnabled(enabled);
    }

    public void setDatabasePath(String databasePath) {
        getSettings().setDatabasePath(databasePath);
    }

    public void setGeolocationEnabled(boolean enabled) {
        getSettings().setGeolocationEnabled(enabled);
    }

    public void addHttpHeader(String name, String value) {
        mHttpHeaders.put(name, value);
    }

    public void removeHttpHeader(String name) {
        mHttpHeaders.remove(name);
    }

    public void setCookiesEnabled(boolean enabled) {
        CookieManager.getInstance().setAcceptCookie(enabled);
    }

    /**
     * Only takes effect from Android 5.0, where third-party cookies became a setting.
     */
    public void setThirdPartyCookiesEnabled(boolean enabled) {
        // On earlier versions nothing happens and no error is reported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, enabled);
        }
    }

    @Override
    public void loadUrl(String url) {
        // Sends plain loads through the four-argument overload too, so the address rewrite and
        // stored headers apply to them.
        loadUrl(url, false, null);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        loadUrl(url, false, additionalHttpHeaders);
    }

    public void loadUrl(String url, boolean preventCachingForNonStaticUrl) {
        loadUrl(url, preventCachingForNonStaticUrl, null);
    }

    /**
     * Loads url with the added headers. Web addresses get the utm_source; with
     * preventCachingForNonStaticUrl, one that does not name a file (last path part without a
     * dot) also gets a time parameter, so no cached copy is shown.
     */
    public void loadUrl(String url, boolean preventCachingForNonStaticUrl, Map<String, String> additionalHttpHeaders) {
        // Only http and https addresses are rewritten; other schemes and a null url are passed on
        // unchanged.
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            // A plain substring test, so any "utm_source=" anywhere in the address, fragment
            // included, counts as already present.
            if (!TextUtils.isEmpty(mUtmSource) && !url.contains("utm_source=")) {
                url = appendQueryParameter(url, "utm_source=" + Uri.encode(mUtmSource));
            }
            String lastSegment = Uri.parse(url).getLastPathSegment();
            if (preventCachingForNonStaticUrl && (lastSegment == null || !lastSegment.contains("."))) {
                url = appendQueryParameter(url, "t=" + System.currentTimeMillis());
            }
        }
        // Copy first, then putAll, so a per-call header with the same name replaces the stored
        // value for this load only.
        Map<String, String> headers = new HashMap<String, String>(mHttpHeaders);
        if (additionalHttpHeaders != null) {
            headers.putAll(additionalHttpHeaders);
        }
        // With no headers at all, the one-argument WebView load is used.
        if (headers.isEmpty()) {
            super.loadUrl(url);
        } else {
            super.loadUrl(url, headers);
        }
    }

    private static String appendQueryParameter(String url, String parameter) {
        int hash = url.indexOf('#');
        String base = hash < 0 ? url : url.substring(0, hash);
        String fragment = hash < 0 ? "" : url.substring(hash);
        return base + (base.contains("?") ? "&" : "?") + parameter + fragment;
    }
}
