// Stand-in for the Umeng auto-update agent: no update service is reached, so an update check finds nothing.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    public static void update(Context context) {
    }
}
