package com.ixsabex.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixsabex.R;
import com.ixsabex.model.Item;
import com.ixsabex.services.net.IShopRequestor;
import com.ixsabex.ui.ItemActivity;
import com.ixsabex.ui.ShopActivity;
import com.ixsabex.ui.fragment.adapter.ItemGridViewAdapter;
import com.ixsabex.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * One item page of ShopActivity: the shop's items in a grid, paged by scrolling to the bottom. The
 * arguments carry the shop id and the page type (ShopActivity's HOT_SELL, NEW_ITEM, PRICE or
 * FREE_SHIP _FRAGMENT), which picks the first sort and the free-shipping filter.
 */
public class ShopItemGridViewFragment extends PagingFragment<Item> implements IShopRequestor.onShopItemListener {

    private static final String TAG = ShopItemGridViewFragment.class.getSimpleName();

    /**
     * The grid is the inner scroller that ShopActivity's StickyNavLayout looks up by its id.
     */
    @Bind(R.id.id_stickynavlayout_innerscrollview) GridView mItemGridView;
    private ItemGridViewAdapter mItemGridViewAdapter;

    private int mShopId;
    private int mFragmentType;
    /**
     * Sent as ShopRequestor.shopItemList's free_ship; -1 leaves the filter out.
     */
    private int mFreeShip = -1;
    private int mOrderBy = IShopRequestor.ORDER_BY_HOT;
    private int mOrderDir = IShopRequestor.ORDER_DESC;
    /**
     * One request tag per page, so that a new sort cancels only this page's older replies.
     */
    private String mRequestTag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set, or args is null and this throws. An absent key reads as 0.
        Bundle args = getArguments();
        mShopId = args.getInt(ShopActivity.SHOP_ID);
        mFragmentType = args.getInt(ShopActivity.FRAGMENT_TYPE);
        // For a type of 2, the tag is "ShopItemGridViewFragment2". Each page type therefore
        // cancels only its own requests.
        mRequestTag = TAG + mFragmentType;
        // Any other type keeps the hot order. Only the free-shipping page sends free_ship 1, and
        // it keeps the hot order too.
        if (mFragmentType == ShopActivity.NEW_ITEM_FRAGMENT) {
            mOrderBy = IShopRequestor.ORDER_BY_TIME;
        } else if (mFragmentType == ShopActivity.PRICE_FRAGMENT) {
            mOrderBy = IShopRequestor.ORDER_BY_PRICE;
        } else if (mFragmentType == ShopActivity.FREE_SHIP_FRAGMENT) {
            mFreeShip = 1;
        }
    }

    @Override
    public void onCreateViewLazy(Bundle savedInstanceState) {
        LogUtils.debug("LAZY", TAG + " onCreateViewLazy " + mFragmentType);
        setContentView(R.layout.fragment_shop_item_grid);
        ButterKnife.bind(this, getContentView());
        mItemGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ItemActivity.class);
                // position indexes getDatas(), the list the adapter was given.
                intent.putExtra("item", getDatas().get(position));
                startActivity(intent);
            }
        });
        mItemGridView.setOnScrollListener(new NextPageListener());
    }

    @Override
    protected void lazyFetchData() {
        LogUtils.debug("LAZY", TAG + " lazyFetchData " + mFragmentType);
        // loadDataCached is always false here, so the first fetch always goes to the server.
        if (!loadDataCached()) {
            loadDataFromServer();
        }
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        MobclickAgent.onPageStart("ShopItemGridViewFragment");
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        MobclickAgent.onPageEnd("ShopItemGridViewFragment");
    }

    @Override
    public boolean loadDataCached() {
        // Shop items have no cached list.
        return false;
    }

    @Override
    public void loadDataFromServer() {
        // ShopRequestor's own parameter order: shop_id, free_ship, order_by, order_desc, page, page_size.
        getApiManager().getShopRequestor().shopItemList(mShopId, mFreeShip, mOrderBy, mOrderDir,
                getPage(), getPageSize(), this, mRequestTag);
    }

    /**
     * ShopActivity names the pager page it turns to through this page's tab; the page needs nothing from it.
     */
    public void setViewPagerCurrentPage(int page) {
    }

    /**
     * 按排序重新加载 (orderBy IShopRequestor.ORDER_BY_*, orderDir ORDER_DESC or ORDER_AESC). Before
     * this page is built, its first fetch uses the order kept here.
     */
    public void reloadItemDataByOrder(int orderBy, int orderDir) {
        mOrderBy = orderBy;
        mOrderDir = orderDir;
        resetPaging();
        if (isViewPrepared()) {
            // A reply to the earlier order must not land after this one.
            getApiManager().cancleRequest(mRequestTag);
            loadDataFromServer();
        }
    }

    @Override
    public void onShopItemList(List<Item> items) {
        // takePage is told whether an adapter already exists. On false the grid is left as it is.
        if (!takePage(items, mItemGridViewAdapter != null)) {
            return;
        }
        // The first accepted page creates and attaches the adapter. Later pages replace its items,
        // then ask the grid to redraw.
        if (mItemGridViewAdapter == null) {
            mItemGridViewAdapter = new ItemGridViewAdapter(getActivity(), getDatas());
            mItemGridView.setAdapter(mItemGridViewAdapter);
        } else {
            mItemGridViewAdapter.setItems(getDatas());
            mItemGridViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailure(int code, String msg) {

    }
}
