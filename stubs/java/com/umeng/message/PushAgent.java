// Stand-in for the Umeng push agent: push registration is accepted and no message ever arrives.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent sInstance;

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent();
        }
        return sInstance;
    }

    public void enable() {
    }

    public void onAppStart() {
    }
}
