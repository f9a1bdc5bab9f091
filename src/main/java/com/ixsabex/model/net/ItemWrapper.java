/*
 * Carries an item list in data next to BaseWrapper's code and msg. It is null until set.
 */
package com.ixsabex.model.net;

import com.ixsabex.model.Item;
import java.util.List;

public class ItemWrapper extends BaseWrapper {
	/**
	 * List of items.
	 */
	private List<Item> data;

	public List<Item> getData() {
		return data;
	}

	public void setData(List<Item> data) {
		this.data = data;
	}

}
