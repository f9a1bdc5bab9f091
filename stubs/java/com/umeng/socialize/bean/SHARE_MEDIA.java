// Stand-in for the Umeng social SDK's platform list: the platforms the app shares to or signs in with.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    TENCENT, WEIXIN, WEIXIN_CIRCLE, SINA, QQ, QZONE
}
