/*
 * Shows hot comments as rows stacked in a vertical LinearLayout, or a rob-sofa view when there are
 * none. setComments clears the old rows, shows or hides the rob-sofa view, and builds one row per
 * comment through CommentAdapter.getView. A click on the rob-sofa view goes to the listener set by
 * setOnRobSofaClickListener, and is dropped while none is set.
 */
package com.ixsabex.uilib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ixsabex.R;
import com.ixsabex.model.Comment;
import com.ixsabex.ui.adapter.CommentAdapter;

import java.util.List;

/**
 * Hot comments block of the item page: one CommentItemView per comment, or, when there is none,
 * a rob-sofa button that asks the host to open the comment page.
 */
public class CommentView extends LinearLayout {

    public interface OnRobSofaClickListener {
        void onRobSofaClick();
    }

    private Context mContext;
    private LinearLayout mCommentList;
    private View mRobSofa;
    private OnRobSofaClickListener mOnRobSofaClickListener;

    public CommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setOrientation(VERTICAL);
        // The layout is inflated into this view itself, so the findViewById calls below can reach
        // its children.
        LayoutInflater.from(context).inflate(R.layout.view_comment_view, this);
        mCommentList = (LinearLayout) findViewById(R.id.comment_view_list);
        mRobSofa = findViewById(R.id.comment_view_rob_sofa);
        mRobSofa.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnRobSofaClickListener != null) {
                    mOnRobSofaClickListener.onRobSofaClick();
                }
            }
        });
    }

    public void setOnRobSofaClickListener(OnRobSofaClickListener listener) {
        mOnRobSofaClickListener = listener;
    }

    /**
     * Replaces the shown comments; every comment must carry its user.
     */
    public void setComments(List<Comment> comments) {
        mCommentList.removeAllViews();
        // Null and empty both count as no comments: the list stays cleared and only the rob-sofa
        // view shows.
        boolean empty = comments == null || comments.isEmpty();
        mRobSofa.setVisibility(empty ? View.VISIBLE : View.GONE);
        if (empty) {
            return;
        }
        CommentAdapter adapter = new CommentAdapter(mContext, comments);
        for (int i = 0; i < comments.size(); i++) {
            // Passing null as convertView makes the adapter build a new row each time, which is
            // needed because every row is added and kept.
            mCommentList.addView(adapter.getView(i, null, mCommentList));
        }
    }
}
