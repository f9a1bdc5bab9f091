/*
 * Turns a list of items into ItemIntroView children and appends them in list order.
 */
package com.ixsabex.uilib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ixsabex.model.Item;

import java.util.List;

public class PostItemsView extends LinearLayout {
    private Context mContext;
    public PostItemsView(Context context) {
            super(context);
            mContext = context;
            }

    public PostItemsView(Context context, AttributeSet attrs) {
            super(context, attrs);
            mContext = context;
            }

    /**
     * A null or empty list changes nothing. Existing children are never removed, so repeated calls
     * keep appending rows.
     */
    public void setItems(List<Item> items){
        if (items == null || items.size() == 0) return;
        for(Item item: items){
            ItemIntroView itemIntroView = new ItemIntroView(mContext);
            itemIntroView.setItem(item);
            addView(itemIntroView);
        }
    }
}
