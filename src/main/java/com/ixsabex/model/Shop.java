/*
 * Holds one shop with a nested list of its items, and is Serializable so it can be written out
 * whole. Equality and the hash both use shop_id alone, so two copies from different replies count
 * as one in a set, and a list's indexOf or remove finds a shop by its id.
 */
package com.ixsabex.model;

import java.io.Serializable;
import java.util.List;

/**
 * A shop with some of its items; shops are identified by shop_id.
 */
public class Shop implements Serializable {

	private int shop_id;
	private String name;
	private String logo;
	private String intro;
	/**
	 * Link used when the shop is shared.
	 */
	private String shop_url;
	/**
	 * 1 when the user follows the shop.
	 */
	private int favorite;
	/**
	 * Number of followers.
	 */
	private int followed;
	/**
	 * total_item is a separate count and isn't derived from the size of items.
	 */
	private int total_item;
	private List<Item> items;

	public int getShop_id() {
		return shop_id;
	}

	public void setShop_id(int shop_id) {
		this.shop_id = shop_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getShop_url() {
		return shop_url;
	}

	public void setShop_url(String shop_url) {
		this.shop_url = shop_url;
	}

	public int getFavorite() {
		return favorite;
	}

	public void setFavorite(int favorite) {
		this.favorite = favorite;
	}

	public int getFollowed() {
		return followed;
	}

	public void setFollowed(int followed) {
		this.followed = followed;
	}

	public int getTotal_item() {
		return total_item;
	}

	public void setTotal_item(int total_item) {
		this.total_item = total_item;
	}

	public List<Item> getItems() {
		return items;
	}

	public void setItems(List<Item> items) {
		this.items = items;
	}

	/**
	 * Fields other than shop_id are ignored, so a copy with a changed favorite still equals the
	 * old one. Replace the element in a list instead of relying on contains to spot the change.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof Shop && ((Shop) o).shop_id == shop_id;
	}

	@Override
	public int hashCode() {
		return shop_id;
	}
}
