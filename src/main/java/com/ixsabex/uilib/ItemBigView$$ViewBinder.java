/*
 * Binds the four child views of an ItemBigView to its fields by resource ID and clears them again;
 * ButterKnife.bind in ItemBigView.initView reaches this binder.
 */
package com.ixsabex.uilib;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixsabex.R;

public class ItemBigView$$ViewBinder<T extends ItemBigView> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the ID is absent from the
        // inflated layout, and castView checks the view's type, so a layout change shows up here
        // rather than as a null field later.
        view = finder.findRequiredView(source, R.id.iv_item_pic, "field 'mItemImage'");
        target.mItemImage = finder.castView(view, R.id.iv_item_pic, "field 'mItemImage'");
        view = finder.findRequiredView(source, R.id.tv_item_name, "field 'mItemName'");
        target.mItemName = finder.castView(view, R.id.tv_item_name, "field 'mItemName'");
        view = finder.findRequiredView(source, R.id.tv_item_price, "field 'mItemPrice'");
        target.mItemPrice = finder.castView(view, R.id.tv_item_price, "field 'mItemPrice'");
        view = finder.findRequiredView(source, R.id.tv_item_like_num, "field 'mItemLikeNum'");
        target.mItemLikeNum = finder.castView(view, R.id.tv_item_like_num, "field 'mItemLikeNum'");
    }

    @Override
    public void unbind(T target) {
        // Dropping the references lets the inflated views be released; the fields stay unusable
        // until bind runs again.
        target.mItemImage = null;
        target.mItemName = null;
        target.mItemPrice = null;
        target.mItemLikeNum = null;
    }

}
