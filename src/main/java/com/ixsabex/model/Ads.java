package com.ixsabex.model;

/**
 * A banner ad.
 */
public class Ads {

	/**
	 * Not Serializable, unlike Item, Post and Shop, so it cannot travel as a Serializable extra.
	 * No equals override, so equality is identity.
	 */
	private String title;
	private String pic_url;
	/**
	 * An http(s) page opened in the app, or a menghuo:// link.
	 */
	private String link_url;
	/**
	 * Text shown on the banner; empty hides it.
	 */
	private String label;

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

	public String getLink_url() {
		return link_url;
	}

	public void setLink_url(String link_url) {
		this.link_url = link_url;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
