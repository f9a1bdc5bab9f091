// Stand-in for ImageLoaderManager of the volley-ext image library (not served by any registry).
// The loading itself is handed on to Universal Image Loader.
package com.android.volley.ext;

import android.content.Context;
import android.widget.ImageView;

import com.android.volley.ext.display.BitmapDisplayConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Shows images from URLs in ImageViews, as one BitmapDisplayConfig says.
 */
public class ImageLoaderManager {

	private static ImageLoaderManager sInstance;

	/** Shared by every caller of getDefaultDisplayConfig; setRoundConfig changes it. */
	private final BitmapDisplayConfig mDefaultConfig = new BitmapDisplayConfig();

	private ImageLoaderManager(Context context) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	public static synchronized ImageLoaderManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new ImageLoaderManager(context);
		}
		return sInstance;
	}

	public BitmapDisplayConfig getDefaultDisplayConfig() {
		return mDefaultConfig;
	}

	public void setRoundConfig(BitmapDisplayConfig.RoundConfig roundConfig) {
		mDefaultConfig.roundConfig = roundConfig;
	}

	public void doDisplay(ImageView imageView, String url, BitmapDisplayConfig config) {
		if (config == null) {
			config = mDefaultConfig;
		}
		DisplayImageOptions.Builder options = new DisplayImageOptions.Builder()
				.showImageOnLoading(config.defaultImageResId)
				.showImageForEmptyUri(config.defaultImageResId)
				.showImageOnFail(config.errorImageResId)
				.cacheInMemory(true).cacheOnDisk(true);
		if (config.roundConfig != null && config.roundConfig.radiusPx > 0) {
			options.displayer(new RoundedBitmapDisplayer(config.roundConfig.radiusPx));
		}
		ImageLoader.getInstance().displayImage(url, imageView, options.build());
	}
}
