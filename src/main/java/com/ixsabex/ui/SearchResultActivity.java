/*
 * Builds one or two result pages from the starting intent and ties the search bar to them.
 * onCreate reads the search type and the keyword and sets up the bar. It then creates either a
 * single shop item grid or an item results page, plus a post results page for the global type
 * only, and hands them to a ViewPagerEx with an indicator. The item and post pages are kept in
 * fields so that onSearchBtnClick can pass a new keyword to them. In shop mode both fields stay
 * null, so a new search there changes nothing.
 */
package com.ixsabex.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixsabex.R;
import com.ixsabex.model.Shop;
import com.ixsabex.ui.fragment.ItemSearchResultFragment;
import com.ixsabex.ui.fragment.PostSearchResultFragment;
import com.ixsabex.ui.fragment.ShopItemGridViewFragment;
import com.ixsabex.ui.fragment.adapter.ViewPagerFragmentAdapter;
import com.ixsabex.uilib.SearchView;
import com.ixsabex.uilib.ViewPagerEx;
import com.ixsabex.uilib.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Search results under the search bar, by the starter's "search_type": 1 the "keyword" in items
 * and posts, 3 the items of "category_id", 2 the items of the "shop" (null while the shop screen
 * has not loaded it: no items then). A new search in the bar searches the items and posts shown
 * again; a shop's item list takes no keyword.
 */
public class SearchResultActivity extends BaseFragmentActivity implements SearchView.OnSearchViewClickListener {

    private SearchView mSearchView;
    private ItemSearchResultFragment mItemFragment;
    private PostSearchResultFragment mPostFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        // Without a search_type extra the global search is assumed, which gives both pages.
        int type = getIntent().getIntExtra(SearchView.SEARCH_TYPE, SearchView.TYPE_SEARCH_GLOBLE);
        String keyword = getIntent().getStringExtra("keyword");
        mSearchView = (SearchView) findViewById(R.id.search_view);
        mSearchView.setSearchType(type);
        mSearchView.addSearchViewLabel(keyword);
        mSearchView.setOnSearchViewClickListener(this);

        List<Fragment> fragments = new ArrayList<>();
        // One Bundle serves every page made below, so the item and post pages get the same keyword
        // and category_id.
        Bundle args = new Bundle();
        if (type == SearchView.TYPE_SEARCH_IN_SHOP) {
            Shop shop = (Shop) getIntent().getSerializableExtra(ShopActivity.SHOP);
            // A null shop is sent on as shop id 0.
            args.putInt(ShopActivity.SHOP_ID, shop == null ? 0 : shop.getShop_id());
            args.putInt(ShopActivity.FRAGMENT_TYPE, ShopActivity.HOT_SELL_FRAGMENT);
            fragments.add(Fragment.instantiate(this, ShopItemGridViewFragment.class.getName(), args));
        } else {
            // A null keyword goes on as the empty string, so the pages never receive null here.
            args.putString("keyword", keyword == null ? "" : keyword);
            args.putInt("category_id", getIntent().getIntExtra("category_id", 0));
            mItemFragment = (ItemSearchResultFragment) Fragment.instantiate(this, ItemSearchResultFragment.class.getName(), args);
            fragments.add(mItemFragment);
            if (type == SearchView.TYPE_SEARCH_GLOBLE) {
                mPostFragment = (PostSearchResultFragment) Fragment.instantiate(this, PostSearchResultFragment.class.getName(), args);
                fragments.add(mPostFragment);
            }
        }
        ViewPagerEx viewPager = (ViewPagerEx) findViewById(R.id.search_viewpager);
        viewPager.setAdapter(new ViewPagerFragmentAdapter(getSupportFragmentManager(), fragments));
        ViewPagerIndicator indicator = (ViewPagerIndicator) findViewById(R.id.search_vp_indicator);
        indicator.setViewPager(viewPager);
        // The tab indicator shows only with two pages, which happens only for the global search;
        // shop and category searches have one page.
        indicator.setVisibility(fragments.size() > 1 ? View.VISIBLE : View.GONE);
    }

    public void onBackClick(View v) {
        finish();
    }

    public void onSearchClick(View v) {
        mSearchView.performSearch();
    }

    @Override
    public void onSearchBtnClick(String searchText) {
        // Either field may be null: both are null in shop mode, and the post page is null in
        // category mode.
        if (mItemFragment != null) {
            mItemFragment.setKeyword(searchText);
        }
        if (mPostFragment != null) {
            mPostFragment.setKeyword(searchText);
        }
    }
}
