/*
 * Connects a ShopInfoView to the views of its inflated layout. bind looks up eight required views
 * by id in the source and casts each into the matching field of the target. It also hooks the
 * follow container's click to the target's onShopFollowedClick. unbind clears the same eight
 * fields. ShopInfoView reaches bind through ButterKnife.bind in its initView, so the fields can be
 * used only once construction has finished.
 */
package com.ixsabex.uilib;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixsabex.R;

public class ShopInfoView$$ViewBinder<T extends com.ixsabex.uilib.ShopInfoView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup and cast carries a description of its field, so a missing id or a view of the
    // wrong type is reported against that field.
    view = finder.findRequiredView(source, R.id.shop_info_view, "field 'mShopInfoView'");
    target.mShopInfoView = finder.castView(view, R.id.shop_info_view, "field 'mShopInfoView'");
    view = finder.findRequiredView(source, R.id.iv_shop_icon, "field 'mShopLogo'");
    target.mShopLogo = finder.castView(view, R.id.iv_shop_icon, "field 'mShopLogo'");
    view = finder.findRequiredView(source, R.id.tv_shop_name, "field 'mShopName'");
    target.mShopName = finder.castView(view, R.id.tv_shop_name, "field 'mShopName'");
    view = finder.findRequiredView(source, R.id.tv_shop_intro, "field 'mShopIntro'");
    target.mShopIntro = finder.castView(view, R.id.tv_shop_intro, "field 'mShopIntro'");
    view = finder.findRequiredView(source, R.id.tv_shop_followed, "field 'mFollowed'");
    target.mFollowed = finder.castView(view, R.id.tv_shop_followed, "field 'mFollowed'");
    view = finder.findRequiredView(source, R.id.ll_shop_followed, "field 'mShopFollowed' and method 'onShopFollowedClick'");
    target.mShopFollowed = finder.castView(view, R.id.ll_shop_followed, "field 'mShopFollowed'");
    // The debouncing listener collapses rapid repeated taps on the follow container before they
    // reach onShopFollowedClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onShopFollowedClick();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_shop_update, "field 'mUpdateText'");
    target.mUpdateText = finder.castView(view, R.id.tv_shop_update, "field 'mUpdateText'");
    view = finder.findRequiredView(source, R.id.iv_shop_arrow_right, "field 'mRightArrow'");
    target.mRightArrow = finder.castView(view, R.id.iv_shop_arrow_right, "field 'mRightArrow'");
  }

  @Override public void unbind(T target) {
    // Clearing the fields drops the view references, so ShopInfoView's setters need a fresh bind
    // before they can be used again.
    target.mShopInfoView = null;
    target.mShopLogo = null;
    target.mShopName = null;
    target.mShopIntro = null;
    target.mFollowed = null;
    target.mShopFollowed = null;
    target.mUpdateText = null;
    target.mRightArrow = null;
  }
}
