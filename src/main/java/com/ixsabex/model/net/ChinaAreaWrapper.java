/*
 * Response wrapper whose data is a list of ChinaArea, kept in a field named Data.
 */
package com.ixsabex.model.net;

import com.ixsabex.model.ChinaArea;

import java.util.List;

public class ChinaAreaWrapper extends BaseWrapper {
	private List<ChinaArea> Data;

	public List<ChinaArea> getData() {
		return Data;
	}

	public void setData(List<ChinaArea> data) {
		Data = data;
	}

}
