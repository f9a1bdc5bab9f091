/*
 * Shop card that pairs a ShopInfoView header with a horizontally scrolling strip of items fed by
 * an adapter. setShopModel fills the header and stores the shop, and setItemData hands the items
 * to the strip. This view acts both as the strip's item click listener and as the listener for
 * follow requests. Tapping follow flips the shop's favourite flag and sends a mark or unmark
 * request; onSuccess then sets the label from the new flag, while onFailure flips the flag back.
 */
package com.ixsabex.uilib;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixsabex.R;
import com.ixsabex.model.Item;
import com.ixsabex.model.Shop;
import com.ixsabex.services.ApiManager;
import com.ixsabex.services.SystemConfigManager;
import com.ixsabex.services.net.IShopRequestor;
import com.ixsabex.ui.ItemActivity;
import com.ixsabex.ui.LoginActivity;
import com.ixsabex.ui.ShopActivity;
import com.ixsabex.ui.adapter.ShopItemViewHSVAdapter;

import java.util.List;

public class ShopView extends LinearLayout implements HorizontalScrollViewEx.OnScrollViewItemClickListener,
        IShopRequestor.onShopMarkListener, IShopRequestor.onShopUnmarkListener {

    private static final String TAG = ShopView.class.getSimpleName();

    private Context mContext;
    private Shop mShop;
    private List<Item> mItems;
    private ShopItemViewHSVAdapter mShopItemViewHSVAdapter;

    @Bind(R.id.shop_info_view)
    ShopInfoView mShopInfoView;

    @Bind(R.id.shop_item_hsv_view)
    HorizontalScrollViewEx mShopScrollItem;

    public ShopView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public ShopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.view_shop_show_layout, this);
        ButterKnife.bind(this, rootView);

        // Registering this view means onItemClick below receives the strip's item taps.
        mShopScrollItem.setOnScrollViewItemClickListener(this);

        mShopInfoView.setOnFollowedClickListener(new ShopInfoView.OnFollowedClickListener() {
            @Override
            public void onFollowedClick() {
                // Depends on setShopModel having stored mShop. A shop id of 0 makes the tap a
                // no-op, and an empty user token sends the user to login without touching the
                // flag.
                if (mShop.getShop_id() != 0) {
                    String auth_token = SystemConfigManager.getInstance(mContext).getUserToken();
                    if (TextUtils.isEmpty(auth_token)) {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                        return;
                    }
                    // Flipping before the request lets onSuccess tell from the flag whether a mark
                    // or an unmark finished.
                    if (mShop.getFavorite() == 1) {
                        mShop.setFavorite(0);
                        ApiManager.getInstance(mContext).getShopRequestor()
                                .shopUnmark(auth_token, mShop.getShop_id(), ShopView.this, TAG);
                    } else {
                        mShop.setFavorite(1);
                        ApiManager.getInstance(mContext).getShopRequestor()
                                .shopMark(auth_token, mShop.getShop_id(), ShopView.this, TAG);
                    }
                }
            }
        });
    }

    public void setShopInfoViewType(int type) {
        mShopInfoView.setShopInfoViewType(type);
    }

    /**
     * A null list is ignored, while an empty one is passed on. The adapter is built on the first
     * call; after that it is reused, given the new list and set on the strip again.
     */
    public void setItemData(List<Item> itemData) {
        if (itemData != null) {
            mItems = itemData;
            if (mShopItemViewHSVAdapter == null) {
                mShopItemViewHSVAdapter = new ShopItemViewHSVAdapter(mContext, mItems);
                mShopScrollItem.setAdapter(mShopItemViewHSVAdapter);
            } else {
                mShopItemViewHSVAdapter.setItems(mItems);
                mShopScrollItem.setAdapter(mShopItemViewHSVAdapter);
            }
        }
    }

    /**
     * getItems must not be null, since its size becomes the update count. Setting that count
     * switches the header to update mode, so setShopInfoViewType must follow this call to change
     * the mode.
     */
    public void setShopModel(Shop shop) {
        this.mShop = shop;
        setShopName(shop.getName());
        setShopUpdateNum(mShop.getItems().size());
        setShopIntro(mShop.getIntro());
        if (shop.getLogo() != null) {
            setShopLogoUrl(shop.getLogo());
        }
    }

    public void setFavourite(int favourite) {
        mShopInfoView.setFavourite(favourite);
    }

    public void setShopLogoUrl(String logoUrl) {
        mShopInfoView.setShopLogoUrl(logoUrl);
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
     * A shop id of 0 makes the tap do nothing; otherwise the shop page opens with the id under
     * "shop_id".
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
     * position indexes mItems directly, so it must fall within the list last given to setItemData;
     * a null entry is skipped.
     */
    @Override
    public void onItemClick(View v, int position) {
        Item item = mItems.get(position);
        if (item != null) {
            Intent intent = new Intent(mContext, ItemActivity.class);
            intent.putExtra("item", item);
            mContext.startActivity(intent);
        }
    }

    /**
     * A flag of 0 means the finished request was an unmark and any other value means a mark; only
     * here do the label and the toast change.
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
