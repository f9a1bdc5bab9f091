// Stand-in for the Umeng social SDK's shared picture; the stand-in shares nothing, so the picture is not kept.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, String url) {
    }
}
