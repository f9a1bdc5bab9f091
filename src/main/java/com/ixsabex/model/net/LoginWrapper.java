package com.ixsabex.model.net;

/**
 * One String field carries either value; the endpoint that was called tells which.
 */
public class LoginWrapper extends BaseWrapper {
	/**
	 * An auth token or a verification code, depending on the call.
	 */
	private String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

}
