/*
 * Response wrapper adding a single AddressBook as data to the fields inherited from BaseWrapper.
 */
package com.ixsabex.model.net;

import com.ixsabex.model.AddressBook;

public class AddressBookDetailWrapper extends BaseWrapper {
	private AddressBook data;

	public AddressBook getData() {
		return data;
	}

	public void setData(AddressBook data) {
		this.data = data;
	}

}
