package com.ixsabex.ui.fragment;

import android.widget.AbsListView;
import android.widget.Toast;

import com.ixsabex.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Base class for paged lists. mPage starts at 0 and is advanced by subclasses, and mLoadType
 * decides whether results replace or extend mDatas.
 * A subclass may leave the advance to NextPageListener.
 */
public abstract class PagingFragment<T> extends LazyFragment {

    public final static int LOAD_TYPE_MORE = 1;
    public final static int LOAD_TYPE_REFRESH = 2;

    protected int mLoadType = LOAD_TYPE_REFRESH;

    protected List<T> mDatas;

    protected int mPageSize =20;

    protected int mPage;

    public int getLoadType() {
        return mLoadType;
    }

    public void setLoadType(int loadType) {
        this.mLoadType = loadType;
    }

    public int getPage() {
        return mPage;
    }

    public void setPage(int mPage) {
        this.mPage = mPage;
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public void setDatas(List<T> datas) {
        this.mDatas = datas;
    }
    /**
     * Appends only items not already present, using equals, so a page that overlaps earlier
     * results adds no duplicates. For example, [A,B] plus [B,C] gives [A,B,C]. This costs O(n·m).
     */
    public void addDatas(List<T> newDatas) {
        Collection<T> c = new ArrayList<T>(newDatas);
        if(mDatas == null){
            mDatas = new ArrayList<T>();
        }
        c.removeAll(mDatas);
        mDatas.addAll(c);
    }

    public int getPageSize() {
        return mPageSize;
    }

    public void setPageSize(int mPageSize) {
        this.mPageSize = mPageSize;
    }

    /**
     * Returns to the first page in refresh mode, so the next result replaces the list instead of
     * appending.
     */
    public void resetPaging() {
        setPage(0);
        setLoadType(LOAD_TYPE_REFRESH);
    }

    public abstract boolean loadDataCached();

    public abstract void loadDataFromServer();

    /**
     * Takes a page of a list reply. An empty page toasts "no more data" when paging on, else "no
     * data", and gives false. Otherwise the page replaces mDatas on a refresh or while no adapter
     * shows them (a page appended before any list was shown starts the list instead), else it is
     * added with addDatas; true tells the caller to create or update its adapter.
     */
    protected boolean takePage(List<T> page, boolean hasAdapter) {
        if (page == null || page.size() == 0) {
            if (getLoadType() == LOAD_TYPE_MORE) {
                Toast.makeText(getActivity(), getString(R.string.toast_no_more_data), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), getString(R.string.toast_no_data), Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        if (getLoadType() == LOAD_TYPE_REFRESH || !hasAdapter) {
            setDatas(page);
        } else {
            addDatas(page);
        }
        return true;
    }

    /**
     * Loads the next page from the server when the list comes to rest with its last row shown.
     */
    protected class NextPageListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // 滚到底部，加载下一页
            if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                setLoadType(LOAD_TYPE_MORE);
                mPage++;
                loadDataFromServer();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }
}
