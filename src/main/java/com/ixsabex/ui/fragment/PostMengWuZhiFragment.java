/*
 * Shows the MengWuZhi post list a page at a time as the user scrolls, with pull-to-refresh and a
 * tap that opens the post. The sort lives in mOrderBy and mOrderDir, and loadDataFromServer sends
 * whatever pair is current. As a result, reloadDataFromServer and a pull-to-refresh both reset
 * paging and ask again with that sort. Replies arrive in onPostList, which stops the refresh
 * spinner, passes the posts through takePage and builds or refreshes the adapter. Scrolling also
 * tells the parent MengWuZhiFragment to show or hide its rocket.
 */
package com.ixsabex.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixsabex.R;
import com.ixsabex.model.Post;
import com.ixsabex.services.net.IPostRequestor;
import com.ixsabex.ui.PostActivity;
import com.ixsabex.ui.fragment.adapter.PostAdapter;
import com.ixsabex.uilib.SwipeRefreshLayoutEx;
import com.ixsabex.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 萌物志 - 文章
 * Page 0 of MengWuZhiFragment: the post list, sorted as the parent's filter asks, paged by scrolling
 * to the bottom.
 */
public class PostMengWuZhiFragment extends PagingFragment<Post> implements IPostRequestor.onPostListListener {

    private static final String TAG = PostMengWuZhiFragment.class.getSimpleName();

    @Bind(R.id.post_mengwuzhi_swipe_refresh) SwipeRefreshLayoutEx mRefreshLayout;
    @Bind(R.id.lv_post_mengwuzhi) ListView mListView;
    private PostAdapter mPostAdapter;

    /**
     * Sort field (1 time, 2 likes) and direction (1 descending, 0 ascending), as PostRequestor.postList
     * takes them.
     */
    private int mOrderBy = 1;
    private int mOrderDir = 1;

    @Override
    public void onCreateViewLazy(Bundle savedInstanceState) {
        LogUtils.debug("LAZY", TAG + " onCreateViewLazy");
        setContentView(R.layout.fragment_post_mengwuzhi);
        ButterKnife.bind(this, getContentView());
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // resetPaging must come first, because loadDataFromServer reads getPage() when it
                // builds the request.
                resetPaging();
                loadDataFromServer();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), PostActivity.class);
                intent.putExtra("post", getDatas().get(position));
                startActivity(intent);
            }
        });
        mListView.setOnScrollListener(new NextPageListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Once the first visible row's index passes 10 (row 11 onward), the parent shows
                // its back-to-top rocket, and otherwise hides it. getParentFragment() must be a
                // MengWuZhiFragment, or the cast throws ClassCastException.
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
        // The cached list shows at once; the server's reply then replaces it.
        loadDataCached();
        loadDataFromServer();
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        MobclickAgent.onPageStart("PostMengWuZhiFragment");
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        MobclickAgent.onPageEnd("PostMengWuZhiFragment");
    }

    @Override
    public boolean loadDataCached() {
        // The cache lookup is given no sort, page or token, only the activity, the listener and
        // the tag.
        return getApiManager().getPostRequestor().postListFromCache(getActivity(), this, TAG);
    }

    @Override
    public void loadDataFromServer() {
        // The token goes as it is, even when empty, because this list is requested whether or not
        // the user is signed in.
        getApiManager().getPostRequestor().postList(getSystemConfig().getUserToken(), mOrderBy, mOrderDir,
                getPage(), getPageSize(), this, TAG);
    }

    /**
     * 按排序重新加载 (orderBy 1 time, 2 likes; orderDir 1 descending, 0 ascending)
     */
    public void reloadDataFromServer(int orderBy, int orderDir) {
        // Example: reloadDataFromServer(2, 0) stores likes ascending, resets paging and requests
        // again, and later pages keep that order.
        mOrderBy = orderBy;
        mOrderDir = orderDir;
        resetPaging();
        loadDataFromServer();
    }

    /**
     * 回到顶部
     */
    public void scrollToFirst() {
        // mListView is null until onCreateViewLazy has bound the view, so an earlier call from the
        // parent does nothing.
        if (mListView != null) {
            mListView.setSelection(0);
        }
    }

    @Override
    public void onPostList(List<Post> posts) {
        // The spinner is stopped before takePage, so it ends even when the page is rejected.
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
        // The flag tells takePage whether a page is already shown; when it returns false, the list
        // is left as it was.
        if (!takePage(posts, mPostAdapter != null)) {
            return;
        }
        // The first accepted page creates the adapter over getDatas(); after that, setPosts just
        // hands it the same list again.
        if (mPostAdapter == null) {
            mPostAdapter = new PostAdapter(getActivity(), getDatas());
            mListView.setAdapter(mPostAdapter);
        } else {
            mPostAdapter.setPosts(getDatas());
        }
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailure(int code, String msg) {
        // Without this a failed request would leave the spinner running; the list keeps what it
        // already had.
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
    }
}
