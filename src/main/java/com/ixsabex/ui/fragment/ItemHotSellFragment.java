/*
 * Shows items from the requestor's itemPop call in a paged grid that loads with no token or
 * verification check. Requests carry the current page and page size, and onItemPop either replaces
 * the shared list or appends to it, creating the adapter on the first non-empty reply. A stop at
 * the last cell raises the page and sets mLoadingMore; the reply or onFailure clears the flag and
 * lowers the page when nothing came back, so the same page is asked again. The adapter is kept
 * across view rebuilds and reattached to the new grid.
 */
package com.ixsabex.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixsabex.R;
import com.ixsabex.model.Item;
import com.ixsabex.services.net.IItemRequestor;
import com.ixsabex.ui.ItemActivity;
import com.ixsabex.ui.fragment.adapter.ItemGridViewAdapter;
import com.ixsabex.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 爆款
 */
public class ItemHotSellFragment extends PagingFragment<Item> implements IItemRequestor.onItemPopListener {
    /**
     * Log prefix and the tag each itemPop request carries.
     */
    private static final String TAG = ItemHotSellFragment.class.getSimpleName();
    @Bind(R.id.id_stickynavlayout_innerscrollview) GridView mItemGridView;

    /**
     * Null until the first non-empty reply; after that it is reused for refreshes, appends and
     * rebuilt views.
     */
    private ItemGridViewAdapter mItemGridViewAdapter;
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
        LogUtils.debug("LAZY", TAG + " onCreateViewLazy");
        setContentView(R.layout.fragment_item_hot);
        // The grid can only be bound after setContentView inflates the layout that holds it.
        ButterKnife.bind(this, getContentView());
        // The adapter outlives a destroyed view, so a rebuilt grid is given it back.
        if (mItemGridViewAdapter != null) {
            mItemGridView.setAdapter(mItemGridViewAdapter);
        }
        mItemGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getDatas() is the same list the adapter shows, so the clicked position picks the
                // tapped item.
                Item item = getDatas().get(position);
                Intent intent = new Intent(getActivity(), ItemActivity.class);
                intent.putExtra("item", item);
                startActivity(intent);
            }
        });
        mItemGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // mLoadingMore keeps a second idle stop at the bottom from asking for another
                    // page before the first reply; with 40 cells the check passes only when cell
                    // 39 is on screen.
                    if (view.getLastVisiblePosition() == view.getCount() - 1 && !mLoadingMore) {
                        // 滚到底部，加载下一页
                        setLoadType(LOAD_TYPE_MORE);
                        // The page is raised before the request; a failed or empty reply lowers it
                        // again.
                        mPage++;
                        mLoadingMore = true;
                        loadDataFromServer();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Called on every scroll step: a first visible position of 11 or more shows the
                // parent's rocket, 10 or less hides it; the parent must be a HomeFragment.
                if (firstVisibleItem > 10) {
                    ((HomeFragment) (getParentFragment())).showRocket();
                } else {
                    ((HomeFragment) (getParentFragment())).hideRocket();
                }
            }
        });
    }

    @Override
    protected void lazyFetchData() {
        LogUtils.debug("LAZY", TAG + " lazyFetchData");
        if (!loadDataCached()) {
            // loadDataCached always answers false, so each lazy fetch goes to the server.
            loadDataFromServer();
        }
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
        // Paired with onPageEnd in onPauseLazy under the same page name.
        MobclickAgent.onPageStart("ItemHotSellFragment");
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        LogUtils.debug("LAZY", TAG + " onPauseLazy");
        MobclickAgent.onPageEnd("ItemHotSellFragment");
    }

    @Override
    public boolean loadDataCached() {
        return false;

    }

    @Override
    public void loadDataFromServer() {
        // No token is sent, so the request is made whatever the user's state.
        getApiManager().getItemRequestor().itemPop(getPage(), getPageSize(), this, TAG);
    }

    /***
     * 下拉刷新
     */
    public void pullDownToRefresh() {
        // Refresh requests the page resetPaging leaves; the reply is handled by onItemPop like any
        // other.
        resetPaging();
        loadDataFromServer();
    }

    /***
     * 回到顶部
     */
    public void scrollToFirst() {
        // Null after unbind, when there is no grid to scroll.
        if (mItemGridView!=null) {
            mItemGridView.setSelection(0);
        }
    }

    @Override
    public void onItemPop(List<Item> items) {
        // Reset before the empty check, so an empty last page also frees the next bottom stop.
        mLoadingMore = false;
        if (items != null && items.size() != 0) {
            // Load type 2 replaces the list, as does any reply that comes before the adapter
            // exists; other types append.
            if (getLoadType() == LOAD_TYPE_REFRESH || mItemGridViewAdapter == null) {
                setDatas(items);
                // Both branches replace the list; only the first reply builds and attaches the
                // adapter, and later ones hand it the new list.
                if (mItemGridViewAdapter == null) {
                    mItemGridViewAdapter = new ItemGridViewAdapter(getActivity(), getDatas());
                    mItemGridView.setAdapter(mItemGridViewAdapter);
                    mItemGridViewAdapter.notifyDataSetChanged();
                } else {
                    mItemGridViewAdapter.setItems(getDatas());
                    mItemGridViewAdapter.notifyDataSetChanged();
                }
            } else {
                // Next pages are added after the items already shown, and the adapter is given the
                // whole list.
                addDatas(items);
                mItemGridViewAdapter.setItems(getDatas());
                mItemGridViewAdapter.notifyDataSetChanged();
            }
        } else {
            if (getLoadType() == LOAD_TYPE_MORE) {
                // The page stays the last one with items, to be asked again at the next stop.
                mPage--;
                Toast.makeText(getActivity(), getString(R.string.toast_no_more_data), Toast.LENGTH_SHORT).show();
            } else {
                // Any other load type with nothing back gets the no-data toast and leaves the page
                // as it is.
                Toast.makeText(getActivity(), getString(R.string.toast_no_data), Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailure(int code, String errorMsg) {
        // A failed next page is asked again at the next stop at the bottom.
        if (mLoadingMore && getLoadType() == LOAD_TYPE_MORE) {
            mPage--;
        }
        mLoadingMore = false;
        // Skipped once detached, because getString needs an attached fragment.
        if (isAdded()) {
            Toast.makeText(getActivity(), String.format(getString(R.string.error_message), String.valueOf(code), errorMsg), Toast.LENGTH_SHORT).show();
        }
    }
}
