package com.ixsabex.uilib.slidingmenu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Left sliding menu. attachToActivity moves the activity's content into this layout and keeps the
 * menu behind it on the left; toggle slides the content right by the menu width to show the menu,
 * or back to hide it, fading the menu in and out by the fade degree. While the menu is open a tap
 * on the content closes it. There is no swipe to open (TOUCHMODE_NONE).
 */
public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int SLIDING_CONTENT = 1;
    public static final int TOUCHMODE_NONE = 2;

    private static final int ANIMATION_DURATION = 250;

    private final FrameLayout mBehind;
    private final FrameLayout mAbove;
    private int mBehindWidth;
    private float mFadeDegree;
    private boolean mMenuOpen;

    public SlidingMenu(Context context) {
        super(context);
        mBehind = new FrameLayout(context);
        // Stays hidden until the menu opens, so while closed it neither draws nor gets touches
        // behind the content.
        mBehind.setVisibility(View.INVISIBLE);
        // Added first, so it is drawn below the content. Its width stays WRAP_CONTENT until
        // setBehindWidthRes is called.
        addView(mBehind, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mAbove = new FrameLayout(context);
        addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Only LEFT exists: the menu sits on the left.
     */
    public void setMode(int mode) {
    }

    /**
     * Only TOUCHMODE_NONE exists: the menu opens only through toggle.
     */
    public void setTouchModeAbove(int touchMode) {
    }

    public void setBehindWidthRes(int resId) {
        mBehindWidth = getResources().getDimensionPixelSize(resId);
        // mBehindWidth is also how far the content slides and where a closing tap may start. Until
        // this is called it is 0, so the content does not move.
        mBehind.getLayoutParams().width = mBehindWidth;
        mBehind.requestLayout();
    }

    public void setFadeDegree(float fadeDegree) {
        mFadeDegree = fadeDegree;
    }

    public void setMenu(View menu) {
        mBehind.removeAllViews();
        mBehind.addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Wraps the content view of the activity (called after setContentView). Only SLIDING_CONTENT
     * exists: the title and decor stay in place and the content slides. The content gets the
     * window background, so the menu does not show through it.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
        // Always takes index 0, because each removal shifts the remaining children down.
        while (contentParent.getChildCount() > 0) {
            View content = contentParent.getChildAt(0);
            contentParent.removeViewAt(0);
            mAbove.addView(content);
        }
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowBackground});
        mAbove.setBackgroundDrawable(a.getDrawable(0));
        a.recycle();
        contentParent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void toggle() {
        // Flip first. The end listener reads mMenuOpen when it runs, so reopening before a close
        // animation ends keeps the menu visible.
        mMenuOpen = !mMenuOpen;
        if (mMenuOpen) {
            mBehind.setVisibility(View.VISIBLE);
            // Starts faded and animates to 1. For example, a fade degree of 0.35 starts at alpha
            // 0.65.
            mBehind.setAlpha(1 - mFadeDegree);
        }
        mAbove.animate().translationX(mMenuOpen ? mBehindWidth : 0).setDuration(ANIMATION_DURATION);
        mBehind.animate().alpha(mMenuOpen ? 1 : 1 - mFadeDegree).setDuration(ANIMATION_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (!mMenuOpen) {
                            mBehind.setVisibility(View.INVISIBLE);
                        }
                    }
                });
    }

    /**
     * While the menu is open, touches on the content (right of the menu) close it instead of
     * reaching the content.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only touches right of the menu, on the slid content, are taken. The menu still gets its
        // own touches.
        return mMenuOpen && ev.getX() >= mBehindWidth;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mMenuOpen) {
            // While closed, touches that no child took are left unhandled.
            return false;
        }
        // Closes on lift rather than on down, so the whole gesture is consumed before the toggle.
        if (ev.getAction() == MotionEvent.ACTION_UP && ev.getX() >= mBehindWidth) {
            toggle();
        }
        return true;
    }
}
