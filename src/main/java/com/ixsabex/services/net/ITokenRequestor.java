/*
 * Sends a token with a tag and receives a token String through onTokenRefresh.
 */
package com.ixsabex.services.net;

public interface ITokenRequestor {

    public interface onTokenRefreshListener extends BasicNetworkListener {
        public void onTokenRefresh(String token);
    }
    public void tokenRefresh(String token, onTokenRefreshListener listener, String tag);
}
