/*
 * Builds form parameters for listing, adding and liking comments and posts them through
 * NetRequestor. Passing true to the super constructor makes a reply or error with a null listener
 * return before any parsing, so callers can fire add or like and drop the result. Every call
 * passes a null tag, so none of these requests can be picked out by tag for cancelling.
 */
package com.ixsabex.services.net.impl;

import com.android.volley.RequestQueue;
import com.ixsabex.common.Constant;
import com.ixsabex.model.net.CommentWrapper;
import com.ixsabex.services.net.ICommentRequestor;

import java.util.HashMap;
import java.util.Map;

/**
 * Comment lists, adding and liking comments, posted as forms through the shared queue. The calls
 * take no tag, and a null listener is allowed.
 */
public class CommentRequestor extends NetRequestor implements ICommentRequestor {

	public CommentRequestor(RequestQueue queue) {
		super(queue, true);
	}

	@Override
	public void commentList(String topicId, String topicType, int page, int pageSize,
			final CommentListListener listener) {
		// List and hot list start from a fresh map, so no auth_token is sent even when a token
		// exists.
		Map<String, String> params = new HashMap<String, String>();
		params.put("topic_id", topicId);
		params.put("topic_type", topicType);
		params.put("page", String.valueOf(page));
		params.put("page_size", String.valueOf(pageSize));
		post(Constant.COMMENT_LIST, params, CommentWrapper.class, listener, new Reply<CommentWrapper>() {
			@Override
			public void onReply(CommentWrapper comments) {
				// Reached only with a non-null listener and a reply code of 0.
				listener.onCommentList(comments.getData());
			}
		}, null);
	}

	@Override
	public void commentListHot(String topicId, String topicType, final CommentHotListListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("topic_id", topicId);
		params.put("topic_type", topicType);
		post(Constant.COMMENT_HOT, params, CommentWrapper.class, listener, new Reply<CommentWrapper>() {
			@Override
			public void onReply(CommentWrapper comments) {
				listener.onCommentHotList(comments.getData());
			}
		}, null);
	}

	@Override
	public void commentAdd(String token, String topicId, String topicType, String content, CommentAddListener listener) {
		Map<String, String> params = tokenParams(token);
		params.put("topic_id", topicId);
		params.put("topic_type", topicType);
		params.put("content", content);
		// The reply carries no data, so success is a bare onSuccess on the listener, when there is
		// one.
		post(Constant.COMMENT_ADD, params, listener, null);
	}

	@Override
	public void commentLike(String token, String commentId, CommentLikeListener listener) {
		Map<String, String> params = tokenParams(token);
		params.put("comment_id", commentId);
		// The comment id stays a string and is sent as comment_id next to the token.
		post(Constant.COMMENT_LIKE, params, listener, null);
	}
}
