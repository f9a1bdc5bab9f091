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

public class MengItemCommentFragment extends PagingFragment<Comment>
        implements ICommentRequestor.CommentListListener, ICommentRequestor.CommentAddListener {
    @Bind(R.id.lv_mengitem_comment) ListView mListView;

    private CommentAdapter mAdapter;
    /** Set while a next-page request is out, so a second stop at the bottom asks for no page. */
    private boolean mLoadingMore;
    private String mItemId;

    @Bind(R.id.et_mengitem_comment) EditText mCommentEdit;
    @Bind(R.id.iv_mengitem_comment) ImageView mCommentBtn;
    @Bind(R.id.lv_comment_empty_view) TextView mEmptyView;

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        MobclickAgent.onPageStart("MengItemCommentFragment"); //统计页面
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        MobclickAgent.onPageEnd("MengItemCommentFragment");
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
    }

    @Override
    protected void onFragmentStopLazy() {
        super.onFragmentStopLazy();
    }

    @Override
    public void onCreateViewLazy(Bundle savedInstanceState) {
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
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
    }

    @Override
    protected void lazyFetchData() {
        // The item id may arrive before or after the view is ready. Both setItemId and the lazy
        // callback come here, so loading starts once both are in place.
        if (mItemId != null && isViewPrepared() && !loadDataCached()) {
            loadDataFromServer();
        }
    }

    private void initCommentEdit() {
        mCommentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // This only warns on focus. Posting without a token is blocked in onCommentClick.
                if (hasFocus && TextUtils.isEmpty(getSystemConfig().getUserToken())) {
                    Toast.makeText(getActivity(), getString(R.string.not_login), Toast.LENGTH_SHORT).show();
                }
            }
        });

        mCommentEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                //键盘点了“回车”的时候
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    InputMethodManager imm =
                            (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    //关闭键盘隐藏输入法
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                    //评论
                    onCommentClick();
                }

                // Returning false leaves the key event to the EditText's own handling.
                return false;
            }
        });
    }

    private void initListView() {
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Reaching the last row while idle asks for the next page, unless one is still
                // coming. Load type 1 marks an append, so onCommentList adds rows instead of
                // replacing them.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && absListView.getLastVisiblePosition() == absListView.getCount() - 1 && !mLoadingMore) {
                    setLoadType(LOAD_TYPE_MORE);
                    mPage++;
                    mLoadingMore = true;

                    loadDataFromServer();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {

            }
        });
    }

    @Override
    public boolean loadDataCached() {
        return false;
    }

    @Override
    public void loadDataFromServer() {
        // The topic type is sent the same way as in commentAdd.
        getApiManager().getCommentRequestor().commentList(
                mItemId, String.valueOf(ICommentRequestor.TOPIC_TYPE_ITEM), getPage(), getPageSize(), this);
    }

    public void setItemId(String itemId) {
        mItemId = itemId;
        // A new item restarts paging before the fetch.
        resetPaging();
        lazyFetchData();
    }

    /**
     * 点击评论
     */
    @OnClick(R.id.iv_mengitem_comment)
    void onCommentClick() {
        String auth_token = getSystemConfig().getUserToken();
        if (TextUtils.isEmpty(auth_token)) {
            Toast.makeText(getActivity(), getString(R.string.not_login), Toast.LENGTH_SHORT).show();
            return;
        }

        String comment = mCommentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(comment)) {
            Toast.makeText(
                    getActivity(), getString(R.string.dizgas_write_comment_please), Toast.LENGTH_SHORT).show();
            return;
        }

        ApiManager.getInstance(getActivity()).getCommentRequestor()
                .commentAdd(auth_token, mItemId, String.valueOf(ICommentRequestor.TOPIC_TYPE_ITEM), comment, this);

        // Cleared as soon as the request is sent, before its outcome is known.
        mCommentEdit.setText("");
    }

    @Override
    public void onSuccess() {
        Toast.makeText(getActivity(), getString(R.string.dizgas_comment_success), Toast.LENGTH_SHORT).show();
        // Paging is reset before the refetch, so the list is loaded again from the start instead
        // of appended to.
        resetPaging();
        loadDataFromServer();
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        // A failed next page is asked again at the next stop at the bottom.
        if (mLoadingMore && getLoadType() == LOAD_TYPE_MORE) {
            mPage--;
        }
        mLoadingMore = false;
        Toast.makeText(getActivity(), getString(R.string.dizgas_comment_failure), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCommentList(List<Comment> comments) {
        mLoadingMore = false;
        // An empty result on an append (type 1) toasts "no more", keeps the list and moves the
        // page back. Any other load type shows the empty view.
        if (comments == null || comments.size() == 0) {
            if (getLoadType() == LOAD_TYPE_MORE) {
                // The page stays the last one with comments, to be asked again at the next stop.
                mPage--;
                Toast.makeText(getActivity(), getString(R.string.dizgas_no_more_comments_), Toast.LENGTH_SHORT).show();
            } else {
                mEmptyView.setVisibility(View.VISIBLE);
            }
            return;
        }
        mEmptyView.setVisibility(View.GONE);

        // Type 2 replaces the data and creates the adapter on the first load, as does any reply
        // that comes before the adapter exists. Other types append.
        if (getLoadType() == LOAD_TYPE_REFRESH || mAdapter == null) {
            setDatas(comments);

            if (mAdapter == null) {
                mAdapter = new CommentAdapter(getActivity(), getDatas());
                mListView.setAdapter(mAdapter);

                mAdapter.notifyDataSetChanged();
            } else {
                mAdapter.setComments(getDatas());

                mAdapter.notifyDataSetChanged();
            }
        } else {
            addDatas(comments);

            mAdapter.setComments(getDatas());
            mAdapter.notifyDataSetChanged();
        }

    }
}
