/*
 * Carries a shop category list in data next to BaseWrapper's code and msg. data is null until set.
 */
package com.ixsabex.model.net;

import com.ixsabex.model.ShopCategory;
import java.util.List;

public class ShopCategoryWrapper extends BaseWrapper {
	/**
	 * List of shop categories.
	 */
	private List<ShopCategory> data;

	public List<ShopCategory> getData() {
		return data;
	}

	public void setData(List<ShopCategory> data) {
		this.data = data;
	}

}
