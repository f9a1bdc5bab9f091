/*
 * Shows one item on a scrolling page and handles its purchase. setItem stores the item. Once the
 * views are bound, it fills the banner, date, title, price and buyer comment, gives the item to
 * the share view and calls lazyFetchData, which requests the item's shop and its hot comments; the
 * replies arrive in onItemRelatedShop and onCommentHotList. While the page scrolls, a floating buy
 * bar appears once the top view has scrolled out of sight. Either buy button opens the item
 * through the Alibaba item service for sources 1 and 2, or in WebBrowserActivity otherwise, and
 * then logs an analytics event.
 */
package com.ixsabex.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.trade.ItemService;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.ixsabex.MHApplication;
import com.ixsabex.R;
import com.ixsabex.model.Comment;
import com.ixsabex.model.Item;
import com.ixsabex.model.Shop;
import com.ixsabex.services.ApiManager;
import com.ixsabex.services.SystemConfigManager;
import com.ixsabex.services.net.ICommentRequestor;
import com.ixsabex.services.net.IItemRequestor;
import com.ixsabex.ui.ItemActivity;
import com.ixsabex.ui.WebBrowserActivity;
import com.ixsabex.uilib.CommentView;
import com.ixsabex.uilib.ItemBannerView;
import com.ixsabex.uilib.ScrollViewEx;
import com.ixsabex.uilib.ShopInfoView;
import com.ixsabex.uilib.ShareView;
import com.ixsabex.uilib.ShopView;
import com.taobao.tae.sdk.webview.TaeWebViewUiSettings;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 萌货商品Fragment
 */
public class MengItemFragment extends LazyFragment implements ScrollViewEx.OnScrollChangedListener, IItemRequestor.onItemRelatedShopListener,ICommentRequestor.CommentHotListListener {
    private static final String TAG = MengItemFragment.class.getSimpleName();

    @Bind(R.id.mengitem_scrollview)
    ScrollViewEx mScrollViewEx;

    @Bind(R.id.mengitem_fragment_top_view)
    LinearLayout mTopView;

    @Bind(R.id.mengitem_flow)
    LinearLayout mBuyFlowView;

    @Bind(R.id.mengitem_banner)
    ItemBannerView mItemBannerView;

    @Bind(R.id.mengitem_time)
    TextView mPublishedTime;

    @Bind(R.id.mengitem_name)
    TextView mItemName;

    @Bind(R.id.mengitem_buyer_comment)
    TextView mItemBuyComment;

    @Bind(R.id.mengitem_price)
    TextView mItemPrice;

    @Bind(R.id.mengitem_comment_view)
    CommentView mCommentView;

    @Bind(R.id.meng_item_shopview)
    ShopView mShopInfo;

    @Bind(R.id.mengitem_share)
    ShareView mShareView;

    @Bind(R.id.mengitem_buy)
    LinearLayout mBuyBtn;

    @Bind(R.id.mengitem_flow_buy)
    LinearLayout mFlowBuyBtn;

    @Bind(R.id.mengitem_flow_price)
    TextView mFlowItemPrice;

    private String mItemId;
    /**
     * The item on display. It is null until setItem receives one, and setItem(null) clears it
     * again; every method that reads it runs only after a null check on it.
     */
    private Item mItem;

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        // Paired with onPageEnd in onPauseLazy, so the analytics page time covers only the span
        // from resume to pause.
        MobclickAgent.onPageStart("MengItemFragment");
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        MobclickAgent.onPageEnd("MengItemFragment");
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_mengitem_layout);
        ButterKnife.bind(this, getContentView());
        mScrollViewEx.setOnScrollChangedListener(this);
        // The sofa button switches the host's pager to page index 2. The cast assumes the host is
        // an ItemActivity and throws ClassCastException for any other activity.
        mCommentView.setOnRobSofaClickListener(new CommentView.OnRobSofaClickListener() {
            @Override
            public void onRobSofaClick() {
                ((ItemActivity) getActivity()).setViewPagerCurrentItem(2);
            }
        });
        // An item that arrived before the views were bound is shown now; lazyFetchData loads the rest.
        if (mItem != null) {
            showItemInfo();
            mShareView.setShareItem(mItem);
        }
    }


    @Override
    protected void lazyFetchData() {
        // Without an item this does nothing, so a call made before setItem starts no request.
        if (mItem != null) {
            loadItemShopInfo();
            loadItemHotComment();
        }
    }

    /**
     * 设置商品
     *
     * @param item
     */
    public void setItem(Item item) {
        mItem = item;
        // A null item leaves the old views untouched and starts no requests. Before the views are
        // bound the item is only kept; onCreateViewLazy shows it.
        if (mItem != null && isViewPrepared()) {
            showItemInfo();
            mShareView.setShareItem(item);
            lazyFetchData();
        }
    }

    @Override
    public void onScrollChanged(int x, int y, int oldx, int oldy) {
        // These fields are null before bind and after unbind, so a scroll callback in those
        // windows changes nothing. Example: with a top view 600 px high, y = 599 hides the
        // floating bar and y = 600 shows it.
        if (mTopView != null && mBuyFlowView != null) {
            if (y >= mTopView.getHeight()) {
                mBuyFlowView.setVisibility(View.VISIBLE);
            } else {
                mBuyFlowView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示商品信息
     */
    private void showItemInfo() {
        mItemBannerView.setBannerUrl(mItem.getPic_urls());
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd");
        // published_at holds seconds as a numeric string and is multiplied by 1000 for Date's
        // milliseconds. For example, "86400" becomes 86,400,000 ms, which formats as 01-02 in UTC.
        // A non-numeric value throws NumberFormatException here.
        String date = formatter.format(new Date(Long.parseLong(mItem.getPublished_at()) * 1000));
        mPublishedTime.setText(date);

        mItemName.setText(mItem.getTitle());

        // The inline price and the floating bar's price get the same ￥-prefixed text, so both show
        // the same amount.
        mItemPrice.setText("￥" + String.valueOf(mItem.getPrice()));
        mFlowItemPrice.setText("￥" + String.valueOf(mItem.getPrice()));

        // TextUtils.isEmpty treats null and "" alike, so either one hides the buyer comment row
        // instead of showing a blank line.
        if (!TextUtils.isEmpty(mItem.getBuyer_comment())) {
            mItemBuyComment.setText(mItem.getBuyer_comment());
            mItemBuyComment.setVisibility(View.VISIBLE);
        } else {
            mItemBuyComment.setVisibility(View.GONE);
        }
    }

    /**
     * 加载商品所属的店铺信息
     */
    private void loadItemShopInfo() {
        // The reply comes back to this fragment through onItemRelatedShop.
        getApiManager().getItemRequestor().itemRelatedShop(mItem.getItem_id(), this, TAG);
    }

    /**
     * 加载商品热门评论
     */
    private void loadItemHotComment() {
        // Asks for the item's hot comments.
        ApiManager.getInstance(getActivity()).getCommentRequestor().commentListHot(String.valueOf(mItem.getItem_id()), String.valueOf(ICommentRequestor.TOPIC_TYPE_ITEM), this);
    }

    /**
     * 设置搭配商品
     */
    private void setRelatedItem() {

    }


    @OnClick({R.id.mengitem_buy, R.id.mengitem_flow_buy})
    void onBuyBtnClick() {
        // Before setItem there is nothing to buy.
        if (mItem == null) {
            return;
        }
        // Sources 1 and 2 open the item's Taobao id and type in the Alibaba SDK detail page; any
        // other source opens the item's click URL in WebBrowserActivity.
        if(mItem.getSource() == 1 || mItem.getSource() == 2){
            ItemService sdkItemService = AlibabaSDK.getService(ItemService.class);
            TaokeParams taokeParams = new TaokeParams();
            // unionId is the current user id as a string, with "0" when the id is 0.
            taokeParams.unionId = SystemConfigManager.getInstance(getActivity()).getUserId() == 0 ? "0": SystemConfigManager.getInstance(getActivity()).getUserId() + "";
            taokeParams.pid = "YOUR_TAOKE_PID";

            TaeWebViewUiSettings settings = new TaeWebViewUiSettings();
            // The SDK page's title bar shows the item title.
            settings.title = mItem.getTitle();

            // 显示详情页
            sdkItemService.showTaokeItemDetailByItemId(getActivity(), MHApplication.tradeProcessCallback,
                    settings, mItem.getTb_item_id(), mItem.getTb_item_type(), null, taokeParams);


        } else {
            Intent webIntent = new Intent(getActivity(), WebBrowserActivity.class);
            webIntent.putExtra("url", mItem.getClick_url());
            webIntent.putExtra("tittle", mItem.getTitle());
            getActivity().startActivity(webIntent);
        }
        // The click is logged with the item title and item id whichever path opened the item.
        HashMap<String, String> clickMap = new HashMap<String, String>();
        clickMap.put("name",mItem.getTitle());
        clickMap.put("tid",mItem.getItem_id()+"");
        MobclickAgent.onEvent(getActivity(),"JUMP_TAOBAO_CLICK",clickMap);

    }



    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {

    }

    @Override
    public void onItemRelatedShop(Shop shop) {
        // A null shop hides the whole shop view. A non-null shop fills its intro, items, logo and
        // name, and sets the normal layout type.
        if (shop != null) {
            mShopInfo.setVisibility(View.VISIBLE);
            mShopInfo.setShopIntro(shop.getIntro());
            mShopInfo.setItemData(shop.getItems());
            mShopInfo.setShopLogoUrl(shop.getLogo());
            mShopInfo.setShopName(shop.getName());
            mShopInfo.setShopModel(shop);
            mShopInfo.setShopInfoViewType(ShopInfoView.TYPE_NORMAL);
        } else {
            mShopInfo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCommentHotList(List<Comment> commentList) {
        // The list is passed straight to the comment view, which decides how to show an empty or
        // null list.
        mCommentView.setComments(commentList);
    }
}
