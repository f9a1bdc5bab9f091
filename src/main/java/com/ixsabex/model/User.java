/*
 * Holds one user's profile as plain fields with getters and setters. Unlike Item, Post and Shop it
 * is not Serializable, and it defines no equals, so two User objects with the same user_id compare
 * unequal.
 */
package com.ixsabex.model;

/**
 * A user's profile.
 */
public class User {

	/**
	 * The int fields, such as user_id, gender and verified, are 0 until set, so an unset gender
	 * reads as male under the code noted below.
	 */
	private int user_id;
	private String nickname;
	private String avatar;
	private String email;
	/**
	 * 0 male, 1 female.
	 */
	private int gender;
	private int coin;
	/**
	 * 1 when the user is verified.
	 */
	private int verified;
	/**
	 * Id given by a third-party login.
	 */
	private String open_id;
	/**
	 * Token given by a third-party login.
	 */
	private String access_token;

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public int getCoin() {
		return coin;
	}

	public void setCoin(int coin) {
		this.coin = coin;
	}

	public int getVerified() {
		return verified;
	}

	public void setVerified(int verified) {
		this.verified = verified;
	}

	public String getOpen_id() {
		return open_id;
	}

	public void setOpen_id(String open_id) {
		this.open_id = open_id;
	}

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}
}
