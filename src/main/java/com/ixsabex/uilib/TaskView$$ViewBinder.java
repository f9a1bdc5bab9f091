/*
 * Binds TaskView's five view fields to children of the view it inflated, and clears them again.
 * bind looks up each child by resource id, fails if the child is absent, and casts it to the
 * field's type. unbind sets the same five fields back to null.
 */
package com.ixsabex.uilib;

import android.view.View;

import butterknife.ButterKnife;

import com.ixsabex.R;

public class TaskView$$ViewBinder<T extends TaskView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The description string names the field, so a missing or wrongly typed view reports which
    // field could not be bound.
    view = finder.findRequiredView(source, R.id.iv_task_icon, "field 'mTaskImage'");
    target.mTaskImage = finder.castView(view, R.id.iv_task_icon, "field 'mTaskImage'");
    view = finder.findRequiredView(source, R.id.tv_task_title, "field 'mTaskTitle'");
    target.mTaskTitle = finder.castView(view, R.id.tv_task_title, "field 'mTaskTitle'");
    view = finder.findRequiredView(source, R.id.tv_task_reword, "field 'mTaskReword'");
    target.mTaskReword = finder.castView(view, R.id.tv_task_reword, "field 'mTaskReword'");
    view = finder.findRequiredView(source, R.id.tv_task_intro, "field 'mTaskIntro'");
    target.mTaskIntro = finder.castView(view, R.id.tv_task_intro, "field 'mTaskIntro'");
    view = finder.findRequiredView(source, R.id.task_progress, "field 'mRoundProgressView'");
    target.mRoundProgressView = finder.castView(view, R.id.task_progress, "field 'mRoundProgressView'");
  }

  @Override public void unbind(T target) {
    target.mTaskImage = null;
    target.mTaskTitle = null;
    target.mTaskReword = null;
    target.mTaskIntro = null;
    target.mRoundProgressView = null;
  }
}
