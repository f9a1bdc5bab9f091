// Stand-in for the Umeng social SDK's WeChat handler (friends, or moments with setToCircle(true)); see UMSsoHandler.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {

    public UMWXHandler(Context context, String appId, String appKey) {
    }

    public void setToCircle(boolean toCircle) {
    }
}
