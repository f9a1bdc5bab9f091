/*
 * Connects the four sort entries in the filter popup's layout to the popup's click handlers. bind
 * looks up each view by id in source and gives it a debouncing listener, which ignores rapid
 * repeat taps, that calls the matching method on target.
 */
package com.ixsabex.uilib;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixsabex.R;

public class MengWuZhiFilterPopWindow$$ViewBinder<T extends MengWuZhiFilterPopWindow> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout missing one of these ids makes bind fail, and the quoted
   * text names the handler in the error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_sort_by_like_desc, "method 'onSortLikeDescClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSortLikeDescClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sort_by_like_asc, "method 'onSortLikeAscClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSortLikeAscClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sort_by_time_desc, "method 'onSortTimeDescClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSortTimeDescClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sort_by_time_asc, "method 'onSortTimeAscClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSortTimeAscClick();
      }
    });
  }

  /**
   * Nothing to clear, because bind stores no views in fields of target; the listeners stay
   * attached to the views themselves.
   */
  @Override public void unbind(T target) {
  }
}
