// Stand-in for the Umeng social SDK's platform handler base: handlers are accepted and reach no platform.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

    public void addToSocialSDK() {
    }

    public void setTargetUrl(String url) {
    }

    public void setTitle(String title) {
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
