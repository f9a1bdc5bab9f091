/*
 * Reply wrapper that adds one user profile as data to BaseWrapper's code and message.
 */
package com.ixsabex.model.net;

import com.ixsabex.model.User;

public class UserWrapper extends BaseWrapper {
	/**
	 * The user's profile.
	 */
	private User data;

	public User getData() {
		return data;
	}

	public void setData(User data) {
		this.data = data;
	}

}
