// Stand-in for the Umeng social SDK's e-mail share handler (see UMSsoHandler).
package com.umeng.socialize.sso;

public class EmailHandler extends UMSsoHandler {
}
