/*
 * Response wrapper carrying one CheckIn as data beside BaseWrapper's fields.
 */
package com.ixsabex.model.net;

import com.ixsabex.model.CheckIn;

public class CheckInWrapper extends BaseWrapper {
	private CheckIn data;

	public CheckIn getData() {
		return data;
	}

	public void setData(CheckIn data) {
		this.data = data;
	}

}
