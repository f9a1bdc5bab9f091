package com.ixsabex.model;

/**
 * A collection of posts with a cover picture.
 */
public class Album {

	private int album_id;
	private String pic_url;

	public int getAlbum_id() {
		return album_id;
	}

	public void setAlbum_id(int album_id) {
		this.album_id = album_id;
	}

	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}
}
