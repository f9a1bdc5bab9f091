// Stand-in for the Alibaba trade SDK's affiliate (Taoke) parameters.
package com.alibaba.sdk.android.trade.model;

public class TaokeParams {
    public String unionId;
    public String pid;
}
