package com.ixsabex.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixsabex.R;
import com.ixsabex.uilib.webview.BrowserView;

/**
 * The in-app browser: loads the "url" extra in a BrowserView (whose page may call the
 * AndroidJsBridge) under a title bar showing the "tittle" extra.
 */
public class WebBrowserActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_browser);
        ((TextView) findViewById(R.id.title_text)).setText(getIntent().getStringExtra("tittle"));
        findViewById(R.id.iv_icon_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        BrowserView browserView = (BrowserView) findViewById(R.id.browser_view);
        // The page's script calls the bridge, so script runs.
        browserView.setJavaScriptEnabled(true);
        // The "url" extra is loaded as given.
        browserView.loadUrl(getIntent().getStringExtra("url"));
    }
}
