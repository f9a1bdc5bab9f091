// Stand-in for the Umeng social SDK's Weibo handler (see UMSsoHandler).
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
}
