/*
 * Binds SecurityCodeView's five fields to their views by id, and wires three of those views to the
 * view's click methods: the cancel title, the get-code button and the send-again button. Every
 * lookup is required, so binding fails if the layout lacks one of the ids. Clicks pass through
 * ButterKnife's debouncing listener, which ignores rapid repeat clicks, and then call the
 * package-private methods on the target. unbind clears the fields but leaves the click listeners
 * on the views.
 */
package com.ixsabex.uilib;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixsabex.R;

public class SecurityCodeView$$ViewBinder<T extends SecurityCodeView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_text, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.title_text, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.title_cancel, "field 'tvBack' and method 'onCancelClick'");
    target.tvBack = finder.castView(view, R.id.title_cancel, "field 'tvBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCancelClick();
      }
    });
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
    // The get-code button calls onVertfyClick, which checks the phone number before invoking any
    // callback.
    view = finder.findRequiredView(source, R.id.btn_get_verify, "field 'btnGetVerify' and method 'onVertfyClick'");
    target.btnGetVerify = finder.castView(view, R.id.btn_get_verify, "field 'btnGetVerify'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onVertfyClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_send_again, "field 'btnSendAgain' and method 'onSendAgainClick'");
    target.btnSendAgain = finder.castView(view, R.id.btn_send_again, "field 'btnSendAgain'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSendAgainClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvBack = null;
    target.etPhone = null;
    target.btnGetVerify = null;
    target.btnSendAgain = null;
  }
}
