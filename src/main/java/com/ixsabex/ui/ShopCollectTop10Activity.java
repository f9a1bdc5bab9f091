/*
 * Inflates the activity_shop_collect_top layout and nothing else; no data is loaded or bound here.
 */
package com.ixsabex.ui;

import android.app.Activity;
import android.os.Bundle;

import com.ixsabex.R;

public class ShopCollectTop10Activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_collect_top);
	}
}
