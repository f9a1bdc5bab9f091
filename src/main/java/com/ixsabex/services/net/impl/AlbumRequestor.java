package com.ixsabex.services.net.impl;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixsabex.common.ApiMessageTable;
import com.ixsabex.common.Constant;
import com.ixsabex.model.net.AlbumListWrapper;
import com.ixsabex.model.net.AlbumWrapper;
import com.ixsabex.model.net.PostWrapper;
import com.ixsabex.services.net.BasicNetworkListener;
import com.ixsabex.services.net.IAlbumRequestor;

import java.util.HashMap;
import java.util.Map;

/**
 * Album list, one album's info and its posts, posted as forms through the shared queue.
 */
public class AlbumRequestor implements IAlbumRequestor {

	private RequestQueue mAlbumRequestQueue;

	public AlbumRequestor(RequestQueue queue) {
		mAlbumRequestQueue = queue;
	}

	@Override
	public void albumList(final int page, final int pageSize, final onAlbumListListener listener, String tag) {
		StringRequest request = new StringRequest(Request.Method.POST, Constant.getApiUrl(Constant.ALBUM_LIST),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						AlbumListWrapper albums = JSON.parseObject(response, AlbumListWrapper.class);
						if (albums.getCode() != 0) {
							listener.onFailure(albums.getCode(), albums.getMsg());
						} else {
							listener.onAlbumList(albums.getData());
						}
					}
				}, errorListener(listener)) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("page", String.valueOf(page));
				params.put("page_size", String.valueOf(pageSize));
				return params;
			}
		};
		request.setTag(tag);
		request.setShouldCache(false);
		mAlbumRequestQueue.add(request);
	}

	@Override
	public void albumInfo(final String albumId, final onAlbumInfoListener listener, String tag) {
		StringRequest request = new StringRequest(Request.Method.POST, Constant.getApiUrl(Constant.ALBUM_INFO),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						AlbumWrapper album = JSON.parseObject(response, AlbumWrapper.class);
						if (album.getCode() != 0) {
							listener.onFailure(album.getCode(), album.getMsg());
						} else {
							listener.onAlbumInfo(album.getData());
						}
					}
				}, errorListener(listener)) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("album_id", albumId);
				return params;
			}
		};
		request.setTag(tag);
		request.setShouldCache(false);
		mAlbumRequestQueue.add(request);
	}

	@Override
	public void albumPosts(final String albumId, final int page, final int pageSize, final onAlbumPostListener listener, String tag) {
		StringRequest request = new StringRequest(Request.Method.POST, Constant.getApiUrl(Constant.ALBUM_POSTS),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						PostWrapper posts = JSON.parseObject(response, PostWrapper.class);
						if (posts.getCode() != 0) {
							listener.onFailure(posts.getCode(), posts.getMsg());
						} else {
							listener.onAlbumPost(posts.getData());
						}
					}
				}, errorListener(listener)) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("album_id", albumId);
				params.put("page", String.valueOf(page));
				params.put("page_size", String.valueOf(pageSize));
				return params;
			}
		};
		request.setTag(tag);
		request.setShouldCache(false);
		mAlbumRequestQueue.add(request);
	}

	private Response.ErrorListener errorListener(final BasicNetworkListener listener) {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (error != null && error.networkResponse != null) {
					listener.onFailure(error.networkResponse.statusCode, error.getMessage());
				} else {
					listener.onFailure(9001, ApiMessageTable.getErrorMsg(9001));
				}
			}
		};
	}
}
