/*
 * Builds form parameters for the three album calls and posts them through NetRequestor.
 * NetRequestor parses the reply into the given wrapper and passes its data to the listener only
 * when the code is 0. None of the calls start from tokenParams, so they never send auth_token.
 */
package com.ixsabex.services.net.impl;

import com.android.volley.RequestQueue;
import com.ixsabex.common.Constant;
import com.ixsabex.model.net.AlbumListWrapper;
import com.ixsabex.model.net.AlbumWrapper;
import com.ixsabex.model.net.PostWrapper;
import com.ixsabex.services.net.IAlbumRequestor;

import java.util.HashMap;
import java.util.Map;

/**
 * Album list, one album's info and its posts, posted as forms through the shared queue.
 */
public class AlbumRequestor extends NetRequestor implements IAlbumRequestor {

	public AlbumRequestor(RequestQueue queue) {
		super(queue);
	}

	@Override
	public void albumList(int page, int pageSize, final onAlbumListListener listener, String tag) {
		// A fresh map rather than tokenParams, so no auth_token is sent with the list request.
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", String.valueOf(page));
		params.put("page_size", String.valueOf(pageSize));
		post(Constant.ALBUM_LIST, params, AlbumListWrapper.class, listener, new Reply<AlbumListWrapper>() {
			@Override
			public void onReply(AlbumListWrapper albums) {
				listener.onAlbumList(albums.getData());
			}
		}, tag);
	}

	@Override
	public void albumInfo(String albumId, final onAlbumInfoListener listener, String tag) {
		Map<String, String> params = new HashMap<String, String>();
		// The album id is a string here and goes into the form as given, with no conversion.
		params.put("album_id", albumId);
		post(Constant.ALBUM_INFO, params, AlbumWrapper.class, listener, new Reply<AlbumWrapper>() {
			@Override
			public void onReply(AlbumWrapper album) {
				listener.onAlbumInfo(album.getData());
			}
		}, tag);
	}

	@Override
	public void albumPosts(String albumId, int page, int pageSize, final onAlbumPostListener listener, String tag) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("album_id", albumId);
		params.put("page", String.valueOf(page));
		params.put("page_size", String.valueOf(pageSize));
		// The reply is read as a PostWrapper and its data list is handed to onAlbumPost as is.
		post(Constant.ALBUM_POSTS, params, PostWrapper.class, listener, new Reply<PostWrapper>() {
			@Override
			public void onReply(PostWrapper posts) {
				listener.onAlbumPost(posts.getData());
			}
		}, tag);
	}
}
