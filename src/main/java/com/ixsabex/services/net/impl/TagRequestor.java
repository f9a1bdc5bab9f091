/*
 * Fetches two paged tag lists through the Volley queue given to the constructor, each with a
 * synchronous cache reader beside it. tagMeng and tagCartoon post page and page_size, parse the
 * reply into TagWrapper and let the queue cache it. tagMengCached and tagCartoonCached read the
 * stored reply under the same endpoint URL and report it through the same listener callbacks. A
 * network failure with an HTTP reply removes the cached entry, while a failure without one leaves
 * it for the cached readers.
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
import com.ixsabex.model.net.TagWrapper;
import com.ixsabex.services.net.ITagRequestor;

import java.util.HashMap;
import java.util.Map;

public class TagRequestor implements ITagRequestor {

    /**
     * Sends both requests, and its cache is the one both cached readers consult; set once in the
     * constructor.
     */
    private RequestQueue mTagRequestQueue;

    public TagRequestor(RequestQueue queue) {
        mTagRequestQueue = queue;
    }

    @Override
    public void tagMeng(final int page, final int page_size, final onMengTagListener listener,
                        String sponsor) {
        // Code 0 delivers the data to onTagMeng. Any other code, an HTTP error status, or 9001
        // when no reply arrived, goes to onFailure.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.getApiUrl(Constant.TAG_MENGEST),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        TagWrapper tags = JSON.parseObject(response.toString(), TagWrapper.class);
                        if(tags.getCode() != 0)
                            listener.onFailure(tags.getCode(), tags.getMsg());
                        else
                            listener.onTagMeng(tags.getData());
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error != null && error.networkResponse != null) {
                            // As for the cartoon list, the entry is dropped only when an HTTP
                            // reply was received; offline, tagMengCached still shows the stored list.
                            mTagRequestQueue.getCache().remove(Constant.getApiUrl(Constant.TAG_MENGEST));
                            // Removal comes first, so a fallback to tagMengCached inside onFailure
                            // already gets 9002.
                            listener.onFailure(error.networkResponse.statusCode, error.getMessage());
                        } else {
                            listener.onFailure(9001, ApiMessageTable.getErrorMsg(9001));
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Volley reads these when it builds the POST body, so the values are those
                // captured at the call.
                params.put("page", String.valueOf(page));
                params.put("page_size", String.valueOf(page_size));

                return params;
            }
        };
        stringRequest.setTag(sponsor);
        stringRequest.setShouldCache(true);
        mTagRequestQueue.add(stringRequest);
    }

    @Override
    public boolean tagMengCached(final onMengTagListener listener) {
        // Calls the listener exactly once on the calling thread and returns true only when
        // onTagMeng received data. A missing or empty entry gives 9002; a stored non-zero code
        // gives that code and false.
        boolean result = false;
        // One lookup, so the entry checked is the one read even if the queue replaces it meanwhile.
        Cache.Entry entry = mTagRequestQueue.getCache().get(Constant.getApiUrl(Constant.TAG_MENGEST));
        if(entry != null) {
            // The stored bytes are the whole reply, decoded with the platform default charset,
            // UTF-8 on Android.
            String cacheString = new String(entry.data);
            if (!TextUtils.isEmpty(cacheString)) {
                TagWrapper tags = JSON.parseObject(cacheString, TagWrapper.class);
                if(tags.getCode() != 0)
                    listener.onFailure(tags.getCode(), tags.getMsg());
                else {
                    listener.onTagMeng(tags.getData());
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
    public void tagCartoon(final int page, final int page_size, final onTagCartoonListener listener,
                           String sponsor) {
        // Same body, caching and flow as tagMeng against the cartoon endpoint, delivering to
        // onTagCartoon.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.getApiUrl(Constant.TAG_CARTOON),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        TagWrapper tags = JSON.parseObject(response.toString(), TagWrapper.class);
                        if(tags.getCode() != 0)
                            listener.onFailure(tags.getCode(), tags.getMsg());
                        else
                            listener.onTagCartoon(tags.getData());
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error != null && error.networkResponse != null) {
                            listener.onFailure(error.networkResponse.statusCode, error.getMessage());
                            // Here onFailure runs before the entry is removed, so a listener that
                            // calls tagCartoonCached from it still gets the old list; tagMeng uses
                            // the opposite order.
                            mTagRequestQueue.getCache().remove(Constant.getApiUrl(Constant.TAG_CARTOON));
                        } else {
                            listener.onFailure(9001, ApiMessageTable.getErrorMsg(9001));
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("page", String.valueOf(page));
                params.put("page_size", String.valueOf(page_size));

                return params;
            }
        };
        stringRequest.setTag(sponsor);
        stringRequest.setShouldCache(true);
        mTagRequestQueue.add(stringRequest);
    }

    @Override
    public boolean tagCartoonCached(final onTagCartoonListener listener) {
        // Same outcomes as tagMengCached, for the cartoon entry and the onTagCartoon callback.
        boolean result = false;
        Cache.Entry entry = mTagRequestQueue.getCache().get(Constant.getApiUrl(Constant.TAG_CARTOON));
        if(entry != null) {
            String cacheString = new String(entry.data);
            if (!TextUtils.isEmpty(cacheString)) {
                TagWrapper tags = JSON.parseObject(cacheString, TagWrapper.class);
                if(tags.getCode() != 0)
                    listener.onFailure(tags.getCode(), tags.getMsg());
                else {
                    listener.onTagCartoon(tags.getData());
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

}
