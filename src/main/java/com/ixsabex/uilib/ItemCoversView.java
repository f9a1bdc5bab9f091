/*
 * Shows a pager of cover images with a row of dots beneath it. setPicUrls copies the URL list,
 * builds a fresh adapter with one ImageView per URL, hides the loading spinner and rebuilds one
 * dot per picture. The adapter reads the outer copy of the URLs, so its page count and its
 * pre-built views stay in step only because both are set in the same call.
 */
package com.ixsabex.uilib;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.ixsabex.R;
import com.ixsabex.utils.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ItemCoversView extends LinearLayout{

    private Context mContext;
    private List<String> mPicUrls;
    private ViewPager mViewPager;
    private ItemCoverAdapter mItemCoverAdapter;
    private int currentPage = 0;
    private List<ImageView> mImageDots;
    private LinearLayout adIndicatorView;
    private ProgressBar mLoadingBar;

    public ItemCoversView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public ItemCoversView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }


    private void initView(){
        // Passing this as the root attaches the inflated layout directly to this view, so the
        // lookups below search the merged hierarchy.
        View root = LayoutInflater.from(mContext).inflate(R.layout.view_banner_ad, this);
        mViewPager = (ViewPager)root.findViewById(R.id.viewpager);
        adIndicatorView = (LinearLayout)root.findViewById(R.id.ad_indicator);
        mLoadingBar = (ProgressBar)root.findViewById(R.id.ad_loading_bar);
    }

    public void setPicUrls(List<String> pics) {
        // This clears the copy held from the previous call; the caller's lists stay as they were.
        if (mPicUrls != null){
            mPicUrls.clear();
        }
        // pics must not be null, since the ArrayList copy constructor throws NullPointerException
        // on null.
        mPicUrls = new ArrayList<String>(pics);
        mItemCoverAdapter = new ItemCoverAdapter(mPicUrls.size());
        mViewPager.setAdapter(mItemCoverAdapter);
        mItemCoverAdapter.notifyDataSetChanged();
        // The spinner is hidden once any list arrives, even an empty one, which yields a pager
        // with zero pages and no dots.
        mLoadingBar.setVisibility(View.INVISIBLE);

        // The previous call's dots are removed, so there is one dot per picture of this list.
        adIndicatorView.removeAllViews();
        mImageDots = new ArrayList<ImageView>();
        for (int i = 0; i < mPicUrls.size(); i++){
            ImageView dotImg = new ImageView(mContext);
            dotImg.setScaleType(ImageView.ScaleType.CENTER);
            dotImg.setBackgroundResource(R.drawable.icon_close);
            mImageDots.add(dotImg);
            adIndicatorView.addView(dotImg);
        }

    }

    private class ItemCoverAdapter extends PagerAdapter{

        /**
         * One ImageView per position, created up front and handed out again each time that page is
         * instantiated.
         */
        private List<ImageView> views;

        public ItemCoverAdapter(int size){

            views = new ArrayList<ImageView>(size);
            initBanner(size);
        }

        private void initBanner(int size){
            for (int i = 0; i < size; i++){
                ImageView v = new ImageView(mContext);
                v.setScaleType(ImageView.ScaleType.CENTER_CROP);
                views.add(v);
            }
        }

        @Override
        public int getCount() {

            // Zero when no list is set or it is empty; otherwise the list size, so three URLs give
            // three pages.
            return (mPicUrls == null || mPicUrls.size() == 0)? 0 : mPicUrls.size();

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The image load is requested again each time a page is instantiated, into the same
            // reused ImageView.
            ImageView view = views.get(position);
            String url = mPicUrls.get(position);
            ImageLoader.getInstance().displayImage(url, view, Tools.getDisplayImageOptions());
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The removed view stays in the views list, so the same ImageView is added back when
            // its page returns.
            container.removeView((View) object);
        }
    }

}
