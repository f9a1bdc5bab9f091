/*
 * Shows recommended shops for one category as a paged list under a pull-to-refresh layout, with a
 * horizontal strip of categories above it. lazyFetchData asks the requestor for cached categories
 * and goes to the server only when that call returns false, then requests the first shop page.
 * Replies come back through onShopCategoryList, onShopRecommend and onFailure. Pull-to-refresh and
 * a category click reset paging and reload, while stopping at the bottom of the list appends the
 * next page. mLoadingMore and the paging load type decide whether a reply replaces or extends the
 * list and whether the page counter rolls back.
 */
package com.ixsabex.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.ixsabex.R;
import com.ixsabex.model.Shop;
import com.ixsabex.model.ShopCategory;
import com.ixsabex.services.net.IShopRequestor;
import com.ixsabex.ui.fragment.adapter.ShopCategoryAdapter;
import com.ixsabex.ui.fragment.adapter.ShopListAdapter;
import com.ixsabex.uilib.HorizontalListView;
import com.ixsabex.uilib.SwipeRefreshLayoutEx;
import com.ixsabex.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class ShopRecommendFragment extends PagingFragment<Shop>
        implements IShopRequestor.onShopRecommendListener,
            IShopRequestor.onShopCategoryListListener {

    private static final String TAG = ShopRecommendFragment.class.getSimpleName();
    @Bind(R.id.shop_recommend_swipe_refresh)
    SwipeRefreshLayoutEx mSwipeRefreshLayout;
    @Bind(R.id.shop_recommend_list_view)
    ListView mListView;
    @Bind(R.id.shop_recommend_category_list_view)
    HorizontalListView mShopRecommendCategoryListView;

    private ShopCategoryAdapter mShopCategoryAdapter;
    private ShopListAdapter mShopAdapter;
    /** Set while a next-page request is out, so a second stop at the bottom asks for no page. */
    private boolean mLoadingMore;

    private List<ShopCategory> mShopCategories;
    /**
     * The category filter sent with every shop request; it stays at the int default of 0 until a
     * category is clicked, and the first request is sent with that value.
     */
    private int mShopCategoryId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.debug("LAZY", TAG + " onCreate");
    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        LogUtils.debug("LAZY", TAG + " onFragmentStartLazy");
    }

    @Override
    protected void onFragmentStopLazy() {
        super.onFragmentStopLazy();
        LogUtils.debug("LAZY", TAG + " onFragmentStopLazy");
    }

    @Override
    public void onCreateViewLazy(Bundle savedInstanceState) {
        LogUtils.debug("LAZY", "ShopRecommendFragment - onCreateViewLazy");
        // Init the contentView
        setContentView(R.layout.fragment_shop_recommend_layout);
        ButterKnife.bind(this, getContentView());
        // The adapters outlive a destroyed view, so the rebuilt lists are given them back.
        if (mShopCategoryAdapter != null) {
            mShopRecommendCategoryListView.setAdapter(mShopCategoryAdapter);
        }
        if (mShopAdapter != null) {
            mListView.setAdapter(mShopAdapter);
        }

        initPullRefresh();
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        LogUtils.debug("LAZY", TAG + " onDestroyViewLazy");
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        LogUtils.debug("LAZY", TAG + " onResumeLazy");
        MobclickAgent.onPageStart("ShopRecommendFragment");
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        LogUtils.debug("LAZY", TAG + " onPauseLazy");
        MobclickAgent.onPageEnd("ShopRecommendFragment");
    }

    @Override
    protected void lazyFetchData() {
        // The category request and the first shop request go out independently, so shops may
        // arrive before any categories do.
        if(!getApiManager().getShopRequestor().shopRecommendCategoryListCache(this)) {
            getApiManager().getShopRequestor().shopRecommendCategoryList(this, TAG);
        }

        if(!loadDataCached()) {
            loadDataFromServer();
        }
    }

    /**
     * Always false, so lazyFetchData always fetches shops from the server.
     */
    @Override
    public boolean loadDataCached() {
        return false;
    }

    @Override
    public void loadDataFromServer() {
        // Page and page size come from the paging counters, so callers adjust the load type and
        // page before they call this.
        String auth_token = getSystemConfig().getUserToken();
        getApiManager().getShopRequestor().
            shopRecommend(auth_token, mShopCategoryId, getPage(), getPageSize(), this, TAG);
    }

    private void initPullRefresh() {

        // 200 is the pull distance handed to the layout before a refresh fires. The spinner starts
        // out on and is turned off by onShopRecommend or onFailure.
        mSwipeRefreshLayout.setDistanceToTriggerSync(200);
        mSwipeRefreshLayout.setRefreshing(true);
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Paging is reset before the request so that loadDataFromServer reads the
                        // reset page.
                        resetPaging();
                        loadDataFromServer();
                    }
                }
        );

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Fires only when scrolling settles with the last row in view; with 20 rows,
                    // getLastVisiblePosition must be 19. The mLoadingMore check keeps a second
                    // stop from asking for another page before the reply arrives.
                    if(absListView.getLastVisiblePosition() == absListView.getCount() - 1 && !mLoadingMore) {
                        // load type 1: append the next page
                        setLoadType(LOAD_TYPE_MORE);
                        // Advances the page before the request so the next call fetches the
                        // following page; a failed or empty reply moves it back.
                        mPage++;
                        mLoadingMore = true;
                        loadDataFromServer();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {

            }
        });
    }

    @OnItemClick(R.id.shop_recommend_category_list_view)
    public void onTabItemClick(View view, int position) {
        // The adapter's selected position is set and redrawn so the strip highlights the clicked
        // category.
        mShopRecommendCategoryListView.setSelection(position);
        mShopCategoryAdapter.setSelectedPosition(position);
        mShopCategoryAdapter.notifyDataSetChanged();
        resetPaging();
        // The position indexes mShopCategories, the same list given to the adapter, so the clicked
        // row maps to its category.
        ShopCategory cate = mShopCategories.get(position);
        mShopCategoryId = cate.getCategory_id();
        loadDataFromServer();
        // Reports the click to analytics with the category name and id as strings.
        HashMap<String, String> map = new HashMap<>();
        map.put("name", cate.getName());
        map.put("scid", "" + mShopCategoryId);
        MobclickAgent.onEvent(getActivity(), "SHOP_CATEGORY_CLICK", map);
    }

    @Override
    public void onShopCategoryList(List<ShopCategory> shopCategorys) {
        // A null or empty reply only shows a toast and keeps any earlier categories and adapter.
        if(shopCategorys == null || shopCategorys.size() == 0) {
            Toast.makeText(getActivity(), "没有数据", Toast.LENGTH_SHORT).show();
        } else {
            mShopCategories = shopCategorys;
            // The first non-empty reply creates the adapter, and later replies swap their list
            // into it, so the strip keeps one adapter across reloads.
            if (mShopCategoryAdapter == null) {
                mShopCategoryAdapter = new ShopCategoryAdapter(getActivity(), mShopCategories);
                mShopRecommendCategoryListView.setAdapter(mShopCategoryAdapter);
                mShopCategoryAdapter.notifyDataSetChanged();
            } else {
                mShopCategoryAdapter.setCategories(mShopCategories);
                mShopCategoryAdapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onShopRecommend(List<Shop> shops) {
        // Cleared first so that any reply, empty or not, lets the next stop at the bottom load
        // again.
        mLoadingMore = false;
        // Guarded because the reply may arrive while the field is not bound.
        if(mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false);
        // An empty next page leaves the current list in place and the page at the last one with
        // shops; an empty first page (a category without shops) empties the list.
        if(shops == null || shops.size() == 0) {
            if(getLoadType() == LOAD_TYPE_MORE) {
                mPage--;
            } else if(mShopAdapter != null) {
                // setDatas receives the null or empty reply here, so the stored data follows what
                // the server returned.
                setDatas(shops);
                mShopAdapter.setDatas(getDatas());
                mShopAdapter.notifyDataSetChanged();
            }
            Toast.makeText(getActivity(), getString(R.string.toast_no_more_data), Toast.LENGTH_SHORT).show();
        } else {
            // load type 2, or no list yet: replace the list with a fresh first page
            if(getLoadType() == LOAD_TYPE_REFRESH || mShopAdapter == null) {
                setDatas(shops);
                if(mShopAdapter == null) {
                    mShopAdapter = new ShopListAdapter(getActivity(), getDatas());
                    mListView.setAdapter(mShopAdapter);
                    mShopAdapter.notifyDataSetChanged();
                } else {
                    mShopAdapter.setDatas(getDatas());
                    mShopAdapter.notifyDataSetChanged();
                }
            } else {
                // Append path: page 2 arriving for a list that shows page 1 adds its shops after
                // the current ones, and the adapter is given the combined list.
                addDatas(shops);
                mShopAdapter.setDatas(getDatas());
                mShopAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailure(int code, String msg) {
        // Hides the spinner and rolls the page counter back after a failed append.
        if(mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false);
        // mLoadingMore is true only between the scroll listener's increment and its reply, so a
        // failure outside that window leaves the page alone.
        if(mLoadingMore && getLoadType() == LOAD_TYPE_MORE) {
            mPage--;
        }
        mLoadingMore = false;
    }
}
