/*
 * Backs a list of PostView rows, one per Post; each row is built once, then reused, and
 * setPostData refills it from the post at that position.
 */
package com.ixsabex.ui.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixsabex.model.Post;
import com.ixsabex.uilib.PostView;

import java.util.List;

public class PostAdapter extends BaseAdapter {

	/**
	 * Context variable
	 */
	private Context mContext;

	/**
	 * List#Post variable
	 */
	private List<Post> mPosts;

	/**
	 * Constructor
	 * 
	 * @param _context
	 * @param _posts
	 */
	public PostAdapter(Context _context, List<Post> _posts) {

		mContext = _context;
		mPosts = _posts;

	}

	/**
	 * Notifies observers after the swap, so the list redraws right away.
	 */
	public void setPosts(List<Post> _posts) {
		mPosts = _posts;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (mPosts != null && mPosts.size() > 0) ? mPosts.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (mPosts != null && mPosts.size() > 0) ? mPosts.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		// Recycled rows are cast back to PostView, which holds because this adapter creates no
		// other kind of view.
		PostView postView = (PostView) convertView;
		if (postView == null) {
			postView = new PostView(mContext);
		}
		Post post = mPosts.get(position);
		postView.setPostData(post);
		return postView;
	}
}
