/*
 * Lazily created singleton that, when built, registers itself with the default EventBus and makes
 * sure the ApiManager singleton exists. EventBus delivers each posted StatsEvent instance to the
 * onEvent overload taking its class, one overload per event type.
 */
package com.ixsabex.services;

import com.ixsabex.MHApplication;
import com.ixsabex.model.event.StatsEvent;

import de.greenrobot.event.EventBus;

public class StatsSubscriber {
	private static StatsSubscriber mStatsSubscriber = null;

	public static StatsSubscriber getInstance() {
		if (mStatsSubscriber == null) {
			mStatsSubscriber = new StatsSubscriber();
		}
		return mStatsSubscriber;
	}

	private ApiManager mApiManager = null;

	private StatsSubscriber() {
		EventBus.getDefault().register(this);
		ApiManager.getInstance(MHApplication.getAppContext());
	}

	/**
	 * After this no events arrive, and getInstance keeps returning the same unregistered instance
	 * rather than registering a new one.
	 */
	public void unregister() {
		EventBus.getDefault().unregister(this);
	}

	public void onEvent(StatsEvent.ItemShareEvent event) {
	}

	public void onEvent(StatsEvent.ItemLikeEvent event) {
	}

	public void onEvent(StatsEvent.ItemUnlikeEvent event) {
	}

	public void onEvent(StatsEvent.ItemViewEvent event) {
	}

	public void onEvent(StatsEvent.PostShareEvent event) {
	}

	public void onEvent(StatsEvent.PostLikeEvent event) {
	}

	public void onEvent(StatsEvent.PostUnlikeEvent event) {
	}

	public void onEvent(StatsEvent.PostViewEvent event) {
	}

	public void onEvent(StatsEvent.ShopShareEvent event) {
	}

	public void onEvent(StatsEvent.ShopLikeEvent event) {
	}

	public void onEvent(StatsEvent.ShopUnlikeEvent event) {
	}

	public void onEvent(StatsEvent.ShopViewEvent event) {
	}
}
