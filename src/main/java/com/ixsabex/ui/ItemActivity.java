/*
 * Shows one item on a three-page pager (item, detail, comments) and lets the user favorite or
 * unfavorite it. onCreate binds the views and builds the pages. It then reads an item id from the
 * launch intent and requests the item's full detail. The reply arrives in onItemDetail, which
 * stores the Item, sets the favorite icon and feeds each page. The collect button changes the
 * favorite flag and icon at once and sends the matching request; onSuccess and onFailure settle
 * it, with onFailure undoing the change. onDestroy reports how long the screen was open.
 */
package com.ixsabex.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixsabex.R;
import com.ixsabex.model.Item;
import com.ixsabex.services.ApiManager;
import com.ixsabex.services.net.IItemRequestor;
import com.ixsabex.ui.fragment.MengItemCommentFragment;
import com.ixsabex.ui.fragment.MengItemDetailFragment;
import com.ixsabex.ui.fragment.MengItemFragment;
import com.ixsabex.ui.fragment.adapter.ViewPagerFragmentAdapter;
import com.ixsabex.uilib.ViewPagerEx;
import com.ixsabex.uilib.ViewPagerIndicator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ItemActivity extends BaseFragmentActivity implements IItemRequestor.onItemMarkListener,
                                                                  IItemRequestor.onItemUnMarkListener,
                                                                  IItemRequestor.onItemDetailListener {
    /**
     * Keys for the intent extras; ITEM_ID is also the query parameter name read from a deep link.
     */
    public static final String ITEM_ID = "item_id";
    public static final String ITEM = "item";

    /**
     * Passed as the request tag with every item request made here.
     */
    public static final String TAG = ItemActivity.class.getSimpleName();
    @Bind(R.id.item_title) RelativeLayout mTitle;
    @Bind(R.id.iv_icon_back) ImageView mBackBtn;
    @Bind(R.id.iv_icon_collect) ImageView mCollectBtn;
    @Bind(R.id.item_pager_indicator) ViewPagerIndicator mVPIndicator;
    @Bind(R.id.item_viewpager) ViewPagerEx mViewPager;
    private MengItemCommentFragment mMengItemCommentFragment;
    private MengItemDetailFragment mMengItemDetailFragment;
    private MengItemFragment mMengItemFragment;
    private ViewPagerFragmentAdapter mItemPagerAdapter;
    /**
     * Null until an Item extra is read or the detail reply arrives; the collect button ignores
     * taps while it is null.
     */
    private Item mItem;

    /** True while a mark or unmark sent by the collect button has no answer yet. */
    private boolean mMarkPending;

    /**
     * A decimal id of at most nine digits, or null when the intent gave none; onDestroy parses it
     * with Integer.valueOf.
     */
    private String mItemId;
    /**
     * Page order is item, detail, comments, matching pager positions 0, 1 and 2.
     */
    List<Fragment> mFragments;

    @Override
    protected void onPause() {
        super.onPause();
        // Each resume is paired with a pause so the analytics library can measure time on this
        // screen.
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
        setContentView(R.layout.activity_item_layout);
        ButterKnife.bind(this);

        // Pages are built before the detail request goes out, so onItemDetail finds all three
        // fragments ready to fill.
        initSubFragments();
        getIntentParams();
        // Without an item id there is no item to show, and the screen closes.
        if (mItemId == null) {
            finish();
            return;
        }
        // The start time is recorded only once an id was found, and onDestroy only reports when an
        // id exists.
        mPageStartTime = System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Elapsed whole seconds, truncated: 125,400 ms on screen gives 125.
        int stay_time = (int) ((System.currentTimeMillis() - mPageStartTime) / 1000L);
        if (mItemId != null) {
            // Integer.valueOf cannot overflow here, because every accepted id has at most nine
            // digits, below the int maximum of 2,147,483,647.
            ApiManager.getInstance(this).getStatRequestor().statItemView(Integer.valueOf(mItemId), stay_time, "");
        }

    }

    /**
     * There are three sources for the item. A deep link (non-empty scheme) carries item_id as a
     * query parameter. Otherwise a serialized Item extra is used, or an item_id string extra if no
     * Item is present. Every branch that finds an id requests the full detail, so favorite state
     * comes from the server reply. An id string that is missing or not a number an int holds
     * leaves mItemId null and requests nothing.
     */
    private void getIntentParams() {
        String scheme = getIntent().getScheme();
        if (TextUtils.isEmpty(scheme)) {
            mItem = (Item) getIntent().getSerializableExtra(ITEM);
            // String.valueOf turns a missing extra into the text "null", which fails the pattern,
            // so no separate null check is needed; "1234567890" fails too, having ten digits.
            if (mItem == null && String.valueOf(getIntent().getStringExtra(ITEM_ID)).matches("\\d{1,9}")) {
                mItemId = getIntent().getStringExtra(ITEM_ID);
                getApiManager().getItemRequestor().itemDetail(getUserToken(), mItemId, this, TAG);
            } else if (mItem != null) {
                // The Item from the extra is kept, so the collect button already works before the
                // detail reply replaces it.
                mItemId = String.valueOf(mItem.getItem_id());
                getApiManager().getItemRequestor().itemDetail(getUserToken(),
                    String.valueOf(mItem.getItem_id()), this, TAG);
            }
        } else {
            Uri uri = getIntent().getData();
            // The same nine-digit check as the extra path; a link without a valid parameter leaves
            // mItemId null and onCreate finishes.
            if (uri != null && String.valueOf(uri.getQueryParameter(ITEM_ID)).matches("\\d{1,9}")) {
                mItemId = uri.getQueryParameter(ITEM_ID);
                getApiManager().getItemRequestor().itemDetail(getUserToken(), mItemId, this, TAG);
            }
        }

    }

    private void initSubFragments() {
        // Existing list and fragments are reused, so a second call rebuilds the adapter over the
        // same three fragment instances.
        if (mFragments == null) mFragments = new ArrayList<>();
        else mFragments.clear();

        if (mMengItemFragment == null) mMengItemFragment = new MengItemFragment();
        if (mMengItemDetailFragment == null) mMengItemDetailFragment = new MengItemDetailFragment();
        if (mMengItemCommentFragment == null) mMengItemCommentFragment = new MengItemCommentFragment();
        mFragments.add(mMengItemFragment);
        mFragments.add(mMengItemDetailFragment);
        mFragments.add(mMengItemCommentFragment);

        mItemPagerAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(), mFragments);
        mViewPager.setAdapter(mItemPagerAdapter);

        // The indicator follows the pager, starting on page 0.
        mVPIndicator.setViewPager(mViewPager, 0);
        // A limit of 3 covers both other pages from any of the three, so none of the fragments is
        // destroyed while the user swipes.
        mViewPager.setOffscreenPageLimit(3);
    }

    @OnClick(R.id.iv_icon_back)
    void onBackClick() { finish(); }

    @OnClick(R.id.iv_icon_collect)
    void onCollectClick() {
        // No token means the user is not signed in; the tap opens the login screen and changes
        // nothing.
        if (TextUtils.isEmpty(getUserToken())) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else if (mItem == null) {
            return;
        } else if (mItem.getFavorite() == 1) {
            // The flag is raised before the request so onFailure knows a change is waiting; flag,
            // toast and icon update at once without waiting for the server.
            mMarkPending = true;
            ApiManager.getInstance(this).getItemRequestor().itemUnMark(getUserToken(), mItem.getItem_id(), this, TAG);
            mItem.setFavorite(0);
            Toast.makeText(this, getString(R.string.toast_unlike_success), Toast.LENGTH_SHORT)
                 .show();
            mCollectBtn.setImageResource(R.drawable.ic_like_gray);
        } else {
            mMarkPending = true;
            ApiManager.getInstance(this).getItemRequestor().itemMark(getUserToken(), mItem.getItem_id(), this, TAG);
            mItem.setFavorite(1);
            // The analytics event with the item's title and id is sent only when marking, not when
            // unmarking.
            HashMap<String, String> map = new HashMap<>();
            map.put("name", mItem.getTitle());
            map.put("iid", "" + mItem.getItem_id());
            MobclickAgent.onEvent(this, "USER_COLLECT_MENG_ITEM", map);
            Toast.makeText(this, getString(R.string.toast_like_success), Toast.LENGTH_SHORT)
                 .show();
            mCollectBtn.setImageResource(R.drawable.ic_like);
        }
    }

    @Override
    public void onSuccess() {
        // Clearing the flag means a later failure is no longer treated as a failed mark or unmark.
        mMarkPending = false;
    }

    @Override
    public void onFailure(int code, String msg) {
        // A failed mark or unmark turns the flag and icon it changed back.
        if (mMarkPending) {
            mMarkPending = false;
            // Flipping restores the state from before the tap: an item just marked (1) returns to
            // 0 with the gray icon. The toast joins code and message without a separator, so 500
            // and "error" show "500error".
            mItem.setFavorite(mItem.getFavorite() == 1 ? 0 : 1);
            mCollectBtn.setImageResource(mItem.getFavorite() == 1 ? R.drawable.ic_like : R.drawable.ic_like_gray);
            Toast.makeText(this, code + msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void setViewPagerCurrentItem(int pos) {
        mViewPager.setCurrentItem(pos);
    }

    public int getTitleHeight() {
        // Returns 0 until the title bar has been laid out.
        return mTitle.getHeight();
    }

    @Override
    public void onItemDetail(Item item) {
        // A null reply leaves the item, icon and pages as they were.
        if (item != null) {
            mItem = item;
            // The server's favorite flag replaces whatever the intent's Item carried.
            if (item.getFavorite() == 1) {
                mCollectBtn.setImageResource(R.drawable.ic_like);
            } else {
                mCollectBtn.setImageResource(R.drawable.ic_like_gray);
            }
            mMengItemFragment.setItem(mItem);
            mMengItemDetailFragment.setItemDescription(mItem.getDescription());
            mMengItemCommentFragment.setItemId(String.valueOf(mItem.getItem_id()));
        }
    }
}
