/*
 * Home screen combining a banner, a horizontal strip of tags, a daily post view, feature shortcuts
 * and a sticky-header pager of three item lists, all inside a pull-to-refresh layout.
 * onCreateViewLazy inflates and binds views, builds the child list fragments and wires the pager,
 * pull-refresh, scroll and touch listeners. lazyFetchData then loads the banner, tags and today's
 * posts. Tag and post requests answer through onTagMeng, onPostToday and onFailure, which fill the
 * tag strip and post view. A pull-down refresh runs each child list's own refresh plus all three
 * home loads, and the rocket scrolls every list and the sticky layout back to the top.
 */
package com.ixsabex.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.ext.ImageLoaderManager;
import com.ixsabex.R;
import com.ixsabex.model.Post;
import com.ixsabex.model.Tag;
import com.ixsabex.services.net.IPostRequestor;
import com.ixsabex.services.net.ITagRequestor;
import com.ixsabex.ui.MainActivity;
import com.ixsabex.ui.SearchActivity;
import com.ixsabex.ui.SearchResultActivity;
import com.ixsabex.ui.TaskCenterActivity;
import com.ixsabex.ui.WelfareActivity;
import com.ixsabex.ui.adapter.HomeTagHSVAdapter;
import com.ixsabex.ui.fragment.adapter.ViewPagerFragmentAdapter;
import com.ixsabex.uilib.BannerAdView;
import com.ixsabex.uilib.HorizontalScrollViewEx;
import com.ixsabex.uilib.MengWuZhiView;
import com.ixsabex.uilib.SearchView;
import com.ixsabex.uilib.StickyNavLayout;
import com.ixsabex.uilib.SwipeRefreshLayoutEx;
import com.ixsabex.uilib.ViewPagerEx;
import com.ixsabex.uilib.ViewPagerIndicator;
import com.ixsabex.utils.LogUtils;
import com.ixsabex.utils.Tools;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeFragment extends LazyFragment implements ITagRequestor.onMengTagListener,
        IPostRequestor.onPostTodayListener,
        HorizontalScrollViewEx.OnScrollViewItemClickListener {

    private static final String TAG = HomeFragment.class.getSimpleName();

    @Bind(R.id.home_stickylayout) StickyNavLayout mStickyNavLayout;
    @Bind(R.id.home_title_user) ImageView mImageTitleUser;
    @Bind(R.id.home_rocket) ImageView mImageRocket;
    @Bind(R.id.home_swipeRefresh) SwipeRefreshLayoutEx mRefreshLayout;
    @Bind(R.id.home_banner_ad_view)BannerAdView mHomeBanner;
    @Bind(R.id.home_tag_hsv) HorizontalScrollViewEx mTagScrollView;
    @Bind(R.id.home_mengwuzhi) MengWuZhiView mMengWuZhi;
    @Bind(R.id.id_stickynavlayout_topview) LinearLayout mTopView;
    @Bind(R.id.id_stickynavlayout_viewpager) ViewPagerEx mViewPager;
    @Bind(R.id.id_stickynavlayout_indicator)ViewPagerIndicator mVPIndicator;

    @Bind(R.id.ll_feature_welfare) LinearLayout mFeatureWelfare;
    @Bind(R.id.ll_feature_taskcenter) LinearLayout mFeatureTaskCenter;

    private List<Fragment> mFragments;
    private ItemNewFragment mItemNewFragment;
    private ItemHotSellFragment mItemHotSellFragment;
    private ItemGuessFragment mItemGuessFragment;

    private ViewPagerFragmentAdapter mHomePageAdapter;
    private HomeTagHSVAdapter mHomeTagHSVAdapter;

    /**
     * Last non-empty tag list received; onItemClick indexes into it, so it must match what the tag
     * strip shows.
     */
    private List<Tag> mMengTagData;

    public HomeFragment() {
    }

    @Override
    public void onFragmentStopLazy() {
        super.onFragmentStopLazy();
        LogUtils.debug("LAZY", "HomeFragment - onFragmentStopLazy");
    }

    @Override
    public void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        LogUtils.debug("LAZY", "HomeFragment - onDestroyViewLazy");
    }

    @Override
    public void onResumeLazy() {
        super.onResumeLazy();
        LogUtils.debug("LAZY", "HomeFragment - onResumeLazy");

        MobclickAgent.onPageStart("HomeFragment");

        // 每次获取storage中的用户头像地址信息
        String avatar = getSystemConfig().getUserAvatar();
        // An empty or missing avatar address falls back to the bundled default image.
        if (TextUtils.isEmpty(avatar)) {
            mImageTitleUser.setImageResource(R.drawable.img_avatar);
        } else {
            ImageLoaderManager loader = ImageLoaderManager.getInstance(getActivity());
            // Here the URL gets Tools.getAvatarImageUrlPostfix appended, unlike the first load in
            // onCreateViewLazy, which uses the stored address as is.
            loader.doDisplay(mImageTitleUser, avatar + Tools.getAvatarImageUrlPostfix(), Tools.getUserAvatarConfig());
        }
    }

    @Override
    public void onPauseLazy() {
        super.onPauseLazy();
        LogUtils.debug("LAZY", "HomeFragment - onPauseLazy");

        MobclickAgent.onPageEnd("HomeFragment");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.debug("LAZY", "HomeFragment - onCreate");
    }

    @Override
    public void onCreateViewLazy(Bundle savedInstanceState) {
        LogUtils.debug("LAZY", "HomeFragment - onCreateViewLazy");
        setContentView(R.layout.fragment_home);

        ButterKnife.bind(this, getContentView());

        String avatar = getSystemConfig().getUserAvatar();
        if (TextUtils.isEmpty(avatar)) {
            mImageTitleUser.setImageResource(R.drawable.img_avatar);
        } else {
            ImageLoaderManager loader = ImageLoaderManager.getInstance(getActivity());
            loader.doDisplay(mImageTitleUser, avatar, Tools.getUserAvatarConfig());
        }

        initPullRefresh();
        initSubFragments();
        initImageRocket();

        // Pull-to-refresh is enabled only while the sticky layout reports it is scrolled to the
        // top, so a downward drag lower down is not taken as a refresh.
        mStickyNavLayout.setOnScrollToTopListener(new StickyNavLayout.OnScrollToTopListener() {
            @Override
            public void onScrollToTop(boolean isScrollToTop) {
                if (isScrollToTop) {
                    mRefreshLayout.setEnabled(true);
                } else {
                    mRefreshLayout.setEnabled(false);
                }
            }
        });

        mTagScrollView.setOnScrollViewItemClickListener(this);

        // mFragments is filled by initSubFragments just above; building the adapter before that
        // call would hand it a null list.
        mHomePageAdapter = new ViewPagerFragmentAdapter(getChildFragmentManager(), mFragments);
        mViewPager.setAdapter(mHomePageAdapter);

        mViewPager.setViewTouchMode(true);
        mVPIndicator.setViewPager(mViewPager);

        // With three pages, a limit equal to the page count keeps every list fragment alive while
        // swiping, so none has to rebuild its view.
        mViewPager.setOffscreenPageLimit(mFragments.size());
    }

    /**
     * Both cache checks return false, so every fetch goes to the server; a cache loader returning
     * true would skip its request.
     */
    @Override
    protected void lazyFetchData() {

        mHomeBanner.loadHomeAd();

        if (!loadMengTagCached()) {
            loadMengTagFromServer();
        }

        if (!loadPostTodayCached()) {
            loadPostTodayFromServer();
        }
    }

    private void initImageRocket() {
        // Runs on every touch event the rocket receives (down, move and up alike) and returns
        // true, consuming them. The reset therefore repeats for each event rather than once per
        // tap.
        mImageRocket.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mItemNewFragment != null) {
                    mItemNewFragment.scrollToFirst();
                }
                if (mItemHotSellFragment != null) {
                    mItemHotSellFragment.scrollToFirst();
                }
                if (mItemGuessFragment != null) {
                    mItemGuessFragment.scrollToFirst();
                }
                // The child lists are reset first, then the outer sticky layout is returned to its
                // origin.
                mStickyNavLayout.scrollTo(0, 0);
                return true;
            }
        });
    }

    /**
     * Creates each child list once and keeps it; the list is rebuilt in the fixed order new,
     * hot-selling, guess, which is the page order in the pager.
     */
    private void initSubFragments() {
        if (mFragments == null) {
            mFragments = new ArrayList<Fragment>();
        } else {
            mFragments.clear();
        }

        if (mItemNewFragment == null) {
            mItemNewFragment = new ItemNewFragment();
        }
        if (mItemHotSellFragment == null) {
            mItemHotSellFragment = new ItemHotSellFragment();
        }
        if (mItemGuessFragment == null) {
            mItemGuessFragment = new ItemGuessFragment();
        }

        mFragments.add(mItemNewFragment);
        mFragments.add(mItemHotSellFragment);
        mFragments.add(mItemGuessFragment);
    }

    private void initPullRefresh() {
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pullDownToRefresh();
            }
        });
    }

    public void showRocket() {
        mImageRocket.setVisibility(View.VISIBLE);
    }

    public void hideRocket() {
        mImageRocket.setVisibility(View.GONE);
    }

    /**
     * The spinner is stopped straight away rather than when loads finish. Each child list is
     * refreshed only if its view is prepared, since a page without a view has nothing to refresh.
     */
    private void pullDownToRefresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }

        if (mItemNewFragment != null && mItemNewFragment.isViewPrepared()) {
            mItemNewFragment.pullDownToRefresh();
        }
        if (mItemHotSellFragment != null && mItemHotSellFragment.isViewPrepared()) {
            mItemHotSellFragment.pullDownToRefresh();
        }
        if (mItemGuessFragment != null && mItemGuessFragment.isViewPrepared()) {
            mItemGuessFragment.pullDownToRefresh();
        }

        // Home-level loads always hit the server here, bypassing the cache checks used in
        // lazyFetchData.
        mHomeBanner.loadHomeAd();
        loadPostTodayFromServer();
        loadMengTagFromServer();
    }

    private void loadPostTodayFromServer() {
        getApiManager().getPostRequestor().postToday(this, TAG);
    }

    private boolean loadPostTodayCached() {

        return false;
    }

    private void loadMengTagFromServer() {
        // The tag request passes the fixed arguments 0 and 20 and this fragment as listener;
        // results arrive in onTagMeng or onFailure.
        getApiManager().getTagRequestor().tagMeng(0, 20, this, TAG);
    }

    private boolean loadMengTagCached() {

        return false;
    }

    @OnClick(R.id.home_title_search)
    public void onSearchClick() {
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.ll_feature_welfare)
    public void onFeatureWelfareClick() {
        Intent welfareIntent = new Intent(getActivity(), WelfareActivity.class);
        startActivity(welfareIntent);
    }

    @OnClick(R.id.ll_feature_taskcenter)
    public void onFeatureTaskCenterClick() {
        Intent taskIntent = new Intent(getActivity(), TaskCenterActivity.class);
        startActivity(taskIntent);
    }

    /**
     * The host activity must be MainActivity; any other host throws ClassCastException here.
     */
    @OnClick(R.id.home_title_user)
    public void onUserAvatarClick() {
        ((MainActivity) getActivity()).toggleSlidingMenu();
    }

    @Override
    public void onTagMeng(List<Tag> tags) {

        // A null or empty reply is ignored, keeping the tags already shown.
        if (tags == null || tags.size() == 0) {
            return;
        }

        mMengTagData = tags;
        // The first non-empty reply creates the adapter and attaches it; later replies swap its
        // data and notify so the strip redraws.
        if (mHomeTagHSVAdapter == null) {
            mHomeTagHSVAdapter = new HomeTagHSVAdapter(getActivity(), mMengTagData);
            mTagScrollView.setAdapter(mHomeTagHSVAdapter);
        } else {
            mHomeTagHSVAdapter.setData(mMengTagData);
            mHomeTagHSVAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPostToday(List<Post> posts) {
        // Empty replies leave the previous posts in place.
        if (posts == null || posts.size() == 0) {
            return;
        }

        mMengWuZhi.setPosts(posts);
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailure(int code, String msg) {
        // 错误码 9002 不提示
        if (code != 9002) {
            // The error_message resource is filled with the code as text and then the server
            // message, in that order.
            String errorMsg = String.format(getResources().getString(R.string.error_message),
                    String.valueOf(code), msg);
            Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position from the tag strip is used directly as an index, so it must fall within
        // mMengTagData or get throws IndexOutOfBoundsException.
        if (mMengTagData == null || mMengTagData.size() == 0) {
            return;
        }

        Tag tag = mMengTagData.get(position);

        // Opens a global search for the tag's title.
        Intent intent = new Intent(getActivity(), SearchResultActivity.class);
        intent.putExtra("keyword", tag.getTitle());
        intent.putExtra("search_type", SearchView.TYPE_SEARCH_GLOBLE);
        startActivity(intent);

        // The analytics event carries the tag title and its position as a string, e.g. position 2
        // becomes "2".
        HashMap<String, String> map = new HashMap<>();
        map.put("name", tag.getTitle());
        map.put("position", "" + position);
        MobclickAgent.onEvent(getActivity(), "TAG_CLICK", map);
    }
}
