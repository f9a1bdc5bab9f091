/*
 * Binds the target fragment's refresh layout, shop list and category strip by id, failing if any
 * of them is missing. A click on a category item is passed to onTabItemClick with the clicked view
 * and its position, and the parent and row id are dropped. unbind clears the three fields but
 * leaves the click listener on the strip.
 */
package com.ixsabex.ui.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.ixsabex.R;
import com.ixsabex.uilib.HorizontalListView;
import com.ixsabex.uilib.SwipeRefreshLayoutEx;

public class ShopRecommendFragment$$ViewBinder<T extends ShopRecommendFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.shop_recommend_swipe_refresh, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.shop_recommend_swipe_refresh, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.shop_recommend_list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.shop_recommend_list_view, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.shop_recommend_category_list_view, "field 'mShopRecommendCategoryListView' and method 'onTabItemClick'");
    target.mShopRecommendCategoryListView = finder.castView(view, R.id.shop_recommend_category_list_view, "field 'mShopRecommendCategoryListView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // p1 is the clicked item view and p2 is its position in the strip's adapter.
          target.onTabItemClick(p1, p2);
        }
      });
  }

  @Override public void unbind(T target) {
    target.mSwipeRefreshLayout = null;
    target.mListView = null;
    target.mShopRecommendCategoryListView = null;
  }
}
