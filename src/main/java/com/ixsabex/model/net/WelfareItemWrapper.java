/*
 * Response wrapper whose data is a list of WelfareItem, beside what BaseWrapper holds.
 */
package com.ixsabex.model.net;

import com.ixsabex.model.WelfareItem;

import java.util.List;

public class WelfareItemWrapper extends BaseWrapper {
	private List<WelfareItem> data;

	public List<WelfareItem> getData() {
		return data;
	}

	public void setData(List<WelfareItem> data) {
		this.data = data;
	}

}
