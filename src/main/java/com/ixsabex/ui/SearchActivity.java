/*
 * Shows a search bar over a grid of hot keywords, which are fetched in onCreate. A typed search
 * and a tapped hot word both go through onSearchBtnClick. It reports the keyword to the statistics
 * requestor, then starts SearchResultActivity with the keyword and the global search type. The
 * hot-word list is kept so a grid tap can find its word by position.
 */
package com.ixsabex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ixsabex.R;
import com.ixsabex.model.HotSearch;
import com.ixsabex.services.net.ISearchRequestor;
import com.ixsabex.ui.adapter.HotSearchGridViewAdapter;
import com.ixsabex.uilib.SearchView;

import java.util.List;

/**
 * The search page: the search bar over the server's hot words. A search, or a tap on a hot word,
 * is recorded and opens its results.
 */
public class SearchActivity extends BaseFragmentActivity implements ISearchRequestor.onSearchHotKeywordsListener,
        SearchView.OnSearchViewClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = SearchActivity.class.getSimpleName();

    private SearchView mSearchView;
    private GridView mHotGridView;
    /**
     * Null until the hot keywords arrive; the grid has no adapter before then, so it has no rows
     * to tap.
     */
    private List<HotSearch> mHotSearches;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        mSearchView = (SearchView) findViewById(R.id.search_view);
        mSearchView.setSearchType(SearchView.TYPE_SEARCH_GLOBLE);
        mSearchView.setOnSearchViewClickListener(this);
        mHotGridView = (GridView) findViewById(R.id.gv_hot_search);
        mHotGridView.setOnItemClickListener(this);
        getApiManager().getSearchRequestor().searchHotKeywords(this, TAG);
    }

    public void onBackClick(View v) {
        finish();
    }

    public void onSearchClick(View v) {
        mSearchView.performSearch();
    }

    @Override
    public void onSearchBtnClick(String searchText) {
        // The stat call passes no listener, so its outcome is dropped and the result page opens
        // whatever happens.
        getApiManager().getStatRequestor().statUserSearch(getUserToken(), searchText, TAG);
        Intent intent = new Intent(this, SearchResultActivity.class);
        intent.putExtra("keyword", searchText);
        intent.putExtra(SearchView.SEARCH_TYPE, SearchView.TYPE_SEARCH_GLOBLE);
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid's position indexes the same list that was given to its adapter, so the tapped
        // word is found directly.
        onSearchBtnClick(mHotSearches.get(position).getWord());
    }

    @Override
    public void onSearchHotKeywords(List<HotSearch> hotSearchList) {
        // Kept next to the adapter so that onItemClick can map a position back to its word.
        mHotSearches = hotSearchList;
        mHotGridView.setAdapter(new HotSearchGridViewAdapter(this, hotSearchList));
    }

    @Override
    public void onSuccess() {
    }

    /**
     * Empty, so a failed hot-keyword request leaves the grid without an adapter and shows no
     * error.
     */
    @Override
    public void onFailure(int code, String msg) {
    }
}
