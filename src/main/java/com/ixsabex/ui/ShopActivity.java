/*
 * Shows one shop's header and four tabs of its items, with the shop id taken from an int extra or
 * from a link's query parameter. onCreate binds the views, reads the id and sends the detail
 * request, then builds one ShopItemGridViewFragment per tab inside a ViewPagerEx; onShopDetail
 * fills the header when the reply comes. The follow button flips mShop's favorite flag before the
 * server answers, and onSuccess and onFailure read that flag to pick a toast or undo the change.
 * Tab clicks reset all indicators, highlight one tab and, for new and price, flip a sort order.
 * onDestroy reports how long the screen stayed open.
 */
package com.ixsabex.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.ext.ImageLoaderManager;
import com.ixsabex.R;
import com.ixsabex.model.Shop;
import com.ixsabex.services.ApiManager;
import com.ixsabex.services.net.IShopRequestor;
import com.ixsabex.ui.fragment.ShopItemGridViewFragment;
import com.ixsabex.ui.fragment.adapter.ViewPagerFragmentAdapter;
import com.ixsabex.uilib.SearchView;
import com.ixsabex.uilib.SharePopupWindow;
import com.ixsabex.uilib.StickyNavLayout;
import com.ixsabex.uilib.ViewPagerEx;
import com.ixsabex.utils.Tools;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShopActivity extends BaseFragmentActivity implements IShopRequestor.onShopDetailListener, IShopRequestor.onShopMarkListener, IShopRequestor.onShopUnmarkListener {
    /**
     * TAG goes with every request this screen sends, as the last argument.
     */
    public static final String TAG = ShopActivity.class.getSimpleName();

    /**
     * Extra and argument keys: SHOP carries the Shop to the search screen, and SHOP_ID names the
     * launch extra, the link's query parameter and the fragments' id argument. FRAGMENT_TYPE tells
     * each fragment which tab it serves.
     */
    public static final String SHOP = "shop";
    public static final String SHOP_ID = "shop_id";
    public static final String FRAGMENT_TYPE = "fragment_type";
    private static final int OPERATE_MARK = 0;
    private static final int OPERATE_UNMARK = 1;

    /**
     * Sort toggles: true means the next click on that tab uses the descending order. They keep
     * their value when the user switches tabs, since resetIndicator only redraws the arrows.
     */
    private boolean mNewFirstClick = true;
    private boolean mPriceFirstClick = true;

    /**
     * The shop id as a decimal string; every request and fragment argument parses it back with
     * Integer.valueOf.
     */
    private String mShopId;
    @Bind(R.id.iv_icon_back)
    ImageView mBackBtn;
    @Bind(R.id.iv_shop_search)
    ImageView mStartSearchBtn;
    @Bind(R.id.iv_shop_share)
    ImageView mShopShare;

    @Bind(R.id.iv_shop_logo)
    ImageView mShopLogo;
    @Bind(R.id.tv_shop_name)
    TextView mShopName;
    @Bind(R.id.tv_shop_intro)
    TextView mShopIntro;
    @Bind(R.id.btn_shop_followed)
    Button mShopFollowed;
    @Bind(R.id.tv_shop_followed_num)
    TextView mShopFollowedNum;
    @Bind(R.id.tv_shop_item_num)
    TextView mShopItemNum;
    @Bind(R.id.tv_show_intro)
    TextView mShowIntro;
    @Bind(R.id.tv_hide_intro)
    TextView mHideIntro;

    /**
     * Stays null until onShopDetail runs; share and follow check for null, while search passes the
     * value on as it is.
     */
    private Shop mShop;
    private ViewPagerFragmentAdapter mShopPagerAdapter;

    @Bind(R.id.ll_shop_search)
    LinearLayout mSearchLayout;
    @Bind(R.id.ll_shop_hot_sell)
    LinearLayout mShopHotSell;
    @Bind(R.id.iv_shop_hot_sell)
    ImageView mHotSellIcon;
    @Bind(R.id.tv_shop_hot_sell)
    TextView mHotSellText;
    @Bind(R.id.ll_shop_new)
    LinearLayout mShopNew;
    @Bind(R.id.tv_shop_new)
    TextView mNewText;
    @Bind(R.id.iv_shop_item_time_order)
    ImageView mItemTimeOrder;
    @Bind(R.id.ll_shop_price)
    LinearLayout mShopPirce;
    @Bind(R.id.tv_shop_price)
    TextView mPriceText;
    @Bind(R.id.iv_shop_item_price_order)
    ImageView mItemPriceOrder;
    @Bind(R.id.ll_shop_free_ship)
    LinearLayout mShopFreeShip;
    @Bind(R.id.iv_shop_free_ship)
    ImageView mFreeShipIcon;
    @Bind(R.id.tv_shop_free_ship)
    TextView mFreeShipText;
    @Bind(R.id.id_stickynavlayout_viewpager)
    ViewPagerEx mViewPager;
    @Bind(R.id.shop_stickylavlayout)
    StickyNavLayout mStickyNavLayout;

    /**
     * The four fragments are kept in fields so tab clicks can call them directly, and also in
     * mFragments in page order for the adapter.
     */
    private ShopItemGridViewFragment hotSellFragment;
    private ShopItemGridViewFragment newItemFragment;
    private ShopItemGridViewFragment priceFragment;
    private ShopItemGridViewFragment freeShipFragment;
    private List<Fragment> mFragments;

    /**
     *  0:hot sell, 1:new, 2:price, 3:free ship
     */
    public static final int HOT_SELL_FRAGMENT = 0;
    /**
     * These values serve both as page indices in mFragments and as the type each fragment gets in
     * its arguments, so the order of the adds in initSubFragments must match them.
     */
    public static final int NEW_ITEM_FRAGMENT = 1;
    public static final int PRICE_FRAGMENT = 2;
    public static final int FREE_SHIP_FRAGMENT = 3;

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_layout);
        // bind looks each view up in the layout, so it must follow setContentView.
        ButterKnife.bind(this);
        getIntentParams();
        // Without a shop id there is no shop to show, and the screen closes.
        if (mShopId == null) {
            finish();
            return;
        }
        initSubFragments();
        initViewPager();
        // Start of the stay that onDestroy reports.
        mPageStartTime = System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Whole seconds, rounded down by the long division before the cast: 95,400 ms gives 95.
        int stay_time = (int)((System.currentTimeMillis() - mPageStartTime) / 1000);
        // Skipped when onCreate finished early because there was no id.
        if (mShopId != null) {
            ApiManager.getInstance(this).getStatRequestor().statShopView(Integer.valueOf(mShopId), stay_time, "");
        }
    }

    private void getIntentParams(){
        if(TextUtils.isEmpty(getIntent().getScheme())){
            // Without a scheme the id comes as an int extra; a missing extra reads as 0, so
            // mShopId becomes "0" and is never null on this path.
            mShopId = String.valueOf(getIntent().getIntExtra(SHOP_ID, 0));
            ApiManager.getInstance(this).getShopRequestor().shopDetail(getUserToken() ,Integer.valueOf(mShopId), this, TAG);
        }else{
            // A launch with a scheme carries the id as the "shop_id" query parameter, as a string.
            // If there is no data Uri, or its shop_id is missing or not a number an int holds,
            // mShopId stays unset and no detail request is sent.
            Uri uri = getIntent().getData();
            // String.valueOf turns a missing parameter into "null", which fails the match instead
            // of throwing. The match also caps the id at nine digits, so 123456789 passes and
            // 1234567890 is refused.
            if (uri != null && String.valueOf(uri.getQueryParameter(SHOP_ID)).matches("\\d{1,9}")) {
                mShopId = uri.getQueryParameter(SHOP_ID);
                ApiManager.getInstance(this).getShopRequestor().shopDetail(getUserToken() ,Integer.valueOf(mShopId), this, TAG);
            }
        }
    }

    /**
     * Builds four fragments that differ only in FRAGMENT_TYPE and share the same shop id,
     * appending them in index order 0 to 3.
     */
    private void initSubFragments(){
        mFragments = new ArrayList<>();
        Bundle bundleHotSell = new Bundle();
        bundleHotSell.putInt(SHOP_ID, Integer.valueOf(mShopId));
        bundleHotSell.putInt(FRAGMENT_TYPE, HOT_SELL_FRAGMENT);
        hotSellFragment = new ShopItemGridViewFragment();
        hotSellFragment.setArguments(bundleHotSell);

        mFragments.add(hotSellFragment);

        Bundle bundleNewItem = new Bundle();
        bundleNewItem.putInt(SHOP_ID, Integer.valueOf(mShopId));
        bundleNewItem.putInt(FRAGMENT_TYPE, NEW_ITEM_FRAGMENT);
        newItemFragment = new ShopItemGridViewFragment();
        newItemFragment.setArguments(bundleNewItem);

        mFragments.add(newItemFragment);

        Bundle bundlePrice = new Bundle();
        bundlePrice.putInt(SHOP_ID, Integer.valueOf(mShopId));
        bundlePrice.putInt(FRAGMENT_TYPE, PRICE_FRAGMENT);
        priceFragment = new ShopItemGridViewFragment();
        priceFragment.setArguments(bundlePrice);

        mFragments.add(priceFragment);

        Bundle bundleFreeShip = new Bundle();
        bundleFreeShip.putInt(SHOP_ID, Integer.valueOf(mShopId));
        bundleFreeShip.putInt(FRAGMENT_TYPE, FREE_SHIP_FRAGMENT);
        freeShipFragment = new ShopItemGridViewFragment();
        freeShipFragment.setArguments(bundleFreeShip);

        mFragments.add(freeShipFragment);
    }

    private void initViewPager(){

        // The adapter takes the list built by initSubFragments, so that method must run first.
        mShopPagerAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(), mFragments);
        mViewPager.setAdapter(mShopPagerAdapter);
        mViewPager.setViewTouchMode(true);
        // Hot sell is the opening page, so its icon and text get the selected look here directly,
        // without a resetIndicator call.
        mViewPager.setCurrentItem(HOT_SELL_FRAGMENT);
        mHotSellIcon.setImageResource(R.drawable.ic_hot);
        mHotSellText.setTextColor(getResources().getColor(R.color.text_indicator_selected_color));
        // A limit equal to the page count (4) keeps every page's fragment alive instead of
        // recreating it when it goes off screen.
        mViewPager.setOffscreenPageLimit(mFragments.size());

    }

    /**
     * Runs only from onShopDetail, after mShop is set. A favorite value of 1 picks the "已关注"
     * label, and any other value picks "关注".
     */
    private void showViews(){
        ImageLoaderManager loader = ImageLoaderManager.getInstance(this);
        loader.doDisplay(mShopLogo, mShop.getLogo(), Tools.getShopAvatarConfig());
        mShopName.setText(mShop.getName());
        mShopIntro.setText(mShop.getIntro());
        if(mShop.getFavorite() == 1){
            mShopFollowed.setText("已关注");
        }else {
            mShopFollowed.setText("关注");
        }
        mShopFollowedNum.setText(String.valueOf(mShop.getFollowed()));
        mShopItemNum.setText(String.valueOf(mShop.getTotal_item()));
    }

    @OnClick(R.id.tv_show_intro)
    public void onShowIntroClick() {
        mShowIntro.setVisibility(View.GONE);
        mShopIntro.setVisibility(View.VISIBLE);
        mHideIntro.setVisibility(View.VISIBLE);
        // The intro's height is known only after the next layout pass, so the listener waits for
        // it, removes itself at once so it runs a single time, and then grows the sticky header by
        // that height.
        ViewTreeObserver vto = mShopIntro.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                mShopIntro.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mStickyNavLayout.setTopViewHeight(mStickyNavLayout.getTopViewHeight() + mShopIntro.getHeight());
            }
        });
    }

    @OnClick(R.id.tv_hide_intro)
    public void onHideIntroClick() {
        mShowIntro.setVisibility(View.VISIBLE);
        mShopIntro.setVisibility(View.GONE);
        mHideIntro.setVisibility(View.GONE);
        // The same one-shot pattern in reverse: after the intro is set to GONE, the sticky
        // header's top height is reduced by mShopIntro.getHeight().
        ViewTreeObserver vto = mShopIntro.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                mShopIntro.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mStickyNavLayout.setTopViewHeight(mStickyNavLayout.getTopViewHeight() - mShopIntro.getHeight());
            }
        });
    }

    @Override
    public void onShopDetail(Shop shop) {
        // The reply replaces mShop; from here on, follow, share and the follow callbacks work on
        // this object.
        mShop = shop;
        showViews();
    }

    @Override
    public void onSuccess() {
        // onFollowedBtnClick has already flipped the flag, so 1 means a follow just succeeded and
        // 0 means an unfollow did.
        if(mShop.getFavorite() == 1){
            Toast.makeText(this, getString(R.string.toast_like_success), Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(this, getString(R.string.toast_unlike_success), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Once the shop has loaded, only a follow or unfollow can fail: the flag and button it changed
     * go back, and the reason shows.
     */
    @Override
    public void onFailure(int errCode, String reason) {
        // Before the shop loads, mShop is null and the failure is dropped without a toast.
        if (mShop != null) {
            if (mShop.getFavorite() == 1) {
                mShop.setFavorite(0);
                mShopFollowed.setText("关注");
            } else {
                mShop.setFavorite(1);
                mShopFollowed.setText("已关注");
            }
            Toast.makeText(this, reason, Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.iv_icon_back)
    void onBackClick() {
        finish();
    }

    @OnClick(R.id.ll_shop_search)
    void onSearchClick() {
        Intent intent = new Intent(this, SearchResultActivity.class);
        // mShop is null if the detail reply hasn't arrived yet, and it is passed on as it is.
        intent.putExtra(SHOP, mShop);
        intent.putExtra(SearchView.SEARCH_TYPE, SearchView.TYPE_SEARCH_IN_SHOP);
        startActivity(intent);
    }

    @OnClick(R.id.btn_shop_followed)
    void onFollowedBtnClick() {
        // An empty token sends the user to the login screen and changes nothing here.
        if(TextUtils.isEmpty(getUserToken())){
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }else if (mShop != null) {
            // The button text and the favorite flag change right away, without waiting for the
            // server reply. onSuccess reads the flag to pick its toast; onFailure turns both back.
            if(mShop.getFavorite() == 1){
                mShopFollowed.setText("关注");
                getApiManager().getShopRequestor().shopUnmark(getUserToken(), Integer.valueOf(mShopId), this, TAG);
                mShop.setFavorite(0);
            }else{
                mShopFollowed.setText("已关注");
                getApiManager().getShopRequestor().shopMark(getUserToken(), Integer.valueOf(mShopId), this, TAG);
                mShop.setFavorite(1);
            }
        }
    }

    @OnClick(R.id.iv_shop_share)
    void onShareBtnClick() {
        // Sharing needs the loaded shop, so a tap before the detail reply does nothing.
        if (mShop == null) return;

        HashMap<String, String> map = new HashMap<>();
        map.put("name", mShop.getName());
        // sid is the shop id as text, made by joining it onto an empty string.
        map.put("sid", ""+ mShop.getShop_id());
        MobclickAgent.onEvent(this, "SHOP_CATEGORY_CLICK", map);

        SharePopupWindow sharePopupWindow = new SharePopupWindow(this);
        sharePopupWindow.setFocusable(true);
        sharePopupWindow.setOutsideTouchable(true);
        sharePopupWindow.setShareShop(mShop);
        sharePopupWindow.showShareMenu(getWindow().getDecorView());
    }

    @OnClick(R.id.ll_shop_hot_sell)
    void onHotSellClick() {
        // resetIndicator first puts every tab in its normal look, so only the tab set afterwards
        // shows as selected.
        resetIndicator();
        mHotSellIcon.setImageResource(R.drawable.ic_hot);
        mHotSellText.setTextColor(getResources().getColor(R.color.text_indicator_selected_color));
        hotSellFragment.setViewPagerCurrentPage(HOT_SELL_FRAGMENT);
        mViewPager.setCurrentItem(HOT_SELL_FRAGMENT);
    }

    @OnClick(R.id.ll_shop_new)
    void onNewClick() {

        // resetIndicator points the time arrow down but leaves mNewFirstClick alone. For example,
        // clicks on New, then Price, then New give an up arrow with ORDER_DESC, then the arrow
        // reset to down, then a down arrow with ORDER_AESC.
        resetIndicator();
        mNewText.setTextColor(getResources().getColor(R.color.text_indicator_selected_color));
        mViewPager.setCurrentItem(NEW_ITEM_FRAGMENT);
        newItemFragment.setViewPagerCurrentPage(NEW_ITEM_FRAGMENT);

        // The first click shows an up arrow and requests newest first. The next click shows a down
        // arrow and requests oldest first, alternating after that.
        if(mNewFirstClick){
            mItemTimeOrder.setImageResource(R.drawable.ic_uparrow);
            newItemFragment.reloadItemDataByOrder(IShopRequestor.ORDER_BY_TIME, IShopRequestor.ORDER_DESC);
            mNewFirstClick = false;
        }else {
            mItemTimeOrder.setImageResource(R.drawable.ic_downarrow);
            newItemFragment.reloadItemDataByOrder(IShopRequestor.ORDER_BY_TIME, IShopRequestor.ORDER_AESC);
            mNewFirstClick = true;
        }
    }

    @OnClick(R.id.ll_shop_price)
    void onPriceClick() {
        // As with new, switching away and back does not restart the price order, because
        // mPriceFirstClick keeps its value.
        resetIndicator();
        mPriceText.setTextColor(getResources().getColor(R.color.text_indicator_selected_color));
        priceFragment.setViewPagerCurrentPage(PRICE_FRAGMENT);
        mViewPager.setCurrentItem(PRICE_FRAGMENT);

        // Price starts the other way round: a down arrow with the descending order first, then an up
        // arrow with the ascending one.
        if(mPriceFirstClick){
            mItemPriceOrder.setImageResource(R.drawable.ic_downarrow);
            priceFragment.reloadItemDataByOrder(IShopRequestor.ORDER_BY_PRICE, IShopRequestor.ORDER_DESC);
            mPriceFirstClick = false;
        }else {
            mItemPriceOrder.setImageResource(R.drawable.ic_uparrow);
            priceFragment.reloadItemDataByOrder(IShopRequestor.ORDER_BY_PRICE, IShopRequestor.ORDER_AESC);
            mPriceFirstClick = true;
        }
    }

    @OnClick(R.id.ll_shop_free_ship)
    void onFreeShipClick() {
        resetIndicator();
        // Free ship uses the same ic_hot image as hot sell for its selected icon.
        mFreeShipIcon.setImageResource(R.drawable.ic_hot);
        mFreeShipText.setTextColor(getResources().getColor(R.color.text_indicator_selected_color));
        freeShipFragment.setViewPagerCurrentPage(FREE_SHIP_FRAGMENT);
        mViewPager.setCurrentItem(FREE_SHIP_FRAGMENT);
    }

    /**
     * Returns all four tabs to their unselected look: gray icons, the normal text color and both
     * sort arrows pointing down. It changes neither the sort toggles nor the pager's page.
     */
    private void resetIndicator(){
        mHotSellIcon.setImageResource(R.drawable.ic_hot_gray);
        mHotSellText.setTextColor(getResources().getColor(R.color.text_indicator_normal_color));
        mNewText.setTextColor(getResources().getColor(R.color.text_indicator_normal_color));
        mItemTimeOrder.setImageResource(R.drawable.ic_downarrow);
        mPriceText.setTextColor(getResources().getColor(R.color.text_indicator_normal_color));
        mItemPriceOrder.setImageResource(R.drawable.ic_downarrow);
        mFreeShipIcon.setImageResource(R.drawable.ic_hot_gray);
        mFreeShipText.setTextColor(getResources().getColor(R.color.text_indicator_normal_color));
    }
}
