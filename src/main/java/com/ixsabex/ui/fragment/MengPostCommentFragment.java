/*
 * Lists the comments on one post page by page and lets a logged-in user add one. setPostId resets
 * paging and calls lazyFetchData. With the views bound and no cache (loadDataCached always returns
 * false), that call requests the current page, and onCommentList then replaces or appends the data
 * in a CommentAdapter. Stopping a scroll at the last row asks for the next page, and mLoadingMore
 * guards against a second request. A comment is posted through onCommentClick, from the send
 * button or the Enter key, and a successful post reloads the list after resetPaging.
 */
package com.ixsabex.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixsabex.R;
import com.ixsabex.model.Comment;
import com.ixsabex.services.ApiManager;
import com.ixsabex.services.net.ICommentRequestor;
import com.ixsabex.ui.adapter.CommentAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MengPostCommentFragment extends PagingFragment<Comment> implements ICommentRequestor.CommentListListener, ICommentRequestor.CommentAddListener{
    @Bind(R.id.lv_mengitem_comment)
    ListView mListView;

    @Bind(R.id.et_mengitem_comment)
    EditText mCommentEdit;

    @Bind(R.id.iv_mengitem_comment)
    ImageView mCommentBtn;

    @Bind(R.id.lv_comment_empty_view)
    TextView mEmptyView;


    /**
     * Null until setPostId is called; while it is null, lazyFetchData requests nothing.
     */
    private String mPostId;

    /**
     * Created on the first non-empty reply in onCommentList and kept when the view is rebuilt.
     */
    private CommentAdapter mAdapter;
    /** Set while a next-page request is out, so a second stop at the bottom asks for no page. */
    private boolean mLoadingMore;

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        MobclickAgent.onPageStart("MengPostCommentFragment");
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        MobclickAgent.onPageEnd("MengPostCommentFragment");
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_mengitem_comment_layout);
        ButterKnife.bind(this, getContentView());
        // The adapter outlives a destroyed view, so a rebuilt list is given it back.
        if (mAdapter != null) {
            mListView.setAdapter(mAdapter);
        }
        initCommentEdit();
        initListView();
    }

    @Override
    protected void lazyFetchData() {
        // Both a post id and bound views are required, because the reply writes to mEmptyView and
        // mListView.
        if (mPostId != null && isViewPrepared()) {
            if (!loadDataCached()) {
                loadDataFromServer();
            }
        }
    }

    /**
     * 初始化评论输入框
     */
    private void initCommentEdit() {
        mCommentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //钩子函数 需要判断用户是否已经登录
                if (hasFocus && TextUtils.isEmpty(getSystemConfig().getUserToken())) {
                    Toast.makeText(getActivity(), getString(R.string.not_login), Toast.LENGTH_SHORT).show();
                }
            }
        });

        mCommentEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter posts, so the matching key-up does not post a second
                // time. Returning false leaves the event unconsumed, so the edit text still
                // handles it normally.
                switch (event.getAction()) {
                    case KeyEvent.ACTION_DOWN:
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_ENTER:
                                //隐藏输入框 并输入评论
                                InputMethodManager imm = (InputMethodManager) v
                                        .getContext().getSystemService(
                                                Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                                onCommentClick();
                                break;
                            default:
                                break;
                        }
                }
                return false;
            }
        });
    }


    /**
     * 初始化评论列表
     */
    private void initListView() {
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires only when scrolling stops with the last row visible and no page is still
                // coming; it switches to load type 1, which appends results.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1 && !mLoadingMore) {
                    setLoadType(LOAD_TYPE_MORE);
                    // The page number is incremented before the request, so the following call
                    // asks for the next page; a failed or empty reply moves it back.
                    mPage++;
                    mLoadingMore = true;
                    loadDataFromServer();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * 设置Postid
     * @param postId
     */
    public void setPostId(String postId) {
        mPostId = postId;
        resetPaging();
        lazyFetchData();
    }


    @Override
    public boolean loadDataCached() {
        return false;
    }

    @Override
    public void loadDataFromServer() {
        // Sends the inherited page number and page size, and the reply comes back to
        // onCommentList.
        ApiManager.getInstance(getActivity()).getCommentRequestor().commentList(mPostId,
                String.valueOf(ICommentRequestor.TOPIC_TYPE_POST),
                getPage(), getPageSize(), this);
    }

    @Override
    public void onSuccess() {
        // A successful post reloads the list from the server after resetPaging, so the new comment
        // can appear in it.
        Toast.makeText(getActivity(),getString(R.string.dizgas_comment_success),Toast.LENGTH_SHORT).show();
        resetPaging();
        loadDataFromServer();
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        // The page number is stepped back only while an append request is out, so a failure with
        // no page request pending leaves it alone. Example: scrolling raised mPage to 3 and that
        // request failed, so mPage returns to 2.
        if (mLoadingMore && getLoadType() == LOAD_TYPE_MORE) {
            mPage--;
        }
        mLoadingMore = false;
        Toast.makeText(getActivity(),getString(R.string.dizgas_comment_failure),Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.iv_mengitem_comment)
    void onCommentClick() {
        //这里需要提交评论
        String auth_token = getSystemConfig().getUserToken();
        if (TextUtils.isEmpty(auth_token)) {
            Toast.makeText(getActivity(), getString(R.string.not_login), Toast.LENGTH_SHORT).show();
        } else {
            // The text is trimmed, so a comment made only of spaces counts as empty and is not
            // sent.
            String comment = mCommentEdit.getText().toString().trim();
            if(TextUtils.isEmpty(comment)){
                Toast.makeText(getActivity(),getString(R.string.dizgas_write_comment_please),Toast.LENGTH_SHORT).show();
            } else {
                ApiManager.getInstance(getActivity()).getCommentRequestor().commentAdd(auth_token, mPostId, String.valueOf(ICommentRequestor.TOPIC_TYPE_POST), comment, this);
                // The box is cleared as soon as the request is sent, before the reply arrives.
                mCommentEdit.setText("");
            }

        }
    }

    @Override
    public void onCommentList(List<Comment> commentList) {
        // Cleared first, so the next stop at the bottom can request again whether this reply had
        // rows or not.
        mLoadingMore = false;
        if (commentList != null && commentList.size() != 0) {
            mEmptyView.setVisibility(View.GONE);
            // Load type 2, or a reply before the adapter exists, replaces the data and creates the
            // adapter on first use; any other type appends to the existing data.
            if (getLoadType() == LOAD_TYPE_REFRESH || mAdapter == null) {
                setDatas(commentList);
                if (mAdapter == null) {
                    mAdapter = new CommentAdapter(getActivity(), getDatas());
                    mListView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter.setComments(getDatas());
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                addDatas(commentList);
                mAdapter.setComments(getDatas());
                mAdapter.notifyDataSetChanged();
            }
        } else {
            if(getLoadType() == LOAD_TYPE_MORE){
                // Example: scrolling raised mPage from 1 to 2 and page 2 came back empty. mPage
                // returns to 1, so the next stop at the bottom asks for page 2 again.
                mPage--;
                Toast.makeText(getActivity(),getString(R.string.dizgas_no_more_comments_),Toast.LENGTH_SHORT).show();
            } else {
                // An empty reply of any other load type shows the empty view and leaves the
                // adapter's data as it was.
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }
    }
}
