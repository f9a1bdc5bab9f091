/*
 * Handles welfare items: a paged list and a detail by int id, both without a token, and a buy
 * call. The buy call needs the token plus contact, phone and address strings, and its listener has
 * only the base success and failure callbacks.
 */
package com.ixsabex.services.net;

import com.ixsabex.model.WelfareItem;

import java.util.List;

public interface IWelfareRequestor {

    public interface onWelfareItemListListener extends BasicNetworkListener {
        public void onWelfareItemList(List<WelfareItem> items);
    }
    public void welfareItemList(int page, int pageSize, onWelfareItemListListener listener, String tag);

    public interface onWelfareItemDetailListener extends BasicNetworkListener {
        public void onWelfareItemDetail(WelfareItem item);
    }
    public void welfareItemDetail(int itemId, onWelfareItemDetailListener listener, String tag);

    public interface onWelfareItemBuyListener extends BasicNetworkListener {}
    public void welfareItemBuy(String token, int itemId, String contact, String phone, String address, onWelfareItemBuyListener listener, String tag);
}
