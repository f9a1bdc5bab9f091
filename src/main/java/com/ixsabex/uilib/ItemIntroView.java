/*
 * A full-width item card that shows one Item's picture, title, intro, price and favourite state,
 * and turns taps into navigation or a like toggle. setItem stores the Item that the click handlers
 * and request callbacks read later, so it has to run before any tap. A like tap flips the stored
 * flag and count at once and sends a mark or unmark request with this view as listener; onSuccess
 * then reports the new state and onFailure undoes the flip. The buy tap opens either a trade SDK
 * page or a web page, chosen by the item's source code.
 */
package com.ixsabex.uilib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.trade.ItemService;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.android.volley.ext.ImageLoaderManager;
import com.ixsabex.MHApplication;
import com.ixsabex.R;
import com.ixsabex.model.Item;
import com.ixsabex.services.ApiManager;
import com.ixsabex.services.SystemConfigManager;
import com.ixsabex.services.net.IItemRequestor;
import com.ixsabex.ui.ItemActivity;
import com.ixsabex.ui.LoginActivity;
import com.ixsabex.ui.WebBrowserActivity;
import com.ixsabex.utils.DisplayUtils;
import com.ixsabex.utils.LogUtils;
import com.ixsabex.utils.Tools;
import com.taobao.tae.sdk.webview.TaeWebViewUiSettings;

public class ItemIntroView
        extends LinearLayout
        implements IItemRequestor.onItemMarkListener, IItemRequestor.onItemUnMarkListener {

    private static String TAG = ItemIntroView.class.getSimpleName();

    private Context mContext;

    @Bind(R.id.iv_item_pic)
    ImageView mItemPic;

    @Bind(R.id.tv_item_intro)
    TextView mItemIntro;

    @Bind(R.id.tv_item_title)
    TextView mItemTitle;

    @Bind(R.id.tv_item_intro_like_num)
    TextView mItemLikeNum;

    @Bind(R.id.tv_item_price)
    TextView mItemPrice;

    @Bind(R.id.iv_item_like)
    ImageView mItemLike;

    @Bind(R.id.ll_intro_buy)
    LinearLayout mBuyBtn;

    /**
     * This is null until setItem runs, and the click and callback methods rely on it having run.
     */
    private Item mItem;

    private Animation mAnimation;

    public ItemIntroView(Context context) {
        super(context);

        mContext = context;
        initView();
    }

    public ItemIntroView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        initView();
    }

    private void initView() {
        View root = LayoutInflater.from(mContext).inflate(R.layout.view_item_intro_layout, this);
        ButterKnife.bind(this, root);

        int parentWidth = DisplayUtils.getDisplayWidthPixel(mContext);
        // The picture is a square of screen width minus 30 dp, e.g. 1080 px at 3x density gives
        // 1080 - 90 = 990 px a side, and CENTER_CROP fills it by trimming the overflow.
        int padding = DisplayUtils.dp2px(mContext, 30);
        int width = parentWidth - padding;
        LinearLayout.LayoutParams params = new LayoutParams(width, width);
        mItemPic.setLayoutParams(params);
        mItemPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public void setItem(Item item) {
        mItem = item;
        // A null item is stored but leaves every view unchanged.
        if (mItem != null) {
            mItemTitle.setText(item.getTitle());
            mItemIntro.setText(item.getIntro());

            // Only the first picture URL is shown, so the list must hold at least one entry; an
            // empty URL leaves the picture as it was.
            String picUrl = item.getPic_urls().get(0);
            if (!TextUtils.isEmpty(picUrl)) {
                ImageLoaderManager manager = ImageLoaderManager.getInstance(mContext);
                manager.doDisplay(mItemPic, picUrl, Tools.getItemCoverConfig(mContext));
                LogUtils.debug("ITEM", Tools.getItemCoverImageUrl(picUrl, 400, 90));
            }
            mItemLikeNum.setText(String.valueOf(mItem.getFavorite_num()));
            mItemPrice.setText("￥" + String.valueOf(mItem.getPrice()));

            // A favourite value of 1 means liked; any other value shows the gray icon.
            if(mItem.getFavorite() == 1) {
                mItemLike.setImageResource(R.drawable.ic_like);
            } else {
                mItemLike.setImageResource(R.drawable.ic_like_gray);
            }
        }
    }

    public void setItemPic(String picUrl) {
        if (!TextUtils.isEmpty(picUrl)) {
            ImageLoaderManager manager = ImageLoaderManager.getInstance(mContext);
            manager.doDisplay(mItemPic, picUrl, manager.getDefaultDisplayConfig());
        }
    }

    public void setItemTitle(String title) {
        mItemTitle.setText(title);
    }

    public void setItemIntro(String intro) {
        mItemIntro.setText(intro);
    }

    public void setItemLikeNum(String likeNum) {
        mItemLikeNum.setText("" + likeNum);
    }

    public void setItemPrice(String price) {
        mItemPrice.setText("￥" + price);
    }

    @OnClick(R.id.ll_item_like)
    void onItemLikeClick() {
        // An empty token means no signed-in user, so the tap opens the login screen and changes
        // nothing.
        String auth_token = SystemConfigManager.getInstance(mContext).getUserToken();
        if (TextUtils.isEmpty(auth_token)) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
        } else {
            mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.like_scale);
            mItemLike.setAnimation(mAnimation);
            mAnimation.start();

            // The flag, icon and count change before the request is sent, e.g. 12 likes becomes 13
            // on a like; onFailure reverses exactly this by reading the new flag.
            if(mItem.getFavorite() == 1) {
                mItem.setFavorite(0);
                mItemLike.setImageResource(R.drawable.ic_like_gray);
                mItem.setFavorite_num(mItem.getFavorite_num() - 1);
                mItemLikeNum.setText(String.valueOf(mItem.getFavorite_num()));
                // This view is the listener, so onSuccess or onFailure runs against whatever mItem
                // holds when the reply comes.
                ApiManager.getInstance(mContext).getItemRequestor().itemUnMark(auth_token, mItem.getItem_id(), this, TAG);
            } else {
                mItem.setFavorite(1);
                mItemLike.setImageResource(R.drawable.ic_like);
                mItem.setFavorite_num(mItem.getFavorite_num() + 1);
                mItemLikeNum.setText(String.valueOf(mItem.getFavorite_num()));
                ApiManager.getInstance(mContext).getItemRequestor().itemMark(auth_token, mItem.getItem_id(), this, TAG);
            }
        }
    }

    @OnClick(R.id.ll_intro_buy)
    void onBuyClick() {
        // Sources 1 and 2 open the item detail through the trade SDK's ItemService; every other
        // source opens click_url in WebBrowserActivity.
        if(mItem.getSource() == 1 || mItem.getSource() == 2) {
            ItemService itemService = AlibabaSDK.getService(ItemService.class);
            TaokeParams taokeParams = new TaokeParams();
            // The union ID is the user ID as text, "0" when the ID is 0.
            taokeParams.unionId = SystemConfigManager.getInstance(mContext).getUserId() == 0 ? "0" : "" + SystemConfigManager.getInstance(mContext).getUserId();
            taokeParams.pid = "YOUR_TAOKE_PID";
            TaeWebViewUiSettings setting = new TaeWebViewUiSettings();
            setting.title = mItem.getTitle();

            // mContext must be an Activity here, because the cast fails for any other context.
            itemService.showTaokeItemDetailByItemId(
                    (Activity) mContext, MHApplication.tradeProcessCallback, setting, mItem.getTb_item_id(), mItem.getTb_item_type(),
                    null, taokeParams);
        } else {
            Intent intent = new Intent(mContext, WebBrowserActivity.class);
            intent.putExtra("url", mItem.getClick_url());
            // The title extra is keyed "tittle", and WebBrowserActivity has to read that exact
            // key.
            intent.putExtra("tittle", mItem.getTitle());
            mContext.startActivity(intent);
        }
    }

    @OnClick(R.id.ll_item_layout)
    void onItemClick() {
        Intent intent = new Intent(mContext, ItemActivity.class);
        // The item travels as an intent extra, which requires Item to be Parcelable or
        // Serializable.
        intent.putExtra("item", mItem);
        mContext.startActivity(intent);
    }

    @Override
    public void onSuccess() {
        // When the reply arrives the flag already holds the new state, so 1 means the mark request
        // succeeded.
        if(mItem.getFavorite() == 1)
            Toast.makeText(mContext, mContext.getString(R.string.toast_like_success), Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(mContext, mContext.getString(R.string.toast_unlike_success), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(int statusCode, String errorMsg) {
        // The request failed, so the flag, icon and count changed on the tap go back.
        if(mItem.getFavorite() == 1) {
            mItem.setFavorite(0);
            mItemLike.setImageResource(R.drawable.ic_like_gray);
            mItem.setFavorite_num(mItem.getFavorite_num() - 1);
        } else {
            mItem.setFavorite(1);
            mItemLike.setImageResource(R.drawable.ic_like);
            mItem.setFavorite_num(mItem.getFavorite_num() + 1);
        }
        // The count text is rewritten once for either branch, e.g. a failed like takes 13 back to
        // 12.
        mItemLikeNum.setText(String.valueOf(mItem.getFavorite_num()));
    }
}
