package com.ixsabex.uilib.slidingmenu.app;

import android.view.View;
import android.view.ViewGroup;

import com.ixsabex.uilib.slidingmenu.SlidingMenu;

/**
 * Interface to wrap functionality needed in a SlidingActivity
 */
public interface SlidingActivityBase {

    /**
     * Sets the Behind view to the specified layout resource. The resource will be inflated, adding all top-level
     * views to the screen.
     *
     * @param layoutResID Resource ID to be inflated.
     */
    public void setBehindContentView(int layoutResID);

    /**
     * Sets the Behind view to the specified View. If the View does not have a ViewGroup parent, it will be
     * wrapped in an StyledFrameLayout. The view is added to the SlidingMenu minus the padding of the menu
     * as specified by the SlidingMenu.X_WIDTH properties.
     *
     * @param v The desired content to display behind the menu.
     */
    public void setBehindContentView(View v);

    /**
     * Sets the Behind view to the specified View. If the View does not have a ViewGroup parent, it will be
     * wrapped in an StyledFrameLayout. The view is added to the SlidingMenu minus the padding of the menu
     * as specified by the SlidingMenu.X_WIDTH properties.
     *
     * @param v The desired content to display behind the menu.
     * @param layoutParams Parameters of the layout in the view hierarchy.
     */
    public void setBehindContentView(View v, ViewGroup.LayoutParams layoutParams);

    /**
     * Sets whether the action bar moves together with the content when the menu slides.
     */
    public void setSlidingActionBarEnabled(boolean enabled);

    /**
     * Returns the SlidingMenu that toggle, showMenu, showSecondaryMenu and showContent act on.
     */
    public SlidingMenu getSlidingMenu();

    /**
     * Toggle the SlidingMenu. If it is open, it will be closed, and vice versa.
     *
     * @see
     *         SlidingMenu#toggle()
     */
    public void toggle();

    /**
     * Close the SlidingMenu and open the secondary (right) menu, with animation.
     *
     * @see
     *         SlidingMenu#showSecondaryMenu()
     */
    public void showSecondaryMenu();

    /**
     * Close the SlidingMenu and open the menu., with animation.
     *
     * @see
     *         SlidingMenu#showMenu()
     */
    public void showMenu();

    /**
     * Close the SlidingMenu, with animation.
     *
     * @see
     *         SlidingMenu#showContent()
     */
    public void showContent();

}
