/*
 * Handles comments keyed by a topic id and a topic type: paged and hot lists, adding a comment and
 * liking one. None of its methods takes a tag argument, unlike the other requestors here.
 */
package com.ixsabex.services.net;

import com.ixsabex.model.Comment;

import java.util.List;

public interface ICommentRequestor {
    /**
     * Interface fields are implicitly public static final. The methods below take topicType as a
     * String, not an int.
     */
    public int TOPIC_TYPE_ITEM = 1;
    public int TOPIC_TYPE_POST = 2;

    public interface CommentListListener extends BasicNetworkListener {
        public void onCommentList(List<Comment> commentList);
    }
    public void commentList(String topicId, String topicType, int page, int pageSize, CommentListListener listener);


    public interface CommentHotListListener extends BasicNetworkListener {
        public void onCommentHotList(List<Comment> commentList);
    }
    public void commentListHot(String topicId, String topicType, CommentHotListListener listener);

    public interface CommentAddListener extends  BasicNetworkListener {}
    /**
     * Needs the session token, unlike the two list calls; its listener has only the success and
     * failure callbacks.
     */
    public void commentAdd(String token, String topicId, String topicType, String content, CommentAddListener listener);

    public interface CommentLikeListener extends BasicNetworkListener {}
    public void commentLike(String token, String commentId, CommentLikeListener listener);
}
