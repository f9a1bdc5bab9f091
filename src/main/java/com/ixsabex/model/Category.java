/*
 * Carries one item category as read from the server: its numeric id, display name and icon URL,
 * with plain getters and setters and no checks of its own.
 */
package com.ixsabex.model;

/**
 * An item category.
 */
public class Category {

	private int category_id;
	private String name;
	private String icon_url;

	public int getCategory_id() {
		return category_id;
	}

	public void setCategory_id(int category_id) {
		this.category_id = category_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon_url() {
		return icon_url;
	}

	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}
}
