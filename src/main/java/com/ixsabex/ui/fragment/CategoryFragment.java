/*
 * Shows the top-level category grid with a search entry. On view creation it binds views, makes a
 * tapped item open search results for that category and log an analytics event, and loads
 * categories from the requestor's cache. lazyFetchData asks the server for the list. Both sources
 * report through onCategoryList, which keeps the latest non-empty list in mCategory and feeds the
 * adapter, so grid positions index that list.
 */
package com.ixsabex.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixsabex.R;
import com.ixsabex.model.Category;
import com.ixsabex.services.net.ICategoryRequestor;
import com.ixsabex.ui.SearchActivity;
import com.ixsabex.ui.SearchResultActivity;
import com.ixsabex.ui.fragment.adapter.CategoryGridViewAdapter;
import com.ixsabex.uilib.SearchView;
import com.ixsabex.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class CategoryFragment extends LazyFragment implements ICategoryRequestor.onCategoryListListener {
    private static final String TAG = CategoryFragment.class.getSimpleName();
    /**
     * Extra key under which the tapped category's id is sent to SearchResultActivity.
     */
    public static final String CATEGORY_ID = "category_id";

    @Bind(R.id.gv_category)
    GridView mCategoryGridView;

    @Bind(R.id.ll_search_view)
    LinearLayout mSearchView;

    private List<Category> mCategory;
    private CategoryGridViewAdapter mCategoryGridViewAdapter;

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
        setContentView(R.layout.fragment_category);
        ButterKnife.bind(this, getContentView());
        mCategoryGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is used as an index into mCategory, so clicks match only while the
                // adapter shows exactly that list.
                Category model = mCategory.get(position);
                Intent categoryIntent = new Intent(getActivity(), SearchResultActivity.class);
                categoryIntent.putExtra(CATEGORY_ID, model.getCategory_id());
                // The in-category search type is sent along with the id, so the results screen
                // searches within this category.
                categoryIntent.putExtra("search_type", SearchView.TYPE_SEARCH_IN_CATEGORY);
                startActivity(categoryIntent);

                //一级分类的点击数量
                HashMap<String,String> map = new HashMap<>();
                // The event attributes mark a first-level category and carry the tapped category's
                // name; they are sent under the "CATEGORY_CLICK" event id.
                map.put("level","一");
                map.put("name",model.getName());
                MobclickAgent.onEvent(getActivity(), "CATEGORY_CLICK", map);
            }
        });

        // A fully transparent selector (colour 0) hides the default highlight on pressed items.
        mCategoryGridView.setSelector(new ColorDrawable(0));
        // The boolean result is ignored; any cached list arrives through onCategoryList just like
        // a server result.
        loadCategoryCached();
    }

    @Override
    protected void lazyFetchData() {
        loadCategoryFromServer();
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
        MobclickAgent.onPageStart("CategoryFragment");
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        LogUtils.debug("LAZY", TAG + " onPauseLazy");
        MobclickAgent.onPageEnd("CategoryFragment");
    }

    private void loadCategoryFromServer() {
        getApiManager().getCategoryRequestor().categoryList(0, this, TAG);
    }

    private boolean loadCategoryCached() {
        return getApiManager().getCategoryRequestor().categoryListFromCache(this);
    }

    @OnClick(R.id.ll_search_view)
    void onSearchViewClick() {
        // 跳转到搜索页面
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        startActivity(intent);
    }

    @Override
    public void onCategoryList(List<Category> categories) {
        // A null or empty result leaves the current list and grid unchanged, so an empty server
        // reply does not wipe cached categories.
        if(null==categories||categories.size()==0) return;
        mCategory = categories;
        // The first non-empty result creates the adapter; later ones, such as the server list
        // after the cache, reattach it and replace its data.
        if (mCategoryGridViewAdapter == null) {
            mCategoryGridViewAdapter = new CategoryGridViewAdapter(getActivity(), mCategory);
            mCategoryGridView.setAdapter(mCategoryGridViewAdapter);
        } else {
            mCategoryGridView.setAdapter(mCategoryGridViewAdapter);
            mCategoryGridViewAdapter.setData(mCategory);
        }
    }

    @Override
    public void onSuccess() {

    }

    /**
     * Both callbacks do nothing, so a failed server load leaves whatever the cache had shown.
     */
    @Override
    public void onFailure(int code, String msg) {

    }
}
