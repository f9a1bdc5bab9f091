/*
 * Lists the shops the signed-in user follows, fetched page by page from the server into a
 * sticky-header grid. lazyFetchData loads the starting page, pull-to-refresh reloads page 0 as a
 * refresh, and stopping at the last item asks for the next page as a "more" load, guarded by
 * mLoadingMore. Replies come back through onShopFollowed or onFailure. Both stop the spinner and
 * clear the guard, and they undo the page step after a failed or empty next-page load. A refresh
 * replaces mDatas and a next page extends it, and the adapter is created on the first non-empty
 * reply and kept.
 */
package com.ixsabex.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.widget.AbsListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixsabex.R;
import com.ixsabex.model.Shop;
import com.ixsabex.services.net.IShopRequestor;
import com.ixsabex.ui.adapter.GridHeaderGridViewAdapter;
import com.ixsabex.uilib.SwipeRefreshLayoutEx;
import com.ixsabex.utils.DisplayUtils;
import com.ixsabex.utils.LogUtils;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ShopFollowedFragment extends PagingFragment<Shop> implements IShopRequestor.onShopFollowedListener{

    private final static String TAG = ShopFollowedFragment.class.getSimpleName();

    @Bind(R.id.shop_followed_swiperefresh)
    SwipeRefreshLayoutEx mSwipeRefreshLayout;
    @Bind(R.id.sgv_shop_followed)
    StickyGridHeadersGridView mGridView;

    /**
     * Null until the first non-empty reply. After that, later replies only update its data.
     */
    private GridHeaderGridViewAdapter mHeaderGridViewAdpater;
    /** Set while a next-page request is out, so a second stop at the bottom asks for no page. */
    private boolean mLoadingMore;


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
        LogUtils.debug("LAZY", "ShopFollowedFragment - onCreateViewLazy");
        setContentView(R.layout.fragment_shop_followed_layout);
        ButterKnife.bind(this, getContentView());
        // The adapter outlives a destroyed view, so a rebuilt grid is given it back.
        if (mHeaderGridViewAdpater != null) {
            mGridView.setAdapter(mHeaderGridViewAdpater);
        }
        initPullRefresh();
        // StickyGridHeaders 1.0.1 has no setHeadersIgnorePadding, so the headers keep the grid's padding.
        mGridView.setVerticalSpacing(DisplayUtils.dp2px(getActivity(), 15));
        mGridView.setHorizontalSpacing(DisplayUtils.dp2px(getActivity(), 15));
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
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        LogUtils.debug("LAZY", TAG + " onPauseLazy");
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    protected void lazyFetchData() {
        loadDataFromServer();
    }

    private void initPullRefresh(){
        // The spinner starts only when a user token is set. A reply or a failure stops it.
        if (getSystemConfig().getUserToken() != null) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 0 as a refresh makes the reply replace the list rather than
                // extend it.
                setLoadType(LOAD_TYPE_REFRESH);
                setPage(0);
                loadDataFromServer();
            }
        });
        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {

            // load the next page once scrolling stops at the last item
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // With a page size of 20, after page 0 shows 20 shops, coming to rest on the last
                // one sets the page to 1 and asks for it.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1 && !mLoadingMore) {
                    setLoadType(LOAD_TYPE_MORE);
                    // The page advances before the request; a failed or empty load rolls it back,
                    // so the next scroll asks for that page again.
                    mPage ++;
                    mLoadingMore = true;
                    loadDataFromServer();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    public boolean loadDataCached() {
        return false;
    }

    @Override
    public void loadDataFromServer() {
        // Without a non-empty token, no request is sent.
        String auth_token = getSystemConfig().getUserToken();
        if(!TextUtils.isEmpty(auth_token)){
            // Passes this fragment as the reply listener and TAG as the request tag.
            getApiManager().getShopRequestor().shopFollowed(auth_token, getPage(), getPageSize(), this, TAG);
        }

    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailure(int errCode, String errMsg) {
        // The layout field is null until the views are bound.
        if(mSwipeRefreshLayout != null)mSwipeRefreshLayout.setRefreshing(false);
        // Only a next-page request is rolled back; for example, a failed page 3 returns mPage to
        // 2.
        if (mLoadingMore && getLoadType() == LOAD_TYPE_MORE) {
            mPage --;
        }
        mLoadingMore = false;
    }

    @Override
    public void onShopFollowed(List<Shop> shops) {
        // The guard is cleared first, so the next stop at the bottom can load again whatever this
        // reply holds.
        mLoadingMore = false;
        if(mSwipeRefreshLayout!= null){
            mSwipeRefreshLayout.setRefreshing(false);
        }
        if (shops != null && shops.size() != 0) {
            // A reply replaces mDatas on a refresh, or when no adapter exists yet, so a first
            // reply that came from a next-page load starts the list.
            if (getLoadType() == LOAD_TYPE_REFRESH || mHeaderGridViewAdpater == null) {
                setDatas(shops);
                if (mHeaderGridViewAdpater == null) {
                    // The adapter is built over the list returned by getDatas.
                    mHeaderGridViewAdpater = new GridHeaderGridViewAdapter(getActivity(), getDatas());
                    mGridView.setAdapter(mHeaderGridViewAdpater);
                    mHeaderGridViewAdpater.notifyDataSetChanged();
                } else {
                    mHeaderGridViewAdpater.setDatas(getDatas());
                    mHeaderGridViewAdpater.notifyDataSetChanged();
                }

            } else {
                // addDatas appends only shops not already in mDatas, compared with equals. For
                // example, [A,B] plus a reply of [B,C] gives [A,B,C].
                addDatas(shops);
                mHeaderGridViewAdpater.setDatas(getDatas());
                mHeaderGridViewAdpater.notifyDataSetChanged();
            }
        }else{
            // An empty next page moves back one page. If page 2 comes back empty, mPage returns to
            // 1 and the next stop asks for page 2 again.
            if (getLoadType() == LOAD_TYPE_MORE) {
                mPage --;
            }
            // The toast shows for both load types. After an empty refresh, the grid keeps its old
            // contents.
            Toast.makeText(getActivity(), "没有数据", Toast.LENGTH_SHORT).show();
        }



    }

}
