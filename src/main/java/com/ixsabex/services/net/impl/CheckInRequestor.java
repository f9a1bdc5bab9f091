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
import com.ixsabex.model.net.CalendarSignDaysWrapper;
import com.ixsabex.model.net.CheckInWrapper;
import com.ixsabex.services.net.BasicNetworkListener;
import com.ixsabex.services.net.ICheckInRequestor;

import java.util.HashMap;
import java.util.Map;

/**
 * Daily check-in and the check-in calendar, posted as forms through the shared queue.
 */
public class CheckInRequestor implements ICheckInRequestor {

	private RequestQueue mCheckInRequestQueue;

	public CheckInRequestor(RequestQueue queue) {
		mCheckInRequestQueue = queue;
	}

	@Override
	public void checkIn(final String token, final onCheckInListener listener, String tag) {
		StringRequest request = new StringRequest(Request.Method.POST, Constant.getApiUrl(Constant.CHECKIN),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						CheckInWrapper checkIn = JSON.parseObject(response, CheckInWrapper.class);
						if (checkIn.getCode() != 0) {
							listener.onFailure(checkIn.getCode(), checkIn.getMsg());
						} else {
							listener.onCheckIn(checkIn.getData());
						}
					}
				}, errorListener(listener)) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return tokenParams(token);
			}
		};
		request.setTag(tag);
		request.setShouldCache(false);
		mCheckInRequestQueue.add(request);
	}

	@Override
	public void checkInLog(final String token, final onCheckInLogListListener listener, String tag) {
		StringRequest request = new StringRequest(Request.Method.POST, Constant.getApiUrl(Constant.CHECKIN_LOG),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						CalendarSignDaysWrapper log = JSON.parseObject(response, CalendarSignDaysWrapper.class);
						if (log.getCode() != 0) {
							listener.onFailure(log.getCode(), log.getMsg());
						} else {
							listener.onCheckInLog(log.getData());
						}
					}
				}, errorListener(listener)) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return tokenParams(token);
			}
		};
		request.setTag(tag);
		request.setShouldCache(false);
		mCheckInRequestQueue.add(request);
	}

	private static Map<String, String> tokenParams(String token) {
		Map<String, String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(token)) {
			params.put("auth_token", token);
		}
		return params;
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
