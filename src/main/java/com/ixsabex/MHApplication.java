package com.ixsabex;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.ixsabex.services.ApiManager;
import com.ixsabex.services.SystemConfigManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.message.PushAgent;

/**
 * Application subclass; the static getters return null until onCreate has run, and the trade
 * callback's toast needs its context.
 */
public class MHApplication extends Application {
	private static final String TAG = MHApplication.class.getSimpleName();
	private static Context sContext;
	private static PushAgent sPushAgent;

	/**
	 * Handed to the trade SDK by the item screens; a failed or unpaid purchase shows its message.
	 */
	public static TradeProcessCallback tradeProcessCallback = new TradeProcessCallback() {
		@Override
		public void onFailure(int code, String msg) {
			Log.d(TAG, "trade failed " + code + ": " + msg);
			Toast.makeText(sContext, msg, Toast.LENGTH_SHORT).show();
		}
	};

	public static Context getAppContext() {
		return sContext;
	}

	public static PushAgent getPushAgent() {
		return sPushAgent;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first because the singletons below and the trade callback's toast all use it.
		sContext = getApplicationContext();
		// Both singletons keep the first context they get, so they are made here with the application's.
		SystemConfigManager.getInstance(sContext);
		ApiManager.getInstance(sContext);
		// ImageLoader is a process-wide singleton, so it is configured only if nothing has
		// configured it yet.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(sContext));
		}
		sPushAgent = PushAgent.getInstance(sContext);
	}
}
