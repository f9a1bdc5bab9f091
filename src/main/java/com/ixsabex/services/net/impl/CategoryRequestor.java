/*
 * Requests the category list, optionally under a parent, from the server by Volley POST, and can
 * replay the last stored copy from the queue's cache. Results go to an onCategoryListListener:
 * onCategoryList when the wrapper code is 0, and onFailure with a code and message otherwise. The
 * parent_id is sent as a form parameter, but the cache read and cache removal both use only the
 * endpoint URL as key.
 */
package com.ixsabex.services.net.impl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixsabex.common.ApiMessageTable;
import com.ixsabex.common.Constant;
import com.ixsabex.model.net.CategoryWrapper;
import com.ixsabex.services.net.ICategoryRequestor;

import java.util.HashMap;
import java.util.Map;

public class CategoryRequestor implements ICategoryRequestor {

	/**
	 * Shared queue that sends the request and holds the cache that categoryListFromCache reads.
	 */
	private RequestQueue mCategoryRequestQueue;

	public CategoryRequestor(RequestQueue queue) {
		this.mCategoryRequestQueue = queue;
	}

	/* 
	 * getting categories list requested from server
	 */
	@Override
	public void categoryList(final int parent_id,
			final onCategoryListListener listener, 	String sponsor) {
		StringRequest request = new StringRequest(Method.POST,
				Constant.getApiUrl(Constant.CATEGORY_LIST),
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						CategoryWrapper categoryWrapper = JSON.parseObject(response.toString(), CategoryWrapper.class);

						// A nonzero server code is reported as a failure even though HTTP
						// succeeded.
						if (categoryWrapper.getCode() != 0) {
							listener.onFailure(categoryWrapper.getCode(),
									categoryWrapper.getMsg());
						} else {
							listener.onCategoryList(categoryWrapper.getData());
						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						if (error != null && error.networkResponse != null) {
							// Here the listener is told first and the cache entry is removed
							// afterwards, the reverse order of the ad requestors.
							listener.onFailure(
									error.networkResponse.statusCode,
									error.getMessage());
							// Like the ad lists, the cache entry is removed only when an HTTP
							// reply arrived; a bare network failure leaves the old copy readable.
							mCategoryRequestQueue.getCache().remove(
									Constant.getApiUrl(Constant.CATEGORY_LIST));
						} else {
							// Without an HTTP reply there is no status code, so the fixed code
							// 9001 and its table message are used.
							listener.onFailure(
									9001,
									ApiMessageTable
											.getErrorMsg(9001));
						}

					}
				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<>();
				// A parent_id of 0 sends no parameter at all; for example, 12 posts parent_id=12,
				// while 0 posts an empty form.
				if (parent_id != 0) {
					params.put("parent_id", String.valueOf(parent_id));
				}
				return params;
			}

		};

		// The tag lets callers cancel by sponsor; caching lets categoryListFromCache replay the
		// reply.
		request.setTag(sponsor);
		request.setShouldCache(true);
		mCategoryRequestQueue.add(request);
	}

	/*
	 * getting categories list from cache
	 */
	@Override
	public boolean categoryListFromCache(final onCategoryListListener listener) {
		// Becomes true only when a cached list with code 0 was delivered; all other paths call
		// onFailure and return false.
		boolean result = false;
		Cache.Entry entry = mCategoryRequestQueue.getCache().get(Constant.getApiUrl(Constant.CATEGORY_LIST));
		if (entry != null) {
			String cachedData = new String(entry.data);

			// An empty entry and a missing entry both report code 9002.
			if (!TextUtils.isEmpty(cachedData)) {
				CategoryWrapper categoryWrapper = JSON.parseObject(cachedData,
						CategoryWrapper.class);
				if (categoryWrapper.getCode() != 0) {
					listener.onFailure(categoryWrapper.getCode(), categoryWrapper.getMsg());
				} else {
					listener.onCategoryList(categoryWrapper.getData());
					result = true;
				}
			} else {
				listener.onFailure(9002,
						ApiMessageTable.getErrorMsg(9002));
			}
		} else {
			listener.onFailure(9002,
					ApiMessageTable.getErrorMsg(9002));
		}
		return result;
	}

}
