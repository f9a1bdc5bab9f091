package com.ixsabex.model.net;

/**
 * Fields common to every server response: a code, 0 on success, and a message.
 */
public class BaseWrapper {
	/**
	 * 0 means success. The codes the app sets itself, 9001 and 9002, get their text from
	 * ApiMessageTable.
	 */
	private int code;
	private String msg;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
