/*
 * Carries the address list in data beside BaseWrapper's code and msg. data is null until set, so
 * check for a code of 0 before reading it.
 */
package com.ixsabex.model.net;

import com.ixsabex.model.AddressBook;
import java.util.List;

public class AddressBookWrapper extends BaseWrapper {
	/**
	 * List of the user's addresses.
	 */
	private List<AddressBook> data;

	public List<AddressBook> getData() {
		return data;
	}

	public void setData(List<AddressBook> data) {
		this.data = data;
	}

}
