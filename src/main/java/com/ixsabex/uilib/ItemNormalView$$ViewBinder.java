/*
 * Binds an ItemNormalView's five view fields by ID and sends taps on the like icon to its
 * onLikeClick method.
 */
package com.ixsabex.uilib;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixsabex.R;

public class ItemNormalView$$ViewBinder<T extends ItemNormalView> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup fails with its quoted description if the layout lacks that ID, and castView
        // checks the view class against the field type.
        view = finder.findRequiredView(source, R.id.iv_item_pic, "field 'mItemPic'");
        target.mItemPic = finder.<ImageView>castView(view, R.id.iv_item_pic, "field 'mItemPic'");
        // The like icon is both a field and a click target, so the description names both; the
        // listener is debounced, so a quick double tap toggles once.
        view = finder.findRequiredView(source, R.id.iv_item_like, "field 'mItemLike' and method 'onLikeClick'");
        target.mItemLike = finder.<ImageView>castView(view, R.id.iv_item_like, "field 'mItemLike'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View view) {
                target.onLikeClick();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_item_name, "field 'mItemName'");
        target.mItemName = finder.<TextView>castView(view, R.id.tv_item_name, "field 'mItemName'");
        view = finder.findRequiredView(source, R.id.tv_item_price, "field 'mItemPrice'");
        target.mItemPrice = finder.<TextView>castView(view, R.id.tv_item_price, "field 'mItemPrice'");
        view = finder.findRequiredView(source, R.id.tv_item_like_num, "field 'mItemLikeNum'");
        target.mItemLikeNum = finder.<TextView>castView(view, R.id.tv_item_like_num, "field 'mItemLikeNum'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields leaves the like icon's listener in place, still pointing at the
        // target.
        target.mItemPic = null;
        target.mItemLike = null;
        target.mItemName = null;
        target.mItemPrice = null;
        target.mItemLikeNum = null;
    }

}
