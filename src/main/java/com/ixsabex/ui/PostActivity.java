/*
 * Shows one post in a two-page pager, with the post page first and its comments page second, plus
 * a like icon that marks or unmarks the post. onCreate binds the views and builds both fragments.
 * It then reads the post id from either a serialized Post extra or a link's query and asks the
 * post requestor for details. The detail, the mark and unmark results, and failures all come back
 * to this activity as listener callbacks. The like icon changes before the server answers, and
 * mMarkPending lets a failure restore it; onDestroy reports the seconds spent on the page.
 */
package com.ixsabex.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixsabex.R;
import com.ixsabex.model.Post;
import com.ixsabex.services.ApiManager;
import com.ixsabex.services.net.IPostRequestor;
import com.ixsabex.services.net.IStatRequestor;
import com.ixsabex.ui.fragment.MengPostCommentFragment;
import com.ixsabex.ui.fragment.MengPostFragment;
import com.ixsabex.ui.fragment.adapter.ViewPagerFragmentAdapter;
import com.ixsabex.uilib.ViewPagerEx;
import com.ixsabex.uilib.ViewPagerIndicator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PostActivity extends BaseFragmentActivity implements IPostRequestor.onPostDetailListener,
		IPostRequestor.onPostMarkListener, IPostRequestor.onPostUnMarkListener,IStatRequestor.onStatPostViewListener {

    /**
     * Name of the query parameter read from a link's data URI.
     */
    public static final String POST_ID = "post_id";
    /**
     * Extra key for the serialized Post passed when the intent carries no scheme.
     */
    public static final String POST = "post";

	public static final String TAG = PostActivity.class.getSimpleName();

	@Bind(R.id.rl_title)
    RelativeLayout mTitle;
	@Bind(R.id.post_pager_indicator)
	ViewPagerIndicator mVPIndicator;
	@Bind(R.id.post_viewpager)
	ViewPagerEx mViewPager;

	private ViewPagerFragmentAdapter mPostPagerAdapter;

	private List<Fragment> mFragments;
	private MengPostFragment mMengPostFragment;
	private MengPostCommentFragment mMengPostCommentFragment;

	private String mPostId;

    @Bind(R.id.iv_icon_collect)
    ImageView mLikeImage;

    private Post mPost;

    /** True while a mark or unmark sent by the like button has no answer yet. */
    private boolean mMarkPending;

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_layout);
        ButterKnife.bind(this);
		// The fragments must exist before getIntentParams sends the detail request, because
		// onPostDetail writes into them.
		initSubFragments();
		getIntentParams();
		// Without a post id there is no post to show, and the screen closes.
		if (mPostId == null) {
			finish();
			return;
		}
		// Pages follow list order: page 0 is the post, page 1 the comments, and the indicator
		// starts on page 0.
		mPostPagerAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(), mFragments);
		mViewPager.setAdapter(mPostPagerAdapter);
		mVPIndicator.setViewPager(mViewPager, 0);
        // Reached only after a post id was found, so onDestroy's null check also guarantees this
        // start time was set.
        mPageStartTime = System.currentTimeMillis();
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Whole seconds since onCreate, truncated; for example 95,400 ms gives 95.
        int stay_time = (int) ((System.currentTimeMillis() - mPageStartTime) / 1000);
        if (mPostId != null) {
            ApiManager.getInstance(this).getStatRequestor().statPostView(Integer.valueOf(mPostId), stay_time, "");
        }
    }

    /**
     * The order of adding fixes the page positions in the pager.
     */
    private void initSubFragments() {
		mFragments = new ArrayList<>();
		mMengPostFragment = new MengPostFragment();
		mMengPostCommentFragment = new MengPostCommentFragment();
        mFragments.add(mMengPostFragment);
		mFragments.add(mMengPostCommentFragment);
	}

	/**
	 * No scheme means an in-app start carrying a Post; a scheme means a link whose post_id query
	 * gives the id. For example, ?post_id=42 matches \d{1,9} and requests post 42. A missing
	 * parameter becomes the text "null" through String.valueOf and fails the match. Nine digits at
	 * most stay below int's 2,147,483,647.
	 */
	private void getIntentParams() {
        if (TextUtils.isEmpty(getIntent().getScheme())) {
            mPost = (Post) getIntent().getSerializableExtra(POST);
            mPostId = String.valueOf(mPost.getPost_id());
            getApiManager().getPostRequestor().postDetail(getUserToken(), mPost.getPost_id(), this, TAG);
        } else {
            // A post_id that is missing or not a number an int holds leaves mPostId null.
            Uri uri = getIntent().getData();
            if (uri != null && String.valueOf(uri.getQueryParameter(POST_ID)).matches("\\d{1,9}")) {
                mPostId = uri.getQueryParameter(POST_ID);
                getApiManager().getPostRequestor().postDetail(getUserToken(), Integer.valueOf(mPostId), this, TAG);
            }
        }
	}

	/**
	 * Replaces the passed-in Post with the server copy and hands it to both fragments; a null
	 * answer leaves the screen unchanged.
	 */
	@Override
	public void onPostDetail(Post post) {
        if (post != null) {
            mPost = post;
            mMengPostFragment.setPost(mPost);
            mMengPostCommentFragment.setPostId(String.valueOf(mPost.getPost_id()));
            initLikeImage();
        }
	}

    /**
     * Favorite 1 means liked; any other value shows the gray icon.
     */
    private void initLikeImage() {
        if (mPost.getFavorite() == 1) {
            mLikeImage.setImageResource(R.drawable.ic_like_shadow);
        } else {
            mLikeImage.setImageResource(R.drawable.ic_like_gray);
        }
    }

    /**
     * The flag was already flipped in onLikeClick, so favorite 1 here means a mark just succeeded
     * and 0 an unmark.
     */
    @Override
    public void onSuccess() {
        mMarkPending = false;
        if (mPost.getFavorite() == 1) {
            Toast.makeText(this, getString(R.string.toast_like_success), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, getString(R.string.toast_unlike_success), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // A failed mark or unmark turns the flag and icon it changed back.
        if (mMarkPending) {
            mMarkPending = false;
            mPost.setFavorite(mPost.getFavorite() == 1 ? 0 : 1);
            initLikeImage();
        }
        Toast.makeText(this, code + msg, Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.iv_icon_back)
    void onBackClick() {
        finish();
    }

    @OnClick(R.id.iv_icon_collect)
    void onLikeClick() {
        String auth_token = getUserToken();
        if (TextUtils.isEmpty(auth_token)) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            if (mPost != null) {
                mMarkPending = true;
                if (mPost.getFavorite() == 1) {
                    mPost.setFavorite(0);
                    getApiManager().getPostRequestor().postUnMark(auth_token,  mPost.getPost_id(), this, TAG);
                    mLikeImage.setImageResource(R.drawable.ic_like_gray);
                } else {
                    mPost.setFavorite(1);
                    getApiManager().getPostRequestor().postMark(auth_token, mPost.getPost_id(), this, TAG);
                    mLikeImage.setImageResource(R.drawable.ic_like_shadow);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("name", mPost.getTitle());
                    map.put("aid", mPost.getPost_id() + "");
                    MobclickAgent.onEvent(this, "USER_COLLECT_MENG_LIST", map);
                }
            }
        }
    }
}
