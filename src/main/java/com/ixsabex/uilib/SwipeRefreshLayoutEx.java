package com.ixsabex.uilib;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import java.lang.reflect.Field;

/**
 * SwipeRefreshLayout that leaves horizontal drags to its children (pagers and horizontal strips):
 * a gesture whose first clear movement is sideways is never taken for a pull. It also adds
 * setDistanceToTriggerSync, which this support library version does not have.
 */
public class SwipeRefreshLayoutEx extends SwipeRefreshLayout {

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mHorizontalDrag;

    public SwipeRefreshLayoutEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Sets how far, in pixels, the content must be pulled down to start a refresh. The library
     * keeps it in a private field that it computes only while it is still unset.
     */
    public void setDistanceToTriggerSync(int distance) {
        try {
            // The field is a float, so the int distance is widened. A missing field or a different
            // type lands in the catch.
            Field field = SwipeRefreshLayout.class.getDeclaredField("mDistanceToTriggerSync");
            field.setAccessible(true);
            field.setFloat(this, distance);
        } catch (Exception e) {
            // Another library version without the field keeps its own distance.
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mHorizontalDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                float dy = Math.abs(ev.getY() - mDownY);
                // Once set, the flag holds until the next ACTION_DOWN, so the whole gesture stays
                // with the children.
                if (!mHorizontalDrag && dx > mTouchSlop && dx > dy) {
                    mHorizontalDrag = true;
                }
                if (mHorizontalDrag) {
                    return false;
                }
                break;
        }
        // Down events and moves not judged sideways still reach the library, so it can start a
        // pull.
        return super.onInterceptTouchEvent(ev);
    }
}
