/*
 * Carries a post list in data next to BaseWrapper's code and msg. It is null until set.
 */
package com.ixsabex.model.net;

import com.ixsabex.model.Post;
import java.util.List;

public class PostWrapper extends BaseWrapper {
	/**
	 * List of posts.
	 */
	private List<Post> data;

	public List<Post> getData() {
		return data;
	}

	public void setData(List<Post> data) {
		this.data = data;
	}

}
