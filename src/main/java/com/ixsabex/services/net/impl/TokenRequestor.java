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
import com.ixsabex.model.net.LoginWrapper;
import com.ixsabex.services.net.ITokenRequestor;

import java.util.HashMap;
import java.util.Map;

/**
 * Exchanges the current auth token for a new one.
 */
public class TokenRequestor implements ITokenRequestor {

	private RequestQueue mTokenRequestQueue;

	public TokenRequestor(RequestQueue queue) {
		mTokenRequestQueue = queue;
	}

	@Override
	public void tokenRefresh(final String token, final onTokenRefreshListener listener, String tag) {
		StringRequest request = new StringRequest(Request.Method.POST, Constant.getApiUrl(Constant.TOKEN_REFRESH),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LoginWrapper login = JSON.parseObject(response, LoginWrapper.class);
						if (login.getCode() != 0) {
							listener.onFailure(login.getCode(), login.getMsg());
						} else {
							listener.onTokenRefresh(login.getData());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (error != null && error.networkResponse != null) {
							listener.onFailure(error.networkResponse.statusCode, error.getMessage());
						} else {
							listener.onFailure(9001, ApiMessageTable.getErrorMsg(9001));
						}
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				if (!TextUtils.isEmpty(token)) {
					params.put("auth_token", token);
				}
				return params;
			}
		};
		request.setTag(tag);
		request.setShouldCache(false);
		mTokenRequestQueue.add(request);
	}
}
