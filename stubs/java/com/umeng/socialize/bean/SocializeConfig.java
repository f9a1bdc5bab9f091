// Stand-in for the Umeng social SDK's per-service settings. The stand-in signs in without starting any
// platform screen, so no SSO handler ever waits for an activity result.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

    public void removePlatform(SHARE_MEDIA platform) {
    }

    public void setSsoHandler(UMSsoHandler handler) {
    }

    /** Returns the handler that started the request with this code: none in the stand-in. */
    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}
