/*
 * Shop card that combines a ShopInfoView header with up to five item thumbnails. After
 * construction the caller passes a Shop to setShopModel, which fills the header and stores the
 * shop for the click handlers. The caller also passes a list of items to setItemsData, which loads
 * their cover images into the slots. Tapping the header opens the shop page, tapping a slot opens
 * that item, and tapping follow sends a mark or unmark request whose reply comes back to onSuccess
 * or onFailure on this view. The shop's favourite flag is the state shared between the tap and
 * those callbacks.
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
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.ext.ImageLoaderManager;
import com.ixsabex.R;
import com.ixsabex.model.Item;
import com.ixsabex.model.Shop;
import com.ixsabex.services.ApiManager;
import com.ixsabex.services.SystemConfigManager;
import com.ixsabex.services.net.IShopRequestor;
import com.ixsabex.ui.ItemActivity;
import com.ixsabex.ui.LoginActivity;
import com.ixsabex.ui.ShopActivity;
import com.ixsabex.utils.DisplayUtils;
import com.ixsabex.utils.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing both request listeners lets one pair of onSuccess and onFailure methods handle both
 * mark and unmark replies.
 */
public class ShopTableView extends LinearLayout implements IShopRequestor.onShopMarkListener,
        IShopRequestor.onShopUnmarkListener {

    /**
     * Passed with every mark and unmark request this view sends.
     */
    private static final String TAG = ShopTableView.class.getSimpleName();

    private Context mContext;
    private Shop mShop;
    /**
     * Holds at most five items, indexed the same way as mImageViews.
     */
    private List<Item> mItems;
    private List<ImageView> mImageViews;

    @Bind(R.id.shop_info_view)
    ShopInfoView mShopInfoView;

    @Bind(R.id.iv_item_first)
    ImageView mFirstItem;

    @Bind(R.id.iv_item_second)
    ImageView mSecondItem;

    @Bind(R.id.iv_item_third)
    ImageView ThirdItem;

    @Bind(R.id.iv_item_fourth)
    ImageView mFourthItem;

    @Bind(R.id.iv_item_fifth)
    ImageView mFifthItem;

    public ShopTableView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public ShopTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.view_shop_table_layout, this);
        ButterKnife.bind(this, rootView);

        // Reads mShop, so setShopModel has to run before the user can tap follow. A shop id of 0
        // makes the tap do nothing; with no stored user token the login screen opens instead and
        // the flag is left untouched.
        mShopInfoView.setOnFollowedClickListener(new ShopInfoView.OnFollowedClickListener() {
            @Override
            public void onFollowedClick() {
                if (mShop.getShop_id() != 0) {
                    String auth_token = SystemConfigManager.getInstance(mContext).getUserToken();

                    if (TextUtils.isEmpty(auth_token)) {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                        return;
                    }

                    // The favourite flag flips before the request returns, so onSuccess reads the
                    // new state to pick its label and toast. On failure onFailure flips it back.
                    if (mShop.getFavorite() == 1) {
                        mShop.setFavorite(0);
                        ApiManager.getInstance(mContext).getShopRequestor()
                                .shopUnmark(auth_token, mShop.getShop_id(), ShopTableView.this, TAG);
                    } else {
                        mShop.setFavorite(1);
                        ApiManager.getInstance(mContext).getShopRequestor()
                                .shopMark(auth_token, mShop.getShop_id(), ShopTableView.this, TAG);
                    }
                }
            }
        });

        // Only the first slot is resized, to a square whose side is half of the screen width less
        // 50 dp. For example, with a 1080-pixel-wide screen and dp2px returning 150 for 50 dp, the
        // side is (1080 - 150) / 2 = 465 pixels.
        int screenWidth = DisplayUtils.getDisplayWidthPixel(mContext);
        int childWidth = (screenWidth - DisplayUtils.dp2px(mContext, 50)) / 2;
        LayoutParams lp = new LayoutParams(childWidth, childWidth);
        mFirstItem.setLayoutParams(lp);

        // The order of this list fixes which item index each slot shows; showItemsImage and the
        // click listeners both rely on it.
        mImageViews = new ArrayList<>();
        mImageViews.add(mFirstItem);
        mImageViews.add(mSecondItem);
        mImageViews.add(ThirdItem);
        mImageViews.add(mFourthItem);
        mImageViews.add(mFifthItem);

        for (int i = 0; i < mImageViews.size(); i++) {
            // Copying the loop index into a final local lets each listener keep its own slot
            // number.
            final int j = i;
            mImageViews.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A slot with no item behind it ignores the tap, for example the fifth slot
                    // when only three items were given.
                    if (mItems != null && j < mItems.size()) {
                        Item item = mItems.get(j);
                        Intent intent = new Intent(mContext, ItemActivity.class);
                        intent.putExtra("item", item);
                        mContext.startActivity(intent);
                    }
                }
            });
        }

    }

    public void setShopInfoViewType(int type) {
        mShopInfoView.setShopInfoViewType(type);
    }

    public void setItemsData(List<Item> itemsData) {

        // A null or empty list is ignored, so the previous items and images stay as they were.
        if (itemsData != null && itemsData.size() != 0) {
            // only as many items as there are image slots
            if (itemsData.size() > 5) {
                // More than five items are cut to the first five, one per slot, so eight items
                // keep indexes 0 to 4. subList returns a view onto the caller's list rather than a
                // copy.
                mItems = itemsData.subList(0, 5);
            } else {
                mItems = itemsData;
            }
            showItemsImage();

        }
    }

    /**
     * Stores the shop for the click handlers and fills the header. getItems must return a list,
     * since its size is shown as the update count; a null logo simply skips the image load.
     * Because the count setter switches the header into update mode, a setShopInfoViewType call
     * has to come after this one to take effect.
     */
    public void setShopModel(Shop shop) {
        this.mShop = shop;
        setShopName(shop.getName());
        setShopIntro(shop.getIntro());
        if (shop.getLogo() != null) {
            setShopLogoUrl(shop.getLogo());
        }
        setShopUpdateNum(shop.getItems().size());
    }

    /**
     * Slots past the end of mItems are not touched, so they keep whatever image they showed
     * before.
     */
    private void showItemsImage() {
        if (mItems != null) {
            for (int i = 0; i < mItems.size(); i++) {
                Item item = mItems.get(i);
                ImageLoaderManager mImageLoader = ImageLoaderManager.getInstance(mContext);
                mImageLoader.doDisplay(mImageViews.get(i),
                        Tools.getItemCoverImageUrl(item.getPic_url(), 400, 60),
                        mImageLoader.getDefaultDisplayConfig());
            }
        }
    }

    public void setShopLogoUrl(String logoUrl) {
        mShopInfoView.setShopLogoUrl(logoUrl);
    }

    public void setFavourite(int favourite) {
        mShopInfoView.setFavourite(favourite);
    }

    public void setShopName(String shopName) {
        mShopInfoView.setShopName(shopName);
    }

    public void setShopIntro(String shopIntro) {
        mShopInfoView.setShopIntro(shopIntro);
    }

    public void setShopUpdateNum(int num) {
        mShopInfoView.setShopUpdateText(String.valueOf(num));
    }

    /**
     * A shop id of 0 makes the tap do nothing; otherwise the id goes to the shop page under the
     * key "shop_id".
     */
    @OnClick(R.id.shop_info_view)
    void onShopInfoClick() {
        if (mShop.getShop_id() != 0) {
            Intent intent = new Intent(mContext, ShopActivity.class);
            intent.putExtra("shop_id", mShop.getShop_id());
            mContext.startActivity(intent);
        }
    }

    /**
     * The flag was already flipped on the tap, so 0 here means an unmark just succeeded and 1
     * means a mark did; the label changes only at this point.
     */
    @Override
    public void onSuccess() {
        if (mShop.getFavorite() == 0) {
            mShopInfoView.setFavourite(0);
            Toast.makeText(mContext, mContext.getString(R.string.toast_unlike_success),
                    Toast.LENGTH_SHORT).show();
        } else {
            mShopInfoView.setFavourite(1);
            Toast.makeText(mContext, mContext.getString(R.string.toast_like_success),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(int responseCode, String exception) {
        // The request failed, so the flag flipped on the tap goes back; the label never changed.
        mShop.setFavorite(mShop.getFavorite() == 1 ? 0 : 1);
    }
}
