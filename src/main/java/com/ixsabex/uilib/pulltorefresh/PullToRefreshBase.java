/*
 * The header's top padding is made negative so only offset pixels of it show, and setHeaderOffset
 * alone sets that padding together with spinner and label. onInterceptTouchEvent watches each
 * gesture and takes it once it is a downward drag past the touch slop while isReadyForPull holds;
 * onTouchEvent then sizes the header by half the finger's travel and, on UP, either enters the
 * refreshing state or hides the header. mRefreshing blocks new pulls until the owner calls
 * onRefreshComplete. A scroll listener on the list tracks whether the last item is in view.
 */
package com.ixsabex.uilib.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixsabex.R;

/**
 * A list or grid with pull-to-refresh. Pulling down while the first row is at the top draws a
 * header out (pull, release, refreshing); releasing it once it is fully out calls the refresh
 * listener, and onRefreshComplete hides it again. Stopping a scroll with the last item in view
 * calls the last-item listener.
 */
public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout {

    public enum Mode {
        /** Pulling down from the top of the list refreshes. */
        PULL_FROM_START
    }

    public interface OnRefreshListener<V extends AbsListView> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * onPullUpToRefresh belongs to pulling from the end, which no Mode offers; only
     * onPullDownToRefresh is called.
     */
    public interface OnRefreshListener2<V extends AbsListView> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);
        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /** Finger movement is halved when it pulls the header. */
    private static final float FRICTION = 2f;

    /**
     * Made through createRefreshableView from this constructor, so a subclass runs that method
     * before its own field initializers and constructor body.
     */
    protected final T mRefreshableView;
    private final View mHeader;
    private final TextView mHeaderText;
    private final ProgressBar mHeaderProgress;
    /**
     * Natural header height, measured once in the constructor; it is the distance a pull must
     * reach to refresh.
     */
    private final int mHeaderHeight;
    private final int mTouchSlop;

    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private OnLastItemVisibleListener mOnLastItemVisibleListener;
    /**
     * Updated on every onScroll and read when scrolling stops.
     */
    private boolean mLastItemVisible;
    private boolean mRefreshing;
    /**
     * Set once a gesture is taken as a pull; cleared on the next DOWN in onInterceptTouchEvent and
     * on UP or CANCEL.
     */
    private boolean mPulling;
    private float mDownX;
    private float mDownY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        mHeader = LayoutInflater.from(context).inflate(R.layout.view_pull_to_refresh_header, this, false);
        mHeaderText = (TextView) mHeader.findViewById(R.id.pull_to_refresh_text);
        mHeaderProgress = (ProgressBar) mHeader.findViewById(R.id.pull_to_refresh_progress);
        // Measured with no limits before any layout pass, so its height is known for the padding.
        mHeader.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mHeaderHeight = mHeader.getMeasuredHeight();
        // Offset 0 starts the header hidden.
        setHeaderOffset(0);

        // The list takes the layout's attributes; its id and padding stay with the list alone.
        mRefreshableView = createRefreshableView(context, attrs);
        // Cleared so the id from the layout attributes belongs to this layout and not to two
        // views.
        mRefreshableView.setId(View.NO_ID);
        setPadding(0, 0, 0, 0);
        // Overridable and called from the constructor, before a subclass's own constructor body
        // runs.
        addHeader(mHeader);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mRefreshableView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires when scrolling comes to rest with the last item visible, once per stop
                // rather than on every frame.
                if (scrollState == SCROLL_STATE_IDLE && mLastItemVisible && mOnLastItemVisibleListener != null) {
                    mOnLastItemVisibleListener.onLastItemVisible();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                ListAdapter adapter = mRefreshableView.getAdapter();
                // With 20 items, first visible 15 and 5 visible, 15 + 5 >= 20 counts as visible;
                // no adapter or an empty one never does.
                mLastItemVisible = adapter != null && !adapter.isEmpty()
                        && firstVisibleItem + visibleItemCount >= totalItemCount;
            }
        });
    }

    /**
     * Makes the list or grid; attrs are the ones given to this view in the layout.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * Puts the header above the list; a subclass may place it inside the list instead.
     */
    protected void addHeader(View header) {
        // Index 0 puts the header above the list.
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Only PULL_FROM_START exists.
     */
    public void setMode(Mode mode) {
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    /**
     * Both listeners may be set; on release only the OnRefreshListener is called then.
     */
    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        mOnLastItemVisibleListener = listener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mRefreshableView.setOnItemClickListener(listener);
    }

    public void setAdapter(ListAdapter adapter) {
        mRefreshableView.setAdapter(adapter);
    }

    public void onRefreshComplete() {
        // Until this is called, isReadyForPull is false and pulls are ignored.
        mRefreshing = false;
        setHeaderOffset(0);
    }

    /**
     * Shows offset pixels of the header (0 hides it) with the label for that state.
     */
    private void setHeaderOffset(int offset) {
        // Top padding is min(offset, height) minus height: with a 120 px header, offset 60 gives
        // -60 (half shown) and offset 200 gives 0 (fully shown, no extra gap).
        mHeader.setPadding(0, Math.min(offset, mHeaderHeight) - mHeaderHeight, 0, 0);
        mHeaderProgress.setVisibility(mRefreshing ? View.VISIBLE : View.GONE);
        // Label priority: refreshing first, then release once the offset reaches the header
        // height, else pull.
        mHeaderText.setText(mRefreshing ? R.string.pull_to_refresh_refreshing
                : offset >= mHeaderHeight ? R.string.pull_to_refresh_release : R.string.pull_to_refresh_pull);
    }

    private boolean isReadyForPull() {
        if (mRefreshing) {
            return false;
        }
        ListAdapter adapter = mRefreshableView.getAdapter();
        // An absent or empty adapter, or a list with no children yet, can always be pulled.
        if (adapter == null || adapter.isEmpty() || mRefreshableView.getChildCount() == 0) {
            return true;
        }
        // Ready only when the first row is item 0 and not above the list's top padding.
        return mRefreshableView.getFirstVisiblePosition() == 0
                && mRefreshableView.getChildAt(0).getTop() >= mRefreshableView.getPaddingTop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // Only a downward move past the slop, more vertical than horizontal, while ready;
                // once set it stays until the next DOWN, and returning true sends the rest of the
                // gesture to onTouchEvent.
                if (dy > mTouchSlop && dy > Math.abs(ev.getX() - mDownX) && isReadyForPull()) {
                    mPulling = true;
                }
                break;
        }
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                // DOWN reaches here only when no child took it; answering true only when a pull is
                // possible keeps the gesture coming here.
                return isReadyForPull();
            case MotionEvent.ACTION_MOVE:
                if (!mPulling && ev.getY() - mDownY > mTouchSlop && isReadyForPull()) {
                    mPulling = true;
                }
                if (mPulling) {
                    // The header offset is the distance below the DOWN point, halved: a finger 300
                    // px down shows 150 px, and moving back above the DOWN point gives 0.
                    setHeaderOffset((int) (Math.max(0, ev.getY() - mDownY) / FRICTION));
                }
                return mPulling;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    // Decided with the same halving: with a 120 px header the finger must be 240
                    // px below the DOWN point on UP; CANCEL never refreshes.
                    boolean release = ev.getAction() == MotionEvent.ACTION_UP
                            && (ev.getY() - mDownY) / FRICTION >= mHeaderHeight;
                    if (release) {
                        mRefreshing = true;
                        // Holds the header fully out with the spinner while refreshing.
                        setHeaderOffset(mHeaderHeight);
                        if (mOnRefreshListener != null) {
                            mOnRefreshListener.onRefresh(this);
                        } else if (mOnRefreshListener2 != null) {
                            mOnRefreshListener2.onPullDownToRefresh(this);
                        }
                    } else {
                        setHeaderOffset(0);
                    }
                    return true;
                }
                return false;
        }
        // Other actions get the LinearLayout's default handling.
        return super.onTouchEvent(ev);
    }
}
