/*
 * Shows one post as a card with image, title, subtitle, like icon and like count. setPostData
 * stores the post and fills every part, while the separate setters change a single widget without
 * touching the stored post. Tapping the like area needs a saved user token, and without one it
 * opens the login screen. With a token, it flips the post's favourite flag and count at once,
 * shows the new count, and sends a mark or unmark request with this view as the listener. The like
 * icon and a toast only change in onSuccess, based on the flag held at that moment.
 */
package com.ixsabex.uilib;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.ext.ImageLoaderManager;
import com.ixsabex.R;
import com.ixsabex.model.Post;
import com.ixsabex.services.ApiManager;
import com.ixsabex.services.SystemConfigManager;
import com.ixsabex.services.net.IPostRequestor;
import com.ixsabex.ui.LoginActivity;
import com.ixsabex.utils.LogUtils;
import com.ixsabex.utils.Tools;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class PostView extends LinearLayout implements IPostRequestor.onPostMarkListener, IPostRequestor.onPostUnMarkListener {
    private static final String TAG = PostView.class.getSimpleName();
    @Bind(R.id.iv_post_pic)
    ImageView mPostPic;
    @Bind(R.id.tv_post_title)
    TextView mPostTitle;
    @Bind(R.id.tv_post_description)
    TextView mPostDescription;
    @Bind(R.id.iv_post_like)
    ImageView mPostLike;
    @Bind(R.id.tv_post_like_num)
    TextView mPostLikeNum;
    @Bind(R.id.ll_post_like)
    LinearLayout mPostLikeLayout;

    /**
     * The card's post is shared by showPostInfo, the like toggle and onSuccess. It is null until
     * setPostData is called, and like clicks are ignored while it is null.
     */
    private Post mPost;
    private Context mContext;

    public PostView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public PostView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_post_layout, this);
        ButterKnife.bind(this, view);
    }

    public void setPostData(Post post) {
        mPost = post;
        showPostInfo();
    }

    private void showPostInfo() {
        if (mPost != null) {
            mPostLikeNum.setText(String.valueOf(mPost.getFavorite_num()));
            // A favourite value of 1 shows the liked icon, and any other value shows the grey one.
            if (mPost.getFavorite() == 1) {
                mPostLike.setImageResource(R.drawable.ic_like);
            } else {
                mPostLike.setImageResource(R.drawable.ic_like_gray);
            }
            // If the picture URL is null, no image is loaded, so whatever the view showed before
            // stays.
            if (mPost.getPic_url() != null) {
                ImageLoaderManager imageLoaderManager = ImageLoaderManager.getInstance(mContext);
                // A postfix from Tools is added to the stored URL before loading; the URL that is
                // logged is the stored one, without it.
                imageLoaderManager.doDisplay(mPostPic, mPost.getPic_url() + Tools.getPostImageUrlPostfix(),
                        imageLoaderManager.getDefaultDisplayConfig());
                LogUtils.debug("POST", mPost.getPic_url());
            }
            mPostTitle.setText(mPost.getTitle());
            mPostDescription.setText(mPost.getSubtitle());
        }
    }

    /**
     * These setters only change the widgets, not mPost, so a later like tap works from mPost's own
     * values. For example, after setPostLikeNum(10) on a post holding 5, liking it shows 6.
     */
    public void setPostLikeNum(int num) {
        mPostLikeNum.setText(String.valueOf(num));
    }

    public void setPostLike(int favorite) {
        if (favorite == 1) {
            mPostLike.setImageResource(R.drawable.ic_like);
        } else {
            mPostLike.setImageResource(R.drawable.ic_like_gray);
        }
    }

    public void setPostImage(String imageUrl) {
        ImageLoaderManager imageLoaderManager = ImageLoaderManager.getInstance(mContext);
        imageLoaderManager.doDisplay(mPostPic, imageUrl,
                imageLoaderManager.getDefaultDisplayConfig());
    }

    public void setPostTitle(String title) {
        mPostTitle.setText(title);
    }

    public void setPostSubTitle(String subtitle) {
        mPostDescription.setText(subtitle);
    }

    @OnClick(R.id.ll_post_like)
    void onPostLikeClick() {
        if (mPost != null) {
            String auth_token = SystemConfigManager.getInstance(mContext).getUserToken();
            if (!TextUtils.isEmpty(auth_token)) {
                // For example, a liked post with count 5 becomes favourite 0 with count 4, and "4"
                // is shown before the request is sent.
                if (mPost.getFavorite() == 1) {
                    mPost.setFavorite(0);
                    mPost.setFavorite_num(mPost.getFavorite_num() - 1);
                    mPostLikeNum.setText(String.valueOf(mPost.getFavorite_num()));
                    // TAG is passed along with the request, and this view receives the result
                    // through onSuccess or onFailure.
                    ApiManager.getInstance(mContext).getPostRequestor().postUnMark(auth_token, mPost.getPost_id(),this,TAG);
                } else {
                    mPost.setFavorite(1);
                    mPost.setFavorite_num(mPost.getFavorite_num() + 1);
                    mPostLikeNum.setText(String.valueOf(mPost.getFavorite_num()));
                    ApiManager.getInstance(mContext).getPostRequestor().postMark(auth_token,mPost.getPost_id(), this, TAG);
                    // Only liking, not unliking, sends an analytics event, carrying the post title
                    // and the post id as a string.
                    String name = mPost.getTitle();
                    String aid = mPost.getPost_id()+"";
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("name", name);
                    map.put("aid", aid);
                    MobclickAgent.onEvent(mContext, "USER_COLLECT_MENG_LIST", map);
                }
            } else {
                Intent intent = new Intent(mContext, LoginActivity.class);
                mContext.startActivity(intent);
            }
        }
    }

    @Override
    public void onSuccess() {
        // The icon and toast follow whatever favourite value mPost holds when the reply arrives.
        if (mPost.getFavorite() == 1) {
            mPostLike.setImageResource(R.drawable.ic_like);
            Toast.makeText(mContext,mContext.getString(R.string.toast_like_success),Toast.LENGTH_SHORT).show();
        } else {
            mPostLike.setImageResource(R.drawable.ic_like_gray);
            Toast.makeText(mContext,mContext.getString(R.string.toast_unlike_success),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(int code, String errMsg) {

    }
}
