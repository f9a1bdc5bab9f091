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
import com.ixsabex.model.net.CountWrapper;
import com.ixsabex.model.net.MessageWrapper;
import com.ixsabex.services.net.BasicNetworkListener;
import com.ixsabex.services.net.IMessageCenterRequestor;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's message center: list, unread count and marking a message read, posted as forms
 * through the shared queue.
 */
public class MessageCenterRequestor implements IMessageCenterRequestor {

	private RequestQueue mMessageRequestQueue;

	public MessageCenterRequestor(RequestQueue queue) {
		mMessageRequestQueue = queue;
	}

	@Override
	public void messageList(final String token, final int page, final int pageSize, final onMessageListListener listener, String tag) {
		StringRequest request = new StringRequest(Request.Method.POST, Constant.getApiUrl(Constant.MESSAGE_LIST),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						MessageWrapper messages = JSON.parseObject(response, MessageWrapper.class);
						if (messages.getCode() != 0) {
							listener.onFailure(messages.getCode(), messages.getMsg());
						} else {
							listener.onMessageList(messages.getData());
						}
					}
				}, errorListener(listener)) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = tokenParams(token);
				params.put("page", String.valueOf(page));
				params.put("page_size", String.valueOf(pageSize));
				return params;
			}
		};
		request.setTag(tag);
		request.setShouldCache(false);
		mMessageRequestQueue.add(request);
	}

	@Override
	public void messageUnReadCount(final String token, final onMessageUnReadListener listener, String tag) {
		StringRequest request = new StringRequest(Request.Method.POST, Constant.getApiUrl(Constant.MESSAGE_UNREAD_COUNT),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						CountWrapper count = JSON.parseObject(response, CountWrapper.class);
						if (count.getCode() != 0) {
							listener.onFailure(count.getCode(), count.getMsg());
						} else {
							listener.onMessageUnReadCount(count.getData());
						}
					}
				}, errorListener(listener)) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return tokenParams(token);
			}
		};
		request.setTag(tag);
		request.setShouldCache(false);
		mMessageRequestQueue.add(request);
	}

	@Override
	public void messageRead(String token, int messageId, onMessageReadListener listener, String tag) {
		Map<String, String> params = tokenParams(token);
		params.put("message_id", String.valueOf(messageId));
		post(Constant.MESSAGE_READ, params, listener, tag);
	}

	private static Map<String, String> tokenParams(String token) {
		Map<String, String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(token)) {
			params.put("auth_token", token);
		}
		return params;
	}

	/**
	 * Posts a call whose reply carries no data, so success is a bare onSuccess.
	 */
	private void post(String api, final Map<String, String> params, final BasicNetworkListener listener, String tag) {
		StringRequest request = new StringRequest(Request.Method.POST, Constant.getApiUrl(api),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						BaseWrapper json = JSON.parseObject(response, BaseWrapper.class);
						if (json.getCode() != 0) {
							listener.onFailure(json.getCode(), json.getMsg());
						} else {
							listener.onSuccess();
						}
					}
				}, errorListener(listener)) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return params;
			}
		};
		request.setTag(tag);
		request.setShouldCache(false);
		mMessageRequestQueue.add(request);
	}

	private Response.ErrorListener errorListener(final BasicNetworkListener listener) {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (error != null && error.networkResponse != null) {
					listener.onFailure(error.networkResponse.statusCode, error.getMessage());
				} else {
					listener.onFailure(9001, ApiMessageTable.getErrorMsg(9001));
				}
			}
		};
	}
}
