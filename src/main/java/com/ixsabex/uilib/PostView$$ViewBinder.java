/*
 * Fills the post card's image, text, like icon, count and like area fields from its layout. Each
 * required view is found by id, cast to its field's type and stored on the target. The like area
 * also gets a debouncing click listener that calls the target's onPostLikeClick. unbind clears all
 * six fields again, and it leaves the listener on the view.
 */
package com.ixsabex.uilib;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixsabex.R;

public class PostView$$ViewBinder<T extends com.ixsabex.uilib.PostView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The image and like icon must resolve to ImageView, and the title, description and count
        // must resolve to TextView, to match their fields.
        view = finder.findRequiredView(source, R.id.iv_post_pic, "field 'mPostPic'");
        target.mPostPic = finder.castView(view, R.id.iv_post_pic, "field 'mPostPic'");
        view = finder.findRequiredView(source, R.id.tv_post_title, "field 'mPostTitle'");
        target.mPostTitle = finder.castView(view, R.id.tv_post_title, "field 'mPostTitle'");
        view = finder.findRequiredView(source, R.id.tv_post_description, "field 'mPostDescription'");
        target.mPostDescription = finder.castView(view, R.id.tv_post_description, "field 'mPostDescription'");
        view = finder.findRequiredView(source, R.id.iv_post_like, "field 'mPostLike'");
        target.mPostLike = finder.castView(view, R.id.iv_post_like, "field 'mPostLike'");
        view = finder.findRequiredView(source, R.id.tv_post_like_num, "field 'mPostLikeNum'");
        target.mPostLikeNum = finder.castView(view, R.id.tv_post_like_num, "field 'mPostLikeNum'");
        // This is the only view in the card given a click handler; the icon and count inside it
        // are bound just as fields.
        view = finder.findRequiredView(source, R.id.ll_post_like, "field 'mPostLikeLayout' and method 'onPostLikeClick'");
        target.mPostLikeLayout = finder.castView(view, R.id.ll_post_like, "field 'mPostLikeLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                // A debounced click is passed on to the card's like toggle.
                target.onPostLikeClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Clearing these fields drops the binder's hold on the card's child views.
        target.mPostPic = null;
        target.mPostTitle = null;
        target.mPostDescription = null;
        target.mPostLike = null;
        target.mPostLikeNum = null;
        target.mPostLikeLayout = null;
    }
}
