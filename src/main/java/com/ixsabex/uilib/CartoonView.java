/*
 * Shows a square featured image and four smaller images for up to five tags from the tag
 * requestor, and opens a tag's link when its image is tapped. Results arrive in onTagCartoon,
 * which stores the list and fills image slots by index: 0 for the featured image and 1 to 4 for
 * the others. Taps reach onHotClick, which picks the tag by the tapped view's id. Only for links
 * with the custom scheme prefix checked there does it start a view intent and log an analytics
 * event. The constructor taking attributes starts a server load at once, while the one taking only
 * a context leaves loading to the caller.
 */
package com.ixsabex.uilib;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.ext.ImageLoaderManager;
import com.ixsabex.R;
import com.ixsabex.model.Tag;
import com.ixsabex.services.ApiManager;
import com.ixsabex.services.net.ITagRequestor;
import com.ixsabex.utils.DisplayUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

/**
 * 名称:CartoonView.java<br/>
 * 描述:动漫专栏<br/>
 */
public class CartoonView extends LinearLayout implements
        ITagRequestor.onTagCartoonListener {

    private static String TAG = CartoonView.class.getSimpleName();
    @Bind(R.id.iv_cartoon_hot)
    ImageView mHotImage;
    @Bind(R.id.iv_cartoon_normal_first)
    ImageView mNormalFirstImage;
    @Bind(R.id.iv_cartoon_normal_second)
    ImageView mNormalSecondImage;
    @Bind(R.id.iv_cartoon_normal_third)
    ImageView mNormalThirdImage;
    @Bind(R.id.iv_cartoon_normal_fourth)
    ImageView mNormalFourthImage;
    private Context mContext;
    /**
     * Last list received, kept even when null or empty; taps read it, and its size limits which
     * images respond.
     */
    private List<Tag> mTags;

    public CartoonView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public CartoonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
        // Only this constructor, the one layout inflation uses, loads on creation.
        loadCartoonFromServer();
    }

    private void initView() {
        View root = LayoutInflater.from(mContext).inflate(R.layout.view_cartoon_layout, this);
        // Binding has to follow inflation so the annotated fields receive the inflated image
        // views.
        ButterKnife.bind(this, root);

        int screenWidth = DisplayUtils.getDisplayWidthPixel(mContext);
        // The featured image is a square whose side is half the width left after 50 dp. On a 1080
        // px screen at density 3, that is (1080 - 150) / 2 = 465 px per side. The four other
        // images keep the sizes set in the layout.
        int width = (screenWidth - DisplayUtils.dp2px(mContext, 50)) / 2;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
        mHotImage.setLayoutParams(params);
    }

    public void loadCartoonFromServer() {
        // This view is the listener, so results come back through onTagCartoon.
        ApiManager.getInstance(mContext).getTagRequestor().tagCartoon(0,
                5, this, TAG);
    }

    public void loadCartoonCached() {
        // Uses the same listener path as the server load, but the data is served from the
        // requestor's cache.
        ApiManager.getInstance(mContext).getTagRequestor().tagCartoonCached(this);
    }

    @Override
    public void onTagCartoon(List<Tag> tags) {
        // Assigned before the checks, so a null or empty result also disables every tap until the
        // next list arrives.
        mTags = tags;
        // A list shorter than five fills only the first slots; the remaining images keep whatever
        // they showed before.
        if (tags != null && tags.size() != 0) {
            initFirstData(tags);
            initSecondData(tags);
            initThirdData(tags);
            initFourthData(tags);
            initFifthData(tags);
        }
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailure(int code, String msg) {

    }

    /**
     * Each init method loads one index into one slot. It skips the slot when the list is too
     * short, when the tag is null or when the tag has no picture URL.
     */
    private void initFirstData(List<Tag> tags) {
        if (tags.size() > 0) {
            Tag hotTag = tags.get(0);
            if (hotTag != null && hotTag.getPic_url() != null) {
                ImageLoaderManager imageLoaderManager = ImageLoaderManager.getInstance(mContext);
                imageLoaderManager.doDisplay(mHotImage,
                        hotTag.getPic_url(), imageLoaderManager.getDefaultDisplayConfig());
            }
        }
    }

    private void initSecondData(List<Tag> tags) {
        // Index 1 goes to the first of the four smaller images.
        if (tags.size() > 1) {
            Tag firstNormalTag = tags.get(1);
            if (firstNormalTag != null && firstNormalTag.getPic_url() != null) {
                ImageLoaderManager imageLoaderManager = ImageLoaderManager.getInstance(mContext);
                imageLoaderManager.doDisplay(mNormalFirstImage,
                        firstNormalTag.getPic_url(), imageLoaderManager.getDefaultDisplayConfig());
            }
        }
    }

    private void initThirdData(List<Tag> tags) {
        if (tags.size() > 2) {
            Tag secondNormalTag = tags.get(2);
            if (secondNormalTag != null && secondNormalTag.getPic_url() != null) {
                ImageLoaderManager imageLoaderManager = ImageLoaderManager.getInstance(mContext);
                imageLoaderManager.doDisplay(mNormalSecondImage,
                        secondNormalTag.getPic_url(), imageLoaderManager.getDefaultDisplayConfig());
            }
        }
    }

    private void initFourthData(List<Tag> tags) {
        if (tags.size() > 3) {
            Tag thirdNormalTag = tags.get(3);
            if (thirdNormalTag != null && thirdNormalTag.getPic_url() != null) {
                ImageLoaderManager imageLoaderManager = ImageLoaderManager.getInstance(mContext);
                imageLoaderManager.doDisplay(mNormalThirdImage,
                        thirdNormalTag.getPic_url(), imageLoaderManager.getDefaultDisplayConfig());
            }
        }
    }

    private void initFifthData(List<Tag> tags) {
        // Index 4 fills the last smaller image.
        if (tags.size() > 4) {
            Tag fourthNormalTag = tags.get(4);
            if (fourthNormalTag != null && fourthNormalTag.getPic_url() != null) {
                ImageLoaderManager imageLoaderManager = ImageLoaderManager.getInstance(mContext);
                imageLoaderManager.doDisplay(mNormalFourthImage,
                        fourthNormalTag.getPic_url(), imageLoaderManager.getDefaultDisplayConfig());
            }
        }
    }

    @OnClick({R.id.iv_cartoon_hot, R.id.iv_cartoon_normal_first, R.id.iv_cartoon_normal_second,
            R.id.iv_cartoon_normal_third, R.id.iv_cartoon_normal_fourth})
    void onHotClick(View view) {
        // Each case checks that the list reaches its index, then opens the link only if it starts
        // with the custom scheme prefix; other links are neither opened nor logged.
        switch (view.getId()) {
            case R.id.iv_cartoon_hot:
                if (mTags != null && mTags.size() >= 1) {
                    if (mTags.get(0) != null && mTags.get(0).getLink().startsWith("menghuo://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(mTags.get(0).getLink()));
                        // The browsable and default categories ask the system for an activity that
                        // accepts this link as if it had been opened from a browser.
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        mContext.startActivity(intent);
                        // The event is logged only after the activity start has been requested.
                        statCartoonClick(0);
                    }
                }
                break;
            case R.id.iv_cartoon_normal_first:
                if (mTags != null && mTags.size() >= 2) {
                    if (mTags.get(1) != null && mTags.get(1).getLink().startsWith("menghuo://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(mTags.get(1).getLink()));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        mContext.startActivity(intent);
                        statCartoonClick(1);
                    }
                }
                break;
            case R.id.iv_cartoon_normal_second:
                if (mTags != null && mTags.size() >= 3) {
                    if (mTags.get(2) != null && mTags.get(2).getLink().startsWith("menghuo://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(mTags.get(2).getLink()));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        mContext.startActivity(intent);
                        statCartoonClick(2);
                    }
                }
                break;
            case R.id.iv_cartoon_normal_third:
                if (mTags != null && mTags.size() >= 4) {
                    if (mTags.get(3) != null && mTags.get(3).getLink().startsWith("menghuo://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(mTags.get(3).getLink()));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        mContext.startActivity(intent);
                        statCartoonClick(3);
                    }
                }
                break;
            case R.id.iv_cartoon_normal_fourth:
                if (mTags != null && mTags.size() >= 5) {
                    if (mTags.get(4) != null && mTags.get(4).getLink().startsWith("menghuo://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(mTags.get(4).getLink()));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        mContext.startActivity(intent);
                        statCartoonClick(4);
                    }
                    new HashMap<>();
                }
                break;
        }
    }

    /**
     * id is the tag index; it is logged as a string position next to the tag's title under the
     * CARTOON_CLICK event.
     */
    private void statCartoonClick(int id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("name", mTags.get(id).getTitle());
        map.put("position", "" + id);
        MobclickAgent.onEvent(mContext, "CARTOON_CLICK", map);
    }
}
