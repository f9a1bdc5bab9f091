/*
 * Connects HomeFragment's twelve view fields to views looked up by id, and routes four clicks
 * (user avatar, welfare, task center, search) to the fragment's handler methods. Every lookup is
 * required, so a layout missing any id fails during bind with the field or method named in the
 * message. Bind must run on the inflated home layout before the fields are used. Unbind clears the
 * twelve fields but leaves the click listeners attached to the views.
 */
package com.ixsabex.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixsabex.R;

public class HomeFragment$$ViewBinder<T extends com.ixsabex.ui.fragment.HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_stickylayout, "field 'mStickyNavLayout'");
    target.mStickyNavLayout = finder.castView(view, R.id.home_stickylayout, "field 'mStickyNavLayout'");
    // The same view serves as both a field and a click target, so one lookup feeds both the cast
    // and the listener.
    view = finder.findRequiredView(source, R.id.home_title_user, "field 'mImageTitleUser' and method 'onUserAvatarClick'");
    target.mImageTitleUser = finder.castView(view, R.id.home_title_user, "field 'mImageTitleUser'");
    // DebouncingOnClickListener drops repeat clicks that arrive before the main thread has run
    // again, so a quick double tap toggles the side menu once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onUserAvatarClick();
      }
    });
    // The rocket gets no click binding here; its touch handling is set up by the fragment itself.
    view = finder.findRequiredView(source, R.id.home_rocket, "field 'mImageRocket'");
    target.mImageRocket = finder.castView(view, R.id.home_rocket, "field 'mImageRocket'");
    view = finder.findRequiredView(source, R.id.home_swipeRefresh, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.home_swipeRefresh, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.home_banner_ad_view, "field 'mHomeBanner'");
    target.mHomeBanner = finder.castView(view, R.id.home_banner_ad_view, "field 'mHomeBanner'");
    view = finder.findRequiredView(source, R.id.home_tag_hsv, "field 'mTagScrollView'");
    target.mTagScrollView = finder.castView(view, R.id.home_tag_hsv, "field 'mTagScrollView'");
    view = finder.findRequiredView(source, R.id.home_mengwuzhi, "field 'mMengWuZhi'");
    target.mMengWuZhi = finder.castView(view, R.id.home_mengwuzhi, "field 'mMengWuZhi'");
    view = finder.findRequiredView(source, R.id.id_stickynavlayout_topview, "field 'mTopView'");
    target.mTopView = finder.castView(view, R.id.id_stickynavlayout_topview, "field 'mTopView'");
    // Pager and indicator are bound separately; the fragment links them after bind.
    view = finder.findRequiredView(source, R.id.id_stickynavlayout_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.id_stickynavlayout_viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.id_stickynavlayout_indicator, "field 'mVPIndicator'");
    target.mVPIndicator = finder.castView(view, R.id.id_stickynavlayout_indicator, "field 'mVPIndicator'");
    view = finder.findRequiredView(source, R.id.ll_feature_welfare, "field 'mFeatureWelfare' and method 'onFeatureWelfareClick'");
    target.mFeatureWelfare = finder.castView(view, R.id.ll_feature_welfare, "field 'mFeatureWelfare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onFeatureWelfareClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_feature_taskcenter, "field 'mFeatureTaskCenter' and method 'onFeatureTaskCenterClick'");
    target.mFeatureTaskCenter = finder.castView(view, R.id.ll_feature_taskcenter, "field 'mFeatureTaskCenter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onFeatureTaskCenterClick();
      }
    });
    // Search has no field, only a handler, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.home_title_search, "method 'onSearchClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onSearchClick();
      }
    });
  }

  /**
   * Nulls only the references; the views and their listeners are left untouched.
   */
  @Override public void unbind(T target) {
    target.mStickyNavLayout = null;
    target.mImageTitleUser = null;
    target.mImageRocket = null;
    target.mRefreshLayout = null;
    target.mHomeBanner = null;
    target.mTagScrollView = null;
    target.mMengWuZhi = null;
    target.mTopView = null;
    target.mViewPager = null;
    target.mVPIndicator = null;
    target.mFeatureWelfare = null;
    target.mFeatureTaskCenter = null;
  }
}
