/*
 * Builds form parameters for each address-book call and hands them to NetRequestor.post, which
 * sends them and routes the reply. List, edit and add parse into wrappers and pass the wrapper's
 * data to the listener's own method. Delete and set-default expect no data, so success is a bare
 * onSuccess. Every call starts from tokenParams, so an empty token leaves auth_token out. Edit and
 * add share one helper for the address fields.
 */
package com.ixsabex.services.net.impl;

import com.android.volley.RequestQueue;
import com.ixsabex.common.Constant;
import com.ixsabex.model.net.AddressBookDetailWrapper;
import com.ixsabex.model.net.AddressBookWrapper;
import com.ixsabex.services.net.IAddressBookRequestor;

import java.util.Map;

/**
 * The user's delivery addresses: list, add, edit, delete and set default, posted as forms through
 * the shared queue.
 */
public class AddressBookRequestor extends NetRequestor implements IAddressBookRequestor {

	public AddressBookRequestor(RequestQueue queue) {
		super(queue);
	}

	@Override
	public void userAddressBook(String token, int page, int pageSize,
			final onUserAddressBookListener listener, String tag) {
		// Paging is passed through unchecked; for example page 2 with pageSize 20 sends page=2 and
		// page_size=20.
		Map<String, String> params = tokenParams(token);
		params.put("page", String.valueOf(page));
		params.put("page_size", String.valueOf(pageSize));
		post(Constant.ADDRESS_BOOK_LIST, params, AddressBookWrapper.class, listener, new Reply<AddressBookWrapper>() {
			@Override
			public void onReply(AddressBookWrapper addressBooks) {
				// Runs only when the reply's code is 0; any other code reaches listener.onFailure
				// instead.
				listener.onUserAddressBookList(addressBooks.getData());
			}
		}, tag);
	}

	/**
	 * The last string argument carries the post code (callers pass it there), so it is sent as
	 * post_code.
	 */
	@Override
	public void addressBookEdit(String token, int id, String contact, String phone,
			String province, String city, String district, String detail,
			int provinceCode, int cityCode, int districtCode, String postCode,
			final onAddressBookEditListener listener, String tag) {
		Map<String, String> params = addressParams(token, contact, phone, province, city, district, detail,
				provinceCode, cityCode, districtCode, postCode);
		// The id picks which stored address is changed; every other field is built exactly as for
		// adding.
		params.put("address_id", String.valueOf(id));
		post(Constant.ADDRESS_BOOK_EDIT, params, AddressBookDetailWrapper.class, listener,
				new Reply<AddressBookDetailWrapper>() {
					@Override
					public void onReply(AddressBookDetailWrapper addressBook) {
						listener.onAddressBookEdit(addressBook.getData());
					}
				}, tag);
	}

	@Override
	public void addressBookDelete(String token, int id, onAddressBookDeleteListener listener, String tag) {
		Map<String, String> params = tokenParams(token);
		params.put("address_id", String.valueOf(id));
		// No wrapper type here: the four-argument post parses into BaseWrapper and reports success
		// through onSuccess.
		post(Constant.ADDRESS_BOOK_DELETE, params, listener, tag);
	}

	/**
	 * Sends the post code as post_code, as in addressBookEdit.
	 */
	@Override
	public void addressBookAdd(String token, String contact, String phone,
			String province, String city, String district, String detail,
			int provinceCode, int cityCode, int districtCode, String postCode,
			final onAddressBookAddListener listener, String tag) {
		post(Constant.ADDRESS_BOOK_ADD, addressParams(token, contact, phone, province, city, district, detail,
				provinceCode, cityCode, districtCode, postCode), AddressBookDetailWrapper.class, listener,
				new Reply<AddressBookDetailWrapper>() {
					@Override
					public void onReply(AddressBookDetailWrapper addressBook) {
						listener.onAddressBookAdd(addressBook.getData());
					}
				}, tag);
	}

	@Override
	public void addressBookSetDefault(String token, int id, onAddressBookSetDefaultListener listener, String tag) {
		// Like delete, set-default names the address only by id and gets no data back.
		Map<String, String> params = tokenParams(token);
		params.put("address_id", String.valueOf(id));
		post(Constant.ADDRESS_BOOK_SET_DEFAULT, params, listener, tag);
	}

	/**
	 * Maps argument names to the server's field names: contact becomes receiver, detail becomes
	 * street, and the three region codes go as province_id, city_id and district_id in decimal
	 * text.
	 */
	private static Map<String, String> addressParams(String token, String contact, String phone, String province,
			String city, String district, String detail, int provinceCode, int cityCode, int districtCode,
			String postCode) {
		// Starting from tokenParams means the auth_token entry is present only for a non-empty
		// token.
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
}
