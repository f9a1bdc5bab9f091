/*
 * Sets no layout of its own: onCreate calls an empty setup method, and the only work is pairing
 * analytics page start and end, under the name GiftCollectActivity, in onResume and onPause.
 */
package com.ixsabex.ui;

import android.app.Activity;
import android.os.Bundle;

import com.ixsabex.services.ApiManager;
import com.umeng.analytics.MobclickAgent;

public class ShopCollectActivity extends Activity {

	private ApiManager mApiManager = ApiManager.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intiView();
	}

	private void intiView() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("GiftCollectActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("GiftCollectActivity");
		MobclickAgent.onPause(this);
	}
	
}
