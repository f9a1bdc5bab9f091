/*
 * Sends statistics events as form posts through NetRequestor. True is passed to the super
 * constructor, so a null listener makes the reply and any error return before parsing. The view,
 * buy and search calls always pass a null listener, so their outcome is dropped. Mark, unmark and
 * share calls pass the caller's listener and end in onSuccess or onFailure. Most calls build their
 * form with idParams; buy and search start from tokenParams instead.
 */
package com.ixsabex.services.net.impl;

import com.android.volley.RequestQueue;
import com.ixsabex.common.Constant;
import com.ixsabex.services.net.IStatRequestor;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports views, marks, shares, purchases and searches for the statistics, posted as forms
 * through the shared queue. The view calls' stayTime argument carries how long the page was open,
 * in seconds, so it is sent as stay_time. Listeners may be null.
 */
public class StatRequestor extends NetRequestor implements IStatRequestor {

	public StatRequestor(RequestQueue queue) {
		super(queue, true);
	}

	@Override
	public void statItemView(int itemId, int stayTime, String tag) {
		// The view form holds the id and stay time; for example itemId 7 and stayTime 30 give
		// item_id=7 and stay_time=30.
		Map<String, String> params = idParams("item_id", itemId);
		params.put("stay_time", String.valueOf(stayTime));
		// The null listener means the response is never parsed and failures are not reported.
		post(Constant.STAT_ITEM_VIEW, params, null, tag);
	}

	@Override
	public void statPostView(int postId, int stayTime, String tag) {
		Map<String, String> params = idParams("post_id", postId);
		params.put("stay_time", String.valueOf(stayTime));
		post(Constant.STAT_POST_VIEW, params, null, tag);
	}

	@Override
	public void statShopView(int shopId, int stayTime, String tag) {
		Map<String, String> params = idParams("shop_id", shopId);
		params.put("stay_time", String.valueOf(stayTime));
		post(Constant.STAT_SHOP_VIEW, params, null, tag);
	}

	@Override
	public void statItemMark(int itemId, onStatItemMarkListener listener, String tag) {
		// The mark, unmark and share calls differ only in the id key and the endpoint; their
		// replies carry no data.
		post(Constant.STAT_ITEM_MARK, idParams("item_id", itemId), listener, tag);
	}

	@Override
	public void statItemUnMark(int itemId, onStatItemUnmarkListener listener, String tag) {
		post(Constant.STAT_ITEM_UNMARK, idParams("item_id", itemId), listener, tag);
	}

	@Override
	public void statItemShare(int itemId, onStatItemShareListener listener, String tag) {
		post(Constant.STAT_ITEM_SHARE, idParams("item_id", itemId), listener, tag);
	}

	@Override
	public void statPostMark(int postId, onStatPostMarkListener listener, String tag) {
		post(Constant.STAT_POST_MARK, idParams("post_id", postId), listener, tag);
	}

	@Override
	public void statPostUnMark(int postId, onStatPostUnmarkListener listener, String tag) {
		post(Constant.STAT_POST_UNMARK, idParams("post_id", postId), listener, tag);
	}

	@Override
	public void statPostShare(int postId, onStatPostShareListener listener, String tag) {
		post(Constant.STAT_POST_SHARE, idParams("post_id", postId), listener, tag);
	}

	@Override
	public void statShopMark(int shopId, onStatShopMarkListener listener, String tag) {
		post(Constant.STAT_SHOP_MARK, idParams("shop_id", shopId), listener, tag);
	}

	@Override
	public void statShopUnMark(int shopId, onStatShopUnmarkListener listener, String tag) {
		post(Constant.STAT_SHOP_UNMARK, idParams("shop_id", shopId), listener, tag);
	}

	@Override
	public void statShopShare(int shopId, onStatShopShareListener listener, String tag) {
		post(Constant.STAT_SHOP_SHARE, idParams("shop_id", shopId), listener, tag);
	}

	@Override
	public void statUserBuy(String token, int itemId, long buyTime, String tag) {
		Map<String, String> params = tokenParams(token);
		params.put("item_id", String.valueOf(itemId));
		// buyTime is a long and goes as its decimal text, with no unit conversion.
		params.put("buy_time", String.valueOf(buyTime));
		post(Constant.STAT_USER_BUY, params, null, tag);
	}

	@Override
	public void statUserSearch(String token, String keyword, String tag) {
		// With an empty token only q is sent, since tokenParams drops the token.
		Map<String, String> params = tokenParams(token);
		params.put("q", keyword);
		post(Constant.STAT_USER_SEARCH, params, null, tag);
	}

	/**
	 * Returns a fresh one-entry map, so the view calls can add stay_time to it.
	 */
	private static Map<String, String> idParams(String key, int id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put(key, String.valueOf(id));
		return params;
	}
}
