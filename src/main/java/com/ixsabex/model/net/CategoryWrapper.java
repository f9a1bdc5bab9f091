/*
 * Carries a category list in data next to BaseWrapper's code and msg. data is null until set.
 */
package com.ixsabex.model.net;

import com.ixsabex.model.Category;
import java.util.List;

public class CategoryWrapper extends BaseWrapper {
	/**
	 * List of categories.
	 */
	private List<Category> data;

	public List<Category> getData() {
		return data;
	}

	public void setData(List<Category> data) {
		this.data = data;
	}

}
