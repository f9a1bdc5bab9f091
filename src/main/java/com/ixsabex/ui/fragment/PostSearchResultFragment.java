/*
 * Shows post search results for a keyword in a pull-to-refresh list, 10 posts per page, with all
 * loads going through loadPostSearchData. The first view, a pull-down and setKeyword request page
 * 0 in replace mode. Reaching the last row or pulling up requests the next page in append mode.
 * onPostSearch reads loadFunction to replace or append and shows the no-result view when a refresh
 * finds nothing. Tapping a row opens PostActivity with that post.
 */
package com.ixsabex.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.ixsabex.R;
import com.ixsabex.model.Post;
import com.ixsabex.services.ApiManager;
import com.ixsabex.services.callback.PostCallbackInterface;
import com.ixsabex.ui.PostActivity;
import com.ixsabex.ui.fragment.adapter.PostAdapter;
import com.ixsabex.uilib.pulltorefresh.PullToRefreshBase;
import com.ixsabex.uilib.pulltorefresh.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class PostSearchResultFragment extends Fragment implements PostCallbackInterface,AdapterView.OnItemClickListener{
	
	private PostAdapter mPostAdapter;
	private PullToRefreshListView mPullToRefreshListView;
	private final int PULL_UP_MORE = 1;
	private final int PULL_DOWN_REFRESH = 2;
	private int loadFunction = PULL_DOWN_REFRESH;
	private final int PAGE_SIZE = 10;
	/**
	 * Starts at 0; onPostSearch and onFailure step it back after empty or failed next-page loads.
	 */
	private int curPostPage = 0;
	// Set while a next-page request is out, so the last row shown again asks for no page.
	private boolean loadingMore;
	private String keyword;
	/**
	 * Starts empty, so appending or clicking before the first response finds no null list.
	 */
	private List<Post>mPosts = new ArrayList<Post>();
	private LinearLayout llNoResult;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Bundle args = getArguments();
		keyword = args.getString("keyword");
		View view = inflater.inflate(R.layout.fragment_post_search_result, container,false);	
		mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.post_list);
		// The fragment itself handles row clicks in onItemClick.
		mPullToRefreshListView.setOnItemClickListener(this);
		mPullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			
			@Override
			public void onLastItemVisible() {
					// Reaching the last row loads the next page in append mode, unless one is
					// still coming.
					if (loadingMore) {
						return;
					}
					loadFunction = PULL_UP_MORE;
					curPostPage ++;
					loadingMore = true;
					loadPostSearchData();
			}
		});
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadFunction = PULL_DOWN_REFRESH;
				curPostPage =0;
				loadPostSearchData();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// This path does not set loadingMore, so a failure here keeps the advanced page
				// number.
				loadFunction = PULL_UP_MORE;
				curPostPage ++;
				loadPostSearchData();				
			}
		});
		llNoResult = (LinearLayout) view.findViewById(R.id.ll_no_result);
		loadPostSearchData();
		return view;
	}
	
	private void loadPostSearchData(){
		// Every load uses the current keyword and page, with this fragment as the callback.
		ApiManager.getInstance().postSearch(keyword, curPostPage, PAGE_SIZE, this);
	}
	
	public void setKeyword(String keyword){
		this.keyword=keyword;
		// A new keyword starts again from the first page and replaces the results.
		loadFunction = PULL_DOWN_REFRESH;
		curPostPage = 0;
		loadPostSearchData();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PostSearchResultFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PostSearchResultFragment");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions are one ahead of mPosts indices: position 1 maps to the first post.
		Post model = mPosts.get(position -1);
		Intent postIntent = new Intent(getActivity(), PostActivity.class);
		postIntent.putExtra("post", model);
		getActivity().startActivity(postIntent);
	}

	@Override
	public void onPostList(List<Post> posts) {	
	}

	@Override
	public void onPostDetail(Post post) {

	}

	@Override
	public void onPostSearch(List<Post> posts) {
		loadingMore = false;
		// Null-checked, as in onFailure, before the indicator is stopped.
		if (mPullToRefreshListView != null) {
			mPullToRefreshListView.onRefreshComplete();
		}
		// A null response changes nothing beyond clearing the loading flag and indicator.
		if (posts != null) {
			if(loadFunction == PULL_DOWN_REFRESH){
				if (mPosts != null){
					mPosts.clear();
				}
				mPosts = posts;
				if(mPosts.size()==0){
					llNoResult.setVisibility(View.VISIBLE);
				}else{
					llNoResult.setVisibility(View.GONE);
				}
				// Every refresh, empty or not, gets a new adapter around the new list.
				mPostAdapter = new PostAdapter(getActivity(), mPosts);
				mPullToRefreshListView.setAdapter(mPostAdapter);
				mPostAdapter.notifyDataSetChanged();
			} else {
				// An empty page in append mode shows a toast, unless the screen is gone, and leaves
				// the page number at the last page with posts. The addAll below then adds nothing.
				if (posts.size() == 0) {
					curPostPage--;
					if (isAdded()) {
						Toast.makeText(getActivity(),R.string.no_more_article, Toast.LENGTH_SHORT).show();		
					}
				} 
				mPosts.addAll(posts);
				// The adapter gets the same list object, now with the new page appended.
				mPostAdapter.setPosts(mPosts);
				mPostAdapter.notifyDataSetChanged();
			}
		
		} 
	}

	@Override
	public void onFailure(int error, String msg) {
		// The indicator stops whether the failed load was a refresh or a next page.
		if (mPullToRefreshListView != null) {
			mPullToRefreshListView.onRefreshComplete();
		}
		// A failed next page is asked again when the last row shows again.
		if (loadingMore && loadFunction == PULL_UP_MORE) {
			// If page 3 fails after a last-row load, the page goes back to 2.
			curPostPage--;
		}
		loadingMore = false;
		// The toast needs an attached fragment for getString and getActivity.
		if (isAdded()) {
			Toast.makeText(getActivity(), String.format(getString(R.string.error_message), String.valueOf(error), msg), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onSuccess() {
		
	}

	@Override
	public void onSuccess(String data) {
		
	}

	
}
