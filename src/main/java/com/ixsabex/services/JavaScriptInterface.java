/*
 * Bridge whose @JavascriptInterface methods a page in a WebViewPro can call: they open the login
 * screen, add coins or set the verified flag in SystemConfigManager, finish the hosting activity,
 * or show a date picker. A picked date returns asynchronously, by loading a javascript: URL that
 * calls a page-side function with the escaped callback name and result.
 */
package com.ixsabex.services;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.ixsabex.ui.LoginActivity;
import com.ixsabex.uilib.DatePickerDialog;
import com.ixsabex.uilib.webview.WebViewPro;

public class JavaScriptInterface {
	/**
	 * Must be an Activity for close and for the date picker replies, which cast it.
	 */
	private Context mContext = null;
	private WebViewPro mWebView = null;

	public JavaScriptInterface(Context c, WebViewPro webViewPro) {
		mContext = c;
		mWebView = webViewPro;
	}

	@JavascriptInterface
	public void login() {
		Intent intent = new Intent(mContext, LoginActivity.class);
		mContext.startActivity(intent);
	}

	@JavascriptInterface
	public void gotCoin(int coin) {
		// Read then write of the stored count: with 10 stored and coin 5, 15 is saved; a negative
		// coin lowers it.
		int coinNum = SystemConfigManager.getInstance(mContext)
				.getUserCoinNum();
		coinNum += coin;
		SystemConfigManager.getInstance(mContext).setUserCoinNum(coinNum);
	}

	@JavascriptInterface
	public void updatedProfile() {
		SystemConfigManager.getInstance(mContext).setUseVerified(true);
	}

	@JavascriptInterface
	public void close() {
		((Activity) mContext).finish();
	}

	@JavascriptInterface
	public String getDate(String date, final String callbackFunction) {

		DatePickerDialog datePickerDialog = new DatePickerDialog(mContext);
		datePickerDialog.initDatePicker(date);
		datePickerDialog.showDialog();
		datePickerDialog
				.setOnConfirmClickListener(new DatePickerDialog.OnConfirmClickListener() {
					@Override
					public void onConfirmClick(final String result) {
						((Activity) mContext).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Bridge methods run off the UI thread while WebView calls must
								// run on it, hence runOnUiThread around loadUrl.
								mWebView.loadUrl("javascript: MenghuoApi.callback('" + escapeJsString(callbackFunction) + "', '"+ escapeJsString(result) + "')");
							}
						});
					}

					@Override
					public void onCancelClick() {
						((Activity) mContext).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// On cancel the page function gets an empty string as its result.
								mWebView.loadUrl("javascript: MenghuoApi.callback('" + escapeJsString(callbackFunction) + "', '"+"')");
							}
						});
					}
				});
		// Returns the passed date at once, before any choice; the picked value reaches the page
		// only through the callback.
		return date;
	}

	/**
	 * Keeps ASCII letters, digits and _ . - : as they are and turns every other char into
	 * backslash-u plus four hex digits, so a quote becomes backslash-u0027 and cannot end the
	 * single-quoted literal; null becomes the text "null".
	 */
	private static String escapeJsString(String value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z')
					|| (ch >= '0' && ch <= '9') || ch == '_' || ch == '.'
					|| ch == '-' || ch == ':') {
				sb.append(ch);
			} else {
				sb.append(String.format("\\u%04x", (int) ch));
			}
		}
		return sb.toString();
	}
}
