/*
 * Lays adapter items side by side in one row, which may be wider than the view, and scrolls that
 * row through getScrollX() as the user drags. setAdapter and every data change run fillRow, which
 * asks the adapter for each position with the child at that index as convertView. fillRow then
 * swaps in any new view, trims extra children and requests layout. onMeasure and onLayout size
 * children to their own widths, place them left to right, and work out mMaxScrollX from the total.
 * Touch handling tells a drag from a tap by the touch slop: drags scroll within 0..mMaxScrollX,
 * and taps are hit-tested and reported as item clicks.
 */
package com.ixsabex.uilib;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * AdapterView that lays its items out in one row and scrolls it sideways with the finger. A tap
 * on an item reaches the OnItemClickListener; the row is rebuilt whenever the adapter reports a
 * change, reusing the views it already holds.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * Index of the selected child. fillRow keeps one child per adapter position in order, so this
     * is also the adapter position.
     */
    private int mSelectedPosition = INVALID_POSITION;
    /**
     * Largest allowed scroll offset, set in onLayout; it is 0 when the row fits in the view.
     */
    private int mMaxScrollX;
    private final int mTouchSlop;
    private float mDownX;
    private float mLastX;
    /**
     * Set once the finger has moved more than mTouchSlop from mDownX; a gesture that never sets it
     * ends as a tap.
     */
    private boolean mDragging;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // A change and an invalidation both rebuild the row from the adapter's current count.
            fillRow();
        }

        @Override
        public void onInvalidated() {
            fillRow();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter is unhooked so that its changes no longer rebuild this row.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        // All children are dropped first, so views from the old adapter are never handed to the
        // new one as convertView.
        removeAllViewsInLayout();
        fillRow();
    }

    @Override
    public int getCount() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    @Override
    public View getSelectedView() {
        // Positions outside the current children, INVALID_POSITION included, give null.
        return mSelectedPosition >= 0 && mSelectedPosition < getChildCount() ? getChildAt(mSelectedPosition) : null;
    }

    /**
     * Marks the item and scrolls the row so that it is in view.
     */
    @Override
    public void setSelection(int position) {
        mSelectedPosition = position;
        View child = getSelectedView();
        if (child == null) {
            return;
        }
        // Example: with scroll 300 and width 400, a child spanning 650..750 is past the right edge
        // (750 > 700), so the row scrolls to min(mMaxScrollX, 350). A child starting left of 300
        // is instead brought in at its left edge.
        if (child.getLeft() < getScrollX()) {
            scrollTo(child.getLeft(), 0);
        } else if (child.getRight() > getScrollX() + getWidth()) {
            scrollTo(Math.min(mMaxScrollX, child.getRight() - getWidth()), 0);
        }
    }

    private void fillRow() {
        int count = getCount();
        for (int i = 0; i < count; i++) {
            View old = i < getChildCount() ? getChildAt(i) : null;
            // With no adapter, count is 0, so mAdapter is never null here. If the adapter returns
            // the very child passed in, that child stays in place untouched.
            View child = mAdapter.getView(i, old, this);
            if (child != old) {
                if (old != null) {
                    removeViewInLayout(old);
                }
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                if (lp == null) {
                    // A child without layout params gets its content's width and the row's full
                    // height.
                    lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, i, lp, true);
            }
        }
        // Children past the new count are removed from the end; for example, shrinking from 5 to 3
        // removes indices 4 and then 3.
        while (getChildCount() > count) {
            removeViewInLayout(getChildAt(getChildCount() - 1));
        }
        // The InLayout add and remove calls do not request layout themselves, so it is asked for
        // once here.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int vPadding = getPaddingTop() + getPaddingBottom();
        int width = getPaddingLeft() + getPaddingRight();
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            // A fixed width in the params is used exactly; otherwise the child is measured
            // unconstrained, so the row's width is the plain sum of child widths.
            int childWidthSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(childWidthSpec, getChildMeasureSpec(heightMeasureSpec, vPadding, lp.height));
            width += child.getMeasuredWidth();
            height = Math.max(height, child.getMeasuredHeight());
        }
        // Example: padding 10+10 and children 100 and 150 wide give a wanted width of 270, which
        // resolveSize then fits to the parent's spec.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height + vPadding, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // Example: children ending at x=510 with right padding 10 in a 400-wide view give a max
        // scroll of 120. A row that fits gives 0, and an offset left over from a longer row is
        // pulled back.
        mMaxScrollX = Math.max(0, x + getPaddingRight() - (right - left));
        if (getScrollX() > mMaxScrollX) {
            scrollTo(mMaxScrollX, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // A down event is only recorded and not intercepted, so children still get taps.
            mDownX = mLastX = ev.getX();
            mDragging = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
            mDragging = true;
            mLastX = ev.getX();
            // Once the move passes the slop, returning true takes the gesture from the children,
            // and the parent is told not to intercept it.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDragging = false;
                // Returning true for the down event keeps the following move and up events coming
                // to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mDragging) {
                    // Moving the finger left (ev.getX() below mLastX) raises the scroll offset,
                    // which is then clamped to 0..mMaxScrollX.
                    int x = getScrollX() + (int) (mLastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(mMaxScrollX, x)), 0);
                }
                mLastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
                if (!mDragging) {
                    // A gesture that never passed the slop counts as a tap; adding the scroll
                    // offset puts the touch x into the children's coordinates.
                    performClickAt((int) ev.getX() + getScrollX(), (int) ev.getY());
                }
                mDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void performClickAt(int x, int y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                // The child index is the adapter position, because fillRow keeps the two in step.
                performItemClick(child, i, mAdapter.getItemId(i));
                return;
            }
        }
    }
}
