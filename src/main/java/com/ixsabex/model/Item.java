package com.ixsabex.model;

import java.io.Serializable;
import java.util.List;

/**
 * A product as the server sends it; items are identified by item_id.
 */
public class Item implements Serializable {

	/**
	 * Equality and hash use item_id alone; the other fields may differ between two equal items.
	 * Serializable with no serialVersionUID, so any field change breaks reading older serialized
	 * copies.
	 */
	private int item_id;
	private String title;
	private String intro;
	/**
	 * Product details as HTML.
	 */
	private String description;
	private String pic_url;
	/**
	 * All product pictures; the first is the cover.
	 */
	private List<String> pic_urls;
	/**
	 * A float, so an amount such as 19.9 is not stored exactly; format it for display and do not
	 * compare it for equality.
	 */
	private float price;
	/**
	 * 1 when the user has liked the item.
	 */
	private int favorite;
	private int favorite_num;
	private String buyer_comment;
	/**
	 * Where to buy the item when it is not opened through the Taobao SDK.
	 */
	private String click_url;
	/**
	 * Unix time in seconds, as text.
	 */
	private String published_at;
	private String share_text;
	/**
	 * 1 or 2: opened through the Taobao SDK; otherwise click_url is opened in a web view.
	 */
	private int source;
	/**
	 * A long, unlike item_id, and a separate id from it.
	 */
	private long tb_item_id;
	private int tb_item_type;
	/**
	 * Link used when the item is shared.
	 */
	private String url;

	public int getItem_id() {
		return item_id;
	}

	public void setItem_id(int item_id) {
		this.item_id = item_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public List<String> getPic_urls() {
		return pic_urls;
	}

	public void setPic_urls(List<String> pic_urls) {
		this.pic_urls = pic_urls;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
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

	public String getBuyer_comment() {
		return buyer_comment;
	}

	public void setBuyer_comment(String buyer_comment) {
		this.buyer_comment = buyer_comment;
	}

	public String getClick_url() {
		return click_url;
	}

	public void setClick_url(String click_url) {
		this.click_url = click_url;
	}

	public String getPublished_at() {
		return published_at;
	}

	public void setPublished_at(String published_at) {
		this.published_at = published_at;
	}

	public String getShare_text() {
		return share_text;
	}

	public void setShare_text(String share_text) {
		this.share_text = share_text;
	}

	public int getSource() {
		return source;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public long getTb_item_id() {
		return tb_item_id;
	}

	public void setTb_item_id(long tb_item_id) {
		this.tb_item_id = tb_item_id;
	}

	public int getTb_item_type() {
		return tb_item_type;
	}

	public void setTb_item_type(int tb_item_type) {
		this.tb_item_type = tb_item_type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public boolean equals(Object o) {
		// Any Item with the same item_id is equal, whatever its other fields hold.
		return o instanceof Item && ((Item) o).item_id == item_id;
	}

	@Override
	public int hashCode() {
		return item_id;
	}
}
