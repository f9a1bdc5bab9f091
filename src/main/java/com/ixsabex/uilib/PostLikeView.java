/*
 * Shows a like button with a count for one Post and toggles it on click. setPost fills the icon
 * and count from the post, and each click flips the post's favorite flag, adjusts the displayed
 * count by one, plays a scale animation and reports the change to the registered
 * IPostLikeClickListener.
 */
package com.ixsabex.uilib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsabex.R;
import com.ixsabex.model.Post;
import com.ixsabex.utils.Tools;

public class PostLikeView extends LinearLayout implements View.OnClickListener{

    private Context mContext;
    private Post mPost;
    private ImageView mLikeIcon;
    private TextView mLikeNum;
    private Animation mAnimation = null;
    private IPostLikeClickListener mIPostLikeClickListener;

    public PostLikeView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public PostLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public PostLikeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    private void initView(){
        View view = View.inflate(mContext, R.layout.view_post_like, null);
        // The inflated button is always added at a fixed 70 by 30 dp, converted to pixels for the
        // current screen.
        ViewGroup.LayoutParams params = new LayoutParams(Tools.dp2px(mContext, 70.0F),
                Tools.dp2px(mContext, 30.0F));
        addView(view, params);

        mLikeIcon = (ImageView) view.findViewById(R.id.post_favroite_icon);
        mLikeNum = (TextView)view.findViewById(R.id.post_favroite_num);

        // The listener is on the whole inflated view, so a tap anywhere on the icon or the count
        // toggles the like.
        view.setOnClickListener(this);
    }

    public void setPostLikeClickListener(IPostLikeClickListener l){
        if (mIPostLikeClickListener != l){
            mIPostLikeClickListener = l;
        }
    }

    public void setPost(Post p){
        mPost = p;
        // A favorite value of 1 means liked; every other value shows the not-liked icon.
        if (mPost.getFavorite() == 1){
            mLikeIcon.setImageResource(R.drawable.icon_post_liked);
        }else{
            mLikeIcon.setImageResource(R.drawable.icon_like_full_white);
        }
        mLikeNum.setText(String.valueOf(mPost.getFavorite_num()));
    }


    /**
     * setPost and setPostLikeClickListener must both have been called before a click, since both
     * fields are used without checks. The new count is parsed back from the label, so 12 becomes
     * 11 when unliking and 13 when liking, and the label must hold an integer.
     */
    @Override
    public void onClick(View v) {

        if (mPost.getFavorite() == 1){
            mPost.setFavorite(0);
            mLikeIcon.setImageResource(R.drawable.icon_like_full_white);
            mLikeNum.setText(String.valueOf(Integer.valueOf(mLikeNum.getText().toString()) - 1));
            mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.like_scale);
            mLikeIcon.setAnimation(mAnimation);
            mAnimation.start();
            mIPostLikeClickListener.onDislike(mPost);
        }else{
            mPost.setFavorite(1);
            mLikeIcon.setImageResource(R.drawable.icon_post_liked);
            mLikeNum.setText(String.valueOf(Integer.valueOf(mLikeNum.getText().toString()) + 1));
            mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.like_scale);
            mLikeIcon.setAnimation(mAnimation);
            mAnimation.start();
            mIPostLikeClickListener.onLike(mPost);
        }
    }


    /**
     * onLike is called after a post becomes liked and onDislike after it is unliked, with the
     * post's flag already updated.
     */
    public interface IPostLikeClickListener{
        public void onLike(Post p);
        public void onDislike(Post p);
    }
}
