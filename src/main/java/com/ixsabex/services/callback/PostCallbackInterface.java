package com.ixsabex.services.callback;

import com.ixsabex.model.Post;

import java.util.List;

/**
 * Old-style post callback, fed by the ApiManager facade methods.
 */
public interface PostCallbackInterface {
	/**
	 * All six methods need bodies; a screen that ignores one leaves it empty.
	 */
	public void onPostList(List<Post> posts);
	public void onPostDetail(Post post);
	public void onPostSearch(List<Post> posts);
	public void onSuccess();
	public void onSuccess(String data);
	public void onFailure(int code, String msg);
}
