package com.ixsabex.ui.fragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Base class for paged lists. mPage starts at 0 and is advanced by subclasses, and mLoadType
 * decides whether results replace or extend mDatas.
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
}
