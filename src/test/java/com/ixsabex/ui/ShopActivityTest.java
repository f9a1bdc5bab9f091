/*
 * Checks the shop screen. It covers the header from the shop detail, the intro toggle, following,
 * sharing from a popup, links that carry no usable shop, and the four item pages with their sort
 * toggles. It also checks following from the shop list on the main screen. open starts the screen
 * and waits for the shop name, and detail reads a shop back from the server so follow state is
 * checked there. page taps a sort tab and waits for that page's grid to change, items copies a
 * page's grid into a list, and assertOrder checks a list against one of three keys.
 */
package com.ixsabex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ixsabex.AppTestCase;
import com.ixsabex.R;
import com.ixsabex.model.Item;
import com.ixsabex.model.Shop;
import com.ixsabex.services.net.IShopRequestor;
import com.ixsabex.uilib.TaskSuccessDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class ShopActivityTest extends AppTestCase {

	/** Starts the shop screen and waits for its shop to show. */
	private static ShopActivity open(Intent i) throws Exception {
		final ShopActivity a = startScreen(ShopActivity.class, i);
		// The header fields can be read once the name is bound.
		waitFor(() -> textOf(a, R.id.tv_shop_name).length() > 0);
		return a;
	}

	private Shop detail(int id) throws Exception {
		Reply r = new Reply();
		api().getShopRequestor().shopDetail(config().getUserToken(), id, r.as(IShopRequestor.onShopDetailListener.class), "t");
		return (Shop) r.await();
	}

	@Test
	public void headerComesFromTheDetailTheIntroShowsAndHidesAndTheStayIsCounted() throws Exception {
		// The screen is built with a controller so it can be destroyed at the end, which is when
		// the view stat is recorded.
		ActivityController<ShopActivity> c = Robolectric.buildActivity(ShopActivity.class,
				new Intent().putExtra(ShopActivity.SHOP_ID, 1)).setup();
		final ShopActivity a = c.get();
		waitFor(() -> textOf(a, R.id.tv_shop_name).length() > 0);
		assertEquals("萌潮屋", textOf(a, R.id.tv_shop_name));
		assertEquals("12", textOf(a, R.id.tv_shop_followed_num));
		assertEquals("8", textOf(a, R.id.tv_shop_item_num));
		assertEquals("原创潮流萌物", textOf(a, R.id.tv_shop_intro));

		// Showing the intro hides the show link, and hiding the intro brings the link back.
		tap(a, R.id.tv_show_intro);
		assertEquals(View.VISIBLE, a.findViewById(R.id.tv_shop_intro).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.tv_show_intro).getVisibility());
		tap(a, R.id.tv_hide_intro);
		assertEquals(View.GONE, a.findViewById(R.id.tv_shop_intro).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.tv_show_intro).getVisibility());

		c.pause().stop().destroy();
		waitFor(() -> statCount("stat/shop/view:1") == 1);
	}

	@Test
	public void followAsksForLoginFirstThenFollowsAndUnfollows() throws Exception {
		ShopActivity a = open(appLink("menghuo://shop?shop_id=2"));
		assertEquals("手作小铺", textOf(a, R.id.tv_shop_name));
		// While logged out, follow opens login.
		tap(a, R.id.btn_shop_followed);
		assertNextStarted(LoginActivity.class);

		login();
		tap(a, R.id.btn_shop_followed);
		// The label changes right after the tap, before the toast is awaited.
		assertEquals("已关注", textOf(a, R.id.btn_shop_followed));
		waitForToast("收藏成功");
		// After the follow, detail reports 9 followers.
		assertEquals(9, detail(2).getFollowed());
		tap(a, R.id.btn_shop_followed);
		assertEquals("关注", textOf(a, R.id.btn_shop_followed));
		waitForToast("已取消收藏");
		assertEquals(0, detail(2).getFavorite());
		// A follow the server refuses goes back and says why.
		config().setUserToken("stale");
		// When the token is rejected, the follow is taken back and the label returns to its
		// unfollowed text.
		tap(a, R.id.btn_shop_followed);
		waitForToast("请先登录");
		assertEquals("关注", textOf(a, R.id.btn_shop_followed));
	}

	@Test
	public void aLinkWhoseShopIdIsNotANumberClosesTheScreenAndAShopNotLoadedIsNeitherFollowedNorShared() throws Exception {
		// A shop id that is not a number finishes the screen at setup. Shop 99 never loads, so
		// follow and share do nothing and no share popup appears.
		ActivityController<ShopActivity> c = Robolectric.buildActivity(ShopActivity.class, appLink("menghuo://shop?shop_id=abc")).setup();
		assertTrue(c.get().isFinishing());
		c.pause().stop().destroy();
		login();
		ShopActivity a = startScreen(ShopActivity.class, new Intent().putExtra(ShopActivity.SHOP_ID, 99));
		tap(a, R.id.btn_shop_followed);
		tap(a, R.id.iv_shop_share);
		assertNull(latestPopupWindow());
	}

	@Test
	public void aFailedFollowInTheShopListIsTakenBackSoTheNextTapFollows() throws Exception {
		login();
		MainActivity a = startScreen(MainActivity.class, null);
		tap(a, R.id.tab_bar_shop);
		// The test waits for more than one row so that both card kinds are present.
		waitFor(() -> a.findViewById(R.id.shop_recommend_list_view) != null
				&& ((AdapterView<?>) a.findViewById(R.id.shop_recommend_list_view)).getChildCount() > 1);
		AdapterView<?> list = (AdapterView<?>) a.findViewById(R.id.shop_recommend_list_view);
		// Row 0 is a table card, row 1 a strip card.
		for (int row = 0; row < 2; row++) {
			final Shop shop = (Shop) list.getItemAtPosition(row);
			View follow = list.getChildAt(row).findViewById(R.id.ll_shop_followed);
			// Each row is first followed with the server unreachable, which must leave the shop
			// not favorited. It is then followed again against the real server, which must follow
			// it. A mark left on after the failed tap would make the second tap unfollow.
			System.setProperty("ixsabex.server", "http://localhost:1/");
			tap(follow);
			waitFor(() -> shop.getFavorite() == 0);
			// The property is set back to the test server's address before the retry.
			System.setProperty("ixsabex.server", server.getBaseUrl());
			tap(follow);
			waitFor(() -> detail(shop.getShop_id()).getFavorite() == 1);
		}
	}

	@Test
	public void shareFromThePopupGoesOnToTheShareStatAndTheTaskReport() throws Exception {
		login();
		ShopActivity a = open(new Intent().putExtra(ShopActivity.SHOP_ID, 1));
		int coins = config().getUserCoinNum();
		tap(a, R.id.iv_shop_share);
		// Share opens a popup. Its share entry credits 5 coins and records the share stat for shop
		// 1.
		assertTrue(latestPopupWindow().isShowing());
		tapInLatestPopupWindow(R.id.share_weixin);
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof TaskSuccessDialog);
		assertEquals(coins + 5, config().getUserCoinNum());
		waitFor(() -> statCount("stat/shop/share:1") == 1);
	}

	/** Clicks the tab and returns its page's items once they have come. */
	private static List<Item> page(final ShopActivity a, int tab, final int index) throws Exception {
		final ViewPager pager = (ViewPager) a.findViewById(R.id.id_stickynavlayout_viewpager);
		// The items from before the tap are kept. A toggle that only reorders a page already
		// loaded is seen once the list differs from them.
		final List<Item> before = items(pager, index);
		tap(a, tab);
		// Waits until this page is current, holds items, and differs from before the tap.
		waitFor(() -> pager.getCurrentItem() == index && !items(pager, index).isEmpty() && !items(pager, index).equals(before));
		return items(pager, index);
	}

	private static List<Item> items(ViewPager pager, int index) {
		// If pageView gives null for a page not yet made, or the grid or its adapter is missing,
		// the result is an empty list.
		View page = pageView(pager, index);
		GridView grid = page == null ? null : (GridView) page.findViewById(R.id.id_stickynavlayout_innerscrollview);
		List<Item> items = new ArrayList<>();
		for (int i = 0; grid != null && grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
			items.add((Item) grid.getAdapter().getItem(i));
		}
		return items;
	}

	private static void assertOrder(List<Item> items, int by, boolean desc) {
		// Each sorted page is expected to hold 8 items.
		assertEquals(8, items.size());
		for (int i = 1; i < items.size(); i++) {
			Item p = items.get(i - 1), n = items.get(i);
			// Key 2 is price and key 3 is favorite count. Any other key is the published time
			// parsed as a number. For prices 30 then 20, d is 10, which passes descending and
			// fails ascending. Equal neighbours pass both ways.
			double d = by == 2 ? p.getPrice() - n.getPrice() : by == 3 ? p.getFavorite_num() - n.getFavorite_num()
					: Double.parseDouble(p.getPublished_at()) - Double.parseDouble(n.getPublished_at());
			assertTrue(by + " " + i, desc ? d >= 0 : d <= 0);
		}
	}

	@Test
	public void fourItemPagesAndTheirSortToggles() throws Exception {
		ShopActivity a = open(new Intent().putExtra(ShopActivity.SHOP_ID, 1));
		ViewPager pager = (ViewPager) a.findViewById(R.id.id_stickynavlayout_viewpager);
		waitFor(() -> items(pager, 0).size() == 8);
		// The first page is expected in descending favorite order.
		assertOrder(items(pager, 0), 3, true);
		// Tapping a sort tab a second time reverses it, so the new and price pages go descending
		// and then ascending.
		assertOrder(page(a, R.id.ll_shop_new, 1), 1, true);
		assertOrder(page(a, R.id.ll_shop_new, 1), 1, false);
		assertOrder(page(a, R.id.ll_shop_price, 2), 2, true);
		assertOrder(page(a, R.id.ll_shop_price, 2), 2, false);
		List<String> free = new ArrayList<>();
		// The free-shipping page contains one named item and leaves out another.
		for (Item i : page(a, R.id.ll_shop_free_ship, 3)) free.add(i.getTitle());
		assertTrue(free.contains("猫耳朵T恤") && !free.contains("熊猫帽子"));
	}
}
