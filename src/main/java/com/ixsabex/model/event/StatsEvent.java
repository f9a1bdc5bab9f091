/*
 * Defines twelve event types, a view, like, unlike and share event for each of posts, shops and
 * items, each built around one int id held in a private field. StatsSubscriber registers with the
 * default EventBus and has one onEvent overload per type, so posting an instance reaches the
 * handler that takes its class.
 */
package com.ixsabex.model.event;

public class StatsEvent {
	public static class PostViewEvent {
		private int mPostId;

		public PostViewEvent(int PostId, int time) {
			mPostId = PostId;
		}
	}

	/**
	 * Like and unlike are separate classes, so a subscriber tells them apart by type alone, with
	 * no flag.
	 */
	public static class PostUnlikeEvent {
		private int mPostId;

		public PostUnlikeEvent(int PostId) {
			mPostId = PostId;
		}
	}

	public static class PostLikeEvent {
		private int mPostId;

		public PostLikeEvent(int PostId) {
			mPostId = PostId;
		}
	}

	public static class PostShareEvent {
		private int mPostId;

		public PostShareEvent(int PostId) {
			mPostId = PostId;
		}
	}

	public static class ShopViewEvent {
		private int mShopId;

		public ShopViewEvent(int ShopId, int time) {
			mShopId = ShopId;
		}
	}

	public static class ShopUnlikeEvent {
		private int mShopId;

		public ShopUnlikeEvent(int ShopId) {
			mShopId = ShopId;
		}
	}

	public static class ShopLikeEvent {
		private int mShopId;

		public ShopLikeEvent(int ShopId) {
			mShopId = ShopId;
		}
	}

	public static class ShopShareEvent {
		private int mShopId;

		public ShopShareEvent(int ShopId) {
			mShopId = ShopId;
		}
	}

	public static class ItemViewEvent {
		private int mItemId;

		public ItemViewEvent(int itemId, int time) {
			mItemId = itemId;
		}
	}

	public static class ItemUnlikeEvent {
		private int mItemId;

		public ItemUnlikeEvent(int itemId) {
			mItemId = itemId;
		}
	}

	public static class ItemLikeEvent {
		private int mItemId;

		public ItemLikeEvent(int itemId) {
			mItemId = itemId;
		}
	}

	public static class ItemShareEvent {
		private int mItemId;

		public ItemShareEvent(int itemId) {
			mItemId = itemId;
		}
	}
}
