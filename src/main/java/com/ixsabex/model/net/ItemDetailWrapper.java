package com.ixsabex.model.net;

import com.ixsabex.model.Item;

/**
 * Carries one Item, not a list; data is null until set.
 */
public class ItemDetailWrapper extends BaseWrapper {
	/**
	 * Response that carries a single item.
	 */
	private Item data;

	public Item getData() {
		return data;
	}

	public void setData(Item data) {
		this.data = data;
	}

}
