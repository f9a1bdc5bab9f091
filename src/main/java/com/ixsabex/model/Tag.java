package com.ixsabex.model;

/**
 * A search tag or cartoon banner, with a picture and an in-app link.
 */
public class Tag {

	/**
	 * No equals override and no id, so two Tag objects are never equal.
	 */
	private String title;
	private String pic_url;
	/**
	 * An in-app link of the form menghuo://...
	 */
	private String link;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
