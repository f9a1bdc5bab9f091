/*
 * Shows one Post: its title, intro, publish date as month-day, picture and content items, and
 * hands the post to a share view. setPost can arrive before or after the lazily created view. The
 * post is always stored in mPost, but it is only drawn once onCreateViewLazy has bound the views,
 * and that method replays it. Resume and pause send paired page start and end events to
 * MobclickAgent.
 */
package com.ixsabex.ui.fragment;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.ext.ImageLoaderManager;
import com.ixsabex.R;
import com.ixsabex.model.Post;
import com.ixsabex.uilib.PostItemsView;
import com.ixsabex.uilib.ScrollViewEx;
import com.ixsabex.uilib.ShareView;
import com.ixsabex.utils.Tools;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MengPostFragment extends LazyFragment implements ScrollViewEx.OnScrollChangedListener {

    @Bind(R.id.mengpost_scrollview) ScrollViewEx mScrollViewEx;
    @Bind(R.id.mengpost_imageview) ImageView mPostImage;
    @Bind(R.id.mengpost_items) PostItemsView mItemsView;
    @Bind(R.id.mengpost_shareview) ShareView mShareView;

    @Bind(R.id.mentpost_time) TextView mPublishedTime;
    @Bind(R.id.mengpost_title) TextView mPostTitle;
    @Bind(R.id.mengpost_intro) TextView mPostIntro;

    /**
     * Holds the latest post handed to setPost, so it can be shown again when the view is rebuilt.
     */
    private Post mPost;

    public MengPostFragment() {

        super();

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

        // The layout must be set before the bind, because ButterKnife searches getContentView for
        // the ids.
        setContentView(R.layout.fragment_mengpost_layout);
        ButterKnife.bind(this, getContentView());
        // A post that arrived before the views were bound is shown now.
        if (mPost != null) setPost(mPost);
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();

    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        // Pairs with onPageEnd in onPauseLazy under the same page name.
        MobclickAgent.onPageStart("MengPostFragment");
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        MobclickAgent.onPageEnd("MengPostFragment");
    }

    /**
     * Before onCreateViewLazy has bound the views the post is only kept, and shown once they are.
     * The post must be non-null because showPostView reads it directly.
     */
    public void setPost(Post p){


        mPost = p;
        // While the view is not prepared, the bound fields cannot be used yet, so only mPost is
        // updated.
        if (!isViewPrepared()) return;

        showPostView();
        // The share view gets the same post that was just drawn.
        mShareView.setSharePost(p);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
    }

    private void showPostView(){

        mPostTitle.setText(mPost.getTitle());

        mPostIntro.setText(mPost.getIntro());
        // The pattern shows month and day only, formatted in the device's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd");

        // published_at is in seconds
        String date = simpleDateFormat.format(new Date(Long.parseLong(mPost.getPublished_at())*1000));

        // For published_at "86400", 86400 × 1000 gives 86,400,000 ms, which is 2 January 1970 UTC
        // and shows as "01-02" in a UTC zone. A non-numeric value makes Long.parseLong throw.
        mPublishedTime.setText(date);

            // The picture is loaded through the activity's ImageLoaderManager with the config from
            // Tools.getAdDisplayConfig.
            ImageLoaderManager loader = ImageLoaderManager.getInstance(getActivity());
            loader.doDisplay(mPostImage, mPost.getPic_url(), Tools.getAdDisplayConfig());

        mItemsView.setItems(mPost.getContent_items());


    }
}
