/*
 * The layout scrolls its own content: scrollY runs from 0, top view fully shown, to
 * mTopViewHeight, top view gone and indicator at the top. Every move passes through scrollTo,
 * which clamps to that range and tells the listener when the at-top state flips.
 * onInterceptTouchEvent takes a vertical drag away from the children only when it should move this
 * offset, and onTouchEvent then moves the offset with the finger; on release a fast drag starts an
 * OverScroller fling that computeScroll plays out frame by frame. onMeasure makes the pager fill
 * the height left under the indicator, so scrolling the top view away leaves indicator and pager
 * filling the layout.
 */
package com.ixsabex.uilib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import com.ixsabex.R;

/**
 * Vertical layout of a top view, an indicator and a ViewPager (children with the ids
 * id_stickynavlayout_topview, _indicator and _viewpager). The pager is as tall as the layout less
 * the indicator. Dragging up first scrolls the top view away, after which the indicator sticks at
 * the top and drags go to the current page's inner scroller (id id_stickynavlayout_innerscrollview).
 * Dragging down brings the top view back once that inner scroller is at its top.
 * The top view height is taken once, when the layout gets its size; callers that change the top
 * view later adjust it with setTopViewHeight.
 */
public class StickyNavLayout extends LinearLayout {

    public interface OnScrollToTopListener {
        /**
         * true when the top view is fully shown again, false as soon as it starts to scroll away.
         */
        void onScrollToTop(boolean isScrollToTop);
    }

    private View mTopView;
    private View mIndicator;
    private ViewGroup mViewPager;
    /**
     * Upper bound of the scroll offset; it is 0 until onSizeChanged runs, and while it is 0
     * scrollTo pins the layout at 0.
     */
    private int mTopViewHeight;
    /**
     * Last at-top state reported; starting true means the first call to the listener comes when
     * the top view begins to leave.
     */
    private boolean mAtTop = true;
    private OnScrollToTopListener mOnScrollToTopListener;

    /**
     * Holds a running fling; computeScroll reads its position each frame.
     */
    private final OverScroller mScroller;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    private VelocityTracker mVelocityTracker;
    private float mDownX;
    private float mDownY;
    private float mLastY;
    /**
     * Set by onInterceptTouchEvent when it takes a gesture, so onTouchEvent scrolls from its first
     * move instead of waiting for the slop again.
     */
    private boolean mDragging;

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mScroller = new OverScroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        mTouchSlop = config.getScaledTouchSlop();
        mMinFlingVelocity = config.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = config.getScaledMaximumFlingVelocity();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A missing child leaves its field null; onMeasure, onSizeChanged and isInnerAtTop check
        // for that.
        mTopView = findViewById(R.id.id_stickynavlayout_topview);
        mIndicator = findViewById(R.id.id_stickynavlayout_indicator);
        mViewPager = (ViewGroup) findViewById(R.id.id_stickynavlayout_viewpager);
    }

    public void setOnScrollToTopListener(OnScrollToTopListener listener) {
        mOnScrollToTopListener = listener;
    }

    public int getTopViewHeight() {
        return mTopViewHeight;
    }

    public void setTopViewHeight(int height) {
        mTopViewHeight = height;
        // Re-applies the current offset through the clamp: at scrollY 300, a new height of 200
        // moves the layout to 200.
        scrollTo(0, getScrollY());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Skipped when the height is not yet known (0), so the pager keeps its own layout height.
        if (mIndicator != null && mViewPager != null && height > 0) {
            // The indicator is measured first to learn its height: an 800 px layout with a 48 px
            // indicator gives the pager 752 px. Writing the pager's layout params before
            // super.onMeasure makes the LinearLayout measure it at that height.
            measureChild(mIndicator, widthMeasureSpec, heightMeasureSpec);
            mViewPager.getLayoutParams().height = height - mIndicator.getMeasuredHeight();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mTopView != null) {
            // onSizeChanged follows measuring, so the top view's measured height is current here.
            mTopViewHeight = mTopView.getMeasuredHeight();
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Clamp to 0..mTopViewHeight: with a height of 400, -20 becomes 0 and 450 becomes 400.
        y = Math.max(0, Math.min(mTopViewHeight, y));
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
        // The listener fires only on transitions: leaving 0 reports false, returning to 0 reports
        // true, moves within 1..mTopViewHeight report nothing.
        boolean atTop = getScrollY() == 0;
        if (atTop != mAtTop) {
            mAtTop = atTop;
            if (mOnScrollToTopListener != null) {
                mOnScrollToTopListener.onScrollToTop(atTop);
            }
        }
    }

    @Override
    public void computeScroll() {
        // True while a fling is running; each frame goes through the scrollTo clamp, and
        // invalidate asks for the next frame.
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            invalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = mLastY = ev.getY();
                mDragging = false;
                // A finger landing during a fling stops it, so the content holds where it is.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // The move must pass the touch slop and be more vertical than horizontal, so
                // sideways swipes stay with the pager.
                if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(ev.getX() - mDownX)) {
                    boolean topShown = getScrollY() < mTopViewHeight;
                    // An up drag is taken while part of the top view is still shown; a down drag
                    // only when the layout is scrolled and the inner scroller is at its top. At
                    // scrollY equal to mTopViewHeight an up drag goes to the inner scroller.
                    if ((dy < 0 && topShown) || (dy > 0 && getScrollY() > 0 && isInnerAtTop())) {
                        mDragging = true;
                        // Restarting from here keeps the first scrolled move from jumping by the
                        // slop already travelled.
                        mLastY = ev.getY();
                        return true;
                    }
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Created on the first event that reaches this method and recycled on UP or CANCEL.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = mLastY = ev.getY();
                // DOWN reaches here only when no child took it; returning true keeps the rest of
                // the gesture coming here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // dy is measured from the last handled move; scrollBy with -dy means a finger
                // moving 10 px down scrolls 10 px back towards the top view, clamped by scrollTo.
                float dy = ev.getY() - mLastY;
                if (!mDragging && Math.abs(ev.getY() - mDownY) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    scrollBy(0, (int) -dy);
                    mLastY = ev.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    // Velocity in px per second, capped; it is negated because a finger moving up
                    // raises scrollY, and the fling stays within 0..mTopViewHeight.
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                    int velocityY = (int) mVelocityTracker.getYVelocity();
                    if (Math.abs(velocityY) > mMinFlingVelocity) {
                        mScroller.fling(0, getScrollY(), 0, -velocityY, 0, 0, 0, mTopViewHeight);
                        invalidate();
                    }
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                // UP falls through to here, so both end actions clear the drag and release the
                // tracker.
                mDragging = false;
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                return true;
        }
        // Other actions get the LinearLayout's default handling.
        return super.onTouchEvent(ev);
    }

    /**
     * Whether the current page's inner scroller shows its first row; a page without one counts as
     * being at its top.
     */
    private boolean isInnerAtTop() {
        View inner = null;
        if (mViewPager != null) {
            for (int i = 0; i < mViewPager.getChildCount(); i++) {
                View page = mViewPager.getChildAt(i);
                // A page whose left edge equals the pager's horizontal scroll is the one in view;
                // when no page matches, as can happen mid-swipe, inner stays null and the method
                // answers true.
                if (page.getLeft() == mViewPager.getScrollX()) {
                    inner = page.findViewById(R.id.id_stickynavlayout_innerscrollview);
                    break;
                }
            }
        }
        if (inner instanceof AbsListView) {
            AbsListView list = (AbsListView) inner;
            // An empty list counts as at its top; otherwise the first row must be at position 0
            // and not above the list's top padding.
            return list.getChildCount() == 0 || (list.getFirstVisiblePosition() == 0
                    && list.getChildAt(0).getTop() >= list.getPaddingTop());
        }
        // Any other inner view counts as at its top when its scrollY is 0 or less.
        return inner == null || inner.getScrollY() <= 0;
    }
}
