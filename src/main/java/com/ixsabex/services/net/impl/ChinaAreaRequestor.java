/*
 * Asks the server for a list of areas under an optional parent by Volley POST. It passes the
 * result to an onChinaAreaListListener: onChinaAreaList when the wrapper code is 0, and onFailure
 * with a code and message otherwise. Unlike the other requestors, it keeps no cached copy and
 * offers no cache read.
 */
package com.ixsabex.services.net.impl;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixsabex.common.ApiMessageTable;
import com.ixsabex.common.Constant;
import com.ixsabex.model.net.ChinaAreaWrapper;
import com.ixsabex.services.net.IChinaAreaRequestor;

import java.util.HashMap;
import java.util.Map;

public class ChinaAreaRequestor implements IChinaAreaRequestor {

	private RequestQueue mChinaAreaRequestQueue;

	public ChinaAreaRequestor(RequestQueue queue) {
		this.mChinaAreaRequestQueue = queue;
	}

	/* 
	 * getting china area list requested from server
	 */
	@Override
	public void chinaAreaList(
			final int parent_id,
			final onChinaAreaListListener listener,
			String sponsor) {
		StringRequest request = new StringRequest(Method.POST,
				Constant.getApiUrl(Constant.CHINA_AREA_LIST),

				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						ChinaAreaWrapper chinaAreaWrapper = JSON.parseObject(response.toString(), ChinaAreaWrapper.class);

						// A nonzero server code becomes a failure carrying the server's message.
						if (chinaAreaWrapper.getCode() != 0) {
							listener.onFailure(chinaAreaWrapper.getCode(),
									chinaAreaWrapper.getMsg());
						} else {
							listener.onChinaAreaList(chinaAreaWrapper.getData());
						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// The HTTP status is passed as the failure code; there is no cache entry
						// to clear, because replies are never stored.
						if (error != null && error.networkResponse != null) {
							listener.onFailure(
									error.networkResponse.statusCode,
									error.getMessage());
						} else {
							// With no HTTP reply, the fixed code 9001 and its table message are
							// reported.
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
				// A parent_id of 0 sends no parameter; for example, 7 posts parent_id=7.
				if (parent_id != 0) {
					params.put("parent_id", String.valueOf(parent_id));
				}
				return params;
			}

		};

		// Tagged by sponsor so the queue's cancelAll(sponsor) can drop it.
		request.setTag(sponsor);
		// Not cached, so each call fetches from the network and nothing is kept for later reads.
		request.setShouldCache(false);
		mChinaAreaRequestQueue.add(request);
	}

}
