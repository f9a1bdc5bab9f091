// Stand-in for BitmapDisplayConfig of the volley-ext image library (not served by any registry):
// how ImageLoaderManager shows one image.
package com.android.volley.ext.display;

public class BitmapDisplayConfig {

	/** Shown while loading; 0 for none. */
	public int defaultImageResId;
	/** Shown when loading fails; 0 for none. */
	public int errorImageResId;
	/** Rounded corners; null or a radius of 0 for square ones. */
	public RoundConfig roundConfig;

	/** Shared round config: square corners. */
	public static RoundConfig sRoundConfig = new RoundConfig(0, 1);

	public static class RoundConfig {
		public int radiusPx;

		/** The second argument is not used. */
		public RoundConfig(int radiusPx, int x) {
			this.radiusPx = radiusPx;
		}
	}
}
