/*
 * Shows a swipeable banner of posts, with one row of dots for the pages and a loading bar that is
 * hidden once data arrives. setPosts copies the list, builds an adapter with one prebuilt page per
 * post, resets to the first page and redraws the dots. A page-change listener keeps currentPage
 * and the dots in step with swiping. Tapping any page's image opens PostActivity for the post at
 * currentPage. The adapter, the dot code and the click handler all read the shared mPosts list,
 * which stays null until setPosts is called.
 */
package com.ixsabex.uilib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.ext.ImageLoaderManager;
import com.ixsabex.R;
import com.ixsabex.model.Post;
import com.ixsabex.ui.PostActivity;
import com.ixsabex.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class PostBannerView extends LinearLayout implements View.OnClickListener {
    private static String TAG = PostBannerView.class.getSimpleName();

    @Bind(R.id.viewpager)
    ViewPager mViewPager;
    @Bind(R.id.ad_loading_bar)
    ProgressBar mLoadingBar;
    @Bind(R.id.ad_indicator)
    LinearLayout adIndicatorView;
    private Context mContext;

    /**
     * Index into mPosts of the page the pager last reported as selected; onClick uses it to decide
     * which post to open.
     */
    private int currentPage = 0;
    private List<Post> mPosts;
    private BannerAdAdapter mBannerAdAdapter;
    private Handler mHandler;

    public PostBannerView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public PostBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflating with this view as root attaches the layout directly inside the banner, and the
        // bound fields are looked up from it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_banner_ad, this);
        ButterKnife.bind(this, view);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // The dots are redrawn before currentPage is stored; neither step depends on the
                // other.
                updateDots(i);
                currentPage = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }


    /**
     * The list passed in is copied, and the previous copy is cleared first, so the caller's list
     * stays as it was.
     */
    public void setPosts(List<Post> posts) {
        if (mPosts != null) {
            mPosts.clear();
        }
        mPosts = new ArrayList<Post>(posts);
        // A fresh adapter per list builds one page view per post and replaces the old pages; the
        // pager starts again at the first page.
        mBannerAdAdapter = new BannerAdAdapter(mPosts.size());
        // Setting a new adapter also drops the pages created by the previous adapter.
        mViewPager.setAdapter(mBannerAdAdapter);
        currentPage = 0;
        mBannerAdAdapter.notifyDataSetChanged();
        // INVISIBLE hides the loading bar but keeps its space in the layout.
        mLoadingBar.setVisibility(View.INVISIBLE);
        // Dots are redrawn for the first page, which the new adapter shows.
        updateDots(currentPage);
    }

    /**
     * Holds one prebuilt page view per post, indexed the same way as mPosts.
     */
    private class BannerAdAdapter extends PagerAdapter {
        private List<View> views;


        /**
         * pageCount must match mPosts.size(), because instantiateItem indexes the views list and
         * mPosts with the same position.
         */
        public BannerAdAdapter(int pageCount) {
            views = new ArrayList<View>(pageCount);
            initBanner(pageCount);
        }

        private void initBanner(int pageCount) {
            for (int i = 0; i < pageCount; i++) {
                View view = View.inflate(mContext, R.layout.post_hsv_item, null);
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.image = (ImageView) view.findViewById(R.id.iv_post_hsv_item);
                // Every page image shares the outer click handler, so the post to open is taken
                // from currentPage and not from the tapped view.
                viewHolder.image.setOnClickListener(PostBannerView.this);
                viewHolder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                viewHolder.title = (TextView) view.findViewById(R.id.tv_post_title);
                viewHolder.intro = (TextView) view.findViewById(R.id.tv_post_intro);
                view.setTag(viewHolder);
                views.add(view);
            }
        }

        @Override
        public int getCount() {
            // Returns 0 for a missing or empty list, and otherwise the number of posts; for
            // example, 3 posts give 3 pages.
            return mPosts == null || mPosts.size() == 0 ? 0 : mPosts.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // The page view itself is the key returned from instantiateItem, so comparing
            // identities is enough.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A prebuilt view is reused for its position, and its image and texts are loaded again
            // on each call.
            View view = views.get(position);
            ViewHolder viewHolder = (ViewHolder) view.getTag();
            Post post = mPosts.get(position);
            ImageLoaderManager imageLoaderManager = ImageLoaderManager.getInstance(mContext);
            imageLoaderManager.doDisplay(((ViewHolder) view.getTag()).image,
                    post.getPic_url(),
                    imageLoaderManager.getDefaultDisplayConfig());
            viewHolder.title.setText(post.getTitle());
            viewHolder.intro.setText(post.getIntro());
            // destroyItem removes the same view, so it is detached before the pager can add it
            // again later.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    private class ViewHolder {
        ImageView image;
        TextView title;
        TextView intro;
    }

    /**
     * Clears the dot row and rebuilds one dot per post, with the one at pos marked as selected.
     * For example, 3 posts and pos 1 give normal, selected, normal. Each dot has a margin of 2 dp
     * on every side, converted to pixels.
     */
    private void updateDots(int pos) {
        if (adIndicatorView != null) {
            adIndicatorView.removeAllViews();
        }
        // With a single post the row is left empty, and an empty list skips the loop, so no dots
        // appear in either case.
        if (mPosts.size() == 1) return;
        for (int i = 0; i < mPosts.size(); i++) {
            ImageView dotImg = new ImageView(mContext);
            LinearLayout.LayoutParams params = new LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(DisplayUtils.dp2px(mContext, 2), DisplayUtils.dp2px(mContext, 2),
                    DisplayUtils.dp2px(mContext, 2), DisplayUtils.dp2px(mContext, 2));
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

    @Override
    public void onClick(View view) {
        // The post comes from the last selected page.
        Post post = mPosts.get(currentPage);
        // The context must be an Activity, because it is cast to one to build the intent.
        Intent intent = new Intent((Activity)mContext, PostActivity.class);
        intent.putExtra("post", post);
        mContext.startActivity(intent);
    }
}
