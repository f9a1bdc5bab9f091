/*
 * Looks up the seven views that MengPostFragment shows in the given source and stores each one,
 * cast to its field's type, on the target. unbind sets the same seven fields back to null.
 */
package com.ixsabex.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixsabex.R;
import com.ixsabex.uilib.PostItemsView;
import com.ixsabex.uilib.ScrollViewEx;
import com.ixsabex.uilib.ShareView;

public class MengPostFragment$$ViewBinder<T extends MengPostFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails when the id is absent from source. The quoted field text is used
   * only in that error message. castView then casts the view to the type of the field it is
   * assigned to.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mengpost_scrollview, "field 'mScrollViewEx'");
    target.mScrollViewEx = finder.castView(view, R.id.mengpost_scrollview, "field 'mScrollViewEx'");
    view = finder.findRequiredView(source, R.id.mengpost_imageview, "field 'mPostImage'");
    target.mPostImage = finder.castView(view, R.id.mengpost_imageview, "field 'mPostImage'");
    view = finder.findRequiredView(source, R.id.mengpost_items, "field 'mItemsView'");
    target.mItemsView = finder.castView(view, R.id.mengpost_items, "field 'mItemsView'");
    view = finder.findRequiredView(source, R.id.mengpost_shareview, "field 'mShareView'");
    target.mShareView = finder.castView(view, R.id.mengpost_shareview, "field 'mShareView'");
    // The id here is spelled mentpost_time, the same as in the fragment's @Bind. The two must stay
    // equal.
    view = finder.findRequiredView(source, R.id.mentpost_time, "field 'mPublishedTime'");
    target.mPublishedTime = finder.castView(view, R.id.mentpost_time, "field 'mPublishedTime'");
    view = finder.findRequiredView(source, R.id.mengpost_title, "field 'mPostTitle'");
    target.mPostTitle = finder.castView(view, R.id.mengpost_title, "field 'mPostTitle'");
    view = finder.findRequiredView(source, R.id.mengpost_intro, "field 'mPostIntro'");
    target.mPostIntro = finder.castView(view, R.id.mengpost_intro, "field 'mPostIntro'");
  }

  /**
   * Only the fields are cleared. The views themselves are left as they are.
   */
  @Override public void unbind(T target) {
    target.mScrollViewEx = null;
    target.mPostImage = null;
    target.mItemsView = null;
    target.mShareView = null;
    target.mPublishedTime = null;
    target.mPostTitle = null;
    target.mPostIntro = null;
  }
}
