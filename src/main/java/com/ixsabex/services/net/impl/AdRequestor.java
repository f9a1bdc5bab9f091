/*
 * Fetches two ad lists, home and welfare, from the server with Volley POST requests, and can
 * replay the last stored copy of either list from the queue's cache. Every result reaches the
 * caller through one onAdsListListener: onAdsList with the data when the wrapper's code is 0, and
 * onFailure with a code and message otherwise. The shared RequestQueue both sends the requests and
 * holds the cache that the two cached methods read under each endpoint URL.
 */
package com.ixsabex.services.net.impl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Cache;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixsabex.common.ApiMessageTable;
import com.ixsabex.common.Constant;
import com.ixsabex.model.net.AdsWrapper;
import com.ixsabex.services.net.IAdRequestor;

public class AdRequestor implements IAdRequestor {

	/**
	 * The queue passed in by the constructor; it runs every request and holds the cache that both
	 * list kinds read and clear.
	 */
	private RequestQueue mAdRequestQueue;

	public AdRequestor(RequestQueue queue) {
		this.mAdRequestQueue = queue;
	}

	/* 
	 * getting ads list requested from server
	 */
	@Override
	public void adsHomeList(final onAdsListListener listener, String sponsor) {
		// A POST with no body to the home endpoint; the listener and error handler below run when
		// Volley delivers the reply, after adsHomeList has already returned.
		StringRequest request = new StringRequest(Method.POST,
				Constant.getApiUrl(Constant.ADS_HOME),
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						AdsWrapper adsWrapper = JSON.parseObject(response.toString(), AdsWrapper.class);

						// Any nonzero code from the server is reported as a failure with the
						// server's message, even though HTTP succeeded; only code 0 yields the
						// list.
						if (adsWrapper.getCode() != 0) {
							listener.onFailure(adsWrapper.getCode(),
									adsWrapper.getMsg());
						} else {
							listener.onAdsList(adsWrapper.getData());
						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						if (error != null && error.networkResponse != null) {
							// The cached copy is dropped only when an HTTP reply arrived; with
							// none, as offline, adsHomeListCached still replays it.
							mAdRequestQueue.getCache().remove(
									Constant.getApiUrl(Constant.ADS_HOME));
							listener.onFailure(
									error.networkResponse.statusCode,
									error.getMessage());
						} else {
							// With no HTTP reply, or a null error, there is no status code, so the
							// failure uses the fixed code 9001 and its table message.
							listener.onFailure(
									9001,
									ApiMessageTable
											.getErrorMsg(9001));
						}

					}
				});

		// Tagging with sponsor lets the caller cancel this request through the queue's
		// cancelAll(sponsor).
		request.setTag(sponsor);
		// Keeps the reply in the queue's cache so adsHomeListCached can read it later.
		request.setShouldCache(true);
		mAdRequestQueue.add(request);
	}

	/*
	 * getting ads list from cache
	 */
	@Override
	public boolean adsHomeListCached(final onAdsListListener listener) {
		// Set to true only on the path that delivers a list; every other path reports through
		// onFailure and returns false.
		boolean result = false;
		// Reads the cache under the endpoint URL without any network call, so the listener is
		// called before this method returns.
		Cache.Entry entry = mAdRequestQueue.getCache().get(Constant.getApiUrl(Constant.ADS_HOME));
		if (entry != null) {
			String cachedData = new String(entry.data);

			// An entry with no bytes is treated like a missing entry: both report code 9002.
			if (!TextUtils.isEmpty(cachedData)) {
				AdsWrapper adsWrapper = JSON.parseObject(cachedData,
						AdsWrapper.class);
				if (adsWrapper.getCode() != 0) {
					listener.onFailure(adsWrapper.getCode(), adsWrapper.getMsg());
				} else {
					listener.onAdsList(adsWrapper.getData());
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
		// Example: a stored body with code 0 calls onAdsList and returns true, while a stored body
		// with code 5 calls onFailure(5, msg) and returns false.
		return result;
	}
	
	@Override
	public void adsWelfareList(final onAdsListListener listener,
			String sponsor) {
		// Same flow as adsHomeList, but against the welfare endpoint and its own cache entry.
		StringRequest request = new StringRequest(Method.POST,
				Constant.getApiUrl(Constant.ADS_WELFARE),
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						AdsWrapper adsWrapper = JSON.parseObject(response.toString(), AdsWrapper.class);

						if (adsWrapper.getCode() != 0) {
							listener.onFailure(adsWrapper.getCode(),
									adsWrapper.getMsg());
						} else {
							listener.onAdsList(adsWrapper.getData());
						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						if (error != null && error.networkResponse != null) {
							// Same rule as the home list: only a failure with an HTTP reply
							// empties the welfare cache entry.
							mAdRequestQueue.getCache().remove(
									Constant.getApiUrl(Constant.ADS_WELFARE));
							listener.onFailure(
									error.networkResponse.statusCode,
									error.getMessage());
						} else {
							listener.onFailure(
									9001,
									ApiMessageTable
											.getErrorMsg(9001));
						}

					}
				});

		// Tagged by sponsor so it can be cancelled, and cached so adsWelfareListCached can replay
		// it.
		request.setTag(sponsor);
		request.setShouldCache(true);
		mAdRequestQueue.add(request);
	}


	@Override
	public boolean adsWelfareListCached(final onAdsListListener listener) {
		boolean result = false;
		// Mirrors adsHomeListCached; only the welfare endpoint key differs.
		Cache.Entry entry = mAdRequestQueue.getCache().get(Constant.getApiUrl(Constant.ADS_WELFARE));
		if (entry != null) {
			String cachedData = new String(entry.data);

			if (!TextUtils.isEmpty(cachedData)) {
				AdsWrapper adsWrapper = JSON.parseObject(cachedData,
						AdsWrapper.class);
				if (adsWrapper.getCode() != 0) {
					listener.onFailure(adsWrapper.getCode(), adsWrapper.getMsg());
				} else {
					listener.onAdsList(adsWrapper.getData());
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
