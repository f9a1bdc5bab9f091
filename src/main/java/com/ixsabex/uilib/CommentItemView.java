/*
 * Displays one comment row whose fields are filled through setters. Tapping the like area plays a
 * scale animation on the like icon and raises the shown like count by one. When a comment id has
 * been set, it also sends a like request with the stored user token. The count shown in mLikeNum
 * is the only running value, and it is read back from its text on each tap.
 */
package com.ixsabex.uilib;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.ext.ImageLoaderManager;
import com.ixsabex.R;
import com.ixsabex.services.ApiManager;
import com.ixsabex.services.SystemConfigManager;
import com.ixsabex.services.net.ICommentRequestor;
import com.ixsabex.utils.Tools;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CommentItemView extends LinearLayout implements ICommentRequestor.CommentLikeListener {

    private Context mContext;

    @Bind(R.id.iv_user_avatar) ImageView mUserAvatar;
    @Bind(R.id.tv_comment_name) TextView mUserName;
    @Bind(R.id.tv_comment_content) TextView mCommentContent;
    @Bind(R.id.iv_comment_like) ImageView mLikeImage;
    @Bind(R.id.tv_comment_like_num) TextView mLikeNum;
    @Bind(R.id.tv_comment_time) TextView mCommentTime;
    @Bind(R.id.ll_comment_like)
    LinearLayout mCommentLikeBtn;

    private Animation mAnimation;

    /**
     * A null or empty id keeps a tap local: the count still rises but no request is sent.
     */
    private String mCommentId;

    public CommentItemView(Context context) {
        super(context);
        mContext = context;

        initView();
    }

    public CommentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        initView();
    }

    private void initView(){
        View root = LayoutInflater.from(mContext).inflate(R.layout.view_comment_item_layout, this);
        ButterKnife.bind(this, root);
    }

    public void setCommentId(String commentId){
        mCommentId = commentId;
    }

    public void setUserAvatar(String avatarUrl){
        ImageLoaderManager imageLoader = ImageLoaderManager.getInstance(mContext);
        imageLoader.doDisplay(mUserAvatar, avatarUrl, Tools.getUserAvatarConfig());
    }

    public void setUserName(String userName){
        mUserName.setText(userName);
    }

    public void setCommentContent(String comment){
        mCommentContent.setText(comment);
    }

    public void setCommentLikeNum(String num){
        mLikeNum.setText(num);
    }

    /**
     * time is a decimal string of seconds since the epoch. It is multiplied by 1000 for the
     * millisecond Date constructor and shown as month-day in the default time zone. Long.parseLong
     * rejects null or non-numeric input with NumberFormatException.
     */
    public void setCommentTime(String time){
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
        String dateString = sdf.format(new Date(Long.parseLong(time) * 1000));
        mCommentTime.setText(dateString);
    }

    @OnClick(R.id.ll_comment_like)
    void onLikeClick(){
        // The action image shows while the animation runs; the listener puts back the unliked
        // image when it ends.
        mLikeImage.setImageResource(R.drawable.ic_zan_action);
        mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.like_scale);
        mLikeImage.setAnimation(mAnimation);
        mAnimation.start();
        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mLikeImage.setImageResource(R.drawable.ic_unlike);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        String num = mLikeNum.getText().toString();
        // The count must be integer text, so "12" becomes 13. It rises before any reply arrives,
        // and the empty onFailure leaves it raised.
        int likeNum = Integer.valueOf(num);
        likeNum++;
        mLikeNum.setText(String.valueOf(likeNum));

        if(!TextUtils.isEmpty(mCommentId)) {
            String auth_token = SystemConfigManager.getInstance(mContext).getUserToken();
            // No request tag is passed here; the outcome goes to onSuccess or onFailure, both of
            // which are empty.
            ApiManager.getInstance(mContext).getCommentRequestor().commentLike(auth_token, mCommentId, this);
        }
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailure(int errCode, String errMsg) {

    }
}
