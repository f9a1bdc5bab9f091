/*
 * Holds one coin-priced gift with its stock count as plain fields. Price and stock are whole ints,
 * so comparing them with a coin balance needs no rounding. The setters take any int.
 */
package com.ixsabex.model;

/**
 * A gift that can be bought with coins.
 */
public class WelfareItem {

	private int good_id;
	private String name;
	private String pic_url;
	private int stock;
	/**
	 * Price in coins.
	 */
	private int price;

	public int getGood_id() {
		return good_id;
	}

	public void setGood_id(int good_id) {
		this.good_id = good_id;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public int getStock() {
		return stock;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}
}
