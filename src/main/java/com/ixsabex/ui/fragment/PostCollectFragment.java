/*
 * Shows the signed-in user's favorite posts in a list that grows a page at a time as the user
 * scrolls, and opens a post's page on a tap. Loading starts lazily: lazyFetchData checks for a
 * user token, then asks the requestor for the cached list and then for the server's page, with
 * this fragment as the listener both times. onUserFavioritePosts passes each batch to
 * PagingFragment.takePage and then builds or refreshes the adapter over getDatas(). mListView is
 * set only after onCreateViewLazy has bound the view.
 */
package com.ixsabex.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixsabex.R;
import com.ixsabex.model.Post;
import com.ixsabex.services.net.IUserRequestor;
import com.ixsabex.ui.PostActivity;
import com.ixsabex.ui.fragment.adapter.PostAdapter;
import com.ixsabex.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 收藏的文章
 * The user's favorite posts in a list, paged by scrolling to the bottom. Nothing is requested
 * without a user token.
 */
public class PostCollectFragment extends PagingFragment<Post> implements IUserRequestor.onUserFavioritePostListener {

    private static final String TAG = PostCollectFragment.class.getSimpleName();

    @Bind(R.id.lv_post_collect) ListView mListView;
    private PostAdapter mPostAdapter;

    @Override
    public void onCreateViewLazy(Bundle savedInstanceState) {
        LogUtils.debug("LAZY", TAG + " onCreateViewLazy");
        setContentView(R.layout.fragment_post_collect);
        ButterKnife.bind(this, getContentView());
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), PostActivity.class);
                // No header views are added to this list, so the clicked position indexes
                // getDatas() directly.
                intent.putExtra("post", getDatas().get(position));
                startActivity(intent);
            }
        });
        // NextPageListener is what turns scrolling to the bottom into the next page's request.
        mListView.setOnScrollListener(new NextPageListener());
    }

    @Override
    protected void lazyFetchData() {
        LogUtils.debug("LAZY", TAG + " lazyFetchData");
        // Without a token nothing is loaded, not even the cache; the user only sees the login
        // toast.
        if (TextUtils.isEmpty(getSystemConfig().getUserToken())) {
            Toast.makeText(getActivity(), getString(R.string.toast_please_login_first), Toast.LENGTH_SHORT).show();
            return;
        }
        // The cached list shows at once; the server's reply then replaces it.
        loadDataCached();
        loadDataFromServer();
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        MobclickAgent.onPageStart("PostCollectFragment");
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        MobclickAgent.onPageEnd("PostCollectFragment");
    }

    @Override
    public boolean loadDataCached() {
        return getApiManager().getUserRequestor().userFavioritePostCached(this);
    }

    @Override
    public void loadDataFromServer() {
        // loadDataFromServer is public and can be reached without lazyFetchData's check, so it
        // tests the token again; an empty token sends no request at all.
        String token = getSystemConfig().getUserToken();
        if (!TextUtils.isEmpty(token)) {
            getApiManager().getUserRequestor().userFavioritePost(token, getPage(), getPageSize(), this, TAG);
        }
    }

    @Override
    public void onUserFavioritePosts(List<Post> posts) {
        // The flag tells takePage whether a page is already on screen; when takePage returns
        // false, the view is left as it was.
        if (!takePage(posts, mPostAdapter != null)) {
            return;
        }
        // The first accepted page creates the adapter over getDatas(); later pages only hand the
        // same list to it again through setPosts.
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

    }
}
