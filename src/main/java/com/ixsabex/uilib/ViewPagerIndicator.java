/*
 * setViewPager binds the tab row to a pager: it gives each present child a click listener that
 * sets the pager's page, installs a page-change listener and moves the pager to the start page.
 * That listener records the scroll position and fraction for the underline, recolours the tabs
 * when a page is selected, and forwards all three calls. dispatchDraw draws the underline after
 * the tabs, placing it between the tab at mScrollPosition and the next one by mScrollOffset.
 */
package com.ixsabex.uilib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsabex.R;

/**
 * Tab row for a ViewPager. Its children, given in the layout, are the tabs: child i stands for
 * page i. The selected tab's text takes the selected colour and an underline follows the pager's
 * scrolling; a tap on a tab turns the pager to its page.
 * The indicator takes the pager's single OnPageChangeListener slot and forwards every call to its
 * own PageChangeListener.
 */
public class ViewPagerIndicator extends LinearLayout {

    public interface PageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
        void onPageSelected(int position);
        void onPageScrollStateChanged(int state);
    }

    private ViewPager mViewPager;
    private PageChangeListener mPageChangeListener;
    /**
     * Underline paint, in the same colour as the selected tab text.
     */
    private final Paint mLinePaint = new Paint();
    private final int mLineHeight;
    /**
     * Page index and fraction from the last onPageScrolled; dispatchDraw reads both.
     */
    private int mScrollPosition;
    private float mScrollOffset;

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLinePaint.setColor(getResources().getColor(R.color.text_indicator_selected_color));
        // 2 dp rounded, never below 1 px: density 1.5 gives 3 px, density 0.3 gives 1 px.
        mLineHeight = Math.max(1, Math.round(2 * getResources().getDisplayMetrics().density));
    }

    public void setOnPageChangeListener(PageChangeListener listener) {
        mPageChangeListener = listener;
    }

    public void setViewPager(ViewPager pager) {
        // Keeps the pager on its current page.
        setViewPager(pager, pager.getCurrentItem());
    }

    public void setViewPager(ViewPager pager, int position) {
        mViewPager = pager;
        // Only children present at this call get click listeners; tabs added later get none.
        for (int i = 0; i < getChildCount(); i++) {
            final int page = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(page);
                }
            });
        }
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int pos, float offset, int offsetPixels) {
                mScrollPosition = pos;
                mScrollOffset = offset;
                // Redraws on each scroll frame so dispatchDraw moves the underline with the pager.
                invalidate();
                if (mPageChangeListener != null) {
                    mPageChangeListener.onPageScrolled(pos, offset, offsetPixels);
                }
            }

            @Override
            public void onPageSelected(int pos) {
                highlightTab(pos);
                if (mPageChangeListener != null) {
                    mPageChangeListener.onPageSelected(pos);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mPageChangeListener != null) {
                    mPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        // Highlight and underline are set here directly, so they are right even when the pager
        // sends no callback for this move.
        pager.setCurrentItem(position);
        mScrollPosition = position;
        mScrollOffset = 0;
        highlightTab(position);
        invalidate();
    }

    private void highlightTab(int position) {
        // Both colours are read from resources on every call.
        int selected = getResources().getColor(R.color.text_indicator_selected_color);
        int normal = getResources().getColor(R.color.text_indicator_normal_color);
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setSelected(i == position);
            // Only TextView children are recoloured; other children just get their selected state.
            if (tab instanceof TextView) {
                ((TextView) tab).setTextColor(i == position ? selected : normal);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Nothing is drawn before a pager is bound or when the position has no tab, as with more
        // pages than tabs.
        if (mViewPager == null || mScrollPosition >= getChildCount()) {
            return;
        }
        View tab = getChildAt(mScrollPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        // Interpolates toward the next tab: tab 0 at 0–100 and tab 1 at 100–250 with offset 0.4
        // give an underline from 40 to 160.
        if (mScrollOffset > 0 && mScrollPosition + 1 < getChildCount()) {
            View next = getChildAt(mScrollPosition + 1);
            left += (next.getLeft() - left) * mScrollOffset;
            right += (next.getRight() - right) * mScrollOffset;
        }
        // The underline fills the bottom mLineHeight pixels of this view.
        canvas.drawRect(left, getHeight() - mLineHeight, right, getHeight(), mLinePaint);
    }
}
