/*
 * Shows the user's favorite items in a grid that PagingFragment builds lazily, and pages through
 * them. Each fetch resets paging, shows the cached favorites and asks the server for the first
 * page. Replies from both go to onUserFavioriteItems, which passes them through takePage and then
 * creates or refreshes the adapter from getDatas(). Tapping a cell opens ItemActivity with that
 * item.
 */
package com.ixsabex.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixsabex.R;
import com.ixsabex.model.Item;
import com.ixsabex.services.net.IUserRequestor;
import com.ixsabex.ui.ItemActivity;
import com.ixsabex.ui.fragment.adapter.ItemGridViewAdapter;
import com.ixsabex.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 收藏的商品
 * The user's favorite items in a grid, paged by scrolling to the bottom. Nothing is requested
 * without a user token.
 */
public class ItemCollectFragment extends PagingFragment<Item> implements IUserRequestor.onUserFavioriteItemListener {

    private static final String TAG = ItemCollectFragment.class.getSimpleName();

    @Bind(R.id.gv_item_collect) GridView mItemGridView;
    private ItemGridViewAdapter mItemGridViewAdapter;

    @Override
    public void onCreateViewLazy(Bundle savedInstanceState) {
        LogUtils.debug("LAZY", TAG + " onCreateViewLazy");
        setContentView(R.layout.fragment_item_collect);
        ButterKnife.bind(this, getContentView());
        mItemGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ItemActivity.class);
                // The position indexes getDatas(), the same list the adapter shows.
                intent.putExtra("item", getDatas().get(position));
                startActivity(intent);
            }
        });
        mItemGridView.setOnScrollListener(new NextPageListener());
    }

    /**
     * Also called by CollectFragment each time it is shown, possibly before this page has a view;
     * the lazy build fetches then instead.
     */
    @Override
    protected void lazyFetchData() {
        LogUtils.debug("LAZY", TAG + " lazyFetchData");
        if (!isViewPrepared()) {
            return;
        }
        // A missing token shows a toast and stops before paging is reset, so the grid keeps what
        // it showed.
        if (TextUtils.isEmpty(getSystemConfig().getUserToken())) {
            Toast.makeText(getActivity(), getString(R.string.toast_please_login_first), Toast.LENGTH_SHORT).show();
            return;
        }
        // Paging starts over on every fetch, so coming back to this page reloads from the first
        // page.
        resetPaging();
        // The cached list shows at once; the server's reply then replaces it.
        loadDataCached();
        loadDataFromServer();
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        MobclickAgent.onPageStart("ItemCollectFragment");
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        MobclickAgent.onPageEnd("ItemCollectFragment");
    }

    @Override
    public boolean loadDataCached() {
        return getApiManager().getUserRequestor().userFavioriteItemCached(this);
    }

    @Override
    public void loadDataFromServer() {
        String token = getSystemConfig().getUserToken();
        // Checked again here because this public method can be reached without lazyFetchData; with
        // no token nothing is sent.
        if (!TextUtils.isEmpty(token)) {
            getApiManager().getUserRequestor().userFavioriteItem(token, getPage(), getPageSize(), this, TAG);
        }
    }

    @Override
    public void onUserFavioriteItems(List<Item> items) {
        // The second argument tells takePage whether an adapter exists yet. The first reply it
        // accepts, cached or from the server, builds the adapter, and later ones refresh it.
        if (!takePage(items, mItemGridViewAdapter != null)) {
            return;
        }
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
