/*
 * Builds a scrolling row of item views from a ListAdapter and passes taps to a listener with the
 * item's position. setAdapter moves the shared observer from the old adapter to the new one and
 * fills the row. Each later change or invalidation reported by the adapter empties the inner
 * LinearLayout and asks the adapter for every view again, passing no view to reuse. The click
 * listener is read at tap time, so it may be set before or after the adapter.
 */
package com.ixsabex.uilib;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Horizontal strip that shows one view per adapter item in a scrolling row. It rebuilds the row
 * whenever the adapter reports a change, and reports taps on an item with its position.
 */
public class HorizontalScrollViewEx extends HorizontalScrollView {

    public interface OnScrollViewItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * The scroll view's only child; every item view is added here.
     */
    private final LinearLayout mContainer;
    private ListAdapter mAdapter;
    private OnScrollViewItemClickListener mOnItemClickListener;

    /**
     * One observer for whichever adapter is current; setAdapter unregisters it from the old
     * adapter so a replaced adapter no longer rebuilds this row.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillContainer();
        }

        @Override
        public void onInvalidated() {
            fillContainer();
        }
    };

    public HorizontalScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        // WRAP_CONTENT width lets the row grow wider than the strip, which is what gives the strip
        // something to scroll.
        addView(mContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnScrollViewItemClickListener(OnScrollViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Passing null detaches the old adapter and leaves the row empty.
     */
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        fillContainer();
    }

    private void fillContainer() {
        // Cleared before the null check, so a rebuild never keeps old item views and a null
        // adapter leaves an empty row.
        mContainer.removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // Final copy of the index for the click listener: the third view reports 2 until the
            // next rebuild replaces it.
            final int position = i;
            // No convertView is passed, so the adapter makes a fresh view for every item on every
            // rebuild.
            View item = mAdapter.getView(i, null, mContainer);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, position);
                    }
                }
            });
            mContainer.addView(item);
        }
    }
}
