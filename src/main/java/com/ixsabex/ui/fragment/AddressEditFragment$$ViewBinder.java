/*
 * Connects AddressEditFragment's views to its fields and click handlers through ButterKnife. bind
 * looks up each view id in the source and casts it into the matching target field. It also
 * attaches debounced click listeners that call the fragment's handler methods, and unbind clears
 * the view fields. Each findRequiredView fails when the layout lacks the id, and the quoted
 * description names the field or method in that error.
 */
package com.ixsabex.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixsabex.R;

public class AddressEditFragment$$ViewBinder<T extends com.ixsabex.ui.fragment.AddressEditFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.et_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'mPhone'");
    target.mPhone = finder.castView(view, R.id.et_phone, "field 'mPhone'");
    view = finder.findRequiredView(source, R.id.et_post_code, "field 'mPostCode'");
    target.mPostCode = finder.castView(view, R.id.et_post_code, "field 'mPostCode'");
    view = finder.findRequiredView(source, R.id.et_detail_address, "field 'mDetailAddress'");
    target.mDetailAddress = finder.castView(view, R.id.et_detail_address, "field 'mDetailAddress'");
    // One lookup serves two purposes: the save view is stored in mSaveButton and also given the
    // listener that calls onSaveClick.
    view = finder.findRequiredView(source, R.id.tv_save_address, "field 'mSaveButton' and method 'onSaveClick'");
    target.mSaveButton = finder.castView(view, R.id.tv_save_address, "field 'mSaveButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSaveClick();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_province_city, "field 'mProvinceCity'");
    target.mProvinceCity = finder.castView(view, R.id.tv_province_city, "field 'mProvinceCity'");
    // The row views from here on are only given click listeners and are never stored, so unbind
    // has nothing to clear for them; this row opens the area picker, and the next four move focus
    // to a text field.
    view = finder.findRequiredView(source, R.id.ll_address_province, "method 'onProvinceClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onProvinceClick();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_receiver, "method 'onReceiverEditClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onReceiverEditClick();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_phone_num, "method 'onPhoneEditClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onPhoneEditClick();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_post_code, "method 'onPostEditClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onPostEditClick();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_detail_address, "method 'onDetailAddressEditClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onDetailAddressEditClick();
        }
      });
  }

  /**
   * Only the six view fields are nulled; the listeners stay on the views and still reach the
   * target through the captured final parameter.
   */
  @Override public void unbind(T target) {
    target.mName = null;
    target.mPhone = null;
    target.mPostCode = null;
    target.mDetailAddress = null;
    target.mSaveButton = null;
    target.mProvinceCity = null;
  }
}
