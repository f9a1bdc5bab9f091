package com.ixsabex.model;

/**
 * A collection of posts with a cover picture.
 */
public class Album {

	/**
	 * Only the cover picture is held here, and no id, so two Album objects are never equal.
	 */
	private String pic_url;

	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}
}
