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
import com.ixsabex.model.net.ItemDetailWrapper;
import com.ixsabex.model.net.ItemWrapper;
import com.ixsabex.model.net.ShopDetailWrapper;
import com.ixsabex.services.net.BasicNetworkListener;
import com.ixsabex.services.net.IItemRequestor;

import java.util.HashMap;
import java.util.Map;

/**
 * Item lists, detail, search and marks, posted as forms through the shared queue.
 */
public class ItemRequestor implements IItemRequestor {

	private RequestQueue mItemRequestQueue;

	public ItemRequestor(RequestQueue queue) {
		mItemRequestQueue = queue;
	}

	@Override
	public void itemList(final int categoryId, final int page, final int pageSize, final onItemListListener listener, String tag) {
		StringRequest request = new StringRequest(Request.Method.POST, Constant.getApiUrl(Constant.ITEM_LIST),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						ItemWrapper items = JSON.parseObject(response, ItemWrapper.class);
						if (items.getCode() != 0) {
							listener.onFailure(items.getCode(), items.getMsg());
						} else {
							listener.onItemList(items.getData());
						}
					}
				}, errorListener(listener)) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("category_id", String.valueOf(categoryId));
				params.put("page", String.valueOf(page));
				params.put("page_size", String.valueOf(pageSize));
				return params;
			}
		};
		request.setTag(tag);
		request.setShouldCache(false);
		mItemRequestQueue.add(request);
	}

	@Override
	public void itemDetail(final String token, final String itemId, final onItemDetailListener listener, String tag) {
		StringRequest request = new StringRequest(Request.Method.POST, Constant.getApiUrl(Constant.ITEM_DETAIL),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						ItemDetailWrapper item = JSON.parseObject(response, ItemDetailWrapper.class);
						if (item.getCode() != 0) {
							listener.onFailure(item.getCode(), item.getMsg());
						} else {
							listener.onItemDetail(item.getData());
						}
					}
				}, errorListener(listener)) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = tokenParams(token);
				params.put("item_id", itemId);
				return params;
			}
		};
		request.setTag(tag);
		request.setShouldCache(false);
		mItemRequestQueue.add(request);
	}

	@Override
	public void itemMark(String token, int itemId, onItemMarkListener listener, String tag) {
		Map<String, String> params = tokenParams(token);
		params.put("item_id", String.valueOf(itemId));
		post(Constant.ITEM_MARK, params, listener, tag);
	}

	@Override
	public void itemUnMark(String token, int itemId, onItemUnMarkListener listener, String tag) {
		Map<String, String> params = tokenParams(token);
		params.put("item_id", String.valueOf(itemId));
		post(Constant.ITEM_UNMARK, params, listener, tag);
	}

	@Override
	public void itemNew(final int page, final int pageSize, final onItemNewListener listener, String tag) {
		StringRequest request = new StringRequest(Request.Method.POST, Constant.getApiUrl(Constant.ITEM_NEW),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						ItemWrapper items = JSON.parseObject(response, ItemWrapper.class);
						if (items.getCode() != 0) {
							listener.onFailure(items.getCode(), items.getMsg());
						} else {
							listener.onItemNew(items.getData());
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
		mItemRequestQueue.add(request);
	}

	@Override
	public void itemPop(final int page, final int pageSize, final onItemPopListener listener, String tag) {
		StringRequest request = new StringRequest(Request.Method.POST, Constant.getApiUrl(Constant.ITEM_POP),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						ItemWrapper items = JSON.parseObject(response, ItemWrapper.class);
						if (items.getCode() != 0) {
							listener.onFailure(items.getCode(), items.getMsg());
						} else {
							listener.onItemPop(items.getData());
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
		mItemRequestQueue.add(request);
	}

	@Override
	public void itemGuess(final String token, final int page, final int pageSize, final onItemGuessListener listener, String tag) {
		StringRequest request = new StringRequest(Request.Method.POST, Constant.getApiUrl(Constant.ITEM_GUESS),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						ItemWrapper items = JSON.parseObject(response, ItemWrapper.class);
						if (items.getCode() != 0) {
							listener.onFailure(items.getCode(), items.getMsg());
						} else {
							listener.onItemGuess(items.getData());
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
		mItemRequestQueue.add(request);
	}

	@Override
	public void itemSearch(final String keyword, final int page, final int pageSize, final int categoryId,
			final int priceMin, final int priceMax, final int sort, final onItemSearchListener listener, String tag) {
		StringRequest request = new StringRequest(Request.Method.POST, Constant.getApiUrl(Constant.ITEM_SEARCH),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						ItemWrapper items = JSON.parseObject(response, ItemWrapper.class);
						if (items.getCode() != 0) {
							listener.onFailure(items.getCode(), items.getMsg());
						} else {
							listener.onItemSearch(items.getData());
						}
					}
				}, errorListener(listener)) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("q", keyword);
				params.put("page", String.valueOf(page));
				params.put("page_size", String.valueOf(pageSize));
				params.put("category_id", String.valueOf(categoryId));
				params.put("price_min", String.valueOf(priceMin));
				params.put("price_max", String.valueOf(priceMax));
				params.put("sort", String.valueOf(sort));
				return params;
			}
		};
		request.setTag(tag);
		request.setShouldCache(false);
		mItemRequestQueue.add(request);
	}

	@Override
	public void itemRelated(final int itemId, final onItemRelatedListener listener, String tag) {
		StringRequest request = new StringRequest(Request.Method.POST, Constant.getApiUrl(Constant.ITEM_RELATED),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						ItemWrapper items = JSON.parseObject(response, ItemWrapper.class);
						if (items.getCode() != 0) {
							listener.onFailure(items.getCode(), items.getMsg());
						} else {
							listener.onItemRelated(items.getData());
						}
					}
				}, errorListener(listener)) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("item_id", String.valueOf(itemId));
				return params;
			}
		};
		request.setTag(tag);
		request.setShouldCache(false);
		mItemRequestQueue.add(request);
	}

	@Override
	public void itemRelatedShop(final int itemId, final onItemRelatedShopListener listener, String tag) {
		StringRequest request = new StringRequest(Request.Method.POST, Constant.getApiUrl(Constant.ITEM_RELATED_SHOP),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						ShopDetailWrapper shop = JSON.parseObject(response, ShopDetailWrapper.class);
						if (shop.getCode() != 0) {
							listener.onFailure(shop.getCode(), shop.getMsg());
						} else {
							listener.onItemRelatedShop(shop.getData());
						}
					}
				}, errorListener(listener)) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("item_id", String.valueOf(itemId));
				return params;
			}
		};
		request.setTag(tag);
		request.setShouldCache(false);
		mItemRequestQueue.add(request);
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
		mItemRequestQueue.add(request);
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
