/*
 * Wires the four clickable views of the avatar popup's layout to the popup. The album and camera
 * entries go to their own handlers. The cancel entry and the background view both go to
 * onCancelClick. Each uses a debouncing listener that ignores rapid repeat taps, and each lookup
 * is required.
 */
package com.ixsabex.uilib;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixsabex.R;

public class ModifyAvatarPopWindow$$ViewBinder<T extends ModifyAvatarPopWindow> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_choose_photo_album, "method 'onChooseAlbumClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onChooseAlbumClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_camera, "method 'onCameraClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCameraClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cancel, "method 'onCancelClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCancelClick();
      }
    });
    // The background view shares the cancel handler, so a tap on the background also closes the
    // popup.
    view = finder.findRequiredView(source, R.id.view_background, "method 'onCancelClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCancelClick();
      }
    });
  }

  /**
   * Empty, because bind keeps no view references in fields of target.
   */
  @Override public void unbind(T target) {
  }
}
