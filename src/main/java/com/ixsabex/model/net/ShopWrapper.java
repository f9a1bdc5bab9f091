/*
 * Response wrapper whose data is a list of Shop, kept in field Data.
 */
package com.ixsabex.model.net;

import com.ixsabex.model.Shop;

import java.util.List;

public class ShopWrapper extends BaseWrapper {
	private List<Shop> Data;

	public List<Shop> getData() {
		return Data;
	}

	public void setData(List<Shop> data) {
		Data = data;
	}

}
