/*
 * Looks up each widget of a SetPasswordView's inflated layout by resource id, casts it into the
 * matching field, and hooks the back text and confirm button to the view's own click methods.
 * unbind clears the same five fields afterwards.
 */
package com.ixsabex.uilib;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixsabex.R;

public class SetPasswordView$$ViewBinder<T extends SetPasswordView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description when the id is absent, so the layout must
    // contain every id bound here.
    view = finder.findRequiredView(source, R.id.title_text, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.title_text, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.title_cancel_set_pwd, "field 'tvBack' and method 'onBackClick'");
    target.tvBack = finder.castView(view, R.id.title_cancel_set_pwd, "field 'tvBack'");
    // The debouncing listener ignores a click that arrives while an earlier one is still pending,
    // so a quick double tap calls onBackClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = finder.findRequiredView(source, R.id.et_password, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.et_password, "field 'etPassword'");
    view = finder.findRequiredView(source, R.id.cb_show_pwd, "field 'cbShwoPwd'");
    target.cbShwoPwd = finder.castView(view, R.id.cb_show_pwd, "field 'cbShwoPwd'");
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onConfirmClick'");
    target.btnConfirm = finder.castView(view, R.id.btn_confirm, "field 'btnConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay attached to the
   * views.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvBack = null;
    target.etPassword = null;
    target.cbShwoPwd = null;
    target.btnConfirm = null;
  }
}
