// A small replacement for the android-wheel picker's WheelView: a column of rows around the current item,
// which is highlighted in the middle. Dragging up or down moves the current item one row per row height;
// a tap on a row selects it. A change made by the user is reported to the scroll listeners.
package com.kankan.wheel.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kankan.wheel.widget.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends LinearLayout {
    private static final int VISIBLE_ROWS = 5;

    private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<OnWheelScrollListener>();
    private ArrayWheelAdapter<?> mAdapter;
    private int mCurrentItem;

    private float mDownY;
    private int mDownItem;
    private boolean mScrolling;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < VISIBLE_ROWS; i++) {
            TextView row = new TextView(context);
            row.setGravity(Gravity.CENTER);
            row.setSingleLine(true);
            row.setPadding(0, padding, 0, padding);
            boolean center = i == VISIBLE_ROWS / 2;
            row.setTextColor(center ? 0xFF222222 : 0xFF999999);
            row.setTypeface(null, center ? Typeface.BOLD : Typeface.NORMAL);
            if (center) {
                row.setBackgroundColor(0x22000000);
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    /** A null adapter empties the wheel. */
    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        mAdapter = adapter;
        show(mCurrentItem);
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /** The item is clamped to the adapter's range; the listeners are not told. */
    public void setCurrentItem(int index) {
        // Clamping differs from android-wheel, whose non-cyclic WheelView ignores an index outside
        // the range and keeps its current item.
        show(index);
    }

    private int itemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private void show(int index) {
        mCurrentItem = Math.max(0, Math.min(index, itemsCount() - 1));
        for (int i = 0; i < VISIBLE_ROWS; i++) {
            int item = mCurrentItem + i - VISIBLE_ROWS / 2;
            ((TextView) getChildAt(i)).setText(item >= 0 && item < itemsCount() ? mAdapter.getItemText(item) : "");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (itemsCount() == 0) {
            return super.onTouchEvent(event);
        }
        float rowHeight = Math.max(1, getChildAt(0).getHeight());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mDownItem = mCurrentItem;
                mScrolling = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // The item changes at once, with no fling and no settling onto a row, unlike
                // android-wheel, which scrolls smoothly and then lines up on the nearest row.
                show(mDownItem - Math.round((event.getY() - mDownY) / rowHeight));
                if (!mScrolling && mCurrentItem != mDownItem) {
                    mScrolling = true;
                    notifyListeners(true);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!mScrolling) {
                    int row = Math.min((int) (event.getY() / rowHeight), VISIBLE_ROWS - 1);
                    show(mDownItem + row - VISIBLE_ROWS / 2);
                    mScrolling = mCurrentItem != mDownItem;
                    if (mScrolling) {
                        notifyListeners(true);
                    }
                }
                // fall through: a change ends here
            case MotionEvent.ACTION_CANCEL:
                if (mScrolling) {
                    notifyListeners(false);
                }
                mScrolling = false;
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void notifyListeners(boolean started) {
        for (OnWheelScrollListener listener : mScrollingListeners) {
            if (started) {
                listener.onScrollingStarted(this);
            } else {
                listener.onScrollingFinished(this);
            }
        }
    }
}
