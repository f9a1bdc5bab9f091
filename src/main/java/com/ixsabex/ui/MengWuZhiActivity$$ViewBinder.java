/*
 * Binds the views of MengWuZhiActivity's layout into the activity's fields and connects taps to
 * its handler methods. bind looks up each view by id from source through finder, casts it into the
 * matching field on target, and attaches listeners for the back button, the two tab layouts and
 * the post list. Those listeners call target's onBackClick, onPastClick, onHotClick and
 * onPostItemClick. unbind sets the same nine fields back to null.
 */
package com.ixsabex.ui;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixsabex.R;

public class MengWuZhiActivity$$ViewBinder<T extends MengWuZhiActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up and cast before any listener is attached. A missing or wrongly typed
   * view therefore fails during binding rather than later in a handler. The quoted strings name
   * the field and method for that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_mengwuzhi_back, "field 'mBackBtn' and method 'onBackClick'");
    target.mBackBtn = finder.castView(view, R.id.iv_mengwuzhi_back, "field 'mBackBtn'");
    // DebouncingOnClickListener drops a click that comes too soon after another, so a quick double
    // tap calls onBackClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_mengwuzhi_past, "field 'mPastMengWuZhi' and method 'onPastClick'");
    target.mPastMengWuZhi = finder.castView(view, R.id.ll_mengwuzhi_past, "field 'mPastMengWuZhi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPastClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_mengwuzhi_hot, "field 'mHotMengWuZhi' and method 'onHotClick'");
    target.mHotMengWuZhi = finder.castView(view, R.id.ll_mengwuzhi_hot, "field 'mHotMengWuZhi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onHotClick();
      }
    });
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.swipe_refresh, "field 'mRefreshLayout'");
    // The list gets an item-click listener instead of a click listener. Only the row position is
    // passed on, and onPostItemClick looks the post up through the list.
    view = finder.findRequiredView(source, R.id.lv_mengwuzhi, "field 'mListView' and method 'onPostItemClick'");
    target.mListView = finder.castView(view, R.id.lv_mengwuzhi, "field 'mListView'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onPostItemClick(p2);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_mengwuzhi_past, "field 'mPastPic'");
    target.mPastPic = finder.castView(view, R.id.iv_mengwuzhi_past, "field 'mPastPic'");
    view = finder.findRequiredView(source, R.id.tv_mengwuzhi_past, "field 'mPastText'");
    target.mPastText = finder.castView(view, R.id.tv_mengwuzhi_past, "field 'mPastText'");
    view = finder.findRequiredView(source, R.id.iv_mengwuzhi_hot, "field 'mHotPic'");
    target.mHotPic = finder.castView(view, R.id.iv_mengwuzhi_hot, "field 'mHotPic'");
    view = finder.findRequiredView(source, R.id.tv_mengwuzhi_hot, "field 'mHotText'");
    target.mHotText = finder.castView(view, R.id.tv_mengwuzhi_hot, "field 'mHotText'");
  }

  /**
   * Only the fields are cleared; the listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.mBackBtn = null;
    target.mPastMengWuZhi = null;
    target.mHotMengWuZhi = null;
    target.mRefreshLayout = null;
    target.mListView = null;
    target.mPastPic = null;
    target.mPastText = null;
    target.mHotPic = null;
    target.mHotText = null;
  }
}
