package com.ixsabex.uilib;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

/**
 * The item page's picture banner: the same pager as ItemCoversView, under the name the item page
 * uses.
 */
public class ItemBannerView extends ItemCoversView {

    public ItemBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Same as setPicUrls, under the name the item page calls.
     */
    public void setBannerUrl(List<String> urls) {
        setPicUrls(urls);
    }
}
