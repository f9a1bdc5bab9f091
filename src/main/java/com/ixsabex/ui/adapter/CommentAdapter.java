/*
 * Adapts a list of Comment objects for a list view, each row being a CommentItemView filled with
 * the comment's id, like count, content and time, plus its user's nickname and avatar. Counting
 * and lookup read the same list that getView indexes, and setComments swaps that list without
 * notifying the view.
 */
package com.ixsabex.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixsabex.model.Comment;
import com.ixsabex.uilib.CommentItemView;

import java.util.List;

public class CommentAdapter extends BaseAdapter{

    private Context mContext;
    private List<Comment> mComments;

    public CommentAdapter(Context _context, List<Comment> _comments){
        this.mContext = _context;
        this.mComments = _comments;
    }

    public void setComments(List<Comment> comments) {
        this.mComments = comments;
    }

    @Override
    public int getCount() {
        return mComments != null && mComments.size() > 0 ? mComments.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mComments != null && mComments.size() > 0 ? mComments.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // There is only one view type, so any recycled view handed back is a CommentItemView and
        // the cast holds. A null convertView means a new view is built.
        CommentItemView mCommentItemView = (CommentItemView) convertView;

        if (mCommentItemView == null) {
            mCommentItemView = new  CommentItemView(mContext);
        }

        Comment comment = mComments.get(position);
        mCommentItemView.setCommentId(String.valueOf(comment.getComment_id()));
        mCommentItemView.setCommentLikeNum(String.valueOf(comment.getLike_num()));
        mCommentItemView.setCommentContent(comment.getContent());
        mCommentItemView.setCommentTime(comment.getCreated_at());

        // Each comment needs a non-null user here, since both lines read through getUser().
        mCommentItemView.setUserName(comment.getUser().getNickname());
        mCommentItemView.setUserAvatar(comment.getUser().getAvatar());

        return mCommentItemView;
    }
}
