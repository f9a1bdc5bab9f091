// Stand-in for the Alibaba trade SDK's service registry; it serves the trade stand-in ItemService.
package com.alibaba.sdk.android;

import com.alibaba.sdk.android.trade.ItemService;

public class AlibabaSDK {
    private static final ItemService ITEM_SERVICE = new ItemService();

    /** Returns the service of that type, or null for a type the stand-in has not. */
    public static <T> T getService(Class<T> type) {
        return type == ItemService.class ? type.cast(ITEM_SERVICE) : null;
    }
}
