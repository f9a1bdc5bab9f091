/*
 * Reads the display metrics of the context's resources to convert dp to pixels and to report the
 * screen size in pixels.
 */
package com.ixsabex.utils;

import android.content.Context;

/**
 * Screen size and dp to pixel conversion.
 */
public class DisplayUtils {

	/**
	 * Adding 0.5 before the cast rounds to nearest for positive values: 3 dp at density 1.5 gives
	 * 4.5 + 0.5 = 5.
	 */
	public static int dp2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getDisplayWidthPixel(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getDisplayHeightPixel(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
