/*
 * Binds the views of ModifyUserInfoActivity's layout into seven fields and connects five tap
 * targets to the activity's handlers. bind finds each view by id from source through finder, casts
 * and stores the ones the activity keeps, and gives the others only a click listener. unbind sets
 * the seven stored fields back to null.
 */
package com.ixsabex.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixsabex.R;

public class ModifyUserInfoActivity$$ViewBinder<T extends ModifyUserInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Stored views are found and cast first. The quoted strings name the field or method for the
   * failure message when a view is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_modify_user_info_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.tv_modify_user_info_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.tv_modify_user_old, "field 'mOldText'");
    target.mOldText = finder.castView(view, R.id.tv_modify_user_old, "field 'mOldText'");
    view = finder.findRequiredView(source, R.id.et_modify_user_old, "field 'mOldEdit'");
    target.mOldEdit = finder.castView(view, R.id.et_modify_user_old, "field 'mOldEdit'");
    view = finder.findRequiredView(source, R.id.tv_modify_user_new, "field 'mNewText'");
    target.mNewText = finder.castView(view, R.id.tv_modify_user_new, "field 'mNewText'");
    view = finder.findRequiredView(source, R.id.et_modify_user_new, "field 'mNewEdit'");
    target.mNewEdit = finder.castView(view, R.id.et_modify_user_new, "field 'mNewEdit'");
    view = finder.findRequiredView(source, R.id.et_modify_user_confirm, "field 'mConfirmEdit'");
    target.mConfirmEdit = finder.castView(view, R.id.et_modify_user_confirm, "field 'mConfirmEdit'");
    view = finder.findRequiredView(source, R.id.ll_invisible_layout, "field 'mInvisibleLayout'");
    target.mInvisibleLayout = finder.castView(view, R.id.ll_invisible_layout, "field 'mInvisibleLayout'");
    // The back and OK icons are found only to attach listeners, so their description names just
    // the method and they get no field.
    view = finder.findRequiredView(source, R.id.iv_icon_back, "method 'onBackClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_icon_ok, "method 'onOkClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onOkClick();
      }
    });
    // The three row layouts pass a tap to the handlers that focus the edit field in that row.
    view = finder.findRequiredView(source, R.id.ll_modify_user_old, "method 'onOldEditClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onOldEditClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_modify_user_new, "method 'onNewEditClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNewEditClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_modify_user_confirm, "method 'onConfirmEditClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onConfirmEditClick();
      }
    });
  }

  /**
   * Only the stored fields are cleared; the five listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mOldText = null;
    target.mOldEdit = null;
    target.mNewText = null;
    target.mNewEdit = null;
    target.mConfirmEdit = null;
    target.mInvisibleLayout = null;
  }
}
