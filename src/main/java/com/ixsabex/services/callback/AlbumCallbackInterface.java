package com.ixsabex.services.callback;

import com.ixsabex.model.Album;

/**
 * Old-style album callback, fed by the ApiManager facade methods.
 */
public interface AlbumCallbackInterface {
	/**
	 * Implementers must give all four methods bodies, since the interface has no defaults.
	 */
	public void onAlbumDetail(Album album);
	public void onSuccess();
	public void onSuccess(String data);
	public void onFailure(int code, String msg);
}
