package com.ixsabex.uilib;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixsabex.R;

/**
 * Fills the TaskView fields from the inflated hierarchy by id; each id must exist with the
 * matching type.
 */
public class TaskView$$ViewBinder<T extends TaskView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // A required lookup fails at bind time if the id is absent, instead of leaving a null field.
    view = (View) finder.findRequiredView(source, R.id.iv_task_icon, "field 'mTaskImage'");
    target.mTaskImage = (ImageView) finder.castView(view, R.id.iv_task_icon, "field 'mTaskImage'");
    view = (View) finder.findRequiredView(source, R.id.tv_task_title, "field 'mTaskTitle'");
    target.mTaskTitle = (TextView) finder.castView(view, R.id.tv_task_title, "field 'mTaskTitle'");
    view = (View) finder.findRequiredView(source, R.id.tv_task_reword, "field 'mTaskReword'");
    target.mTaskReword = (TextView) finder.castView(view, R.id.tv_task_reword, "field 'mTaskReword'");
    view = (View) finder.findRequiredView(source, R.id.tv_task_intro, "field 'mTaskIntro'");
    target.mTaskIntro = (TextView) finder.castView(view, R.id.tv_task_intro, "field 'mTaskIntro'");
    view = (View) finder.findRequiredView(source, R.id.task_progress, "field 'mRoundProgressView'");
    target.mRoundProgressView = (RoundProgressView) finder.castView(view, R.id.task_progress, "field 'mRoundProgressView'");
  }

  /**
   * Clears every field bound above so the target no longer holds view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.mTaskImage = null;
    target.mTaskTitle = null;
    target.mTaskReword = null;
    target.mTaskIntro = null;
    target.mRoundProgressView = null;
  }
}
