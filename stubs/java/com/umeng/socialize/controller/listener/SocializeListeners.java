// Stand-in for the Umeng social SDK's listener types for sharing, sign-in and profile requests.
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.exception.SocializeException;

import java.util.Map;

public class SocializeListeners {

    public interface SnsPostListener {
        void onStart();

        /** stCode 200 means the share went through. */
        void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity);
    }

    public interface UMAuthListener {
        void onStart(SHARE_MEDIA platform);

        void onComplete(Bundle value, SHARE_MEDIA platform);

        void onError(SocializeException e, SHARE_MEDIA platform);

        void onCancel(SHARE_MEDIA platform);
    }

    public interface UMDataListener {
        void onStart();

        /** status 200 means info holds the platform profile. */
        void onComplete(int status, Map<String, Object> info);
    }
}
