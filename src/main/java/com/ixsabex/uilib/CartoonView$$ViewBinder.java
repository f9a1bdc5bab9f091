/*
 * Connects CartoonView to its layout. For each of five image ids it finds the required view,
 * stores it in the matching field and makes a tap call onHotClick, which tells the images apart by
 * id. unbind clears the same five fields so the target no longer holds its views.
 */
package com.ixsabex.uilib;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixsabex.R;

public class CartoonView$$ViewBinder<T extends CartoonView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description text names the field and the method in the error Butter Knife raises if
        // the id is missing from the source view.
        view = finder.findRequiredView(source, R.id.iv_cartoon_hot, "field 'mHotImage' and method 'onHotClick'");
        target.mHotImage = finder.castView(view, R.id.iv_cartoon_hot, "field 'mHotImage'");
        // The debouncing listener ignores further taps until the re-enable it posts to the view's
        // thread has run, so a quick double tap calls onHotClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHotClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_cartoon_normal_first, "field 'mNormalFirstImage' and method 'onHotClick'");
        target.mNormalFirstImage = finder.castView(view, R.id.iv_cartoon_normal_first, "field 'mNormalFirstImage'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHotClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_cartoon_normal_second, "field 'mNormalSecondImage' and method 'onHotClick'");
        target.mNormalSecondImage = finder.castView(view, R.id.iv_cartoon_normal_second, "field 'mNormalSecondImage'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHotClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_cartoon_normal_third, "field 'mNormalThirdImage' and method 'onHotClick'");
        target.mNormalThirdImage = finder.castView(view, R.id.iv_cartoon_normal_third, "field 'mNormalThirdImage'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHotClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_cartoon_normal_fourth, "field 'mNormalFourthImage' and method 'onHotClick'");
        target.mNormalFourthImage = finder.castView(view, R.id.iv_cartoon_normal_fourth, "field 'mNormalFourthImage'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHotClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listeners set in bind stay on the views.
        target.mHotImage = null;
        target.mNormalFirstImage = null;
        target.mNormalSecondImage = null;
        target.mNormalThirdImage = null;
        target.mNormalFourthImage = null;
    }
}
