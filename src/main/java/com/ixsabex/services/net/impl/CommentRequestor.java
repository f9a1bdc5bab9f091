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
import com.ixsabex.model.net.CommentWrapper;
import com.ixsabex.services.net.BasicNetworkListener;
import com.ixsabex.services.net.ICommentRequestor;

import java.util.HashMap;
import java.util.Map;

/**
 * Comment lists, adding and liking comments, posted as forms through the shared queue. The calls
 * take no tag, and a null listener is allowed.
 */
public class CommentRequestor implements ICommentRequestor {

	private RequestQueue mCommentRequestQueue;

	public CommentRequestor(RequestQueue queue) {
		mCommentRequestQueue = queue;
	}

	@Override
	public void commentList(final String topicId, final String topicType, final int page, final int pageSize,
			final CommentListListener listener) {
		StringRequest request = new StringRequest(Request.Method.POST, Constant.getApiUrl(Constant.COMMENT_LIST),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						if (listener == null) {
							return;
						}
						CommentWrapper comments = JSON.parseObject(response, CommentWrapper.class);
						if (comments.getCode() != 0) {
							listener.onFailure(comments.getCode(), comments.getMsg());
						} else {
							listener.onCommentList(comments.getData());
						}
					}
				}, errorListener(listener)) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("topic_id", topicId);
				params.put("topic_type", topicType);
				params.put("page", String.valueOf(page));
				params.put("page_size", String.valueOf(pageSize));
				return params;
			}
		};
		request.setShouldCache(false);
		mCommentRequestQueue.add(request);
	}

	@Override
	public void commentListHot(final String topicId, final String topicType, final CommentHotListListener listener) {
		StringRequest request = new StringRequest(Request.Method.POST, Constant.getApiUrl(Constant.COMMENT_HOT),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						if (listener == null) {
							return;
						}
						CommentWrapper comments = JSON.parseObject(response, CommentWrapper.class);
						if (comments.getCode() != 0) {
							listener.onFailure(comments.getCode(), comments.getMsg());
						} else {
							listener.onCommentHotList(comments.getData());
						}
					}
				}, errorListener(listener)) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("topic_id", topicId);
				params.put("topic_type", topicType);
				return params;
			}
		};
		request.setShouldCache(false);
		mCommentRequestQueue.add(request);
	}

	@Override
	public void commentAdd(String token, String topicId, String topicType, String content, CommentAddListener listener) {
		Map<String, String> params = tokenParams(token);
		params.put("topic_id", topicId);
		params.put("topic_type", topicType);
		params.put("content", content);
		post(Constant.COMMENT_ADD, params, listener);
	}

	@Override
	public void commentLike(String token, String commentId, CommentLikeListener listener) {
		Map<String, String> params = tokenParams(token);
		params.put("comment_id", commentId);
		post(Constant.COMMENT_LIKE, params, listener);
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
	private void post(String api, final Map<String, String> params, final BasicNetworkListener listener) {
		StringRequest request = new StringRequest(Request.Method.POST, Constant.getApiUrl(api),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						if (listener == null) {
							return;
						}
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
		request.setShouldCache(false);
		mCommentRequestQueue.add(request);
	}

	private Response.ErrorListener errorListener(final BasicNetworkListener listener) {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (listener == null) {
					return;
				}
				if (error != null && error.networkResponse != null) {
					listener.onFailure(error.networkResponse.statusCode, error.getMessage());
				} else {
					listener.onFailure(9001, ApiMessageTable.getErrorMsg(9001));
				}
			}
		};
	}
}
