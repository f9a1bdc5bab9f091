/*
 * Builds the left menu from a layout, fills the user row from values stored in SystemConfigManager
 * and fetches the unread count through the message center requestor. The host calls setUserAvatar,
 * setUserName and getMessageUnReadCount to refresh those parts; nothing here calls them itself.
 * Taps on the five rows all arrive at one onClick, which maps the tapped view's id to one listener
 * method. The view is itself the requestor callback, so the unread count comes back through
 * onMessageUnReadCount.
 */
package com.ixsabex.uilib;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.ext.ImageLoaderManager;
import com.ixsabex.R;
import com.ixsabex.services.ApiManager;
import com.ixsabex.services.SystemConfigManager;
import com.ixsabex.services.net.IMessageCenterRequestor;
import com.ixsabex.utils.Tools;

/**
 * Content of the main screen's left menu: the user row (avatar and name), my collection, the
 * message center with its unread count, settings and feedback. Each row calls its listener
 * method; the host decides where to go.
 */
public class SlidingMenuView extends LinearLayout implements View.OnClickListener,
        IMessageCenterRequestor.onMessageUnReadListener {

    /**
     * Passed as the last argument of the unread-count request.
     */
    private static final String TAG = SlidingMenuView.class.getSimpleName();

    public interface OnSlidingMenuClickListener {
        void onUserClick();
        void onMyCollectClick();
        void onMessageCenterClick();
        void onSettingClick();
        void onFeedBackClick();
    }

    /**
     * Kept for the SystemConfigManager, ImageLoaderManager and ApiManager lookups made after
     * construction.
     */
    private Context mContext;
    private ImageView mUserAvatar;
    private TextView mUserName;
    private TextView mUnReadCount;
    private OnSlidingMenuClickListener mOnSlidingMenuClickListener;

    public SlidingMenuView(Context context) {
        super(context);
        mContext = context;
        // Inflating with this as the root attaches the layout's views to this LinearLayout, so
        // root is this view.
        View root = LayoutInflater.from(context).inflate(R.layout.view_sliding_menu, this);
        mUserAvatar = (ImageView) root.findViewById(R.id.sliding_menu_avatar);
        mUserName = (TextView) root.findViewById(R.id.sliding_menu_name);
        mUnReadCount = (TextView) root.findViewById(R.id.sliding_menu_unread);
        // Every row shares this listener; onClick tells them apart by view id.
        root.findViewById(R.id.sliding_menu_user).setOnClickListener(this);
        root.findViewById(R.id.sliding_menu_collect).setOnClickListener(this);
        root.findViewById(R.id.sliding_menu_message).setOnClickListener(this);
        root.findViewById(R.id.sliding_menu_setting).setOnClickListener(this);
        root.findViewById(R.id.sliding_menu_feedback).setOnClickListener(this);
    }

    public void setOnSlidingMenuClickListener(OnSlidingMenuClickListener listener) {
        mOnSlidingMenuClickListener = listener;
    }

    /**
     * Shows the stored avatar, or the default picture when none is stored.
     */
    public void setUserAvatar() {
        String avatar = SystemConfigManager.getInstance(mContext).getUserAvatar();
        if (TextUtils.isEmpty(avatar)) {
            mUserAvatar.setImageResource(R.drawable.img_avatar);
        } else {
            // The stored value is handed to the image loader as the picture address, together with
            // the avatar display config from Tools.
            ImageLoaderManager.getInstance(mContext).doDisplay(mUserAvatar, avatar, Tools.getUserAvatarConfig());
        }
    }

    /**
     * Shows the stored user name, or "未登录" while logged out.
     */
    public void setUserName() {
        SystemConfigManager config = SystemConfigManager.getInstance(mContext);
        // Login is judged by the token, not the name: a stored name with an empty token still
        // shows the logged-out label.
        if (TextUtils.isEmpty(config.getUserToken())) {
            mUserName.setText("未登录");
        } else {
            mUserName.setText(config.getUserName());
        }
    }

    /**
     * Asks the server for the unread message count; the badge shows it when it arrives. Logged
     * out, the badge is hidden and nothing is sent.
     */
    public void getMessageUnReadCount() {
        String token = SystemConfigManager.getInstance(mContext).getUserToken();
        if (TextUtils.isEmpty(token)) {
            mUnReadCount.setVisibility(View.GONE);
            return;
        }
        // This view is the callback, so the result arrives in onMessageUnReadCount.
        ApiManager.getInstance(mContext).getMessageCenterRequestor().messageUnReadCount(token, this, TAG);
    }

    @Override
    public void onMessageUnReadCount(int unReadCount) {
        // A count of 3 shows "3"; zero or a negative count hides the badge.
        if (unReadCount > 0) {
            mUnReadCount.setText(String.valueOf(unReadCount));
            mUnReadCount.setVisibility(View.VISIBLE);
        } else {
            mUnReadCount.setVisibility(View.GONE);
        }
    }

    /**
     * onSuccess and onFailure change nothing, so after a failed request the badge keeps whatever
     * state it had.
     */
    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure(int errno, String message) {
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps on the rows do nothing.
        if (mOnSlidingMenuClickListener == null) {
            return;
        }
        // An id other than the five rows matches no case and calls nothing.
        switch (v.getId()) {
            case R.id.sliding_menu_user:
                mOnSlidingMenuClickListener.onUserClick();
                break;
            case R.id.sliding_menu_collect:
                mOnSlidingMenuClickListener.onMyCollectClick();
                break;
            case R.id.sliding_menu_message:
                mOnSlidingMenuClickListener.onMessageCenterClick();
                break;
            case R.id.sliding_menu_setting:
                mOnSlidingMenuClickListener.onSettingClick();
                break;
            case R.id.sliding_menu_feedback:
                mOnSlidingMenuClickListener.onFeedBackClick();
                break;
        }
    }
}
