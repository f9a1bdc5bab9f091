package com.ixsabex.model.net;

import com.ixsabex.model.Tag;
import java.util.List;

/**
 * Carries a tag list in data next to BaseWrapper's code and msg. It is null until set.
 */
public class TagWrapper extends BaseWrapper {
	/**
	 * List of tags.
	 */
	private List<Tag> data;

	public List<Tag> getData() {
		return data;
	}

	public void setData(List<Tag> data) {
		this.data = data;
	}

}
