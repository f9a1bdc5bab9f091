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
import com.ixsabex.model.net.AddressBookDetailWrapper;
import com.ixsabex.model.net.AddressBookWrapper;
import com.ixsabex.model.net.BaseWrapper;
import com.ixsabex.services.net.BasicNetworkListener;
import com.ixsabex.services.net.IAddressBookRequestor;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's delivery addresses: list, add, edit, delete and set default, posted as forms through
 * the shared queue.
 */
public class AddressBookRequestor implements IAddressBookRequestor {

	private RequestQueue mAddressBookRequestQueue;

	public AddressBookRequestor(RequestQueue queue) {
		mAddressBookRequestQueue = queue;
	}

	@Override
	public void userAddressBook(final String token, final int page, final int pageSize,
			final onUserAddressBookListener listener, String tag) {
		StringRequest request = new StringRequest(Request.Method.POST, Constant.getApiUrl(Constant.ADDRESS_BOOK_LIST),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						AddressBookWrapper addressBooks = JSON.parseObject(response, AddressBookWrapper.class);
						if (addressBooks.getCode() != 0) {
							listener.onFailure(addressBooks.getCode(), addressBooks.getMsg());
						} else {
							listener.onUserAddressBookList(addressBooks.getData());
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
		mAddressBookRequestQueue.add(request);
	}

	/**
	 * The last string argument carries the post code (callers pass it there), so it is sent as
	 * post_code.
	 */
	@Override
	public void addressBookEdit(final String token, final int id, final String contact, final String phone,
			final String province, final String city, final String district, final String detail,
			final int provinceCode, final int cityCode, final int districtCode, final String postCode,
			final onAddressBookEditListener listener, String tag) {
		StringRequest request = new StringRequest(Request.Method.POST, Constant.getApiUrl(Constant.ADDRESS_BOOK_EDIT),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						AddressBookDetailWrapper addressBook = JSON.parseObject(response, AddressBookDetailWrapper.class);
						if (addressBook.getCode() != 0) {
							listener.onFailure(addressBook.getCode(), addressBook.getMsg());
						} else {
							listener.onAddressBookEdit(addressBook.getData());
						}
					}
				}, errorListener(listener)) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = addressParams(token, contact, phone, province, city, district, detail,
						provinceCode, cityCode, districtCode, postCode);
				params.put("address_id", String.valueOf(id));
				return params;
			}
		};
		request.setTag(tag);
		request.setShouldCache(false);
		mAddressBookRequestQueue.add(request);
	}

	@Override
	public void addressBookDelete(String token, int id, onAddressBookDeleteListener listener, String tag) {
		Map<String, String> params = tokenParams(token);
		params.put("address_id", String.valueOf(id));
		post(Constant.ADDRESS_BOOK_DELETE, params, listener, tag);
	}

	/**
	 * Sends the post code as post_code, as in addressBookEdit.
	 */
	@Override
	public void addressBookAdd(final String token, final String contact, final String phone,
			final String province, final String city, final String district, final String detail,
			final int provinceCode, final int cityCode, final int districtCode, final String postCode,
			final onAddressBookAddListener listener, String tag) {
		StringRequest request = new StringRequest(Request.Method.POST, Constant.getApiUrl(Constant.ADDRESS_BOOK_ADD),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						AddressBookDetailWrapper addressBook = JSON.parseObject(response, AddressBookDetailWrapper.class);
						if (addressBook.getCode() != 0) {
							listener.onFailure(addressBook.getCode(), addressBook.getMsg());
						} else {
							listener.onAddressBookAdd(addressBook.getData());
						}
					}
				}, errorListener(listener)) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return addressParams(token, contact, phone, province, city, district, detail,
						provinceCode, cityCode, districtCode, postCode);
			}
		};
		request.setTag(tag);
		request.setShouldCache(false);
		mAddressBookRequestQueue.add(request);
	}

	@Override
	public void addressBookSetDefault(String token, int id, onAddressBookSetDefaultListener listener, String tag) {
		Map<String, String> params = tokenParams(token);
		params.put("address_id", String.valueOf(id));
		post(Constant.ADDRESS_BOOK_SET_DEFAULT, params, listener, tag);
	}

	private static Map<String, String> addressParams(String token, String contact, String phone, String province,
			String city, String district, String detail, int provinceCode, int cityCode, int districtCode,
			String postCode) {
		Map<String, String> params = tokenParams(token);
		params.put("receiver", contact);
		params.put("phone", phone);
		params.put("province", province);
		params.put("city", city);
		params.put("district", district);
		params.put("street", detail);
		params.put("province_id", String.valueOf(provinceCode));
		params.put("city_id", String.valueOf(cityCode));
		params.put("district_id", String.valueOf(districtCode));
		params.put("post_code", postCode);
		return params;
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
		mAddressBookRequestQueue.add(request);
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
