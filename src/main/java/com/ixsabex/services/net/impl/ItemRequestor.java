/*
 * Builds the form parameters for each item call and posts them through NetRequestor. The list,
 * detail, new, popular, guess, search and related calls parse into ItemWrapper, ItemDetailWrapper
 * or ShopDetailWrapper, and pass its data to the listener's own method when the code is 0. Mark
 * and unmark expect no data and end in onSuccess. Calls built on tokenParams send auth_token only
 * for a non-empty token, while the others never send it.
 */
package com.ixsabex.services.net.impl;

import com.android.volley.RequestQueue;
import com.ixsabex.common.Constant;
import com.ixsabex.model.net.ItemDetailWrapper;
import com.ixsabex.model.net.ItemWrapper;
import com.ixsabex.model.net.ShopDetailWrapper;
import com.ixsabex.services.net.IItemRequestor;

import java.util.HashMap;
import java.util.Map;

/**
 * Item lists, detail, search and marks, posted as forms through the shared queue.
 */
public class ItemRequestor extends NetRequestor implements IItemRequestor {

	public ItemRequestor(RequestQueue queue) {
		super(queue);
	}

	@Override
	public void itemList(int categoryId, int page, int pageSize, final onItemListListener listener, String tag) {
		Map<String, String> params = new HashMap<String, String>();
		// Ints go as decimal text; for example categoryId 3, page 1 and pageSize 20 give
		// category_id=3, page=1, page_size=20.
		params.put("category_id", String.valueOf(categoryId));
		params.put("page", String.valueOf(page));
		params.put("page_size", String.valueOf(pageSize));
		post(Constant.ITEM_LIST, params, ItemWrapper.class, listener, new Reply<ItemWrapper>() {
			@Override
			public void onReply(ItemWrapper items) {
				listener.onItemList(items.getData());
			}
		}, tag);
	}

	@Override
	public void itemDetail(String token, String itemId, final onItemDetailListener listener, String tag) {
		// Built on tokenParams, so auth_token is added only when the token is non-empty; itemId
		// stays a string here, while mark and unmark take an int.
		Map<String, String> params = tokenParams(token);
		params.put("item_id", itemId);
		post(Constant.ITEM_DETAIL, params, ItemDetailWrapper.class, listener, new Reply<ItemDetailWrapper>() {
			@Override
			public void onReply(ItemDetailWrapper item) {
				listener.onItemDetail(item.getData());
			}
		}, tag);
	}

	@Override
	public void itemMark(String token, int itemId, onItemMarkListener listener, String tag) {
		Map<String, String> params = tokenParams(token);
		params.put("item_id", String.valueOf(itemId));
		// Mark and unmark use the four-argument post, so a code of 0 ends in a bare onSuccess.
		post(Constant.ITEM_MARK, params, listener, tag);
	}

	@Override
	public void itemUnMark(String token, int itemId, onItemUnMarkListener listener, String tag) {
		Map<String, String> params = tokenParams(token);
		params.put("item_id", String.valueOf(itemId));
		post(Constant.ITEM_UNMARK, params, listener, tag);
	}

	@Override
	public void itemNew(int page, int pageSize, final onItemNewListener listener, String tag) {
		// New and popular items send the same paging fields and differ only in the endpoint and
		// the listener method they call.
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", String.valueOf(page));
		params.put("page_size", String.valueOf(pageSize));
		post(Constant.ITEM_NEW, params, ItemWrapper.class, listener, new Reply<ItemWrapper>() {
			@Override
			public void onReply(ItemWrapper items) {
				listener.onItemNew(items.getData());
			}
		}, tag);
	}

	@Override
	public void itemPop(int page, int pageSize, final onItemPopListener listener, String tag) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", String.valueOf(page));
		params.put("page_size", String.valueOf(pageSize));
		post(Constant.ITEM_POP, params, ItemWrapper.class, listener, new Reply<ItemWrapper>() {
			@Override
			public void onReply(ItemWrapper items) {
				listener.onItemPop(items.getData());
			}
		}, tag);
	}

	@Override
	public void itemGuess(String token, int page, int pageSize, final onItemGuessListener listener, String tag) {
		// Guess sends the token along with the paging fields, unlike new and popular.
		Map<String, String> params = tokenParams(token);
		params.put("page", String.valueOf(page));
		params.put("page_size", String.valueOf(pageSize));
		post(Constant.ITEM_GUESS, params, ItemWrapper.class, listener, new Reply<ItemWrapper>() {
			@Override
			public void onReply(ItemWrapper items) {
				listener.onItemGuess(items.getData());
			}
		}, tag);
	}

	@Override
	public void itemSearch(String keyword, int page, int pageSize, int categoryId,
			int priceMin, int priceMax, int sort, final onItemSearchListener listener, String tag) {
		Map<String, String> params = new HashMap<String, String>();
		// All seven fields are always sent, so the int filters cannot be left out, only given a
		// value; for example priceMin 0 and priceMax 100 send price_min=0 and price_max=100.
		params.put("q", keyword);
		params.put("page", String.valueOf(page));
		params.put("page_size", String.valueOf(pageSize));
		params.put("category_id", String.valueOf(categoryId));
		params.put("price_min", String.valueOf(priceMin));
		params.put("price_max", String.valueOf(priceMax));
		params.put("sort", String.valueOf(sort));
		post(Constant.ITEM_SEARCH, params, ItemWrapper.class, listener, new Reply<ItemWrapper>() {
			@Override
			public void onReply(ItemWrapper items) {
				listener.onItemSearch(items.getData());
			}
		}, tag);
	}

	@Override
	public void itemRelated(int itemId, final onItemRelatedListener listener, String tag) {
		Map<String, String> params = new HashMap<String, String>();
		// Related items and the related shop send the same item_id form and differ only in the
		// reply type: a list of items or a single shop's detail.
		params.put("item_id", String.valueOf(itemId));
		post(Constant.ITEM_RELATED, params, ItemWrapper.class, listener, new Reply<ItemWrapper>() {
			@Override
			public void onReply(ItemWrapper items) {
				listener.onItemRelated(items.getData());
			}
		}, tag);
	}

	@Override
	public void itemRelatedShop(int itemId, final onItemRelatedShopListener listener, String tag) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("item_id", String.valueOf(itemId));
		post(Constant.ITEM_RELATED_SHOP, params, ShopDetailWrapper.class, listener, new Reply<ShopDetailWrapper>() {
			@Override
			public void onReply(ShopDetailWrapper shop) {
				listener.onItemRelatedShop(shop.getData());
			}
		}, tag);
	}
}
