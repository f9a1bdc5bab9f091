package com.ixsabex.model;

/**
 * A user's comment on an item or a post; comments are identified by comment_id.
 */
public class Comment {

	private int comment_id;
	private String content;
	private int like_num;
	/**
	 * Unix time in seconds, as text.
	 */
	private String created_at;
	/**
	 * The author.
	 */
	private User user;

	public int getComment_id() {
		return comment_id;
	}

	public void setComment_id(int comment_id) {
		this.comment_id = comment_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getLike_num() {
		return like_num;
	}

	public void setLike_num(int like_num) {
		this.like_num = like_num;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	@Override
	public boolean equals(Object o) {
		// Only comment_id counts, so copies from different responses match in lists and sets even
		// when like_num differs.
		return o instanceof Comment && ((Comment) o).comment_id == comment_id;
	}

	@Override
	public int hashCode() {
		// The id itself is the hash, consistent with equals.
		return comment_id;
	}
}
