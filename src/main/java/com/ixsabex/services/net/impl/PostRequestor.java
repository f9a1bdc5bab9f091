/*
 * Wraps a shared Volley RequestQueue to send form-encoded POST calls for post lists, hot posts,
 * today's posts, post details, marking and unmarking, search and items. Each body is parsed with
 * fastjson into a wrapper whose code field picks the callback. Every network method builds a
 * StringRequest, tags it with the caller's sponsor string and adds it to the queue, so results
 * reach the listener asynchronously through onResponse or onErrorResponse. The list, hot and today
 * calls set setShouldCache(true). Their matching readers pull the raw body back out of the queue's
 * cache by endpoint URL, rerun the same parse-and-dispatch synchronously, and return whether a
 * usable cached result was delivered.
 */
package com.ixsabex.services.net.impl;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixsabex.common.ApiMessageTable;
import com.ixsabex.common.Constant;
import com.ixsabex.model.net.BaseWrapper;
import com.ixsabex.model.net.ItemWrapper;
import com.ixsabex.model.net.PostDetailWrapper;
import com.ixsabex.model.net.PostWrapper;
import com.ixsabex.services.net.IPostRequestor;

import java.util.HashMap;
import java.util.Map;

public class PostRequestor implements IPostRequestor{

	/**
	 * The only state, shared by every request built here and by the cache readers, which read and
	 * evict entries in this queue's Cache.
	 */
	private RequestQueue mPostRequestQueue;

	public PostRequestor(RequestQueue mPostRequestQueue) {
		this.mPostRequestQueue = mPostRequestQueue;
	}

	@Override
	public void postList(final String auth_token, 
			final int order_by,
			final int order_dir, 
			final int page, 
			final int page_size,
			final onPostListListener listener,
			final String sponsor) {
		// Success and failure both arrive through the two listeners passed here; a parsed code
		// other than 0 counts as a server-side failure even though the HTTP call itself succeeded.
		StringRequest request = new StringRequest(Request.Method.POST,
				Constant.getApiUrl(Constant.POST_LIST),
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						// The body is mapped onto PostWrapper's code, msg and data fields;
						// toString on a String gives back the same text.
						PostWrapper postWrapper = JSON.parseObject(response.toString(),
								PostWrapper.class);
						if (postWrapper.getCode() != 0) {
							listener.onFailure(postWrapper.getCode(),
									postWrapper.getMsg());
						} else {
							// Only code 0 reaches onPostList, and the wrapper's data is handed
							// over as parsed.
							listener.onPostList(postWrapper.getData());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// An HTTP error status passes on its status code and the error's message;
						// timeouts, lost connections and other failures with no networkResponse
						// fall back to the fixed code 9001 with its text from ApiMessageTable.
						if (error != null && error.networkResponse != null) {
							listener.onFailure(error.networkResponse.statusCode, error.getMessage());
						} else {
							listener.onFailure(9001,
									ApiMessageTable.getErrorMsg(9001));
						}
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				if (!TextUtils.isEmpty(auth_token)) {
					params.put("auth_token", auth_token);
				}
				params.put("order_by", String.valueOf(order_by));
				params.put("order_dir", String.valueOf(order_dir));
				params.put("page", String.valueOf(page));
				params.put("page_size", String.valueOf(page_size));

				return params;
			}
		};

		// The sponsor tag lets the caller drop all of its pending requests at once with
		// RequestQueue.cancelAll(sponsor).
		request.setTag(sponsor);
		// Caching the response is what gives postListFromCache anything to find.
		request.setShouldCache(true);
		mPostRequestQueue.add(request);
	}

	@Override
	public boolean postListFromCache(Context context,
			onPostListListener listener, String sponsor) {
		// Stays false on every path except a cached body whose code is 0, so a false return always
		// comes after onFailure has already been called.
		boolean hasCache = false;
		// The lookup key is only the endpoint URL; the page, ordering and token sent earlier play
		// no part in it.
		Cache.Entry entry = mPostRequestQueue.getCache().get(Constant.getApiUrl(Constant.POST_LIST));
		if (entry != null) {
			// The bytes are decoded with the platform default charset.
			String cache = new String(entry.data);
			if (!TextUtils.isEmpty(cache)) {
				PostWrapper postWrapper = JSON.parseObject(cache,
						PostWrapper.class);
				if (postWrapper.getCode() != 0) {
					listener.onFailure(postWrapper.getCode(),
							postWrapper.getMsg());
				} else {
					listener.onPostList(postWrapper.getData());
					hasCache = true;
				}
			} else {
				// An entry with an empty body reports 9002, the same as a missing entry.
				listener.onFailure(9002, ApiMessageTable.getErrorMsg(9002));
			}
		} else {
			// No stored entry for the list URL reports 9002 through onFailure, then false is
			// returned.
			listener.onFailure(9002, ApiMessageTable.getErrorMsg(9002));
		}

		return hasCache;
	}
	
	/**
	 * Stored in the queue's cache, like postList, so postHotCached can replay it later.
	 */
	@Override
	public void postHot(final String auth_token, 
			final int page, 
			final int page_size,
			final onPostHotListener listener,
			final String sponsor) {
		// Same request shape as postList, minus the ordering fields, and with success routed to
		// onPostHot.
		StringRequest request = new StringRequest(Request.Method.POST,
				Constant.getApiUrl(Constant.POST_HOT),
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						PostWrapper postWrapper = JSON.parseObject(response.toString(),
								PostWrapper.class);
						if (postWrapper.getCode() != 0) {
							listener.onFailure(postWrapper.getCode(),
									postWrapper.getMsg());
						} else {
							listener.onPostHot(postWrapper.getData());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (error != null && error.networkResponse != null) {
							listener.onFailure(error.networkResponse.statusCode, error.getMessage());
							// After an HTTP error the stored hot-post entry is evicted, so a later
							// postHotCached reports 9002 instead of replaying older data. Failures
							// without a response leave the cache untouched.
							mPostRequestQueue.getCache().remove(Constant.getApiUrl(Constant.POST_HOT));
						} else {
							listener.onFailure(9001,
									ApiMessageTable.getErrorMsg(9001));
						}
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				if (!TextUtils.isEmpty(auth_token)) {
					params.put("auth_token", auth_token);
				}
				params.put("page", String.valueOf(page));
				params.put("page_size", String.valueOf(page_size));

				return params;
			}
		};

		request.setTag(sponsor);
		request.setShouldCache(true);
		mPostRequestQueue.add(request);
	}
	
	@Override
	public boolean postHotCached(final onPostHotListener listener) {
		boolean hasCache = false;
		Cache.Entry entry = mPostRequestQueue.getCache().get(Constant.getApiUrl(Constant.POST_HOT));
		if (entry != null) {
			String cache = new String(entry.data);
			if (!TextUtils.isEmpty(cache)) {
				PostWrapper postWrapper = JSON.parseObject(cache,
						PostWrapper.class);
				if (postWrapper.getCode() != 0) {
					listener.onFailure(postWrapper.getCode(),
							postWrapper.getMsg());
				} else {
					listener.onPostHot(postWrapper.getData());
					hasCache = true;
				}
			} else {
				listener.onFailure(9002, ApiMessageTable.getErrorMsg(9002));
			}
		} else {
			listener.onFailure(9002, ApiMessageTable.getErrorMsg(9002));
		}

		return hasCache;
	}

	@Override
	public void postDetail(final String auth_token, 
			final int post_id, 
			final onPostDetailListener listener,
			final String sponsor) {
		// Detail responses are parsed into PostDetailWrapper and never cached, so no reader exists
		// for them.
		StringRequest request = new StringRequest(Request.Method.POST,
				Constant.getApiUrl(Constant.POST_DETAIL),
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						PostDetailWrapper postWrapper = JSON.parseObject(response.toString(),
								PostDetailWrapper.class);
						if (postWrapper.getCode() != 0) {
							listener.onFailure(postWrapper.getCode(),
									postWrapper.getMsg());
						} else {
							listener.onPostDetail(postWrapper.getData());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (error != null && error.networkResponse != null) {
							listener.onFailure(error.networkResponse.statusCode, error.getMessage());
						} else {
							listener.onFailure(9001,
									ApiMessageTable.getErrorMsg(9001));
						}
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				if (!TextUtils.isEmpty(auth_token)) {
					params.put("auth_token", auth_token);
				}
				// post_id is sent as its decimal string; auth_token joins it only when non-empty.
				params.put("post_id", String.valueOf(post_id));

				return params;
			}
		};

		request.setTag(sponsor);
		request.setShouldCache(false);
		mPostRequestQueue.add(request);
	}

	@Override
	public void postMark(final String auth_token, 
			final int post_id, 
			final onPostMarkListener listener,
			final String sponsor) {
		// Only the code matters here: BaseWrapper carries no data, and code 0 maps to onSuccess.
		StringRequest request = new StringRequest(Request.Method.POST,
				Constant.getApiUrl(Constant.POST_MARK),
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						BaseWrapper postWrapper = JSON.parseObject(response.toString(),
								BaseWrapper.class);
						if (postWrapper.getCode() != 0) {
							listener.onFailure(postWrapper.getCode(),
									postWrapper.getMsg());
						} else {
							listener.onSuccess();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (error != null && error.networkResponse != null) {
							listener.onFailure(error.networkResponse.statusCode, error.getMessage());
						} else {
							listener.onFailure(9001,
									ApiMessageTable.getErrorMsg(9001));
						}
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				if (!TextUtils.isEmpty(auth_token)) {
					params.put("auth_token", auth_token);
				}
				params.put("post_id", String.valueOf(post_id));

				return params;
			}
		};

		request.setTag(sponsor);
		request.setShouldCache(false);
		mPostRequestQueue.add(request);
	}
	
	@Override
	public void postUnMark(final String auth_token, 
			final int post_id, 
			final onPostUnMarkListener listener,
			final String sponsor) {
		// Mirrors postMark against the unmark endpoint with the same optional token and post_id
		// body.
		StringRequest request = new StringRequest(Request.Method.POST,
				Constant.getApiUrl(Constant.POST_UNMARK),
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						BaseWrapper postWrapper = JSON.parseObject(response.toString(),
								BaseWrapper.class);
						if (postWrapper.getCode() != 0) {
							listener.onFailure(postWrapper.getCode(),
									postWrapper.getMsg());
						} else {
							listener.onSuccess();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (error != null && error.networkResponse != null) {
							listener.onFailure(error.networkResponse.statusCode, error.getMessage());
						} else {
							listener.onFailure(9001,
									ApiMessageTable.getErrorMsg(9001));
						}
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				if (!TextUtils.isEmpty(auth_token)) {
					params.put("auth_token", auth_token);
				}
				params.put("post_id", String.valueOf(post_id));

				return params;
			}
		};

		request.setTag(sponsor);
		request.setShouldCache(false);
		mPostRequestQueue.add(request);
	}

	@Override
	public void postSearch(final String q, 
			final int page, 
			final int page_size,
			final onPostSearchListener listener,
			final String sponsor) {
		StringRequest request = new StringRequest(Request.Method.POST,
				Constant.getApiUrl(Constant.POST_SEARCH),
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						PostWrapper postWrapper = JSON.parseObject(response.toString(),
								PostWrapper.class);
						if (postWrapper.getCode() != 0) {
							listener.onFailure(postWrapper.getCode(),
									postWrapper.getMsg());
						} else {
							listener.onPostSearch(postWrapper.getData());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (error != null && error.networkResponse != null) {
							listener.onFailure(error.networkResponse.statusCode, error.getMessage());
						} else {
							listener.onFailure(9001,
									ApiMessageTable.getErrorMsg(9001));
						}
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				// Unlike the other bodies, q is put in without an emptiness check, and no
				// auth_token is ever sent.
				params.put("q", q);
				params.put("page", String.valueOf(page));
				params.put("page_size", String.valueOf(page_size));

				return params;
			}
		};

		request.setTag(sponsor);
		request.setShouldCache(false);
		mPostRequestQueue.add(request);
	}

	@Override
	public void postItem(
			final int post_id,
			final int page, 
			final int page_size,
			final onPostItemListener listener,
			final String sponsor) {
		
		StringRequest request = new StringRequest(Request.Method.POST,
				Constant.getApiUrl(Constant.POST_ITEM),
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						// Items are parsed into ItemWrapper rather than PostWrapper, and code 0
						// passes its data to onPostItem.
						ItemWrapper itemWrapper = JSON.parseObject(response.toString(),
								ItemWrapper.class);
						if (itemWrapper.getCode() != 0) {
							listener.onFailure(itemWrapper.getCode(),
									itemWrapper.getMsg());
						} else {
							listener.onPostItem(itemWrapper.getData());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (error != null && error.networkResponse != null) {
							listener.onFailure(error.networkResponse.statusCode, error.getMessage());
						} else {
							listener.onFailure(9001,
									ApiMessageTable.getErrorMsg(9001));
						}
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("post_id", String.valueOf(post_id));
				params.put("page", String.valueOf(page));
				params.put("page_size", String.valueOf(page_size));

				return params;
			}
		};

		request.setTag(sponsor);
		request.setShouldCache(false);
		mPostRequestQueue.add(request);
	}

	@Override
	public void postToday(final onPostTodayListener listener,
			final String sponsor) {
		
		// There is no getParams override, so this POST carries no form fields; the response is
		// cached for postTodayCached.
		StringRequest request = new StringRequest(Request.Method.POST,
				Constant.getApiUrl(Constant.POST_TODAY),
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						PostWrapper postWrapper = JSON.parseObject(response.toString(),
								PostWrapper.class);
						if (postWrapper.getCode() != 0) {
							listener.onFailure(postWrapper.getCode(),
									postWrapper.getMsg());
						} else {
							listener.onPostToday(postWrapper.getData());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (error != null && error.networkResponse != null) {
							listener.onFailure(error.networkResponse.statusCode, error.getMessage());
							// As in postHot, an HTTP error evicts the cached today entry, while a
							// failure without a response keeps it.
							mPostRequestQueue.getCache().remove(Constant.getApiUrl(Constant.POST_TODAY));
						} else {
							listener.onFailure(9001,
									ApiMessageTable.getErrorMsg(9001));
						}
					}
				});

		request.setTag(sponsor);
		request.setShouldCache(true);
		mPostRequestQueue.add(request);
	}
	
	@Override
	public boolean postTodayCached(final onPostTodayListener listener) {
		boolean hasCache = false;
		Cache.Entry entry = mPostRequestQueue.getCache().get(Constant.getApiUrl(Constant.POST_TODAY));
		if (entry != null) {
			String cache = new String(entry.data);
			if (!TextUtils.isEmpty(cache)) {
				PostWrapper postWrapper = JSON.parseObject(cache,
						PostWrapper.class);
				if (postWrapper.getCode() != 0) {
					listener.onFailure(postWrapper.getCode(),
							postWrapper.getMsg());
				} else {
					listener.onPostToday(postWrapper.getData());
					hasCache = true;
				}
			} else {
				listener.onFailure(9002, ApiMessageTable.getErrorMsg(9002));
			}
		} else {
			listener.onFailure(9002, ApiMessageTable.getErrorMsg(9002));
		}

		return hasCache;
	}
	
	
}
