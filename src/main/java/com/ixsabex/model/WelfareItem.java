package com.ixsabex.model;

/**
 * A gift that can be bought with coins.
 */
public class WelfareItem {

	private int good_id;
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
}
