/*
 * Base callback for every request listener: a success signal, or an error number with a message.
 */
package com.ixsabex.services.net;

public interface BasicNetworkListener {
    public void onSuccess();
    public void onFailure(int errno, String message);
}
