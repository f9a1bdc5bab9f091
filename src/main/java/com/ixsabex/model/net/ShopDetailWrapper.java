package com.ixsabex.model.net;

import com.ixsabex.model.Shop;

/**
 * Carries one Shop, not a list; data is null until set.
 */
public class ShopDetailWrapper extends BaseWrapper {
	/**
	 * Response that carries a single shop.
	 */
	private Shop data;

	public Shop getData() {
		return data;
	}

	public void setData(Shop data) {
		this.data = data;
	}

}
