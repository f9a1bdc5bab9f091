/*
 * Response wrapper carrying a single WelfareItem as data beside BaseWrapper's fields.
 */
package com.ixsabex.model.net;

import com.ixsabex.model.WelfareItem;

public class WelfareItemDetailWrapper extends BaseWrapper {
	private WelfareItem data;

	public WelfareItem getData() {
		return data;
	}

	public void setData(WelfareItem data) {
		this.data = data;
	}

}
