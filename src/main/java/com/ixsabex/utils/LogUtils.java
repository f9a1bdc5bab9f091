/*
 * Passes debug messages straight to Android's Log.d under the caller's tag.
 */
package com.ixsabex.utils;

import android.util.Log;

/**
 * Debug logging.
 */
public class LogUtils {

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}
}
