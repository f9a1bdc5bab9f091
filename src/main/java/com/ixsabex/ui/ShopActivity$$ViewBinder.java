/*
 * Looks up every view a ShopActivity needs in an inflated layout, stores each one in the
 * activity's matching field, and attaches click listeners that pass taps on to the activity's
 * handler methods. bind must run once the layout is in place, because each lookup fails if its id
 * is missing. unbind later clears the same 26 fields. Ten of the views get listeners, and each
 * listener calls one no-argument method on the target, so the screen's behavior lives in those
 * handlers.
 */
package com.ixsabex.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixsabex.R;

/**
 * T is bounded by ShopActivity, so the fields and handlers reached through target are
 * ShopActivity's, and a subclass goes through the same code.
 */
public class ShopActivity$$ViewBinder<T extends com.ixsabex.ui.ShopActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each step pairs findRequiredView, which throws with the quoted description when source has no
   * view with that id, with castView, which returns the view as the field's declared type, for
   * example ImageView for mBackBtn and ViewPagerEx for mViewPager. The lookups are independent of
   * each other.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each setOnClickListener call right after a cast
    // goes to the view just found.
    View view;
    view = finder.findRequiredView(source, R.id.iv_icon_back, "field 'mBackBtn' and method 'onBackClick'");
    target.mBackBtn = finder.castView(view, R.id.iv_icon_back, "field 'mBackBtn'");
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a fast double tap on back calls onBackClick once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        // target is final so the listener can still reach it after bind returns; the clicked view
        // p0 is ignored.
        target.onBackClick();
      }
    });
    // The search icon gets a field but no listener; the search click is wired to ll_shop_search,
    // bound below.
    view = finder.findRequiredView(source, R.id.iv_shop_search, "field 'mStartSearchBtn'");
    target.mStartSearchBtn = finder.castView(view, R.id.iv_shop_search, "field 'mStartSearchBtn'");
    view = finder.findRequiredView(source, R.id.iv_shop_share, "field 'mShopShare' and method 'onShareBtnClick'");
    target.mShopShare = finder.castView(view, R.id.iv_shop_share, "field 'mShopShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onShareBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_shop_search, "field 'mSearchLayout' and method 'onSearchClick'");
    target.mSearchLayout = finder.castView(view, R.id.ll_shop_search, "field 'mSearchLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onSearchClick();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_shop_logo, "field 'mShopLogo'");
    target.mShopLogo = finder.castView(view, R.id.iv_shop_logo, "field 'mShopLogo'");
    view = finder.findRequiredView(source, R.id.tv_shop_name, "field 'mShopName'");
    target.mShopName = finder.castView(view, R.id.tv_shop_name, "field 'mShopName'");
    view = finder.findRequiredView(source, R.id.tv_shop_intro, "field 'mShopIntro'");
    target.mShopIntro = finder.castView(view, R.id.tv_shop_intro, "field 'mShopIntro'");
    // This listener calls onFollowedBtnClick, which changes this same button's text and sends a
    // follow or unfollow request.
    view = finder.findRequiredView(source, R.id.btn_shop_followed, "field 'mShopFollowed' and method 'onFollowedBtnClick'");
    target.mShopFollowed = finder.castView(view, R.id.btn_shop_followed, "field 'mShopFollowed'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onFollowedBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_shop_followed_num, "field 'mShopFollowedNum'");
    target.mShopFollowedNum = finder.castView(view, R.id.tv_shop_followed_num, "field 'mShopFollowedNum'");
    view = finder.findRequiredView(source, R.id.tv_shop_item_num, "field 'mShopItemNum'");
    target.mShopItemNum = finder.castView(view, R.id.tv_shop_item_num, "field 'mShopItemNum'");
    // Each of the four tab rows (hot sell, new, price, free ship) gets a listener, while its icon
    // and text are bound separately so the activity can recolor them.
    view = finder.findRequiredView(source, R.id.ll_shop_hot_sell, "field 'mShopHotSell' and method 'onHotSellClick'");
    target.mShopHotSell = finder.castView(view, R.id.ll_shop_hot_sell, "field 'mShopHotSell'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onHotSellClick();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_shop_hot_sell, "field 'mHotSellIcon'");
    target.mHotSellIcon = finder.castView(view, R.id.iv_shop_hot_sell, "field 'mHotSellIcon'");
    view = finder.findRequiredView(source, R.id.tv_shop_hot_sell, "field 'mHotSellText'");
    target.mHotSellText = finder.castView(view, R.id.tv_shop_hot_sell, "field 'mHotSellText'");
    view = finder.findRequiredView(source, R.id.ll_shop_new, "field 'mShopNew' and method 'onNewClick'");
    target.mShopNew = finder.castView(view, R.id.ll_shop_new, "field 'mShopNew'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onNewClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_shop_new, "field 'mNewText'");
    target.mNewText = finder.castView(view, R.id.tv_shop_new, "field 'mNewText'");
    view = finder.findRequiredView(source, R.id.iv_shop_item_time_order, "field 'mItemTimeOrder'");
    target.mItemTimeOrder = finder.castView(view, R.id.iv_shop_item_time_order, "field 'mItemTimeOrder'");
    view = finder.findRequiredView(source, R.id.ll_shop_price, "field 'mShopPirce' and method 'onPriceClick'");
    target.mShopPirce = finder.castView(view, R.id.ll_shop_price, "field 'mShopPirce'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onPriceClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_shop_price, "field 'mPriceText'");
    target.mPriceText = finder.castView(view, R.id.tv_shop_price, "field 'mPriceText'");
    view = finder.findRequiredView(source, R.id.iv_shop_item_price_order, "field 'mItemPriceOrder'");
    target.mItemPriceOrder = finder.castView(view, R.id.iv_shop_item_price_order, "field 'mItemPriceOrder'");
    view = finder.findRequiredView(source, R.id.ll_shop_free_ship, "field 'mShopFreeShip' and method 'onFreeShipClick'");
    target.mShopFreeShip = finder.castView(view, R.id.ll_shop_free_ship, "field 'mShopFreeShip'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onFreeShipClick();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_shop_free_ship, "field 'mFreeShipIcon'");
    target.mFreeShipIcon = finder.castView(view, R.id.iv_shop_free_ship, "field 'mFreeShipIcon'");
    view = finder.findRequiredView(source, R.id.tv_shop_free_ship, "field 'mFreeShipText'");
    target.mFreeShipText = finder.castView(view, R.id.tv_shop_free_ship, "field 'mFreeShipText'");
    // mViewPager is cast to ViewPagerEx, its field's type; the activity gives it an adapter after
    // bind returns.
    view = finder.findRequiredView(source, R.id.id_stickynavlayout_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.id_stickynavlayout_viewpager, "field 'mViewPager'");
    // Show intro and hide intro are two separate views, each with its own handler.
    view = finder.findRequiredView(source, R.id.tv_show_intro, "field 'mShowIntro' and method 'onShowIntroClick'");
    target.mShowIntro = finder.castView(view, R.id.tv_show_intro, "field 'mShowIntro'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onShowIntroClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_hide_intro, "field 'mHideIntro' and method 'onHideIntroClick'");
    target.mHideIntro = finder.castView(view, R.id.tv_hide_intro, "field 'mHideIntro'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onHideIntroClick();
      }
    });
    view = finder.findRequiredView(source, R.id.shop_stickylavlayout, "field 'mStickyNavLayout'");
    target.mStickyNavLayout = finder.castView(view, R.id.shop_stickylavlayout, "field 'mStickyNavLayout'");
  }

  /**
   * Sets every field that bind assigned back to null, in the same order; the click listeners stay
   * on the views, which still hold target through their closures.
   */
  @Override public void unbind(T target) {
    target.mBackBtn = null;
    target.mStartSearchBtn = null;
    target.mShopShare = null;
    target.mSearchLayout = null;
    target.mShopLogo = null;
    target.mShopName = null;
    target.mShopIntro = null;
    target.mShopFollowed = null;
    target.mShopFollowedNum = null;
    target.mShopItemNum = null;
    target.mShopHotSell = null;
    target.mHotSellIcon = null;
    target.mHotSellText = null;
    target.mShopNew = null;
    target.mNewText = null;
    target.mItemTimeOrder = null;
    target.mShopPirce = null;
    target.mPriceText = null;
    target.mItemPriceOrder = null;
    target.mShopFreeShip = null;
    target.mFreeShipIcon = null;
    target.mFreeShipText = null;
    target.mViewPager = null;
    target.mShowIntro = null;
    target.mHideIntro = null;
    target.mStickyNavLayout = null;
  }
}
