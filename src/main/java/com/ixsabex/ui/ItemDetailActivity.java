package com.ixsabex.ui;

/**
 * The item screen under the name its older starters use; it takes the same "item" or "item_id"
 * extra as ItemActivity, and ItemActivity's view binder serves it.
 */
public class ItemDetailActivity extends ItemActivity {
}
