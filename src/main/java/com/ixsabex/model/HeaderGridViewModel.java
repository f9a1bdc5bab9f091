package com.ixsabex.model;

/**
 * One cell of the followed-shops grid: an item, with its shop's header data.
 */
public class HeaderGridViewModel {

	/**
	 * The shop fields are copied into every cell, not shared; changing one cell's shop data leaves
	 * the other cells unchanged.
	 */
	private Item item;
	private int shopId;
	private String shopLogo;
	private String shopName;
	/**
	 * Number of new items of the shop.
	 */
	private int shopNewNum;

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public int getShopId() {
		return shopId;
	}

	public void setShopId(int shopId) {
		this.shopId = shopId;
	}

	public String getShopLogo() {
		return shopLogo;
	}

	public void setShopLogo(String shopLogo) {
		this.shopLogo = shopLogo;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public int getShopNewNum() {
		return shopNewNum;
	}

	public void setShopNewNum(int shopNewNum) {
		this.shopNewNum = shopNewNum;
	}
}
