/*
 * Shows posts under two tabs, "past" and "hot", through one ListView and one shared PostAdapter.
 * Opening the screen shows the cached past list, then asks the server for page 0. Pulling down
 * resets the current tab's page to 0, and stopping with the last row visible asks for the next
 * page. Replies arrive in onPostList and onPostHot, which read the shared mLoadFunction and
 * mViewCurrentPage to choose between replacing and appending, and ignore a reply whose tab is not
 * showing. onFailure rolls back the page counter after a failed load-more.
 */
package com.ixsabex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.ixsabex.R;
import com.ixsabex.model.Post;
import com.ixsabex.services.net.IPostRequestor;
import com.ixsabex.ui.fragment.adapter.PostAdapter;
import com.ixsabex.uilib.SwipeRefreshLayoutEx;

import java.util.ArrayList;
import java.util.List;

/**
 * 萌物志
 */
public class MengWuZhiActivity extends BaseActivity implements IPostRequestor.onPostListListener,
        IPostRequestor.onPostHotListener {

    private static final String TAG = MengWuZhiActivity.class.getSimpleName();

    @Bind(R.id.iv_mengwuzhi_back)
    ImageView mBackBtn;

    @Bind(R.id.ll_mengwuzhi_past)
    LinearLayout mPastMengWuZhi;

    @Bind(R.id.ll_mengwuzhi_hot)
    LinearLayout mHotMengWuZhi;

    @Bind(R.id.iv_mengwuzhi_past)
    ImageView mPastPic;

    @Bind(R.id.tv_mengwuzhi_past)
    TextView mPastText;

    @Bind(R.id.iv_mengwuzhi_hot)
    ImageView mHotPic;

    @Bind(R.id.tv_mengwuzhi_hot)
    TextView mHotText;

    @Bind(R.id.swipe_refresh)
    SwipeRefreshLayoutEx mRefreshLayout;

    @Bind(R.id.lv_mengwuzhi)
    ListView mListView;

    /**
     * Past posts handed to the adapter. A refresh reply replaces this reference with the reply
     * list, and a load-more reply is appended to it.
     */
    private List<Post> mPastPosts;

    /**
     * Hot posts, kept the same way as mPastPosts.
     */
    private List<Post> mHotPosts;

    private PostAdapter mPostAdapter;

    private final int PULL_UP_MORE = 1;

    private final int PULL_DOWN_REFRESH = 2;

    private final int VIEW_PAST_PAGE = 1;

    private final int VIEW_HOT_PAGE = 2;

    /**
     * One value shared by both tabs, set by the latest refresh, scroll or tab tap and read only
     * when a reply arrives. If a second action starts before the first reply comes back, both
     * replies are handled under the latest value.
     */
    private int mLoadFunction = PULL_DOWN_REFRESH;

    private final int PAGE_SIZE = 10;

    /**
     * Zero-based page index sent with each past request. For example, after two load-more scrolls
     * it is 2, so the request asks for page 2 at 10 posts per page.
     */
    private int mPastCurrentPage = 0;

    private int mHotCurrentPage = 0;

    /**
     * Passed unchanged to postList, and nothing here changes them; hot requests don't send them.
     */
    private int mOrderBy = 1;

    private int mOrderDir = 1;

    /**
     * Chooses which page counter the refresh and scroll listeners move, and which reply callback
     * may update the list.
     */
    private int mViewCurrentPage = VIEW_PAST_PAGE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mengwuzhi_layout);
        ButterKnife.bind(this);
        // The spinner starts on here, so it shows until the first reply or failure turns it off.
        initPullRefresh();
        initListView();
        // The cached list is requested before the server's page 0. With mLoadFunction at
        // PULL_DOWN_REFRESH, every non-empty list reaching onPostList replaces the one shown.
        loadPastDataCached();
        loadPastDataFromServer();
        highLightColor(VIEW_PAST_PAGE);
    }

    private void initPullRefresh() {
        mRefreshLayout.setRefreshing(true);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mLoadFunction = PULL_DOWN_REFRESH;
                // The page counter goes back to 0 first, because loadPastDataFromServer and
                // loadHotDataFromServer read it when they build the request.
                if (mViewCurrentPage == VIEW_PAST_PAGE) {
                    mPastCurrentPage = 0;
                    loadPastDataFromServer();
                } else {
                    mHotCurrentPage = 0;
                    loadHotDataFromServer();
                }
            }
        });
    }

    private void initListView() {
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Fires once scrolling stops with the last row showing. The page count goes up
                // before the request and stays up when the reply is empty, so each later scroll
                // asks for the page after that; onFailure lowers it again, so the next scroll
                // asks for a failed page once more.
                if (scrollState == SCROLL_STATE_IDLE
                        && absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
                    mLoadFunction = PULL_UP_MORE;
                    if (mViewCurrentPage == VIEW_PAST_PAGE) {
                        mPastCurrentPage++;
                        loadPastDataFromServer();
                    } else {
                        mHotCurrentPage++;
                        loadHotDataFromServer();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
            }
        });
    }

    /**
     * Sends the token, sort settings, current page and PAGE_SIZE, with this activity as listener
     * and TAG as request tag.
     */
    private void loadPastDataFromServer() {
        getApiManager().getPostRequestor().postList(getSystemConfig().getUserToken(), mOrderBy,
                mOrderDir, mPastCurrentPage,
                PAGE_SIZE, this, TAG);
    }

    private void loadPastDataCached() {
        getApiManager().getPostRequestor().postListFromCache(this, this, TAG);
    }

    private void loadHotDataFromServer() {
        getApiManager().getPostRequestor().postHot(getSystemConfig().getUserToken(),
                mHotCurrentPage, PAGE_SIZE,
                this, TAG);
    }

    /**
     * Unlike the past cache request, this one receives only the activity.
     */
    private void loadHotDataCached() {
        getApiManager().getPostRequestor().postHotCached(this);
    }

    @OnClick(R.id.iv_mengwuzhi_back)
    void onBackClick() {
        finish();
    }

    @OnClick(R.id.ll_mengwuzhi_past)
    void onPastClick() {
        mViewCurrentPage = VIEW_PAST_PAGE;
        // A tab tap loads that tab's first page and replaces the list, whatever the last scroll did.
        mLoadFunction = PULL_DOWN_REFRESH;
        mPastCurrentPage = 0;
        highLightColor(VIEW_PAST_PAGE);
        loadPastDataCached();
        loadPastDataFromServer();
    }

    @OnClick(R.id.ll_mengwuzhi_hot)
    void onHotClick() {
        mViewCurrentPage = VIEW_HOT_PAGE;
        mLoadFunction = PULL_DOWN_REFRESH;
        mHotCurrentPage = 0;
        highLightColor(VIEW_HOT_PAGE);
        // Same order as the past tab: the cached hot list first, then page 0 from the server.
        loadHotDataCached();
        loadHotDataFromServer();
    }

    @OnItemClick(R.id.lv_mengwuzhi)
    void onPostItemClick(int postion) {
        // The post of the row tapped, from the list the adapter shows, which stays the other
        // tab's until this tab's reply has come with posts.
        Post post = (Post) mListView.getItemAtPosition(postion);

        // Nothing is opened when the list yields no post for that position.
        if (post != null) {
            Intent intent = new Intent(MengWuZhiActivity.this, PostActivity.class);
            // The Post travels whole as an intent extra, so PostActivity receives the post itself
            // rather than an id.
            intent.putExtra("post", post);
            startActivity(intent);
        }
    }

    @Override
    public void onPostList(List<Post> posts) {
        // The spinner is stopped for every reply, including empty ones and ones for the tab not
        // showing.
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }

        // An empty reply leaves the list as it is. The message depends only on mLoadFunction, so
        // it appears even when the other tab is showing.
        if (posts == null || posts.size() == 0) {
            if (mLoadFunction == PULL_UP_MORE) {
                Toast.makeText(this, getString(R.string.toast_no_more_data), Toast.LENGTH_SHORT)
                        .show();
            } else {
                Toast.makeText(this, getString(R.string.toast_no_data), Toast.LENGTH_SHORT).show();
            }
            return;
        }

        // Makes mPastPosts non-null before the append branch below, which adds to it without a
        // check.
        if (mPastPosts == null) {
            mPastPosts = new ArrayList<>();
        }

        if (mViewCurrentPage == VIEW_PAST_PAGE) {
            if (mLoadFunction == PULL_DOWN_REFRESH) {
                if (mPastPosts != null) {
                    mPastPosts.clear();
                }

                // The old list is emptied, then the reply list itself becomes mPastPosts, and
                // later load-more replies append into that object.
                mPastPosts = posts;

                // The first non-empty reply of either tab creates the adapter and attaches it to
                // the list; every later reply hands its list over through setPosts.
                if (mPostAdapter == null) {
                    mPostAdapter = new PostAdapter(this, mPastPosts);
                    mListView.setAdapter(mPostAdapter);
                    mPostAdapter.notifyDataSetChanged();
                } else {
                    mPostAdapter.setPosts(mPastPosts);
                }
            } else {
                mPastPosts.addAll(posts);
                mPostAdapter.setPosts(mPastPosts);
            }
        } else {
            //如果当前已经跳转到热点页，不需要再显示过去页面
            return;
        }
    }

    @Override
    public void onPostHot(List<Post> posts) {
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }

        // Unlike onPostList, an empty hot reply always shows toast_no_data, even after a
        // load-more.
        if (posts == null || posts.size() == 0) {
            Toast.makeText(this, getString(R.string.toast_no_data), Toast.LENGTH_SHORT).show();
            return;
        }

        if (mHotPosts == null) {
            mHotPosts = new ArrayList<>();
        }

        if (mViewCurrentPage == VIEW_HOT_PAGE) {
            if (mLoadFunction == PULL_DOWN_REFRESH) {
                if (mHotPosts != null) {
                    mHotPosts.clear();
                }

                mHotPosts = posts;

                if (mPostAdapter == null) {
                    mPostAdapter = new PostAdapter(this, mHotPosts);
                    mListView.setAdapter(mPostAdapter);
                    mPostAdapter.notifyDataSetChanged();
                } else {
                    mPostAdapter.setPosts(mHotPosts);
                }
            } else {
                mHotPosts.addAll(posts);
                mPostAdapter.setPosts(mHotPosts);
            }
        } else {
            //如果当前已经跳转到过去页，不需要再显示热点页面
            return;
        }
    }

    @Override
    public void onSuccess() {

    }

    /**
     * Only a failed load-more changes a page counter. A failed refresh leaves it at the 0 the
     * refresh set.
     */
    @Override
    public void onFailure(int code, String msg) {
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
        // The counter chosen is the one for the tab showing when the failure arrives. For example,
        // a hot scroll from page 1 to 2 that fails takes it back to 1.
        if (mLoadFunction == PULL_UP_MORE) {
            if (mViewCurrentPage == VIEW_PAST_PAGE) {
                mPastCurrentPage--;
            } else {
                mHotCurrentPage--;
            }
        }
    }

    private void resetColor() {
        mPastPic.setImageResource(R.drawable.ic_article_gray);
        mPastText.setTextColor(getResources().getColor(R.color.text_indicator_normal_color));
        mHotPic.setImageResource(R.drawable.ic_album_gray);
        mHotText.setTextColor(getResources().getColor(R.color.text_indicator_normal_color));
    }

    /**
     * resetColor greys both tabs first; any value other than VIEW_PAST_PAGE highlights the hot
     * tab.
     */
    public void highLightColor(int position) {
        resetColor();
        if (position == VIEW_PAST_PAGE) {
            mPastPic.setImageResource(R.drawable.ic_article);
            mPastText.setTextColor(getResources().getColor(R.color.text_indicator_selected_color));
        } else {
            mHotPic.setImageResource(R.drawable.ic_album);
            mHotText.setTextColor(getResources().getColor(R.color.text_indicator_selected_color));
        }
    }
}
