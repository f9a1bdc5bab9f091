/*
 * Sends the shop-related POST requests through the Volley queue given to the constructor and hands
 * each parsed reply to a per-call listener. Every public request method builds a StringRequest,
 * tags it with the sponsor string and adds it to the queue. Any body comes from an overridden
 * getParams. fastjson parses the reply into a wrapper: a wrapper code of 0 goes to the success
 * callback, while any other code, an HTTP error or no reply at all goes to onFailure. The two
 * category lists are the only requests here that may be cached. Their paired ...Cache methods read
 * that stored reply back synchronously, without a network call.
 */
package com.ixsabex.services.net.impl;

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
import com.ixsabex.model.net.ShopCategoryWrapper;
import com.ixsabex.model.net.ShopDetailWrapper;
import com.ixsabex.model.net.ShopWrapper;
import com.ixsabex.services.net.IShopRequestor;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no state but the queue, so one instance can serve many calls. Each request method returns
 * as soon as the request is queued and reports later through its listener.
 */
public class ShopRequestor implements IShopRequestor {

    /**
     * Runs every request and backs the category-list lookups with its cache; it is set once in the
     * constructor and never replaced.
     */
    private RequestQueue mShopRequestQueue;

    public ShopRequestor(RequestQueue queue) {
        mShopRequestQueue = queue;
    }

    /**
     * q, the category and the sort (type, one of the ORDER_BY values, sent as order_by as
     * shopItemList does) go into the POST body with page and page_size.
     */
    @Override
    public void shopSearch(String q, int page, int page_size, int category_id, int type, final onShopSearchListener listener,
                           String sponsor) {
        // The reply parses as a ShopWrapper. Code 0 passes its data to onShopSearch; any other
        // code passes the server's code and msg to onFailure.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.getApiUrl(Constant.SHOP_SEARCH),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ShopWrapper shops = JSON.parseObject(response.toString(), ShopWrapper.class);
                        // Code 0 is the only success value. A reply carrying code 3 and its msg
                        // reaches onFailure(3, msg), and onShopSearch is not called.
                        if(shops.getCode() != 0)
                            listener.onFailure(shops.getCode(), shops.getMsg());
                        else
                            listener.onShopSearch(shops.getData());
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // An HTTP reply with an error status reports that status, so a 500 reply
                        // gives onFailure(500, message). With no reply, networkResponse is null
                        // and the fixed code 9001 is sent with the text ApiMessageTable holds for
                        // it.
                        if (error != null && error.networkResponse != null) {
                            listener.onFailure(error.networkResponse.statusCode, error.getMessage());
                        } else {
                            listener.onFailure(9001, ApiMessageTable.getErrorMsg(9001));
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it builds the POST body, so the values sent are the ones
                // captured when shopSearch was called.
                Map<String, String> params = new HashMap<String, String>();
                params.put("q", q);
                params.put("category_id", String.valueOf(category_id));
                params.put("order_by", String.valueOf(type));
                params.put("page", String.valueOf(page));
                params.put("page_size", String.valueOf(page_size));

                return params;
            }
        };
        // The sponsor tag lets the caller cancel this request and its other pending ones together
        // through RequestQueue.cancelAll(tag).
        stringRequest.setTag(sponsor);
        // Search results are fetched fresh each time; nothing from this reply is written to the
        // queue's cache.
        stringRequest.setShouldCache(false);
        mShopRequestQueue.add(stringRequest);
    }

    @Override
    public void shopDetail(final String auth_token, final int shop_id, final onShopDetailListener listener,
                           String sponsor) {
        // Same flow as shopSearch, but the reply parses as ShopDetailWrapper and its data goes to
        // onShopDetail.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.getApiUrl(Constant.SHOP_DETAIL),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ShopDetailWrapper shop = JSON.parseObject(response.toString(), ShopDetailWrapper.class);
                        if(shop.getCode() != 0)
                            listener.onFailure(shop.getCode(), shop.getMsg());
                        else
                            listener.onShopDetail(shop.getData());
                    }
                },
                new Response.ErrorListener() {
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
                // A null or empty token is left out of the body rather than sent blank, so the
                // body then carries only shop_id. A token "abc" is sent as auth_token=abc.
                if(!TextUtils.isEmpty(auth_token))
                    params.put("auth_token", auth_token);
                params.put("shop_id", String.valueOf(shop_id));
                return params;
            }
        };
        stringRequest.setTag(sponsor);
        // Detail is not cached, so each call reaches the server.
        stringRequest.setShouldCache(false);
        mShopRequestQueue.add(stringRequest);
    }

    @Override
    public void shopMark(final String auth_token, final int shop_id, final onShopMarkListener listener,
                         String sponsor) {
        // Only the base wrapper is parsed, since success carries no data: code 0 calls onSuccess()
        // and nothing else in the reply is read.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.getApiUrl(Constant.SHOP_MARK),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        BaseWrapper json = JSON.parseObject(response.toString(), BaseWrapper.class);
                        if(json.getCode() != 0)
                            listener.onFailure(json.getCode(), json.getMsg());
                        else
                            listener.onSuccess();
                    }
                },
                new Response.ErrorListener() {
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
                // Same optional-token rule as shopDetail.
                if(!TextUtils.isEmpty(auth_token))
                    params.put("auth_token", auth_token);
                params.put("shop_id", String.valueOf(shop_id));
                return params;
            }
        };
        stringRequest.setTag(sponsor);
        stringRequest.setShouldCache(false);
        mShopRequestQueue.add(stringRequest);
    }

    @Override
    public void shopUnmark(final String auth_token, final int shop_id, final onShopUnmarkListener listener,
                           String sponsor) {
        // Mirrors shopMark against the unmark endpoint, with the same body and the same
        // onSuccess/onFailure split.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.getApiUrl(Constant.SHOP_UNMARK),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        BaseWrapper json = JSON.parseObject(response.toString(), BaseWrapper.class);
                        if(json.getCode() != 0)
                            listener.onFailure(json.getCode(), json.getMsg());
                        else
                            listener.onSuccess();
                    }
                },
                new Response.ErrorListener() {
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
                if(!TextUtils.isEmpty(auth_token))
                    params.put("auth_token", auth_token);
                params.put("shop_id", String.valueOf(shop_id));
                return params;
            }
        };
        stringRequest.setTag(sponsor);
        stringRequest.setShouldCache(false);
        mShopRequestQueue.add(stringRequest);
    }

    @Override
    public void shopItemList(final int shop_id, final int free_ship, final int order_by, final int order_desc,
                             final int page, final int page_size, final onShopItemListener listener, String sponsor) {
        // Items come back as ItemWrapper. The body carries the shop, an optional free-shipping
        // value, the two sort values and the page.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.getApiUrl(Constant.SHOP_ITEM_LIST),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ItemWrapper items = JSON.parseObject(response.toString(), ItemWrapper.class);
                        if(items.getCode() != 0)
                            listener.onFailure(items.getCode(), items.getMsg());
                        else
                            listener.onShopItemList(items.getData());
                    }
                },
                new Response.ErrorListener() {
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

                params.put("shop_id", String.valueOf(shop_id));
                // -1 means no value: the key is then left out entirely. Any other value, 0
                // included, is sent, so free_ship=0 and free_ship=-1 produce different bodies.
                if(free_ship != -1)
                    params.put("free_ship", String.valueOf(free_ship));

                // Both sort values are always sent. The parameter order_desc goes out under the
                // key order_dir.
                params.put("order_by", String.valueOf(order_by));
                params.put("order_dir", String.valueOf(order_desc));

                params.put("page", String.valueOf(page));
                params.put("page_size", String.valueOf(page_size));
                return params;
            }
        };
        // Tag and no-cache settings match shopSearch, so item pages always come from the server.
        stringRequest.setTag(sponsor);
        stringRequest.setShouldCache(false);
        mShopRequestQueue.add(stringRequest);
    }

    @Override
    public void shopFollowed(final String auth_token, final int page, final int page_size,
                             final onShopFollowedListener listener, String sponsor) {
        // Pages through the followed-shops endpoint. An empty token is dropped from the body as in
        // shopDetail, leaving only page and page_size.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.getApiUrl(Constant.SHOP_FOLLOWED),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ShopWrapper shops = JSON.parseObject(response.toString(), ShopWrapper.class);
                        if(shops.getCode() != 0)
                            listener.onFailure(shops.getCode(), shops.getMsg());
                        else
                            listener.onShopFollowed(shops.getData());
                    }
                },
                new Response.ErrorListener() {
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
                if(!TextUtils.isEmpty(auth_token))
                    params.put("auth_token", auth_token);
                params.put("page", String.valueOf(page));
                params.put("page_size", String.valueOf(page_size));
                return params;
            }
        };
        stringRequest.setTag(sponsor);
        stringRequest.setShouldCache(false);
        mShopRequestQueue.add(stringRequest);
    }

    @Override
    public void shopCategoryList(final onShopCategoryListListener listener, String sponsor) {
        // No getParams override, so every call sends the identical POST with an empty body.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.getApiUrl(Constant.SHOP_CATEGORY_LIST),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ShopCategoryWrapper categories = JSON.parseObject(response.toString(), ShopCategoryWrapper.class);
                        if(categories.getCode() != 0)
                            listener.onFailure(categories.getCode(), categories.getMsg());
                        else
                            listener.onShopCategoryList(categories.getData());
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error != null && error.networkResponse != null) {
                            // The cached entry is dropped only when an HTTP reply arrived; with
                            // none, as offline, shopCategoryListCache still shows the stored list.
                            mShopRequestQueue.getCache().remove(Constant.getApiUrl(Constant.SHOP_CATEGORY_LIST));
                            // The entry is removed before onFailure runs. A listener that falls
                            // back to shopCategoryListCache from here therefore receives 9002
                            // rather than the old list.
                            listener.onFailure(error.networkResponse.statusCode, error.getMessage());
                        } else {
                            listener.onFailure(9001, ApiMessageTable.getErrorMsg(9001));
                        }
                    }
                });
        // Tagging still lets cancelAll(sponsor) drop the pending request; a reply already stored
        // stays in the cache.
        stringRequest.setTag(sponsor);
        // Unlike the paged calls, this reply may be stored in the queue's cache, which
        // shopCategoryListCache looks up under this endpoint URL.
        stringRequest.setShouldCache(true);
        mShopRequestQueue.add(stringRequest);
    }

    @Override
    public boolean shopCategoryListCache(final onShopCategoryListListener listener) {
        // Runs on the calling thread and calls the listener exactly once before returning. It
        // returns true only when a list was delivered to onShopCategoryList.
        boolean result = false;
        // One lookup, so the entry checked is the one read even if the queue replaces it meanwhile.
        Cache.Entry entry = mShopRequestQueue.getCache().get(Constant.getApiUrl(Constant.SHOP_CATEGORY_LIST));
        // A null entry means nothing is stored, including after a failed shopCategoryList with an
        // HTTP reply has removed it.
        if(entry != null) {
            // Decodes with the platform default charset, UTF-8 on Android. The stored bytes are
            // the whole reply, wrapper code included.
            String cacheString = new String(entry.data);
            if (!TextUtils.isEmpty(cacheString)) {
                ShopCategoryWrapper categories = JSON.parseObject(cacheString, ShopCategoryWrapper.class);
                // A stored reply whose code is not 0 is reported through onFailure with that code,
                // and the method still returns false.
                if(categories.getCode() != 0)
                    listener.onFailure(categories.getCode(), categories.getMsg());
                else {
                    listener.onShopCategoryList(categories.getData());
                    result = true;
                }
            } else {
                // An entry with an empty body counts the same as no entry: both give onFailure
                // with code 9002 and a false result.
                listener.onFailure(9002, ApiMessageTable.getErrorMsg(9002));
            }
        } else {
            listener.onFailure(9002, ApiMessageTable.getErrorMsg(9002));
        }
        return result;
    }

    @Override
    public void shopRecommendCategoryList(final onShopCategoryListListener listener, String sponsor) {
        // Same request and caching scheme as shopCategoryList on the recommended-category
        // endpoint. It reuses onShopCategoryListListener, so both lists arrive at the same
        // callback.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.getApiUrl(Constant.SHOP_CATEGORY_RECOMMEND),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ShopCategoryWrapper categories = JSON.parseObject(response.toString(), ShopCategoryWrapper.class);
                        if(categories.getCode() != 0)
                            listener.onFailure(categories.getCode(), categories.getMsg());
                        else
                            listener.onShopCategoryList(categories.getData());
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error != null && error.networkResponse != null) {
                            // As with the full category list, only a failure with an HTTP reply
                            // empties the cache.
                            mShopRequestQueue.getCache().remove(Constant.getApiUrl(Constant.SHOP_CATEGORY_RECOMMEND));
                            // Removal again precedes onFailure, so shopRecommendCategoryListCache
                            // called from the listener gets 9002.
                            listener.onFailure(error.networkResponse.statusCode, error.getMessage());
                        } else {
                            listener.onFailure(9001, ApiMessageTable.getErrorMsg(9001));
                        }
                    }
                });
        stringRequest.setTag(sponsor);
        stringRequest.setShouldCache(true);
        mShopRequestQueue.add(stringRequest);
    }

    @Override
    public boolean shopRecommendCategoryListCache(final onShopCategoryListListener listener) {
        // Same four outcomes as shopCategoryListCache, read from the recommended-category entry.
        // The result is true only with a delivered list; otherwise onFailure gets 9002 or the
        // stored code.
        boolean result = false;
        Cache.Entry entry = mShopRequestQueue.getCache().get(Constant.getApiUrl(Constant.SHOP_CATEGORY_RECOMMEND));
        if(entry != null) {
            String cacheString = new String(entry.data);
            if (!TextUtils.isEmpty(cacheString)) {
                ShopCategoryWrapper categories = JSON.parseObject(cacheString, ShopCategoryWrapper.class);
                if(categories.getCode() != 0)
                    listener.onFailure(categories.getCode(), categories.getMsg());
                else {
                    listener.onShopCategoryList(categories.getData());
                    result = true;
                }
            } else {
                listener.onFailure(9002, ApiMessageTable.getErrorMsg(9002));
            }
        } else {
            listener.onFailure(9002, ApiMessageTable.getErrorMsg(9002));
        }
        return result;
    }

    @Override
    public void shopRecommend(final String auth_token, final int category_id, final int page, final int page_size,
                              final onShopRecommendListener listener, String sponsor) {
        // Paged recommendation request: the token is optional as in shopDetail, while category_id,
        // page and page_size are always sent. The result is never cached.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.getApiUrl(Constant.SHOP_RECOMMEND),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ShopWrapper shops = JSON.parseObject(response.toString(), ShopWrapper.class);
                        if(shops.getCode() != 0)
                            listener.onFailure(shops.getCode(), shops.getMsg());
                        else
                            listener.onShopRecommend(shops.getData());
                    }
                },
                new Response.ErrorListener() {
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
                if(!TextUtils.isEmpty(auth_token))
                    params.put("auth_token", auth_token);
                params.put("category_id", String.valueOf(category_id));
                params.put("page", String.valueOf(page));
                params.put("page_size", String.valueOf(page_size));
                return params;
            }
        };
        stringRequest.setTag(sponsor);
        stringRequest.setShouldCache(false);
        mShopRequestQueue.add(stringRequest);
    }

    @Override
    public void shopList(final int category_id, final int page, final int page_size,
                         final onShopListListener listener, String sponsor) {
        // Same paging body as shopRecommend but without any token; the reply is parsed into
        // ShopWrapper and passed to onShopList.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.getApiUrl(Constant.SHOP_LIST),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ShopWrapper shops = JSON.parseObject(response.toString(), ShopWrapper.class);
                        if(shops.getCode() != 0)
                            listener.onFailure(shops.getCode(), shops.getMsg());
                        else
                            listener.onShopList(shops.getData());
                    }
                },
                new Response.ErrorListener() {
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

                params.put("category_id", String.valueOf(category_id));
                params.put("page", String.valueOf(page));
                params.put("page_size", String.valueOf(page_size));
                return params;
            }
        };
        stringRequest.setTag(sponsor);
        stringRequest.setShouldCache(false);
        mShopRequestQueue.add(stringRequest);
    }
}
