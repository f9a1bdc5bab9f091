package com.ixsabex.model.net;

/**
 * Unlike the list wrappers, data is an int, so an unset count reads as 0, not null.
 */
public class CountWrapper extends BaseWrapper {
	/**
	 * A count, such as the number of unread messages.
	 */
	private int data;

	public int getData() {
		return data;
	}

	public void setData(int data) {
		this.data = data;
	}

}
