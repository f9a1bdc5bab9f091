/*
 * Connects a ShareView's six share buttons to its fields and click handlers, and clears those
 * fields again. The buttons are found in the view hierarchy by resource id. bind looks up each
 * view, casts it into the matching field, and attaches a click listener that calls the target's
 * handler. unbind nulls the same six fields. bind must run before any field is read, and ShareView
 * calls it right after inflating its layout.
 */
package com.ixsabex.uilib;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixsabex.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class ShareView$$ViewBinder<T extends com.ixsabex.uilib.ShareView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.share_weixin, "field 'rlShareWeixin' and method 'onShareWeiXinClick'");
    target.rlShareWeixin = finder.castView(view, R.id.share_weixin, "field 'rlShareWeixin'");
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a fast double
    // tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareWeiXinClick();
      }
    });
    view = finder.findRequiredView(source, R.id.share_moment, "field 'rlShareMoment' and method 'onShareFriendClick'");
    target.rlShareMoment = finder.castView(view, R.id.share_moment, "field 'rlShareMoment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareFriendClick();
      }
    });
    view = finder.findRequiredView(source, R.id.share_weibo, "field 'rlShareWeibo' and method 'onShareWeiBoClick'");
    target.rlShareWeibo = finder.castView(view, R.id.share_weibo, "field 'rlShareWeibo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareWeiBoClick();
      }
    });
    view = finder.findRequiredView(source, R.id.share_qq, "field 'rlShareQQ' and method 'onShareQQClick'");
    target.rlShareQQ = finder.castView(view, R.id.share_qq, "field 'rlShareQQ'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareQQClick();
      }
    });
    view = finder.findRequiredView(source, R.id.share_zone, "field 'rlShareQzone' and method 'onShareQZoneClick'");
    target.rlShareQzone = finder.castView(view, R.id.share_zone, "field 'rlShareQzone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareQZoneClick();
      }
    });
    view = finder.findRequiredView(source, R.id.share_link, "field 'rlShareLink' and method 'onShareLinkClick'");
    target.rlShareLink = finder.castView(view, R.id.share_link, "field 'rlShareLink'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareLinkClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.rlShareWeixin = null;
    target.rlShareMoment = null;
    target.rlShareWeibo = null;
    target.rlShareQQ = null;
    target.rlShareQzone = null;
    target.rlShareLink = null;
  }
}
