/*
 * Response wrapper carrying one Post as data beside BaseWrapper's fields.
 */
package com.ixsabex.model.net;

import com.ixsabex.model.Post;

public class PostDetailWrapper extends BaseWrapper {
	private Post data;

	public Post getData() {
		return data;
	}

	public void setData(Post data) {
		this.data = data;
	}

}
