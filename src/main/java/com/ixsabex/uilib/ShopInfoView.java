/*
 * Compound header that shows a shop's logo, name and intro, plus one right-hand element: a follow
 * toggle, an update count or an arrow. Construction inflates the layout into this view and binds
 * the child fields, after which the setters write straight into those children.
 * setShopInfoViewType and setShopUpdateText both switch which right-hand element is visible, so
 * whichever runs last wins. Taps on the follow container reach onShopFollowedClick and are passed
 * on to the registered OnFollowedClickListener, if there is one.
 */
package com.ixsabex.uilib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.ext.ImageLoaderManager;
import com.ixsabex.R;
import com.ixsabex.utils.Tools;

public class ShopInfoView extends RelativeLayout {

    /**
     * The three modes are compared by equality, not used as bit flags: TYPE_NORMAL is 1,
     * TYPE_UPDATE_NUM is 2 and TYPE_FOLLOWED is 2 | 1 = 3.
     */
    public final static int TYPE_NORMAL = 1 << 0;
    public final static int TYPE_UPDATE_NUM = 1 << 1;
    public final static int TYPE_FOLLOWED = 1 << 1 | 1 << 0;

    private Context mContext;
    private OnFollowedClickListener onFollowedClickListener;

    @Bind(R.id.iv_shop_icon)
    ImageView mShopLogo;

    @Bind(R.id.shop_info_view)
    RelativeLayout mShopInfoView;

    @Bind(R.id.tv_shop_name)
    TextView mShopName;

    @Bind(R.id.tv_shop_intro)
    TextView mShopIntro;

    @Bind(R.id.tv_shop_followed)
    TextView mFollowed;

    @Bind(R.id.ll_shop_followed)
    LinearLayout mShopFollowed;

    @Bind(R.id.tv_shop_update)
    TextView mUpdateText;

    @Bind(R.id.iv_shop_arrow_right)
    ImageView mRightArrow;

    public ShopInfoView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public ShopInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }


    private void initView() {
        // Inflating with this as root attaches the layout's children to this view, and binding
        // must come next so the fields point at those children.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.view_shop_show_info_layout, this);
        ButterKnife.bind(this, rootView);

    }

    /**
     * Exactly one of the three right-hand elements stays visible. Any value other than 2 or 3,
     * including TYPE_NORMAL, falls to the arrow branch; 3, for example, shows the follow container
     * and hides the arrow and the count.
     */
    public void setShopInfoViewType(int type) {
        if (type == TYPE_UPDATE_NUM) {
            mShopFollowed.setVisibility(View.GONE);
            mRightArrow.setVisibility(View.GONE);
            mUpdateText.setVisibility(View.VISIBLE);
        } else if (type == TYPE_FOLLOWED) {
            mShopFollowed.setVisibility(View.VISIBLE);
            mRightArrow.setVisibility(View.GONE);
            mUpdateText.setVisibility(View.GONE);
        } else {
            mShopFollowed.setVisibility(View.GONE);
            mRightArrow.setVisibility(View.VISIBLE);
            mUpdateText.setVisibility(View.GONE);
        }

    }

    /**
     * Only 0 selects the first label; any other value, such as 1 or -1, shows the second.
     */
    public void setFavourite(int favourite) {
        if (favourite == 0) {
            mFollowed.setText("关注");
        } else {
            mFollowed.setText("已关注");
        }
    }

    /**
     * The logo is loaded through the shared image loader with the shop avatar display settings
     * from Tools.
     */
    public void setShopLogoUrl(String logoUrl) {
        ImageLoaderManager loader = ImageLoaderManager.getInstance(mContext);
        loader.doDisplay(
                mShopLogo,
                logoUrl,
                Tools.getShopAvatarConfig());
    }

    public void setShopName(String shopName) {
        mShopName.setText(shopName);
    }

    public void setShopIntro(String shopIntro) {
        mShopIntro.setText(shopIntro);
    }

    /**
     * Besides setting the text, this forces the update-count mode and overrides an earlier
     * setShopInfoViewType call.
     */
    public void setShopUpdateText(String textUpdate) {
        mShopFollowed.setVisibility(View.GONE);
        mRightArrow.setVisibility(View.GONE);
        mUpdateText.setVisibility(View.VISIBLE);

        mUpdateText.setText(textUpdate);
    }

    @OnClick(R.id.ll_shop_followed)
    void onShopFollowedClick() {
        // With no listener registered the tap is ignored.
        if (onFollowedClickListener != null) {
            onFollowedClickListener.onFollowedClick();
        }
    }

    /**
     * Registering replaces any previous listener; passing null turns follow taps into no-ops.
     */
    public void setOnFollowedClickListener(OnFollowedClickListener listener) {
        onFollowedClickListener = listener;
    }

    public interface OnFollowedClickListener {
        public void onFollowedClick();
    }
}
