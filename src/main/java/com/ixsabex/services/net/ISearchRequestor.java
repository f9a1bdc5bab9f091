/*
 * Fetches the hot search keywords as HotSearch objects; the call takes no token and no paging
 * arguments.
 */
package com.ixsabex.services.net;

import com.ixsabex.model.HotSearch;

import java.util.List;

public interface ISearchRequestor {

    public interface onSearchHotKeywordsListener extends BasicNetworkListener {
        public void onSearchHotKeywords(List<HotSearch> hotSearchList);
    }

    public void searchHotKeywords(onSearchHotKeywordsListener listener, String tag);
}
