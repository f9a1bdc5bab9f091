/*
 * Sends task-list and task-report requests as POSTs through a shared Volley RequestQueue and turns
 * each JSON reply into a TaskWrapper for listener callbacks. A reply with code 0 passes getData()
 * to the success callback; any other code goes to onFailure with the server message. An HTTP error
 * that carries a response passes its status code on and drops the cache entry stored under that
 * request's URL. An error without a response reports code 9001. Task-list replies are cached, so
 * taskListCached can replay the last stored list from the same URL key without touching the
 * network.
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
import com.ixsabex.model.net.TaskWrapper;
import com.ixsabex.services.net.ITaskRequestor;

import java.util.HashMap;
import java.util.Map;

public class TaskRequestor implements ITaskRequestor {

    /**
     * Supplied by the caller; besides sending requests, its cache is read by taskListCached and
     * pruned by the error handlers.
     */
    private RequestQueue mTaskRequestQueue;

    public TaskRequestor(RequestQueue requestQueue) {
        this.mTaskRequestQueue = requestQueue;
    }

    @Override
    public void taskList(final String auth_token, final int page, final int page_size,
                         final onTaskListListener listener,String sponsor) {
        // The task-list URL is also the key that the error handler removes and that taskListCached
        // reads, so all three must use the same Constant.
        final StringRequest strRequest = new StringRequest(Request.Method.POST, Constant.getApiUrl(Constant.TASK_LISK),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String s) {
                        TaskWrapper taskWrapper  = JSON.parseObject(s.toString(),TaskWrapper.class);
                        // Any nonzero code is a failure, even in a well-formed reply: a reply with
                        // code 3 calls onFailure(3, msg) and never onTaskList.
                        if(taskWrapper.getCode()!= 0){
                            listener.onFailure(taskWrapper.getCode(),taskWrapper.getMsg());
                        } else {
                            listener.onTaskList(taskWrapper.getData());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A missing networkResponse means no HTTP reply arrived, so there is no status
                // code to pass on, and local code 9001 with its text from ApiMessageTable is
                // reported instead.
                if(volleyError != null && volleyError.networkResponse != null){
                    listener.onFailure(volleyError.networkResponse.statusCode, volleyError.getMessage());
                    // After this removal, taskListCached finds no entry under the list URL and
                    // reports 9002 instead of replaying an older list.
                    mTaskRequestQueue.getCache().remove(Constant.getApiUrl(Constant.TASK_LISK));
                }else{
                    listener.onFailure(9001, ApiMessageTable.getErrorMsg(9001));
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>() ;
                // The token is sent only when non-empty. page and page_size are always sent as
                // decimal strings, e.g. page 2 and size 20 become "2" and "20".
                if (!TextUtils.isEmpty(auth_token)) {
                    params.put("auth_token", auth_token);
                }
                params.put("page", String.valueOf(page));
                params.put("page_size",String.valueOf(page_size));
                return params;
            }
        } ;

        // The sponsor tag lets the owner cancel its pending requests as a group through the
        // queue's cancelAll(tag).
        strRequest.setTag(sponsor);
        // Caching is on so a successful list reply is stored for taskListCached to read later.
        strRequest.setShouldCache(true);
        mTaskRequestQueue.add(strRequest);
    }

    @Override
    public void taskListCached(onTaskListListener listener) {
        // Reads synchronously from the queue's cache, so the listener is called on the calling
        // thread before this method returns.
        Cache.Entry entry = mTaskRequestQueue.getCache().get(Constant.getApiUrl(Constant.TASK_LISK));
        if(entry != null){
            // The bytes are decoded with the platform default charset.
            String cachedStr = new String(entry.data);
            if(!TextUtils.isEmpty(cachedStr)){
                TaskWrapper taskWrapper  = JSON.parseObject(cachedStr,TaskWrapper.class);
                if(taskWrapper.getCode() != 0) {
                    listener.onFailure(taskWrapper.getCode(),taskWrapper.getMsg());
                } else {
                    listener.onTaskList(taskWrapper.getData());
                }
            }else{
                // An entry with an empty body and a missing entry both report 9002.
                listener.onFailure(9002, ApiMessageTable.getErrorMsg(9002));
            }
        }else{
            listener.onFailure(9002, ApiMessageTable.getErrorMsg(9002));
        }
    }

    @Override
    public void taskReport(final String auth_token, final String event,
                         final onTaskReportListener listener,String sponsor) {
        // Reports go to their own URL, so they never overwrite the task-list cache entry.
        final StringRequest strRequest = new StringRequest(Request.Method.POST, Constant.getApiUrl(Constant.TASK_REPROT),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String s) {
                        TaskWrapper taskWrapper  = JSON.parseObject(s.toString(),TaskWrapper.class);
                        if(taskWrapper.getCode()!= 0){
                            listener.onFailure(taskWrapper.getCode(),taskWrapper.getMsg());
                        } else {
                            listener.onTaskReport(taskWrapper.getData());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if(volleyError != null && volleyError.networkResponse != null){
                    listener.onFailure(volleyError.networkResponse.statusCode, volleyError.getMessage());
                    mTaskRequestQueue.getCache().remove(Constant.getApiUrl(Constant.TASK_REPROT));
                }else{
                    listener.onFailure(9001, ApiMessageTable.getErrorMsg(9001));
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>() ;
                if (!TextUtils.isEmpty(auth_token)) {
                    params.put("auth_token", auth_token);
                }
                params.put("event", String.valueOf(event));
                return params;
            }
        } ;

        strRequest.setTag(sponsor);
        // Report replies are not cached.
        strRequest.setShouldCache(false);
        mTaskRequestQueue.add(strRequest);
    }
}
