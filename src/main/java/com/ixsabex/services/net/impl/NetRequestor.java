package com.ixsabex.services.net.impl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixsabex.common.ApiMessageTable;
import com.ixsabex.common.Constant;
import com.ixsabex.model.net.BaseWrapper;
import com.ixsabex.services.net.BasicNetworkListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Form posts through the shared queue, uncached, for the requestors that extend it: the reply is
 * parsed into its wrapper, a code other than 0 goes to onFailure with the server's message, and a
 * request that fails goes to onFailure with the HTTP status, or 9001 when there is none.
 */
abstract class NetRequestor {

	/**
	 * Hands a reply whose code is 0 on to the call's own listener method.
	 */
	interface Reply<W extends BaseWrapper> {
		void onReply(W wrapper);
	}

	private final RequestQueue mRequestQueue;
	/**
	 * When false, callers must pass a listener, since both callbacks call it.
	 */
	private final boolean mListenerOptional;

	NetRequestor(RequestQueue queue) {
		this(queue, false);
	}

	/**
	 * With listenerOptional, a null listener is allowed and drops the result unread.
	 */
	NetRequestor(RequestQueue queue, boolean listenerOptional) {
		mRequestQueue = queue;
		mListenerOptional = listenerOptional;
	}

	/**
	 * Returns a new mutable map for the caller to add to. A null or empty token leaves auth_token
	 * out rather than sending an empty value.
	 */
	static Map<String, String> tokenParams(String token) {
		Map<String, String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(token)) {
			params.put("auth_token", token);
		}
		return params;
	}

	/**
	 * Posts a call whose reply carries no data, so success is a bare onSuccess.
	 */
	void post(String api, Map<String, String> params, final BasicNetworkListener listener, String tag) {
		// Parses into BaseWrapper only to read the code and message.
		post(api, params, BaseWrapper.class, listener, new Reply<BaseWrapper>() {
			@Override
			public void onReply(BaseWrapper json) {
				listener.onSuccess();
			}
		}, tag);
	}

	<W extends BaseWrapper> void post(String api, final Map<String, String> params, final Class<W> type,
			final BasicNetworkListener listener, final Reply<W> reply, String tag) {
		StringRequest request = new StringRequest(Request.Method.POST, Constant.getApiUrl(api),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Checked before parsing, so an optional request with no listener never
						// parses the reply.
						if (listener == null && mListenerOptional) {
							return;
						}
						// fastjson maps the reply's fields onto the wrapper; only code 0 counts as
						// success.
						W json = JSON.parseObject(response, type);
						if (json.getCode() != 0) {
							listener.onFailure(json.getCode(), json.getMsg());
						} else {
							reply.onReply(json);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (listener == null && mListenerOptional) {
							return;
						}
						// When there is an HTTP status, it becomes the code. A timeout or a lost
						// connection brings no response and falls through to 9001.
						if (error != null && error.networkResponse != null) {
							listener.onFailure(error.networkResponse.statusCode, error.getMessage());
						} else {
							listener.onFailure(9001, ApiMessageTable.getErrorMsg(9001));
						}
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Returns the caller's own map, read when Volley builds the body. So the map must
				// not change after posting, and no value may be null.
				return params;
			}
		};
		// The tag lets a screen drop its pending requests with RequestQueue.cancelAll(tag).
		request.setTag(tag);
		// Every post reaches the server; Volley serves no cached reply.
		request.setShouldCache(false);
		mRequestQueue.add(request);
	}
}
