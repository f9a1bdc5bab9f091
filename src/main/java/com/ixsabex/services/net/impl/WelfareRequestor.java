/*
 * Builds forms for the welfare calls and posts them through NetRequestor. List and detail parse a
 * wrapper and pass its data to the listener, while buying expects no data and ends in onSuccess.
 */
package com.ixsabex.services.net.impl;

import com.android.volley.RequestQueue;
import com.ixsabex.common.Constant;
import com.ixsabex.model.net.WelfareItemDetailWrapper;
import com.ixsabex.model.net.WelfareItemWrapper;
import com.ixsabex.services.net.IWelfareRequestor;

import java.util.HashMap;
import java.util.Map;

/**
 * Welfare (coin-priced) items: list, detail and buying one, posted as forms through the shared
 * queue.
 */
public class WelfareRequestor extends NetRequestor implements IWelfareRequestor {

	public WelfareRequestor(RequestQueue queue) {
		super(queue);
	}

	@Override
	public void welfareItemList(int page, int pageSize, final onWelfareItemListListener listener, String tag) {
		// The list starts from a fresh map, so no auth_token is sent.
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", String.valueOf(page));
		params.put("page_size", String.valueOf(pageSize));
		post(Constant.WELFARE_ITEM_LIST, params, WelfareItemWrapper.class, listener, new Reply<WelfareItemWrapper>() {
			@Override
			public void onReply(WelfareItemWrapper items) {
				listener.onWelfareItemList(items.getData());
			}
		}, tag);
	}

	@Override
	public void welfareItemDetail(int itemId, final onWelfareItemDetailListener listener, String tag) {
		Map<String, String> params = new HashMap<String, String>();
		// The item id goes under good_id rather than item_id, in both detail and buy.
		params.put("good_id", String.valueOf(itemId));
		post(Constant.WELFARE_ITEM_DETAIL, params, WelfareItemDetailWrapper.class, listener,
				new Reply<WelfareItemDetailWrapper>() {
					@Override
					public void onReply(WelfareItemDetailWrapper item) {
						listener.onWelfareItemDetail(item.getData());
					}
				}, tag);
	}

	@Override
	public void welfareItemBuy(String token, int itemId, String contact, String phone, String address,
			onWelfareItemBuyListener listener, String tag) {
		// Buying starts from tokenParams and adds the delivery contact, the phone and one address
		// string, each as given.
		Map<String, String> params = tokenParams(token);
		params.put("good_id", String.valueOf(itemId));
		params.put("contact", contact);
		params.put("phone", phone);
		params.put("address", address);
		// Success is a bare onSuccess; a nonzero code arrives in onFailure with the server's
		// message.
		post(Constant.WELFARE_ITEM_BUY, params, listener, tag);
	}
}
