package com.ixsabex.services.callback;

import com.ixsabex.model.Item;

import java.util.List;

/**
 * Old-style item callback, fed by the ApiManager facade methods.
 */
public interface ItemCallbackInterface {
	/**
	 * All seven methods need bodies, even those a screen ignores, since the interface has no
	 * defaults.
	 */
	public void onItemList(List<Item> items);
	public void onItemDetail(Item item);
	public void onItemSearch(List<Item> items);
	public void onItemRelated(List<Item> items);
	public void onSuccess();
	public void onSuccess(String data);
	public void onFailure(int code, String msg);
}
