/*
 * Binds an ItemIntroView's seven view fields by ID and routes taps on three areas to its
 * onBuyClick, onItemLikeClick and onItemClick methods. The buy area is both a field and a click
 * target, while the like and layout areas are looked up only to attach listeners and are not kept.
 */
package com.ixsabex.uilib;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixsabex.R;

public class ItemIntroView$$ViewBinder<T extends ItemIntroView> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_item_intro, "field 'mItemIntro'");
        target.mItemIntro = finder.<TextView>castView(view, R.id.tv_item_intro, "field 'mItemIntro'");
        view = finder.findRequiredView(source, R.id.iv_item_pic, "field 'mItemPic'");
        target.mItemPic = finder.<ImageView>castView(view, R.id.iv_item_pic, "field 'mItemPic'");
        view = finder.findRequiredView(source, R.id.tv_item_title, "field 'mItemTitle'");
        target.mItemTitle = finder.<TextView>castView(view, R.id.tv_item_title, "field 'mItemTitle'");
        view = finder.findRequiredView(source, R.id.tv_item_intro_like_num, "field 'mItemLikeNum'");
        target.mItemLikeNum = finder.<TextView>castView(view, R.id.tv_item_intro_like_num, "field 'mItemLikeNum'");
        // The description names both the field and the method, so a missing ID reports both uses.
        view = finder.findRequiredView(source, R.id.ll_intro_buy, "field 'mBuyBtn' and method 'onBuyClick'");
        target.mBuyBtn = finder.<LinearLayout>castView(view, R.id.ll_intro_buy, "field 'mBuyBtn'");
        // DebouncingOnClickListener ignores further taps until it re-enables, so a quick double
        // tap runs onBuyClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBuyClick();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_item_price, "field 'mItemPrice'");
        target.mItemPrice = finder.<TextView>castView(view, R.id.tv_item_price, "field 'mItemPrice'");
        view = finder.findRequiredView(source, R.id.iv_item_like, "field 'mItemLike'");
        target.mItemLike = finder.<ImageView>castView(view, R.id.iv_item_like, "field 'mItemLike'");
        // No field holds this view, so unbind has nothing to clear for it and its listener stays
        // on the view.
        view = finder.findRequiredView(source, R.id.ll_item_like, "method 'onItemLikeClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onItemLikeClick();
            }
        });
        view = finder.findRequiredView(source, R.id.ll_item_layout, "method 'onItemClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onItemClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listeners set in bind remain on the views and
        // still refer to the target.
        target.mItemIntro = null;
        target.mItemPic = null;
        target.mItemTitle = null;
        target.mItemLikeNum = null;
        target.mBuyBtn = null;
        target.mItemPrice = null;
        target.mItemLike = null;
    }

}
