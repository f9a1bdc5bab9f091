/*
 * Pages through the server's album list into a grid that PagingFragment builds lazily.
 * onCreateViewLazy inflates and binds the layout, and its scroll listener shows or hides the
 * parent MengWuZhiFragment's rocket. lazyFetchData goes to the server because there is no cache.
 * Each reply passes through takePage; the first one creates the adapter and later ones refresh it
 * from getDatas().
 */
package com.ixsabex.ui.fragment;

import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.GridView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixsabex.R;
import com.ixsabex.model.Album;
import com.ixsabex.services.net.IAlbumRequestor;
import com.ixsabex.ui.fragment.adapter.AlbumGridViewAdapter;
import com.ixsabex.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 萌物志 - 专辑
 * Page 1 of MengWuZhiFragment: a two-column grid of album covers, paged by scrolling to the bottom.
 */
public class AlbumMengWuZhiFragment extends PagingFragment<Album> implements IAlbumRequestor.onAlbumListListener {

    private static final String TAG = AlbumMengWuZhiFragment.class.getSimpleName();

    @Bind(R.id.gv_album_mengwuzhi) GridView mAlbumGridView;
    private AlbumGridViewAdapter mAlbumGridViewAdapter;

    @Override
    public void onCreateViewLazy(Bundle savedInstanceState) {
        LogUtils.debug("LAZY", TAG + " onCreateViewLazy");
        setContentView(R.layout.fragment_album_mengwuzhi);
        ButterKnife.bind(this, getContentView());
        mAlbumGridView.setOnScrollListener(new NextPageListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The rocket shows once more than ten positions are scrolled past:
                // firstVisibleItem 11 shows it and 10 hides it. The casts need the parent to be a
                // MengWuZhiFragment.
                if (firstVisibleItem > 10) {
                    ((MengWuZhiFragment) (getParentFragment())).showRocket();
                } else {
                    ((MengWuZhiFragment) (getParentFragment())).hideRocket();
                }
            }
        });
    }

    @Override
    protected void lazyFetchData() {
        LogUtils.debug("LAZY", TAG + " lazyFetchData");
        // loadDataCached always returns false here, so every fetch goes to the server.
        if (!loadDataCached()) {
            loadDataFromServer();
        }
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        MobclickAgent.onPageStart("AlbumMengWuZhiFragment");
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        MobclickAgent.onPageEnd("AlbumMengWuZhiFragment");
    }

    @Override
    public boolean loadDataCached() {
        // Albums have no cached list.
        return false;
    }

    @Override
    public void loadDataFromServer() {
        // The page and page size come from PagingFragment's paging state.
        getApiManager().getAlbumnRequestor().albumList(getPage(), getPageSize(), this, TAG);
    }

    /**
     * 回到顶部
     */
    public void scrollToFirst() {
        // The grid is null until onCreateViewLazy binds it.
        if (mAlbumGridView != null) {
            mAlbumGridView.setSelection(0);
        }
    }

    @Override
    public void onAlbumList(List<Album> albums) {
        // When takePage turns the reply down, the grid is left as it was.
        if (!takePage(albums, mAlbumGridViewAdapter != null)) {
            return;
        }
        if (mAlbumGridViewAdapter == null) {
            mAlbumGridViewAdapter = new AlbumGridViewAdapter(getActivity(), getDatas());
            mAlbumGridView.setAdapter(mAlbumGridViewAdapter);
        } else {
            mAlbumGridViewAdapter.setAlbums(getDatas());
            mAlbumGridViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailure(int code, String msg) {

    }
}
