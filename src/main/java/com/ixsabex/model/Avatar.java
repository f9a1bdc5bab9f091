package com.ixsabex.model;

/**
 * Result of an avatar upload.
 */
public class Avatar {

	/**
	 * URL of the new avatar.
	 */
	private String avatar;

	/**
	 * Setting this changes no User; User.avatar is a separate field.
	 */
	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
