/*
 * Shows a horizontally paged strip of ad images sized to the screen width, with a row of dots
 * marking the current page, and opens an ad's link when its image is tapped. Ads arrive through
 * onAdsList after loadHomeAd or loadWelfareAd, or directly through setBannerAdModel, which copies
 * the list and builds a pager adapter with one page view per ad. A Handler posts a delayed message
 * that advances one page, redraws the dots and schedules itself again. Auto-scroll therefore runs
 * from beginAutoScroll until stopAutoScroll or detachment from the window. The field currentPage
 * is shared by the scroller, the page-change listener and the click handler.
 */
package com.ixsabex.uilib;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.ext.ImageLoaderManager;
import com.ixsabex.R;
import com.ixsabex.model.Ads;
import com.ixsabex.services.ApiManager;
import com.ixsabex.services.net.IAdRequestor;
import com.ixsabex.ui.WebBrowserActivity;
import com.ixsabex.utils.DisplayUtils;
import com.ixsabex.utils.Tools;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 名称:BannerAdView.java<br/>
 * 描述:广告条界面<br/>
 */
public class BannerAdView extends LinearLayout implements
        View.OnClickListener, IAdRequestor.onAdsListListener {
    private static String TAG = BannerAdView.class.getSimpleName();

    private Context mContext;
    private ViewPager mViewPager;
    /**
     * Private copy of the ads on screen, null until the first list is set; its positions match
     * pager pages and dots one to one.
     */
    private List<Ads> mAds;
    private LinearLayout adIndicatorView;
    private IAdRequestor mAdRequestor;
    private BannerAdAdapter mBannerAdAdapter;
    /**
     * Bound to the thread that built the view; it holds at most one pending scroll message because
     * sendScrollMessage clears any earlier one first.
     */
    private Handler mHandler;
    private ProgressBar mLoadingBar;
    /**
     * Delay in milliseconds between scroll steps after the first; later steps always use this
     * value.
     */
    private int mInterval = DEFAULT_INTERVAL;
    public static final int DEFAULT_INTERVAL = 4000;

    /**
     * Index of the page on screen, changed by auto-scroll and by user swipes and read by onClick
     * to pick the ad.
     */
    private int currentPage = 0;

    public static final int MSG_GUN = 0;

    public BannerAdView(Context context) {
        super(context);
        mContext = context;
        initView();
        // Nothing is requested here; loading starts only with loadHomeAd or loadWelfareAd.
        mAdRequestor = ApiManager.getInstance(mContext).getAdRequestor();
    }

    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
        mAdRequestor = ApiManager.getInstance(mContext).getAdRequestor();
    }

    public void loadHomeAd() {
        // This view is the listener, so the result comes back through onAdsList.
        mAdRequestor.adsHomeList(this, TAG);
    }

    public void loadWelfareAd() {
        mAdRequestor.adsWelfareList(this, TAG);
    }

    private void initView() {
        View root = LayoutInflater.from(mContext).inflate(R.layout.view_banner_ad, this);
        mViewPager = (ViewPager) root.findViewById(R.id.viewpager);
        adIndicatorView = (LinearLayout) root.findViewById(R.id.ad_indicator);
        mHandler = new ScrollHandler();
        mLoadingBar = (ProgressBar) root.findViewById(R.id.ad_loading_bar);
        int screenWidth = DisplayUtils.getDisplayWidthPixel(mContext);

        //广告图宽高比例1242:490
        double temp = (double) screenWidth / 1242L * 490L;
        // Height keeps the 1242:490 ratio of the ad art: for a 1080 px wide screen, 1080 / 1242 *
        // 490 is about 426.09, truncated to 426 px.
        int postHeight = (int) temp;

        AbsListView.LayoutParams params = new AbsListView.LayoutParams(screenWidth,
                postHeight);

        // AbsListView.LayoutParams is the type a ListView or GridView expects from its children.
        root.setLayoutParams(params);
    }

    /**
     * Swaps the data, adapter and page listener only; callers other than onAdsList must draw the
     * dots and start auto-scroll themselves.
     */
    public void setBannerAdModel(List<Ads> ads) {
        // The view keeps its own copy, so clearing the previous one leaves the caller's list alone.
        if (mAds != null)
            mAds.clear();
        mAds = new ArrayList<>(ads);
        // A fresh adapter per list builds one page view per ad and replaces the old pages; the
        // pager starts again at the first page.
        mBannerAdAdapter = new BannerAdAdapter(mAds.size());
        mViewPager.setAdapter(mBannerAdAdapter);
        currentPage = 0;
        mBannerAdAdapter.notifyDataSetChanged();
        // Hidden once any list has been applied, even an empty one.
        mLoadingBar.setVisibility(INVISIBLE);

        // The pager keeps a single listener of this kind, so each call replaces the previous one.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeping currentPage in step with swipes lets the next automatic step continue
                // from the page the user left, and lets onClick find the right ad.
                currentPage = position;
                updateDots(currentPage);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Rebuilds the whole dot row instead of toggling one dot: n ads give n dots with a 2 dp
     * margin, and the dot at pos is drawn selected. With one ad the row stays empty, and with none
     * the loop adds nothing.
     */
    private void updateDots(int pos) {
        if (adIndicatorView != null)
            adIndicatorView.removeAllViews();

        if (mAds.size() == 1) {
            return;
        }

        for (int i = 0; i < mAds.size(); i++) {
            ImageView dotImg = new ImageView(mContext);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            int margin =  DisplayUtils.dp2px(mContext, 2);
            params.setMargins(margin, margin, margin, margin);

            dotImg.setLayoutParams(params);
            dotImg.setScaleType(ImageView.ScaleType.CENTER);
            if (i == pos) {
                dotImg.setBackgroundResource(R.drawable.img_dot_selected);
            } else {
                dotImg.setBackgroundResource(R.drawable.img_dot_normal);
            }
            adIndicatorView.addView(dotImg);
        }
    }

    public void beginAutoScroll() {
        beginAutoScroll(DEFAULT_INTERVAL);
    }

    /**
     * The argument sets only the delay before the first step; ScrollHandler uses mInterval for
     * every later step.
     */
    public void beginAutoScroll(int delayTimeInMills) {
        sendScrollMessage(delayTimeInMills);
    }

    public void stopAutoScroll() {
        mHandler.removeMessages(MSG_GUN);
    }

    private void sendScrollMessage(int delayTimeInMills) {
        // Clearing first keeps a single pending step, so calling beginAutoScroll twice does not
        // double the scroll speed.
        mHandler.removeMessages(MSG_GUN);
        mHandler.sendEmptyMessageDelayed(MSG_GUN, delayTimeInMills);
    }

    private void scrollOnce() {
        int totalAdCount = mAds.size();
        if (totalAdCount != 0) {
            // Advances and wraps: with 3 ads, page 2 becomes (2 + 1) % 3 = 0. With no ads nothing
            // moves, but the handler still reschedules.
            currentPage = (++currentPage) % totalAdCount;
            mViewPager.setCurrentItem(currentPage);
            updateDots(currentPage);
        }
    }


    @Override
    public void onClick(View v) {
        // Every page image shares this listener, so the ad is taken from currentPage rather than
        // from the tapped view.
        Ads model = mAds.get(currentPage);

        HashMap<String, String> map = new HashMap<>();
        map.put("position", "" + currentPage);
        map.put("name", model.getTitle());
        // The tap is logged with page index and title before the link is examined, so it is
        // counted even when no screen opens.
        MobclickAgent.onEvent(mContext, "BANNER_AD_CLICK", map);

        // Links starting with http open in the in-app browser activity. Links with the custom
        // scheme go to the system as a browsable view intent. Any other link opens nothing.
        if (model.getLink_url().startsWith("http")
                || model.getLink_url().startsWith("https")) {
            //web
            Intent intent = new Intent(mContext, WebBrowserActivity.class);
            intent.putExtra("url", model.getLink_url());
            intent.putExtra("tittle", model.getTitle());
            mContext.startActivity(intent);

        } else if (model.getLink_url().startsWith("menghuo://")) {
            //app menghuo
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(model.getLink_url()));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            mContext.startActivity(intent);
        }
    }

    /**
     * Request errors and the plain success signal are ignored; only onAdsList changes what is
     * shown.
     */
    @Override
    public void onFailure(int code, String msg) {

    }

    @Override
    public void onSuccess() {

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the pending step so the handler stops driving a pager that is no longer in a
        // window.
        stopAutoScroll();
    }

    @Override
    public void onAdsList(List<Ads> ads) {
        // A non-null list that is a different object from the current one (the view keeps a copy,
        // so any list given here is) triggers a rebuild and restarts auto-scroll.
        if (ads != null && mAds != ads) {
            setBannerAdModel(ads);
            // setBannerAdModel draws no dots, so the row is built here for the first page before
            // scrolling starts.
            updateDots(currentPage);
            beginAutoScroll();
        }
    }

    /**
     * Child views of one page, stored as that page's tag so instantiateItem does not look them up
     * again.
     */
    private class ViewHolder {
        ImageView image;
        TextView label;    //上标题
    }

    private class ScrollHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each scroll message moves one page and schedules the next, so the loop continues
            // until its message is removed.
            switch (msg.what) {
                case MSG_GUN:
                    scrollOnce();
                    sendScrollMessage(mInterval);
                    break;
            }
        }
    }

    /**
     * Page views are inflated once per ad when the adapter is built and then reused.
     * instantiateItem fills and attaches the view at a position, while destroyItem only detaches
     * it, so the list still holds it for later.
     */
    private class BannerAdAdapter extends PagerAdapter {

        private List<View> views;

        public BannerAdAdapter(int pageCount) {
            views = new ArrayList<>(pageCount);
            initBanner(pageCount);
        }

        private void initBanner(int pageCount) {
            for (int i = 0; i < pageCount; i++) {
                View v = View.inflate(mContext, R.layout.view_banner_ad_item, null);
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.image = (ImageView) v.findViewById(R.id.ad_image);
                viewHolder.image.setOnClickListener(BannerAdView.this);
                viewHolder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                viewHolder.label = (TextView) v.findViewById(R.id.ad_label);
                v.setTag(viewHolder);
                views.add(v);
            }
        }

        @Override
        public int getCount() {
            // The count follows the current ad list, which matches the views built because each
            // list gets a new adapter.
            return mAds == null || mAds.size() == 0 ? 0 : mAds.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity is the match.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            Ads model = mAds.get(position);

            ImageLoaderManager imageLoaderManager = ImageLoaderManager.getInstance(mContext);
            imageLoaderManager.doDisplay(((ViewHolder) view.getTag()).image,
                    model.getPic_url(), Tools.getAdDisplayConfig());

            // An empty label is made invisible but keeps its space. A non-empty one is shown
            // again, because a reused view may have been hidden before.
            if (TextUtils.isEmpty(model.getLabel())) {
                ((ViewHolder) view.getTag()).label.setVisibility(INVISIBLE);
            } else {
                ((ViewHolder) view.getTag()).label.setVisibility(VISIBLE);
                ((ViewHolder) view.getTag()).label.setText(model.getLabel());
            }


            container.addView(view);
            return view;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

}
