/*
 * Carries a comment list in data next to BaseWrapper's code and msg. data is null until set.
 */
package com.ixsabex.model.net;

import com.ixsabex.model.Comment;
import java.util.List;

public class CommentWrapper extends BaseWrapper {
	/**
	 * List of comments.
	 */
	private List<Comment> data;

	public List<Comment> getData() {
		return data;
	}

	public void setData(List<Comment> data) {
		this.data = data;
	}

}
