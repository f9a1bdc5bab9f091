/*
 * Fills the gender popup's view fields and click handlers from an inflated layout. Each step in
 * bind finds one required view by id, casts it to the field's type and stores it on the target.
 * For the female, male and cancel entries it also sets a debouncing click listener that calls the
 * target's matching handler. unbind clears the same five fields again, so bind must run before the
 * target touches any of them.
 */
package com.ixsabex.uilib;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixsabex.R;

public class ModifyGenderPopWindow$$ViewBinder<T extends com.ixsabex.uilib.ModifyGenderPopWindow> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted text names the field and method that rely on this id, so a missing view can
        // be reported by name.
        view = finder.findRequiredView(source, R.id.ll_modify_gender, "field 'mModifyView'");
        target.mModifyView = finder.castView(view, R.id.ll_modify_gender, "field 'mModifyView'");
        view = finder.findRequiredView(source, R.id.view_modify_gender, "field 'transparentVew'");
        // The backdrop is kept as a plain View, so no cast step is needed here.
        target.transparentVew = view;
        view = finder.findRequiredView(source, R.id.tv_modify_female, "field 'mFemale' and method 'onFemaleClick'");
        target.mFemale = finder.castView(view, R.id.tv_modify_female, "field 'mFemale'");
        // The debouncing listener drops a rapid repeat click before passing one on to the handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onFemaleClick();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_modify_male, "field 'mMale' and method 'onMaleClick'");
        target.mMale = finder.castView(view, R.id.tv_modify_male, "field 'mMale'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onMaleClick();
            }
        });
        // Cancel gets both a field and a click handler, like the two gender choices.
        view = finder.findRequiredView(source, R.id.tv_modify_cancel, "field 'mCancel' and method 'onCancelClick'");
        target.mCancel = finder.castView(view, R.id.tv_modify_cancel, "field 'mCancel'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onCancelClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the references are cleared; the click listeners set in bind stay on the views
        // themselves.
        target.mModifyView = null;
        target.transparentVew = null;
        target.mFemale = null;
        target.mMale = null;
        target.mCancel = null;
    }
}
