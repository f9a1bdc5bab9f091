/*
 * Wires a MengItemFragment to its layout. bind looks up each required view by id in the source,
 * casts it to the type of the matching target field and stores it there. unbind sets each of those
 * fields back to null. Both buy buttons get a click listener that calls onBuyBtnClick, so the
 * inline button and the floating one act the same way. The target's fields cannot be private,
 * because they are assigned directly, and bind must run before any code reads them.
 */
package com.ixsabex.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixsabex.R;

public class MengItemFragment$$ViewBinder<T extends com.ixsabex.ui.fragment.MengItemFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not in the source, and the quoted text names the field
    // in that error. castView reports a view of the wrong type the same way, so a layout mismatch
    // shows up at bind time rather than as a null later.
    view = finder.findRequiredView(source, R.id.mengitem_scrollview, "field 'mScrollViewEx'");
    target.mScrollViewEx = finder.castView(view, R.id.mengitem_scrollview, "field 'mScrollViewEx'");
    view = finder.findRequiredView(source, R.id.mengitem_fragment_top_view, "field 'mTopView'");
    target.mTopView = finder.castView(view, R.id.mengitem_fragment_top_view, "field 'mTopView'");
    view = finder.findRequiredView(source, R.id.mengitem_flow, "field 'mBuyFlowView'");
    target.mBuyFlowView = finder.castView(view, R.id.mengitem_flow, "field 'mBuyFlowView'");
    view = finder.findRequiredView(source, R.id.mengitem_banner, "field 'mItemBannerView'");
    target.mItemBannerView = finder.castView(view, R.id.mengitem_banner, "field 'mItemBannerView'");
    view = finder.findRequiredView(source, R.id.mengitem_time, "field 'mPublishedTime'");
    target.mPublishedTime = finder.castView(view, R.id.mengitem_time, "field 'mPublishedTime'");
    view = finder.findRequiredView(source, R.id.mengitem_name, "field 'mItemName'");
    target.mItemName = finder.castView(view, R.id.mengitem_name, "field 'mItemName'");
    view = finder.findRequiredView(source, R.id.mengitem_buyer_comment, "field 'mItemBuyComment'");
    target.mItemBuyComment = finder.castView(view, R.id.mengitem_buyer_comment, "field 'mItemBuyComment'");
    view = finder.findRequiredView(source, R.id.mengitem_price, "field 'mItemPrice'");
    target.mItemPrice = finder.castView(view, R.id.mengitem_price, "field 'mItemPrice'");
    view = finder.findRequiredView(source, R.id.mengitem_comment_view, "field 'mCommentView'");
    target.mCommentView = finder.castView(view, R.id.mengitem_comment_view, "field 'mCommentView'");
    view = finder.findRequiredView(source, R.id.meng_item_shopview, "field 'mShopInfo'");
    target.mShopInfo = finder.castView(view, R.id.meng_item_shopview, "field 'mShopInfo'");
    view = finder.findRequiredView(source, R.id.mengitem_share, "field 'mShareView'");
    target.mShareView = finder.castView(view, R.id.mengitem_share, "field 'mShareView'");
    view = finder.findRequiredView(source, R.id.mengitem_buy, "field 'mBuyBtn' and method 'onBuyBtnClick'");
    target.mBuyBtn = finder.castView(view, R.id.mengitem_buy, "field 'mBuyBtn'");
    // The debouncing listener passes a click on to doClick and ignores further clicks that follow
    // too quickly. This keeps one tap from starting the buy flow twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuyBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.mengitem_flow_buy, "field 'mFlowBuyBtn' and method 'onBuyBtnClick'");
    target.mFlowBuyBtn = finder.castView(view, R.id.mengitem_flow_buy, "field 'mFlowBuyBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuyBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.mengitem_flow_price, "field 'mFlowItemPrice'");
    target.mFlowItemPrice = finder.castView(view, R.id.mengitem_flow_price, "field 'mFlowItemPrice'");
  }

  @Override public void unbind(T target) {
    // Only the field references are cleared here; the click listeners set in bind stay attached to
    // the views. The fragment's scroll callback checks two of these fields for null because of
    // this clearing.
    target.mScrollViewEx = null;
    target.mTopView = null;
    target.mBuyFlowView = null;
    target.mItemBannerView = null;
    target.mPublishedTime = null;
    target.mItemName = null;
    target.mItemBuyComment = null;
    target.mItemPrice = null;
    target.mCommentView = null;
    target.mShopInfo = null;
    target.mShareView = null;
    target.mBuyBtn = null;
    target.mFlowBuyBtn = null;
    target.mFlowItemPrice = null;
  }
}
