// Stand-in for the Alibaba trade SDK's item service, a billing service that is not rebuilt: no Taobao page
// opens and no purchase can be made, so every request answers "not paid" through the callback's onFailure.
package com.alibaba.sdk.android.trade;

import android.app.Activity;

import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.taobao.tae.sdk.webview.TaeWebViewUiSettings;

import java.util.Map;

public class ItemService {
    private static final int CODE_NOT_PAID = -1;

    public void showTaokeItemDetailByItemId(Activity activity, TradeProcessCallback callback,
            TaeWebViewUiSettings settings, long itemId, int itemType, Map<String, String> exParams,
            TaokeParams taokeParams) {
        callback.onFailure(CODE_NOT_PAID, "Taobao trade is not available: item " + itemId + " not paid");
    }
}
