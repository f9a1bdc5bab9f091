/*
 * Shows item search results for a keyword within a category in a pull-to-refresh grid, 20 items
 * per page. Creating the view, pulling down and setKeyword request a page in replace mode, and
 * reaching the last cell requests the next page in append mode. Every request goes to
 * ApiManager.itemSearch with this fragment as the callback. loadFunction records the mode of the
 * latest request, so onItemSearch knows whether to replace or append. Tapping a cell opens
 * ItemDetailActivity with that item.
 */
package com.ixsabex.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixsabex.R;
import com.ixsabex.model.Item;
import com.ixsabex.services.ApiManager;
import com.ixsabex.services.callback.ItemCallbackInterface;
import com.ixsabex.ui.ItemDetailActivity;
import com.ixsabex.ui.fragment.adapter.ItemGridViewAdapter;
import com.ixsabex.uilib.pulltorefresh.PullToRefreshBase;
import com.ixsabex.uilib.pulltorefresh.PullToRefreshGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ItemSearchResultFragment  extends Fragment implements ItemCallbackInterface{
	private List<Item> mItems;
	private ItemGridViewAdapter mItemGridViewAdapter;
	private PullToRefreshGridView mPullToRefreshGridView;
	private final int PULL_UP_MORE = 1;
	private final int PULL_DOWN_REFRESH = 2;
	/**
	 * Read by onItemSearch and onFailure to tell a replacing load from an appending one.
	 */
	private int loadFunction = PULL_DOWN_REFRESH;
	// 一页数据量
	private final int PAGE_SIZE = 20;
	/**
	 * Starts at 0, so the first request asks for page 0.
	 */
	private int currentPage;
	// Set while a next-page request is out, so the last row shown again asks for no page.
	private boolean loadingMore;
	private ApiManager mApiManager = ApiManager.getInstance();
	private String keyword;
	// From the "category_id" argument: the search stays in that category; 0 searches all.
	private int categoryId;
	private LinearLayout llNoResult;
	
	@Override
	public void onPause() {
		super.onPause();
		// Paired with onPageStart in onResume, so analytics time each visit.
		MobclickAgent.onPageEnd("ItemSearchResultFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ItemSearchResultFragment");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {	
		// The fragment must be created with arguments; a missing category_id reads as 0.
		Bundle args = getArguments();
		keyword = args.getString("keyword");
		categoryId = args.getInt("category_id");
		View view = inflater.inflate(R.layout.fragment_item_search_result, container, false);
		mPullToRefreshGridView = (PullToRefreshGridView) view.findViewById(R.id.item_list);
		// Only pull-down is enabled; further pages come from the last-item listener.
		mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullToRefreshGridView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			
			@Override
			public void onLastItemVisible() {				
				if (loadingMore) {
					return;
				}
				loadFunction = PULL_UP_MORE;
            	// After page 0 has loaded, this asks for page 1.
            	currentPage ++;
				loadingMore = true;
				mApiManager.itemSearch(keyword, currentPage, PAGE_SIZE, categoryId, ItemSearchResultFragment.this);
			}
		});
		mPullToRefreshGridView
		.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

			@Override
			public void onRefresh(
					PullToRefreshBase<GridView> refreshView) {
				loadFunction = PULL_DOWN_REFRESH;
				currentPage=0;
				mApiManager.itemSearch(keyword, currentPage, PAGE_SIZE, categoryId, ItemSearchResultFragment.this);
			}
		});		
		mPullToRefreshGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes mItems directly, so mItems must be the list the adapter
				// shows.
				Item model = mItems.get(position);
				Intent mengIntent=new Intent(getActivity(),ItemDetailActivity.class);
				mengIntent.putExtra("item", model);
				startActivity(mengIntent);
			}

		});
		llNoResult = (LinearLayout) view.findViewById(R.id.ll_no_result);
		// Uses currentPage as it stands, which is 0 on first creation.
		mApiManager.itemSearch(keyword, currentPage, PAGE_SIZE, categoryId, this);
		return view;
	}

	/**
	 * Keeps the current categoryId and replaces only the keyword.
	 */
	public void setKeyword(String keyword) {
		this.keyword = keyword;
		// A new keyword starts again from the first page and replaces the results.
		loadFunction = PULL_DOWN_REFRESH;
		currentPage = 0;
		mApiManager.itemSearch(keyword, currentPage, PAGE_SIZE, categoryId, this);
	}

	/**
	 * Only search results matter here; the other callbacks do nothing.
	 */
	@Override
	public void onItemList(List<Item> items) {		
	}

	@Override
	public void onItemDetail(Item item) {		
	}

	@Override
	public void onItemSearch(List<Item> items) {
		// Cleared first, so the next last-cell event may load again.
		loadingMore = false;
		// Stops the refresh indicator for either mode.
		mPullToRefreshGridView.onRefreshComplete();
		if (loadFunction == PULL_DOWN_REFRESH) {			
			// The current adapter still holds the old list, so clearing it empties what the grid
			// shows.
			if (mItems != null) {
				mItems.clear();
			}
			mItems = items;
			if(mItems==null||mItems.size()==0){
				llNoResult.setVisibility(View.VISIBLE);
				// The old list, emptied above, is still the adapter's: the grid is told so.
				if (mItemGridViewAdapter != null) {
					mItemGridViewAdapter.notifyDataSetChanged();
				}
			}else{
				llNoResult.setVisibility(View.GONE);
				// A non-empty refresh gets a new adapter around the new list.
				mItemGridViewAdapter = new ItemGridViewAdapter(getActivity(), mItems);
				mPullToRefreshGridView.setAdapter(mItemGridViewAdapter);
				mItemGridViewAdapter.notifyDataSetChanged();
			}
		} else {
			// An empty page leaves the page number at the last page with items.
			if (items == null || items.size() == 0) {
				// If a request for page 3 returns nothing, the page goes back to 2, and the next
				// last-cell event asks for 3 again.
				currentPage--;
			}
			// Items are appended only when some are already shown; otherwise the new items are not
			// added and the no-result view shows.
			if (mItems != null && mItems.size() != 0) {	
				mItems.addAll(items);
				mItemGridViewAdapter.setItems(mItems);
				mItemGridViewAdapter.notifyDataSetChanged();
			}else{
				llNoResult.setVisibility(View.VISIBLE);
			}			
		}
		
	}

	@Override
	public void onItemRelated(List<Item> items) {
		
	}

	@Override
	public void onSuccess() {
		
	}

	@Override
	public void onSuccess(String data) {
		
	}

	@Override
	public void onFailure(int error, String msg) {
		mPullToRefreshGridView.onRefreshComplete();
		// A failed next page is asked again when the last row shows again.
		if (loadingMore && loadFunction == PULL_UP_MORE) {
			// If page 2 fails, the page goes back to 1.
			currentPage--;
		}
		loadingMore = false;
		// getString and getActivity need the fragment to be attached.
		if (isAdded()) {
			// The error code and message fill the two slots of the error_message format.
			Toast.makeText(getActivity(), String.format(getString(R.string.error_message), String.valueOf(error), msg), Toast.LENGTH_SHORT).show();
		}
	}
	
}
