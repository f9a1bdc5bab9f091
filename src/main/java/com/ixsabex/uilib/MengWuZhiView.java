/*
 * A paged banner of posts with a row of dot indicators. setPosts copies the list and builds a
 * BannerAdAdapter that inflates one page per post up front, then resets to page 0. The pager's
 * page-change listener keeps currentPage and the dots in step. A tap on a page image opens that
 * post, chosen by currentPage. The like control on each page flips the post's favorite flag and
 * count locally, then sends a mark or unmark request with this view as the listener for both
 * results. mPosts is shared by the adapter, the dots and the click handlers.
 */
package com.ixsabex.uilib;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.ext.ImageLoaderManager;
import com.ixsabex.R;
import com.ixsabex.model.Post;
import com.ixsabex.services.ApiManager;
import com.ixsabex.services.SystemConfigManager;
import com.ixsabex.services.net.IPostRequestor;
import com.ixsabex.ui.LoginActivity;
import com.ixsabex.ui.MengWuZhiActivity;
import com.ixsabex.ui.PostActivity;
import com.ixsabex.utils.DisplayUtils;
import com.ixsabex.utils.LogUtils;
import com.ixsabex.utils.Tools;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MengWuZhiView extends LinearLayout implements View.OnClickListener, IPostRequestor.onPostMarkListener,
        IPostRequestor.onPostUnMarkListener {

    private Context mContext;
    /**
     * Passed as the last argument of the mark and unmark requests.
     */
    private static String TAG = MengWuZhiView.class.getSimpleName();
    @Bind(R.id.viewpager)
    ViewPager mViewPager;
    @Bind(R.id.ad_loading_bar)
    ProgressBar mLoadingBar;
    @Bind(R.id.ad_indicator)
    LinearLayout adIndicatorView;
    @Bind(R.id.mengwuzhi_past)
    TextView mMengWuZhiPast;
    private BannerAdAdapter mBannerAdAdapter;

    private List<Post> mPosts;

    /**
     * The index of the selected page. onPageSelected updates it and setPosts resets it; onClick
     * and onSuccess use it to pick the post.
     */
    private int currentPage = 0;

    public MengWuZhiView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public MengWuZhiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }


    /**
     * Inflating with this as the parent makes the layout's views children of this view. The bind
     * must run before the listener is set, because mViewPager stays null until ButterKnife.bind
     * fills it.
     */
    private void initView() {
        View root = LayoutInflater.from(mContext).inflate(R.layout.view_mengwuzhi_layout, this);
        ButterKnife.bind(this, root);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updateDots(position);
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Each list gets a fresh adapter with one page view per post, which replaces the old pages and
     * starts the pager again at the first page.
     */
    public void setPosts(List<Post> posts) {
        // This empties the view's own copy of the previous list, not the caller's list.
        if (mPosts != null) {
            mPosts.clear();
        }
        mPosts = new ArrayList<>(posts);

        // The page count equals the size of the copy, and the adapter builds all of its pages
        // immediately.
        mBannerAdAdapter = new BannerAdAdapter(mPosts.size());
        mViewPager.setAdapter(mBannerAdAdapter);
        currentPage = 0;
        mBannerAdAdapter.notifyDataSetChanged();
        // The loading bar is hidden once any list arrives, including an empty one.
        mLoadingBar.setVisibility(INVISIBLE);
        // Redraws the dots for the first page, because a new adapter does not fire
        // onPageSelected.
        updateDots(currentPage);
    }


    @OnClick(R.id.mengwuzhi_past)
    void onPastClick() {
        Intent intent = new Intent(mContext, MengWuZhiActivity.class);
        mContext.startActivity(intent);
    }


    /**
     * Rebuilds the indicator from scratch: one dot per post, and the dot at pos gets the selected
     * drawable. For example, with 3 posts and pos 1 the dots are normal, selected, normal. With
     * exactly one post, or with none, the indicator is left empty. mPosts must already be set,
     * which setPosts guarantees before any page can be selected.
     */
    private void updateDots(int pos) {
        if (adIndicatorView != null) {
            adIndicatorView.removeAllViews();
        }
        if (mPosts.size() != 1) {
            for (int i = 0; i < mPosts.size(); i++) {
                ImageView dotImg = new ImageView(mContext);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Each dot has a 2 dp margin on every side.
                params.setMargins(DisplayUtils.dp2px(mContext, 2),DisplayUtils.dp2px(mContext, 2),
                        DisplayUtils.dp2px(mContext, 2),DisplayUtils.dp2px(mContext,2));
                dotImg.setLayoutParams(params);
                dotImg.setScaleType(ImageView.ScaleType.CENTER);
                if (i == pos) {
                    dotImg.setBackgroundResource(R.drawable.corners_bg_viewpager_dot_selected);
                } else {
                    dotImg.setBackgroundResource(R.drawable.corners_bg_viewpager_dot_mormal);
                }
                adIndicatorView.addView(dotImg);
            }
        }
    }

    /**
     * Handles taps on any page image, because initBanner sets this view as the listener of every
     * image. The post comes from currentPage, not from the tapped view. The Post object goes into
     * the intent as an extra, and an analytics event records its title, id and page position.
     */
    @Override
    public void onClick(View v) {
        Post post = mPosts.get(currentPage);
        Intent intent = new Intent(mContext, PostActivity.class);
        intent.putExtra("post", post);
        mContext.startActivity(intent);
        HashMap<String, String> map = new HashMap<>();
        map.put("name", post.getTitle());
        map.put("pid", "" + post.getPost_id());
        map.put("position", "" + currentPage);
        MobclickAgent.onEvent(mContext, "MENGWUZHI_CLICK", map);

    }

    /**
     * Called after both a successful mark and a successful unmark, since this view listens for
     * both. It tells them apart by the favorite flag of the post at currentPage, which the like
     * tap has already flipped: 1 shows the like toast, and any other value shows the unlike toast.
     */
    @Override
    public void onSuccess() {
        Post post = mPosts.get(currentPage);
        if (post.getFavorite() == 1) {
            Toast.makeText(mContext, mContext.getString(R.string.toast_like_success), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.toast_unlike_success), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Failures show no message, and the flag and count changed by the like tap are kept.
     */
    @Override
    public void onFailure(int code, String msg) {

    }

    /**
     * Keeps the page views built in the constructor. instantiateItem fills and attaches the view
     * at a position, and destroyItem only detaches it, so the same view can be attached again
     * later.
     */
    private class BannerAdAdapter extends PagerAdapter {
        private List<View> views;

        public BannerAdAdapter(int pageCount) {
            views = new ArrayList<>(pageCount);
            initBanner(pageCount);
        }

        /**
         * Each image is 170 dp high, and its width is the screen width minus 30 dp. For example,
         * on a 1080 px wide screen where 30 dp is 90 px, the width is 990 px.
         */
        private void initBanner(int pageCount) {
            for (int i = 0; i < pageCount; i++) {
                View v = View.inflate(mContext, R.layout.view_mengwuzhi_item, null);
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.image = (ImageView) v.findViewById(R.id.iv_mengwuzhi_cover);

                int height = DisplayUtils.dp2px(mContext, 170);
                int width = DisplayUtils.getDisplayWidthPixel(mContext) - DisplayUtils.dp2px(mContext, 30);
                LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(width, height);
                viewHolder.image.setLayoutParams(imageParams);

                // Every image shares the outer view as its listener, so the tapped post is decided
                // by currentPage.
                viewHolder.image.setOnClickListener(MengWuZhiView.this);
                viewHolder.title = (TextView) v.findViewById(R.id.tv_post_title);
                viewHolder.intro = (TextView) v.findViewById(R.id.tv_post_intro);
                viewHolder.mLike = (LinearLayout) v.findViewById(R.id.mengwuzhi_like);
                viewHolder.mLikePic = (ImageView) v.findViewById(R.id.iv_mengwuzhi_like);
                viewHolder.mLikeNum = (TextView) v.findViewById(R.id.mengwuzhi_like_num);
                // Storing the holder as the tag lets instantiateItem reach the child views without
                // searching for them again.
                v.setTag(viewHolder);
                views.add(v);
            }
        }

        @Override
        public int getCount() {
            // Reads mPosts rather than views. The two have the same size because setPosts builds
            // the adapter from the size of the same list.
            return mPosts == null || mPosts.size() == 0 ? 0 : mPosts.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            ViewHolder viewHolder = (ViewHolder) view.getTag();
            // The post is captured by the like listener below. Its flag and count are changed on
            // the object held in mPosts, so a later rebind of the page shows the new values.
            final Post post = mPosts.get(position);
            ImageLoaderManager loader = ImageLoaderManager.getInstance(mContext);
            loader.doDisplay(((ViewHolder) view.getTag()).image, post.getPic_url(), Tools.getMengWuZhiConfig());
            LogUtils.debug("POST", post.getPic_url());
            LogUtils.debug("POST", post.getPic_url() + Tools.getPostImageUrlPostfix());

            viewHolder.title.setText(post.getTitle());
            if (TextUtils.isEmpty(post.getSubtitle())) {
                // Hides the subtitle line when the post has no subtitle.
                viewHolder.intro.setVisibility(GONE);
            } else {
                viewHolder.intro.setText(post.getSubtitle());
            }
            // A flag of 0 means not liked and shows the gray icon; any other value shows the
            // filled icon.
            if (post.getFavorite() == 0) {
                viewHolder.mLikePic.setImageResource(R.drawable.ic_like_gray);
            } else {
                viewHolder.mLikePic.setImageResource(R.drawable.ic_like);
            }

            final ViewHolder finalViewHolder = viewHolder;
            // Toggles the like state locally, then syncs it with the server; requires login
            viewHolder.mLike.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SystemConfigManager configManager = SystemConfigManager.getInstance(mContext);
                    String token = configManager.getUserToken();
                    // Without a stored token the tap only opens LoginActivity, and the post is
                    // left unchanged.
                    if (TextUtils.isEmpty(token)) {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        // Example: flag 0 and count 5 become flag 1 and count 6, "6" is shown, and
                        // then the mark request is sent.
                        if (post.getFavorite() == 0) {
                            post.setFavorite(1);
                            finalViewHolder.mLikePic.setImageResource(R.drawable.ic_like);
                            post.setFavorite_num(post.getFavorite_num() + 1);
                            finalViewHolder.mLikeNum.setText(String.valueOf(post.getFavorite_num()));
                            ApiManager.getInstance(mContext).getPostRequestor().postMark(token, post.getPost_id(), MengWuZhiView.this, TAG);
                        } else {
                            post.setFavorite(0);
                            finalViewHolder.mLikePic.setImageResource(R.drawable.ic_like_gray);
                            post.setFavorite_num(post.getFavorite_num() - 1);
                            finalViewHolder.mLikeNum.setText(String.valueOf(post.getFavorite_num()));
                            ApiManager.getInstance(mContext).getPostRequestor().postUnMark(token, post
                                    .getPost_id(), MengWuZhiView.this, TAG);
                            HashMap<String, String> map = new HashMap<>();
                            map.put("name", post.getTitle());
                            map.put("aid", "" + post.getPost_id());
                            MobclickAgent.onEvent(mContext, "USER_COLLECT_MENG_LIST", map);
                        }
                    }
                }
            });
            // The count text is written from the post each time the page is attached.
            finalViewHolder.mLikeNum.setText("" + post.getFavorite_num());
            // The page views were inflated without a parent, so they can be added here and removed
            // again in destroyItem.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Holds the child views of one page. initBanner fills these fields once per page.
     */
    private class ViewHolder {
        ImageView image;
        TextView title;
        TextView intro;
        LinearLayout mLike;
        ImageView mLikePic;
        TextView mLikeNum;
    }
}
