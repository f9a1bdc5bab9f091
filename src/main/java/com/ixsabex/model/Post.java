/*
 * Holds one post as the server sends it, with the items it presents nested in content_items.
 * Because it is Serializable, a whole post, items included, can be written out, and that works
 * because Item is Serializable too. No equals or hashCode is defined, so posts compare by
 * identity, unlike Item and Shop.
 */
package com.ixsabex.model;

import java.io.Serializable;
import java.util.List;

/**
 * An article that presents a list of items.
 */
public class Post implements Serializable {

	private int post_id;
	private String title;
	private String subtitle;
	private String intro;
	/**
	 * Web page of the post.
	 */
	private String url;
	private String pic_url;
	private String share_text;
	/**
	 * 1 when the user has liked the post.
	 */
	private int favorite;
	/**
	 * favorite_num is a count kept apart from the favorite flag above. Setting one here leaves the
	 * other unchanged, so a caller that toggles a like updates both.
	 */
	private int favorite_num;
	private int repost_num;
	/**
	 * Unix time in seconds, as text.
	 */
	private String published_at;
	/**
	 * This field has no initializer, so it stays null until set. Check it before iterating.
	 */
	private List<Item> content_items;

	public int getPost_id() {
		return post_id;
	}

	public void setPost_id(int post_id) {
		this.post_id = post_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public String getShare_text() {
		return share_text;
	}

	public void setShare_text(String share_text) {
		this.share_text = share_text;
	}

	public int getFavorite() {
		return favorite;
	}

	public void setFavorite(int favorite) {
		this.favorite = favorite;
	}

	public int getFavorite_num() {
		return favorite_num;
	}

	public void setFavorite_num(int favorite_num) {
		this.favorite_num = favorite_num;
	}

	public int getRepost_num() {
		return repost_num;
	}

	public void setRepost_num(int repost_num) {
		this.repost_num = repost_num;
	}

	public String getPublished_at() {
		return published_at;
	}

	public void setPublished_at(String published_at) {
		this.published_at = published_at;
	}

	public List<Item> getContent_items() {
		return content_items;
	}

	public void setContent_items(List<Item> content_items) {
		this.content_items = content_items;
	}
}
