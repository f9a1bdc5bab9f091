/*
 * Fetches the hot search keywords with one uncached POST that carries no form fields, sent through
 * the queue given to the constructor. The body is parsed into HotSearchWrapper, then
 * onSearchHotKeywords runs when its code is 0 and onFailure runs otherwise.
 */
package com.ixsabex.services.net.impl;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixsabex.common.ApiMessageTable;
import com.ixsabex.common.Constant;
import com.ixsabex.model.net.HotSearchWrapper;
import com.ixsabex.services.net.ISearchRequestor;

public class SearchRequestor implements ISearchRequestor{

	private RequestQueue mSearchRequestQueue;

	public SearchRequestor(RequestQueue mSearchRequestQueue) {
		this.mSearchRequestQueue = mSearchRequestQueue;
	}

	@Override
	public void searchHotKeywords(final onSearchHotKeywordsListener listener, final String sponsor) {
		StringRequest getSearchHotKeywordsRequest = new StringRequest(Request.Method.POST,
				Constant.getApiUrl(Constant.SEARCH_HOT),
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						HotSearchWrapper hotSearchWrapper = JSON.parseObject(response.toString(),
								HotSearchWrapper.class);
						if (hotSearchWrapper.getCode() != 0) {
							listener.onFailure(hotSearchWrapper.getCode(),
									hotSearchWrapper.getMsg());
						} else {
							listener.onSearchHotKeywords(hotSearchWrapper.getData());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// An HTTP error passes its status code and message on; a failure with no
						// response, such as a timeout, becomes 9001 with its text from
						// ApiMessageTable.
						if (error != null && error.networkResponse != null) {
							listener.onFailure(error.networkResponse.statusCode, error.getMessage());
						} else {
							listener.onFailure(9001,
									ApiMessageTable.getErrorMsg(9001));
						}
					}
				}) ;

		// Tagging with sponsor lets the caller cancel it via cancelAll(sponsor); caching is off,
		// so nothing is stored for later reads.
		getSearchHotKeywordsRequest.setTag(sponsor);
		getSearchHotKeywordsRequest.setShouldCache(false);
		mSearchRequestQueue.add(getSearchHotKeywordsRequest);
	}

	
	
}
