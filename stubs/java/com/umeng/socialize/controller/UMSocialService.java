// Stand-in for the Umeng social SDK's share and sign-in service. No platform is reached: every share
// succeeds, and sign-in answers at once, on the caller's thread, with a fixed identity per platform
// ("<platform>-standin"), so that the app's own login and share code runs on to its server calls.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UMSocialService {
    private final SocializeConfig mConfig = new SocializeConfig();

    UMSocialService() {
    }

    public SocializeConfig getConfig() {
        return mConfig;
    }

    public void setShareContent(String content) {
    }

    public void setShareMedia(UMImage image) {
    }

    /** The platform picker of the real SDK is not rebuilt: nothing is shown. */
    public void openShare(Activity activity, boolean forceLogin) {
    }

    public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        listener.onStart();
        listener.onComplete(platform, 200, new SocializeEntity());
    }

    public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
        listener.onStart(platform);
        Bundle value = new Bundle();
        value.putString("uid", userId(platform));
        value.putString("access_token", userId(platform) + "-token");
        listener.onComplete(value, platform);
    }

    /** Answers with the profile keys that platform's real profile has: WeChat's differ from QQ's and Weibo's. */
    public void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
        listener.onStart();
        Map<String, Object> info = new HashMap<String, Object>();
        if (platform == SHARE_MEDIA.WEIXIN) {
            info.put("openid", userId(platform));
            info.put("nickname", userId(platform));
            info.put("headimgurl", "");
            info.put("sex", "1");
        } else {
            info.put("uid", userId(platform));
            info.put("screen_name", userId(platform));
            info.put("profile_image_url", "");
            info.put("gender", "1");
        }
        listener.onComplete(200, info);
    }

    private static String userId(SHARE_MEDIA platform) {
        return platform.name().toLowerCase(Locale.US) + "-standin";
    }
}
