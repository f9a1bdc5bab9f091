/*
 * Drives the main screen through its home, category, shop and collect tabs, its side menu, push
 * links, the first-run welcome and back presses, and checks each against data from the test server
 * held by the base case. Every test starts the screen through launch, which sets the first-run
 * flag before the screen starts. Replies arrive later, so the tests wait for lists or views to
 * fill before asserting. The helpers find a list or pager page by id and wait until it holds rows,
 * and mostLikedFirst checks the order a sort filter produces.
 */
package com.ixsabex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.ixsabex.AppTestCase;
import com.ixsabex.R;
import com.ixsabex.common.Constant;
import com.ixsabex.model.Post;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

public class MainActivityTest extends AppTestCase {

	/** Starts the main screen as the launcher or a push does; the first run is over unless a test says so. */
	private static MainActivity launch(Intent intent, boolean firstRun) {
		// The flag is set before the screen starts. With true, the launch is expected to start the
		// welcome screen, as firstRunShowsTheWelcomeScreenOnce checks.
		config().setFirstRun(firstRun);
		return startScreen(MainActivity.class, intent);
	}

	private static AdapterView<?> list(View root, int id) {
		// Gives null when no view under root has this id, and filled checks for that before
		// counting rows. A view with this id that is not an AdapterView throws ClassCastException.
		return (AdapterView<?>) root.findViewById(id);
	}

	/** Waits until the list with this id under root has rows from the server. */
	private static AdapterView<?> filled(final View root, final int id) throws Exception {
		// Both lookups run on each check. A list inflated later, after a tab or page switch, is
		// still found, and the null check covers the time before it exists.
		waitFor(() -> list(root, id) != null && list(root, id).getCount() > 0);
		return list(root, id);
	}

	/** The view of page i of the pager with this id, once shown. */
	private static View page(Activity a, int pagerId, int i) throws Exception {
		// The pager may not exist yet, for example the shop pager before its tab is tapped, so its
		// id is polled before the cast.
		waitFor(() -> a.findViewById(pagerId) != null);
		ViewPager pager = (ViewPager) a.findViewById(pagerId);
		pager.setCurrentItem(i);
		// This condition is true at once, so it gives the new selection one pass of waitFor before
		// the page view is read.
		waitFor(() -> true);
		return pageView(pager, i);
	}

	private static View v(Activity a) {
		// The window's root view, so lists inside any tab's fragment can be found by id.
		return a.getWindow().getDecorView();
	}

	@Test
	public void launchShowsTheHomeTabFilledFromTheServer() throws Exception {
		MainActivity a = launch(null, false);
		// Once the home list has rows, the first reply has come. The tags and the post title are
		// separate views, so they are awaited separately.
		filled(v(a), R.id.id_stickynavlayout_innerscrollview);
		waitFor(() -> a.findViewById(R.id.tv_tag_hsv_item) != null && a.findViewById(R.id.tv_post_title) != null);
		assertFalse(textOf(a, R.id.tv_tag_hsv_item).isEmpty());
		assertFalse(textOf(a.findViewById(R.id.home_mengwuzhi), R.id.tv_post_title).isEmpty());
		// The pager id is searched only inside the banner view. Its adapter must hold at least one
		// banner.
		ViewPager banner = (ViewPager) a.findViewById(R.id.home_banner_ad_view).findViewById(R.id.viewpager);
		assertTrue(banner.getAdapter().getCount() > 0);
	}

	@Test
	public void homeItemPagesShowHotSellsAndGuessesForVerifiedUsersOnly() throws Exception {
		MainActivity a = launch(null, false);
		// Page 1 fills for anyone. Page 2 is first visited logged out, and its verification
		// entrance opens a screen with the verified URL.
		filled(page(a, R.id.id_stickynavlayout_viewpager, 1), R.id.id_stickynavlayout_innerscrollview);
		View guess = page(a, R.id.id_stickynavlayout_viewpager, 2);
		tap(guess.findViewById(R.id.home_auth_entrance));
		assertEquals(Constant.VERIFIED_URL, nextStartedActivity().getStringExtra("url"));
		// After login, with the user marked verified, a new launch shows page 2 as a list filled
		// from the server.
		login();
		config().setUseVerified(true);
		a = launch(null, false);
		filled(page(a, R.id.id_stickynavlayout_viewpager, 2), R.id.id_stickynavlayout_innerscrollview);
	}

	@Test
	public void pullingHomeDownReloadsFromTheServer() throws Exception {
		MainActivity a = launch(null, false);
		filled(v(a), R.id.id_stickynavlayout_innerscrollview);
		// With the server gone, the reloads that the pull sends fail and the home tab says so.
		System.setProperty("ixsabex.server", "http://localhost:1/");
		// The drag runs at x 100 from y 50 down to y 600 on the refresh layout, which is a
		// downward pull.
		drag(a.findViewById(R.id.home_swipeRefresh), 100, 50, 100, 600);
		// String.valueOf turns a missing toast into the text "null". startsWith is then false and
		// does not throw, until the error toast with code 9001 appears.
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("出错了(9001)"));
	}

	@Test
	public void homeEntriesStartTheirScreens() throws Exception {
		MainActivity a = launch(null, false);
		waitFor(() -> a.findViewById(R.id.tv_tag_hsv_item) != null);
		// The tap goes to the tag text's parent view. The intent it starts carries the tag text as
		// keyword and search type 1.
		tap((View) a.findViewById(R.id.tv_tag_hsv_item).getParent());
		Intent search = nextStartedActivity();
		assertEquals(textOf(a, R.id.tv_tag_hsv_item), search.getStringExtra("keyword"));
		assertEquals(1, search.getIntExtra("search_type", 0));
		tap(a, R.id.home_title_search);
		assertNextStarted(SearchActivity.class);
		tap(a, R.id.ll_feature_welfare);
		assertNextStarted(WelfareActivity.class);
		tap(a, R.id.ll_feature_taskcenter);
		assertNextStarted(TaskCenterActivity.class);
	}

	@Test
	public void eachTabTapShowsThatTabFilledFromTheServer() throws Exception {
		MainActivity a = launch(null, false);
		tap(a, R.id.tab_bar_category);
		AdapterView<?> categories = filled(v(a), R.id.gv_category);
		// Once the category tab is up, the home refresh layout is no longer shown.
		assertFalse(a.findViewById(R.id.home_swipeRefresh).isShown());
		// Clicking the first category starts a search of type 3, where a home tag starts type 1.
		categories.performItemClick(categories.getChildAt(0), 0, 0);
		assertEquals(3, nextStartedActivity().getIntExtra("search_type", 0));
		tap(a, R.id.tab_bar_shop);
		filled(v(a), R.id.shop_recommend_list_view);
		tap(a, R.id.tab_bar_collect);
		filled(v(a), R.id.lv_post_mengwuzhi);
		// The collect tab hides the shop list. The home layout shows again after the home tab is
		// tapped, and the test waits for it.
		assertFalse(a.findViewById(R.id.shop_recommend_list_view).isShown());
		tap(a, R.id.tab_bar_home);
		waitFor(() -> a.findViewById(R.id.home_swipeRefresh).isShown());
	}

	@Test
	public void shopTabFiltersByCategoryAndListsFollowedShops() throws Exception {
		// Login comes first because the follow tapped below has to succeed.
		login();
		MainActivity a = launch(null, false);
		tap(a, R.id.tab_bar_shop);
		View shops = page(a, R.id.vp_shop_fragment, 0);
		// The unfiltered count is kept, so the filter is seen to work once the list shrinks below
		// it.
		final int all = filled(shops, R.id.shop_recommend_list_view).getCount();
		AdapterView<?> categories = filled(shops, R.id.shop_recommend_category_list_view);
		// Category row 1 holds fewer shops than the full list in the seeded data.
		categories.performItemClick(categories.getChildAt(1), 1, 1);
		waitFor(() -> list(shops, R.id.shop_recommend_list_view).getCount() < all);
		tap(list(shops, R.id.shop_recommend_list_view).getChildAt(0).findViewById(R.id.ll_shop_followed));
		waitForToast("收藏成功");
		// Its only shop moved away, the category shows no shops.
		((Map<Integer, JSONObject>) ReflectionHelpers.getField(server, "shops")).get(2).put("category_id", 1);
		// The same category is clicked again so that it is requested after the server's shop data
		// has changed.
		categories.performItemClick(categories.getChildAt(1), 1, 1);
		waitFor(() -> list(shops, R.id.shop_recommend_list_view).getCount() == 0);
		// The seeded user follows no shop: the followed list fills only with the one just followed.
		tapTab(a, R.id.vp_indicator_shop_fragment, 1);
		// The followed grid fills, which shows that the follow made above reached the server.
		filled(v(a), R.id.sgv_shop_followed);
	}

	private static boolean mostLikedFirst(AdapterView<?> posts) {
		// Compares each pair of neighbours. Favorites 5, 3, 3 give true, and 3, 5 give false at i
		// = 1. An empty or one-row list counts as sorted.
		for (int i = 1; i < posts.getCount(); i++) {
			if (((Post) posts.getItemAtPosition(i - 1)).getFavorite_num() < ((Post) posts.getItemAtPosition(i)).getFavorite_num()) {
				return false;
			}
		}
		return true;
	}

	@Test
	public void mengWuZhiSortsPostsByTheFilterAndShowsAlbums() throws Exception {
		MainActivity a = launch(null, false);
		tap(a, R.id.tab_bar_collect);
		final AdapterView<?> posts = filled(v(a), R.id.lv_post_mengwuzhi);
		// The unsorted list must not already be in like order, or the later wait would pass
		// without the filter doing anything.
		assertFalse(mostLikedFirst(posts));
		tap(a, R.id.mengwuzhi_title_filter);
		tapInLatestPopupWindow(R.id.tv_sort_by_like_desc);
		waitFor(() -> mostLikedFirst(posts));
		// On the album page the sort filter button is expected to be gone.
		filled(page(a, R.id.collect_viewpager, 1), R.id.gv_album_mengwuzhi);
		assertEquals(View.GONE, a.findViewById(R.id.mengwuzhi_title_filter).getVisibility());
	}

	@Test
	public void avatarOpensTheMenuWhoseEntriesStartTheirScreens() throws Exception {
		MainActivity a = launch(null, false);
		tap(a, R.id.home_title_user);
		// While logged out the menu shows the not-logged-in label and its user entry starts login.
		// After login the same entry opens the profile.
		assertEquals("未登录", textOf(a, R.id.sliding_menu_name));
		tap(a, R.id.sliding_menu_user);
		assertNextStarted(LoginActivity.class);
		login();
		tap(a, R.id.sliding_menu_user);
		assertNextStarted(UserProfileActivity.class);
		tap(a, R.id.sliding_menu_collect);
		assertNextStarted(CollectActivity.class);
		tap(a, R.id.sliding_menu_message);
		assertNextStarted(MessageCenterActivity.class);
		tap(a, R.id.sliding_menu_setting);
		assertNextStarted(SettingActivity.class);
		tap(a, R.id.sliding_menu_feedback);
		// The feedback URL gets source 22 as a query. startsWith allows more parameters after it.
		assertTrue(assertNextStarted(WebBrowserActivity.class).getStringExtra("url").startsWith(Constant.FEEDBACK_URL + "?source=22"));
	}

	@Test
	public void pushUrlLandsOnItsPage() throws Exception {
		// A link to the shop follow page opens the shop tab on its page at index 1.
		MainActivity a = launch(new Intent().putExtra("url", "menghuo://app/shop/follow"), false);
		waitFor(() -> a.findViewById(R.id.vp_shop_fragment) != null);
		assertEquals(1, ((ViewPager) a.findViewById(R.id.vp_shop_fragment)).getCurrentItem());
		// An item link is forwarded as a VIEW intent that resolves to the item screen. A plain web
		// URL opens the in-app browser with that URL unchanged.
		launch(new Intent().putExtra("url", "menghuo://item?item_id=1"), false);
		Intent link = nextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals(ItemActivity.class.getName(), screenFor(link));
		launch(new Intent().putExtra("url", "http://example.com/a"), false);
		assertEquals("http://example.com/a", assertNextStarted(WebBrowserActivity.class).getStringExtra("url"));
	}

	@Test
	public void firstRunShowsTheWelcomeScreenOnce() throws Exception {
		// On a first run the main screen starts the welcome screen, and its enter button finishes
		// that screen.
		launch(null, true);
		WelcomeActivity w = startScreen(WelcomeActivity.class, assertNextStarted(WelcomeActivity.class));
		tap(w, R.id.btn_welcome_enter);
		assertTrue(w.isFinishing());
		// Starting the main screen again starts nothing, so the welcome screen shows only once.
		startScreen(MainActivity.class, null);
		assertNull(nextStartedActivity());
	}

	@Test
	public void startRefreshesAndStoresTheToken() throws Exception {
		// login returns the token it stored. Starting the screen is expected to replace it with a
		// different token that is not empty.
		final String old = login();
		launch(null, false);
		waitFor(() -> !old.equals(config().getUserToken()));
		assertFalse(config().getUserToken().isEmpty());
	}

	@Test
	public void backPressedTwiceLeaves() {
		MainActivity a = launch(null, false);
		// The first back press only shows the exit toast and keeps the screen open. The second one
		// finishes it.
		a.onBackPressed();
		assertEquals("再按一次退出[萌货]", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}
}
