/*
 * Requests two ad lists, home and welfare, and each has a cached variant. All four methods answer
 * through one listener type that receives a List of Ads.
 */
package com.ixsabex.services.net;

import com.ixsabex.model.Ads;

import java.util.List;

public interface IAdRequestor {

    public interface onAdsListListener extends BasicNetworkListener {
        public void onAdsList(List<Ads> ads);
    }

    public void adsHomeList(onAdsListListener listener, String tag);
    /**
     * Takes only the listener, with no tag, and returns a boolean instead of only answering by
     * callback.
     */
    public boolean adsHomeListCached(onAdsListListener listener);


    public void adsWelfareList(onAdsListListener listener, String tag);
    public boolean adsWelfareListCached(onAdsListListener listener);
}
