/*
 * Shows the signed-in user's guessed items in a paged grid, or an entrance image leading to the
 * verification page when the user is not verified. Each start checks verification; a verified user
 * gets the grid and a request for the current page sent with the user token. onItemGuess replaces
 * or extends the shared list and adapter, and onFailure reports errors. Stopping at the last cell
 * raises the page, sets mLoadingMore and requests the next page, and the reply or failure clears
 * the flag and lowers the page again when nothing came back. The adapter is kept across view
 * rebuilds.
 */
package com.ixsabex.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixsabex.R;
import com.ixsabex.common.Constant;
import com.ixsabex.model.Item;
import com.ixsabex.services.net.IItemRequestor;
import com.ixsabex.ui.ItemActivity;
import com.ixsabex.ui.WebBrowserActivity;
import com.ixsabex.ui.fragment.adapter.ItemGridViewAdapter;
import com.ixsabex.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 猜测
 */
public class ItemGuessFragment extends PagingFragment<Item> implements IItemRequestor.onItemGuessListener {
    /**
     * Log prefix and the tag passed with each itemGuess request.
     */
    private static final String TAG = ItemGuessFragment.class.getSimpleName();
    /**
     * Filled by ButterKnife.bind in onCreateViewLazy and cleared by unbind, so it is null before
     * the view exists and after it is unbound.
     */
    @Bind(R.id.id_stickynavlayout_innerscrollview) GridView mItemGridView;
    @Bind(R.id.home_auth_entrance) ImageView mAuthEntrance;
    /**
     * Created on the first non-empty reply and then kept; it shows the same list getDatas returns,
     * which the click handler indexes by position.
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
        // Checked on every start, so a user verified while away sees the grid and a new fetch on
        // return.
        boolean verified = getSystemConfig().isUserVerified();
        if (verified) {
            mItemGridView.setVisibility(View.VISIBLE);
            mAuthEntrance.setVisibility(View.GONE);
            // Each verified start asks the server again, since loadDataCached always returns
            // false.
            lazyFetchData();
        } else {
            mItemGridView.setVisibility(View.GONE);
            mAuthEntrance.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onFragmentStopLazy() {
        super.onFragmentStopLazy();
        LogUtils.debug("LAZY", TAG + " onFragmentStopLazy");
    }

    @Override
    public void onCreateViewLazy(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_item_guess);
        // Binding must follow setContentView, because the binder looks up both views in the
        // inflated layout and throws if either is missing.
        ButterKnife.bind(this, getContentView());
        // The adapter outlives a destroyed view, so a rebuilt grid is given it back.
        if (mItemGridViewAdapter != null) {
            mItemGridView.setAdapter(mItemGridViewAdapter);
        }
        mItemGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions match the list because the adapter is built from, and reset to,
                // getDatas().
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
                    // Bottom means the last visible cell is the last one: with 20 cells, only when
                    // cell 19 shows after scrolling stops.
                    if (view.getLastVisiblePosition() == view.getCount() - 1 && !mLoadingMore) {
                        // 滚到底部，加载下一页
                        setLoadType(LOAD_TYPE_MORE);
                        // The page number is raised before the request and rolled back if the
                        // request fails or returns nothing.
                        mPage++;
                        mLoadingMore = true;
                        loadDataFromServer();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The parent must be a HomeFragment or the cast throws; the rocket shows once the
                // first visible cell is past position 10, e.g. 11, and hides at 10 or less.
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
        // Page timing for analytics begins on resume and ends in onPauseLazy, so the two calls
        // stay paired.
        MobclickAgent.onPageStart("ItemGuessFragment");
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        LogUtils.debug("LAZY", TAG + " onPauseLazy");
        MobclickAgent.onPageEnd("ItemGuessFragment");
    }

    @Override
    public boolean loadDataCached() {
        return false;
    }

    @Override
    public void loadDataFromServer() {
        String token = getSystemConfig().getUserToken();
        // With no token nothing is sent, so neither onItemGuess nor onFailure follows from this
        // call.
        if (token != null) {
            getApiManager().getItemRequestor().itemGuess(token, getPage(), getPageSize(), this, TAG);
        }
    }

    /***
     * 下拉刷新
     */
    public void pullDownToRefresh() {
        // Refresh asks for the page that resetPaging leaves, under the same token check as any
        // other load.
        resetPaging();
        loadDataFromServer();
    }

    @OnClick(R.id.home_auth_entrance)
    public void onAuthEntryClick() {
        // Opened from the entrance image, which is shown only to unverified users.
        Intent intent = new Intent(getActivity(), WebBrowserActivity.class);
        intent.putExtra("url", Constant.VERIFIED_URL);
        intent.putExtra("tittle", "盟主认证");
        startActivity(intent);
    }

    /***
     * 回到顶部
     */
    public void scrollToFirst() {
        if (mItemGridView != null) {
            // Selecting position 0 scrolls the grid back to the first cell; the null check covers
            // calls while the view is unbound.
            mItemGridView.setSelection(0);
        }
    }

    @Override
    public void onItemGuess(List<Item> items) {
        // Cleared first so any reply, even an empty one, lets the next stop at the bottom ask
        // again.
        mLoadingMore = false;
        if (items != null && items.size() != 0) {
            // Load type 2 replaces the list, as does any reply that comes before the adapter
            // exists; any other type appends.
            if (getLoadType() == LOAD_TYPE_REFRESH || mItemGridViewAdapter == null) {
                setDatas(items);
                // The first reply creates the adapter on the shared list and attaches it; later
                // refreshes hand the adapter the new list instead.
                if (mItemGridViewAdapter == null) {
                    mItemGridViewAdapter = new ItemGridViewAdapter(getActivity(), getDatas());
                    mItemGridView.setAdapter(mItemGridViewAdapter);
                    mItemGridViewAdapter.notifyDataSetChanged();
                } else {
                    mItemGridViewAdapter.setItems(getDatas());
                    mItemGridViewAdapter.notifyDataSetChanged();
                }
            } else {
                // Appending keeps earlier pages: with 20 shown and 20 returned, the grid holds 40.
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
                // Any other load type with nothing back gets the plain no-data message and leaves
                // the page as it is.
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
        // getString needs the fragment attached to its activity, so the toast is skipped once the
        // fragment is detached.
        if (isAdded()) {
            // The error format takes the code, as text, then the server message.
            Toast.makeText(getActivity(), String.format(getString(R.string.error_message), String.valueOf(code), errorMsg), Toast.LENGTH_SHORT).show();
        }
    }
}
