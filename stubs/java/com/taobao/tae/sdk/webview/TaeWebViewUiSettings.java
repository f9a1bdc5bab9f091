// Stand-in for the Taobao trade SDK's item page settings.
package com.taobao.tae.sdk.webview;

public class TaeWebViewUiSettings {
    public String title;
}
