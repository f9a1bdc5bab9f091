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
import com.ixsabex.model.net.WelfareItemDetailWrapper;
import com.ixsabex.model.net.WelfareItemWrapper;
import com.ixsabex.services.net.BasicNetworkListener;
import com.ixsabex.services.net.IWelfareRequestor;

import java.util.HashMap;
import java.util.Map;

/**
 * Welfare (coin-priced) items: list, detail and buying one, posted as forms through the shared
 * queue.
 */
public class WelfareRequestor implements IWelfareRequestor {

	private RequestQueue mWelfareRequestQueue;

	public WelfareRequestor(RequestQueue queue) {
		mWelfareRequestQueue = queue;
	}

	@Override
	public void welfareItemList(final int page, final int pageSize, final onWelfareItemListListener listener, String tag) {
		StringRequest request = new StringRequest(Request.Method.POST, Constant.getApiUrl(Constant.WELFARE_ITEM_LIST),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						WelfareItemWrapper items = JSON.parseObject(response, WelfareItemWrapper.class);
						if (items.getCode() != 0) {
							listener.onFailure(items.getCode(), items.getMsg());
						} else {
							listener.onWelfareItemList(items.getData());
						}
					}
				}, errorListener(listener)) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("page", String.valueOf(page));
				params.put("page_size", String.valueOf(pageSize));
				return params;
			}
		};
		request.setTag(tag);
		request.setShouldCache(false);
		mWelfareRequestQueue.add(request);
	}

	@Override
	public void welfareItemDetail(final int itemId, final onWelfareItemDetailListener listener, String tag) {
		StringRequest request = new StringRequest(Request.Method.POST, Constant.getApiUrl(Constant.WELFARE_ITEM_DETAIL),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						WelfareItemDetailWrapper item = JSON.parseObject(response, WelfareItemDetailWrapper.class);
						if (item.getCode() != 0) {
							listener.onFailure(item.getCode(), item.getMsg());
						} else {
							listener.onWelfareItemDetail(item.getData());
						}
					}
				}, errorListener(listener)) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("good_id", String.valueOf(itemId));
				return params;
			}
		};
		request.setTag(tag);
		request.setShouldCache(false);
		mWelfareRequestQueue.add(request);
	}

	@Override
	public void welfareItemBuy(String token, int itemId, String contact, String phone, String address,
			onWelfareItemBuyListener listener, String tag) {
		Map<String, String> params = tokenParams(token);
		params.put("good_id", String.valueOf(itemId));
		params.put("contact", contact);
		params.put("phone", phone);
		params.put("address", address);
		post(Constant.WELFARE_ITEM_BUY, params, listener, tag);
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
		mWelfareRequestQueue.add(request);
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
