/*
 * Carries popular search words in data next to BaseWrapper's code and msg. data is null until set.
 */
package com.ixsabex.model.net;

import com.ixsabex.model.HotSearch;
import java.util.List;

public class HotSearchWrapper extends BaseWrapper {
	/**
	 * List of popular search words.
	 */
	private List<HotSearch> data;

	public List<HotSearch> getData() {
		return data;
	}

	public void setData(List<HotSearch> data) {
		this.data = data;
	}

}
