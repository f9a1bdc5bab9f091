/*
 * Passes each scroll change of a vertical ScrollView to one optional listener, after the
 * ScrollView has handled it.
 */
package com.ixsabex.uilib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports every scroll change to a listener.
 */
public class ScrollViewEx extends ScrollView {

    public interface OnScrollChangedListener {
        void onScrollChanged(int x, int y, int oldx, int oldy);
    }

    private OnScrollChangedListener mOnScrollChangedListener;

    public ScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        mOnScrollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedListener != null) {
            // l and t are the new horizontal and vertical offsets, oldl and oldt the previous
            // ones; with no listener set, changes are not reported.
            mOnScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
