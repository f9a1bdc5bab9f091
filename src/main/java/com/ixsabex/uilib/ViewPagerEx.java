package com.ixsabex.uilib;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose finger swiping can be turned off, so that pages change only through
 * setCurrentItem (an indicator or a tab row).
 */
public class ViewPagerEx extends ViewPager {

    private boolean mSwipeDisabled;

    public ViewPagerEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * true: the pager ignores swipes and leaves every touch to its pages; false: normal swiping.
     */
    public void setViewTouchMode(boolean touchToViews) {
        // The parameter name stands for the swipe-disabled flag; true turns swiping off.
        mSwipeDisabled = touchToViews;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, the pager neither intercepts nor consumes touches, so they go to the
        // pages. setCurrentItem still works.
        return !mSwipeDisabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !mSwipeDisabled && super.onTouchEvent(ev);
    }
}
