/*
 * Connects a SharePopupWindow to its inflated layout. bind looks up each required view by id in
 * source, casts it and stores it in the matching field on target. For the six share buttons and
 * the cancel text it also installs a click listener that calls the target's handler method. unbind
 * clears the same nine fields so the target no longer holds the views. The fields are
 * package-visible in SharePopupWindow, which is why this class can assign them directly.
 */
package com.ixsabex.uilib;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixsabex.R;

public class SharePopupWindow$$ViewBinder<T extends com.ixsabex.uilib.SharePopupWindow> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws rather than returning null when the id is absent from source, and
    // the quoted description names the affected field in that error, so a layout missing any of
    // these ids stops binding at that point.
    view = finder.findRequiredView(source, R.id.rl_share_menu, "field 'shareView'");
    target.shareView = finder.castView(view, R.id.rl_share_menu, "field 'shareView'");
    view = finder.findRequiredView(source, R.id.view_share_menu, "field 'transparentVew'");
    // transparentVew is declared as a plain View, so it is stored without a cast.
    target.transparentVew = view;
    view = finder.findRequiredView(source, R.id.share_weixin, "field 'shareWeiXin' and method 'onWeiXinClick'");
    target.shareWeiXin = finder.castView(view, R.id.share_weixin, "field 'shareWeiXin'");
    // DebouncingOnClickListener collapses rapid repeated taps into one handler call, so a double
    // tap does not start two shares.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override 
      public void doClick(View view) {
        target.onWeiXinClick();
      }
    });
    view = finder.findRequiredView(source, R.id.share_friend, "field 'shareFriend' and method 'onFriendClick'");
    target.shareFriend = finder.castView(view, R.id.share_friend, "field 'shareFriend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override 
      public void doClick(View view) {
        target.onFriendClick();
      }
    });
    view = finder.findRequiredView(source, R.id.share_weibo, "field 'shareWeiBo' and method 'onWeiBonClick'");
    target.shareWeiBo = finder.castView(view, R.id.share_weibo, "field 'shareWeiBo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override 
      public void doClick(View view) {
        target.onWeiBonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.share_qq, "field 'shareQQ' and method 'onQQClick'");
    target.shareQQ = finder.castView(view, R.id.share_qq, "field 'shareQQ'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override 
      public void doClick(View view) {
        target.onQQClick();
      }
    });
    view = finder.findRequiredView(source, R.id.share_qqzone, "field 'shareQQZone' and method 'onQQZoneClick'");
    target.shareQQZone = finder.castView(view, R.id.share_qqzone, "field 'shareQQZone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override 
      public void doClick(View view) {
        target.onQQZoneClick();
      }
    });
    view = finder.findRequiredView(source, R.id.share_link, "field 'shareLink' and method 'onLinkClick'");
    target.shareLink = finder.castView(view, R.id.share_link, "field 'shareLink'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override 
      public void doClick(View view) {
        target.onLinkClick();
      }
    });
    view = finder.findRequiredView(source, R.id.share_cancel, "field 'tvCancel' and method 'onCancelClick'");
    target.tvCancel = finder.castView(view, R.id.share_cancel, "field 'tvCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override 
      public void doClick(View view) {
        target.onCancelClick();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.shareView = null;
    target.transparentVew = null;
    target.shareWeiXin = null;
    target.shareFriend = null;
    target.shareWeiBo = null;
    target.shareQQ = null;
    target.shareQQZone = null;
    target.shareLink = null;
    target.tvCancel = null;
  }
}
