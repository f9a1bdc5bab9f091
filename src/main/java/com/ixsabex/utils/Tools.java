/*
 * Builds image request URLs and display settings for the app's image loaders. Non-alicdn URLs get
 * a size suffix of the form "?imageView/1/w/W/h/H". Alicdn URLs instead get a path rewrite and a
 * "_WxWqQ.jpg" suffix. The post image size is derived from screen metrics through DisplayUtils and
 * the application context. BitmapDisplayConfig factories pair placeholder drawables with rounding
 * settings, and DisplayImageOptions factories do the same for Universal Image Loader.
 */
package com.ixsabex.utils;

import android.content.Context;

import com.android.volley.ext.display.BitmapDisplayConfig;
import com.ixsabex.MHApplication;
import com.ixsabex.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.Calendar;

public class Tools {

	public static String getPostImageUrlPostfix() {// keeps the on-screen aspect ratio at a fixed width of 400
		// The ratio is 170dp of height over the screen width less 30dp of margins. For example, if
		// dp2px gives 510 and 90 on a 1080px-wide screen, the ratio is 510/990 ≈ 0.515, the height
		// becomes (int)(400 × 0.515) = 206, and the suffix is "?imageView/1/w/400/h/206".
		int imageHeightDp = 170;
		int imageHeight = DisplayUtils.dp2px(MHApplication.getAppContext(),
				imageHeightDp);
		int imageWidth = DisplayUtils.getDisplayWidthPixel(MHApplication
				.getAppContext())
				- DisplayUtils.dp2px(MHApplication.getAppContext(), 30);// page margin
		
		// The float casts matter: integer division would give 0 whenever the image is shorter than
		// it is wide.
		float percent = (float)imageHeight/(float)imageWidth;
		
		int targetScaleWidth = 400;
		// The cast truncates the fraction rather than rounding it.
		int targetScaleHeight = (int)(400f * percent);

		return "?imageView/1/w/" + targetScaleWidth +"/h/" + targetScaleHeight;
	}

	public static String getTagImageUrlPostfix() {
		int scaleWidth = 400;
		int scaleHeight = 400;
		return "?imageView/1/w/" + scaleWidth + "/h/" + scaleHeight;
	}

	public static String getAvatarImageUrlPostfix() {
		int scaleWidth = 100;
		int scaleHeight = 100;
		return "?imageView/1/w/" + scaleWidth + "/h/" + scaleHeight;
	}

	public static String getItemImageUrlPostfix() {
		int imageHeight = 200;
		int imageWidth = 200;
		return "?imageView/1/w/" + imageWidth + "/h/" + imageHeight;
	}

	public static String getAlbumImageUrlPostfix() {
		// The size is 280 wide by 360 tall; the locals are declared height first, but the URL
		// still puts w before h.
		int imageHeight = 360;
		int imageWidth = 280;
		return "?imageView/1/w/" + imageWidth + "/h/" + imageHeight;
	}
	public static String getPostCoverImageUrl(String aliurl, int width, int quality) {
		//https://img.alicdn.com/bao/uploaded/i4//TB1kaloHpXXXXcGaXXXht_!!0-item_pic_140x140.jpg_400x400q90.jpg
		String img = null;
		// Only alicdn hosts get the size-and-quality suffix, with width used for both sides, so
		// width 400 and quality 90 append "_400x400q90.jpg". A null aliurl throws
		// NullPointerException here.
		if (aliurl.contains("alicdn.com")) {
			img = aliurl.replace("bao/uploaded", "imgextra");
			img += "_" + width + "x" + width + "q" + quality + ".jpg";
		} else {
			// Other hosts ignore width and quality and take the screen-derived post size instead.
			img = aliurl + getPostImageUrlPostfix();
		}
		return img;
	}
	public static String getItemCoverImageUrl(String aliurl, int width, int quality) {
		//https://img.alicdn.com/bao/uploaded/i4//TB1kaloHpXXXXcGaXXXht_!!0-item_pic_140x140.jpg_400x400q90.jpg
		String img = null;
		// This is the same rewrite as getPostCoverImageUrl; only the fallback differs, using the
		// fixed 200x200 item size.
		if (aliurl.contains("alicdn.com")) {
			img = aliurl.replace("bao/uploaded", "imgextra");
			img += "_" + width + "x" + width + "q" + quality + ".jpg";
		} else {
			img = aliurl + getItemImageUrlPostfix();
		}
		return img;
	}
	public static BitmapDisplayConfig getAdDisplayConfig() {
		BitmapDisplayConfig config = new BitmapDisplayConfig();
		// Unlike the other configs, this one sets no error image.
		config.defaultImageResId = R.drawable.img_default;
		return config;
	}
	public static BitmapDisplayConfig getMengWuZhiConfig() {
		BitmapDisplayConfig config = new BitmapDisplayConfig();
		config.roundConfig = new BitmapDisplayConfig.RoundConfig(0,1);
		config.defaultImageResId = R.drawable.img_default;
		config.errorImageResId = R.drawable.img_default;
		return config;
	}
	public static BitmapDisplayConfig getShopItemConfig() {
		BitmapDisplayConfig config = new BitmapDisplayConfig();
		// This assigns the shared sRoundConfig instance rather than a new one, so changes to that
		// object reach every config built here.
		config.roundConfig = BitmapDisplayConfig.sRoundConfig;
		config.defaultImageResId = R.drawable.img_default;
		return config;
	}
	public static BitmapDisplayConfig getShopAvatarConfig() {
		BitmapDisplayConfig config = new BitmapDisplayConfig();
		config.roundConfig = new BitmapDisplayConfig.RoundConfig(500,1);
		config.defaultImageResId = R.drawable.img_avatar;
		config.errorImageResId = R.drawable.img_avatar;
		return config;
	}
	
	/**
	 * These settings match getShopAvatarConfig exactly.
	 */
	public static BitmapDisplayConfig getUserAvatarConfig() {
		BitmapDisplayConfig config = new BitmapDisplayConfig();
		config.roundConfig = new BitmapDisplayConfig.RoundConfig(500,1);
		config.defaultImageResId = R.drawable.img_avatar;
		config.errorImageResId = R.drawable.img_avatar;
		return config;
	}
	public static BitmapDisplayConfig getItemCoverConfig(Context context) {
		BitmapDisplayConfig config = new BitmapDisplayConfig();
		// The 5dp corner value is converted to pixels for the given context's density.
		config.roundConfig = new BitmapDisplayConfig.RoundConfig(DisplayUtils.dp2px(context, 5),1);
		config.defaultImageResId = R.drawable.img_default;
		config.errorImageResId = R.drawable.img_default;
		return config;
	}

	public static int dp2px(Context context, float dp) {
		return DisplayUtils.dp2px(context, dp);
	}

	public static int getScreenWidth(Context context) {
		return DisplayUtils.getDisplayWidthPixel(context);
	}

	/**
	 * Options for Universal Image Loader: the default image while loading and on failure.
	 */
	public static DisplayImageOptions getDisplayImageOptions() {
		// Each call builds a new options object with both memory and disk caching turned on.
		return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_default)
				.showImageForEmptyUri(R.drawable.img_default).showImageOnFail(R.drawable.img_default)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}

	/**
	 * As getDisplayImageOptions, with corners rounded by 5dp, as for item covers.
	 */
	public static DisplayImageOptions getPostDisplayImageOptions(Context context) {
		return new DisplayImageOptions.Builder().cloneFrom(getDisplayImageOptions())
				.displayer(new RoundedBitmapDisplayer(DisplayUtils.dp2px(context, 5))).build();
	}

	/**
	 * Whether a time given as unix seconds in text falls on today's date.
	 */
	public static boolean isToday(String unixSeconds) {
		Calendar then = Calendar.getInstance();
		// Seconds are scaled to milliseconds; a null or non-numeric string makes parseLong throw
		// NumberFormatException.
		then.setTimeInMillis(Long.parseLong(unixSeconds) * 1000L);
		Calendar now = Calendar.getInstance();
		// Year and day-of-year are compared in Calendar.getInstance's default time zone; both
		// fields are needed because a day-of-year value repeats every year, so "0" (the epoch) is
		// never today.
		return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
				&& then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
	}
}
