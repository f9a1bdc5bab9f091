// Stand-in for the Alibaba trade SDK's purchase result callback.
package com.alibaba.sdk.android.trade.callback;

public interface TradeProcessCallback {
    void onFailure(int code, String msg);
}
