/*
 * Exercises browsing under Robolectric against the test server: paging and tab switching in the
 * post list, the collection pages, search with its hot words and stats, results for a keyword, a
 * category or a shop, web view retry, and the browser's page bridge. Most tests reach a screen
 * through fromMain, which taps the main screen and returns the intent that tap started; the test
 * then starts that intent itself. Requests are made to fail by pointing the ixsabex.server
 * property at port 1 on localhost, and are let through again by restoring the property.
 */
package com.ixsabex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

import com.ixsabex.AppTestCase;
import com.ixsabex.R;
import com.ixsabex.model.Item;
import com.ixsabex.model.Post;
import com.ixsabex.model.Shop;
import com.ixsabex.services.JavaScriptInterface;
import com.ixsabex.services.net.IItemRequestor;
import com.ixsabex.services.net.IPostRequestor;
import com.ixsabex.uilib.ItemWebViewEx;
import com.ixsabex.uilib.WebViewEx;
import com.ixsabex.uilib.webview.BrowserView;
import com.ixsabex.uilib.webview.WebViewPro;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The browse jobs: MengWuZhi, my collection, search, search results and the in-app browser. */
public class BrowseTest extends AppTestCase {

	/**
	 * Set by fromMain and kept for tests that look at the main screen after the tap, as the
	 * category test does.
	 */
	private MainActivity main;

	/** Starts the app and taps the view with this id; returns the screen that the tap started. */
	private Intent fromMain(int id) throws Exception {
		main = startScreen(MainActivity.class, null);
		waitFor(() -> main.findViewById(id) != null);
		// Drains the intents started while the main screen came up, so the one returned below can
		// only be the tap's.
		while (nextStartedActivity() != null) {
		}
		tap(main, id);
		return nextStartedActivity();
	}

	/** The titles an item grid or post list shows. */
	private static List<String> titles(AbsListView list) {
		List<String> t = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			Object o = list.getItemAtPosition(i);
			// Every row must be an Item or a Post, because anything else fails the cast.
			t.add(o instanceof Item ? ((Item) o).getTitle() : ((Post) o).getTitle());
		}
		return t;
	}

	@Test
	public void mengWuZhiPagesPastPostsSwitchesTabsToTheirFirstPageAndOpensAPost() throws Exception {
		MengWuZhiActivity a = startScreen(MengWuZhiActivity.class, fromMain(R.id.mengwuzhi_past));
		ListView list = (ListView) a.findViewById(R.id.lv_mengwuzhi);
		// The first page holds 10 posts. One end-scroll brings 2 more, for 12, and the next finds
		// nothing and shows the no-more-data toast.
		waitFor(() -> list.getCount() == 10);
		assertEquals("今日萌物：猫咪专场", titles(list).get(0));
		scrollToEnd(list);
		waitFor(() -> list.getCount() == 12);
		scrollToEnd(list);
		waitForToast(a.getString(R.string.toast_no_more_data));
		// Switching tabs reloads the list from that tab's first page.
		tap(a, R.id.ll_mengwuzhi_hot);
		waitFor(() -> titles(list).get(0).equals("二次元周边推荐"));
		shadowOf(list).performItemClick(0);
		assertEquals(3, ((Post) assertNextStarted(PostActivity.class).getSerializableExtra("post")).getPost_id());
		tap(a, R.id.ll_mengwuzhi_past);
		// Back on the past tab the list holds 10 rows again, its first page, not the 12 loaded
		// before.
		waitFor(() -> list.getCount() == 10 && titles(list).get(0).equals("今日萌物：猫咪专场"));
		shadowOf(list).performItemClick(0);
		assertEquals(1, ((Post) assertNextStarted(PostActivity.class).getSerializableExtra("post")).getPost_id());
	}

	@Test
	public void mengWuZhiAsksForAFailedPageAgainAndOpensTheRowShownBeforeATabsReply() throws Exception {
		MengWuZhiActivity a = startScreen(MengWuZhiActivity.class, null);
		ListView list = (ListView) a.findViewById(R.id.lv_mengwuzhi);
		waitFor(() -> list.getCount() == 10);
		String up = System.getProperty("ixsabex.server");
		// With the property on port 1, the next page request fails.
		System.setProperty("ixsabex.server", "http://localhost:1/");
		scrollToEnd(list);
		// The failed request must leave the page counter at 0, so the next end-scroll asks for
		// that page again and, with the server back, gets it.
		waitFor(() -> ReflectionHelpers.<Integer>getField(a, "mPastCurrentPage") == 0);
		System.setProperty("ixsabex.server", up);
		scrollToEnd(list);
		waitFor(() -> list.getCount() == 12);
		// With the server gone the hot tab's reply never comes, and the rows stay the past tab's.
		System.setProperty("ixsabex.server", "http://localhost:1/");
		tap(a, R.id.ll_mengwuzhi_hot);
		shadowOf(list).performItemClick(0);
		assertEquals(1, ((Post) assertNextStarted(PostActivity.class).getSerializableExtra("post")).getPost_id());
	}

	@Test
	public void collectShowsTheMarkedItemsAndPosts() throws Exception {
		String token = login();
		Reply item = new Reply(), post = new Reply();
		// Item 3 and post 2 are marked through the requestors, and both replies are awaited,
		// before the collection opens, so its first load sees them.
		api().getItemRequestor().itemMark(token, 3, item.as(IItemRequestor.onItemMarkListener.class), "t");
		api().getPostRequestor().postMark(token, 2, post.as(IPostRequestor.onPostMarkListener.class), "t");
		item.await();
		post.await();
		CollectActivity a = startScreen(CollectActivity.class, fromMain(R.id.sliding_menu_collect));
		waitFor(() -> a.findViewById(R.id.gv_item_collect) != null && ((GridView) a.findViewById(R.id.gv_item_collect)).getCount() == 1);
		GridView items = (GridView) a.findViewById(R.id.gv_item_collect);
		assertEquals("柴犬抱枕", titles(items).get(0));
		((ViewPager) a.findViewById(R.id.collect_viewpager)).setCurrentItem(1);
		waitFor(() -> a.findViewById(R.id.lv_post_collect) != null && ((ListView) a.findViewById(R.id.lv_post_collect)).getCount() == 1);
		assertEquals("冬日温暖好物", titles((ListView) a.findViewById(R.id.lv_post_collect)).get(0));
		shadowOf(items).performItemClick(0);
		assertEquals(3, ((Item) nextStartedActivity().getSerializableExtra("item")).getItem_id());
	}

	@Test
	public void searchRecordsATypedOrHotWordAndOpensItsResultsButNotAnEmptyOne() throws Exception {
		SearchActivity a = startScreen(SearchActivity.class, fromMain(R.id.home_title_search));
		GridView hot = (GridView) a.findViewById(R.id.gv_hot_search);
		waitFor(() -> hot.getCount() == 5);
		// With nothing typed, tapping search starts no screen.
		tap(a, R.id.tv_search);
		assertNull(nextStartedActivity());
		typeInto(a, R.id.et_keyword_input, " 抱枕 ");
		tap(a, R.id.tv_search);
		Intent typed = assertNextStarted(SearchResultActivity.class);
		// The surrounding spaces are trimmed, and a typed search goes out as search_type 1.
		assertEquals("抱枕", typed.getStringExtra("keyword"));
		assertEquals(1, typed.getIntExtra("search_type", 0));
		shadowOf(hot).performItemClick(0);
		assertEquals("猫爪杯", nextStartedActivity().getStringExtra("keyword"));
		// Both the typed word and the tapped hot word must reach the server's search stat, keyed
		// as stat/user/search: followed by the word.
		waitFor(() -> statCount("stat/user/search:抱枕") > 0 && statCount("stat/user/search:猫爪杯") > 0);
	}

	/**
	 * Native graphics mode gives views real sizes, so the width check below means something: a
	 * long query must not squeeze the input to zero.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void longSearchWordsScrollInAStripThatLeavesTheInputRoom() {
		SearchActivity a = startScreen(SearchActivity.class, null);
		typeInto(a, R.id.et_keyword_input, "毛绒绒的猫咪抱枕 柴犬造型暖手宝 冬日温暖好物推荐");
		tap(a, R.id.tv_search);
		// 100 ms of looper time lets the strip of words lay out before the width is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(a.findViewById(R.id.et_keyword_input).getWidth() > 0);
	}

	@Test
	public void keywordResultsShowItemsAndPostsOpenTheItemOrThePostAndSearchAgain() throws Exception {
		SearchResultActivity a = startScreen(SearchResultActivity.class,
				new Intent().putExtra("keyword", "猫").putExtra("search_type", 1));
		// listInsidePullToRefresh takes the list out of the pull-to-refresh wrapper the results
		// use.
		AbsListView items = listInsidePullToRefresh(a.findViewById(R.id.item_list));
		waitFor(() -> items.getCount() == 4 && a.findViewById(R.id.post_list) != null
				&& listInsidePullToRefresh(a.findViewById(R.id.post_list)).getCount() > 1);
		assertTrue(titles(items).contains("猫爪杯"));
		shadowOf(items).performItemClick(0);
		assertNotNull(assertNextStarted(ItemDetailActivity.class).getSerializableExtra("item"));
		// Row 0 of the post list is its pull header.
		listInsidePullToRefresh(a.findViewById(R.id.post_list)).performItemClick(null, 1, 0);
		assertTrue(((Post) assertNextStarted(PostActivity.class).getSerializableExtra(PostActivity.POST)).getTitle().contains("猫"));
		// After the user has scrolled to the end, a new search still starts on its first page.
		AbsListView posts = listInsidePullToRefresh(a.findViewById(R.id.post_list));
		scrollToEnd(items);
		scrollToEnd(posts);
		typeInto(a, R.id.et_keyword_input, "抱枕");
		tap(a, R.id.tv_search);
		// For the new keyword, the item grid holds 1 item and the post list holds 2 rows: the
		// header and one post.
		waitFor(() -> items.getCount() == 1 && posts.getCount() == 2);
		assertEquals("柴犬抱枕", titles(items).get(0));
		assertEquals("冬日温暖好物", ((Post) posts.getItemAtPosition(1)).getTitle());
		typeInto(a, R.id.et_keyword_input, "没有这个");
		tap(a, R.id.tv_search);
		// A keyword with no match shows the no-result view and empties the item list.
		waitFor(() -> a.findViewById(R.id.ll_no_result).getVisibility() == View.VISIBLE);
		assertEquals(0, items.getCount());
	}

	@Test
	public void categoryResultsShowThatCategorysItems() throws Exception {
		fromMain(R.id.tab_bar_category);
		waitFor(() -> main.findViewById(R.id.gv_category) != null && ((GridView) main.findViewById(R.id.gv_category)).getCount() > 0);
		// The first category's cell starts the results screen; its items must include that
		// category's and leave out an item from another.
		shadowOf((GridView) main.findViewById(R.id.gv_category)).performItemClick(0);
		SearchResultActivity a = startScreen(SearchResultActivity.class, nextStartedActivity());
		AbsListView items = listInsidePullToRefresh(a.findViewById(R.id.item_list));
		waitFor(() -> items.getCount() > 0);
		assertTrue(titles(items).containsAll(Arrays.asList("猫耳朵T恤", "熊猫帽子")));
		assertTrue(!titles(items).contains("柴犬抱枕"));
		// Category results hide the page indicator.
		assertEquals(View.GONE, a.findViewById(R.id.search_vp_indicator).getVisibility());
	}

	@Test
	public void shopSearchListsTheShopsItemsAndBearsAShopNotYetLoaded() throws Exception {
		// What ShopActivity sends before its shop has loaded.
		startScreen(SearchResultActivity.class, new Intent().putExtra("search_type", 2));
		ShopActivity shop = startScreen(ShopActivity.class, new Intent().putExtra(ShopActivity.SHOP_ID, 1));
		waitFor(() -> textOf(shop, R.id.tv_shop_name).length() > 0);
		tap(shop, R.id.ll_shop_search);
		Intent search = assertNextStarted(SearchResultActivity.class);
		// From a loaded shop, search goes out as search_type 2 with the whole Shop, id 1, in the
		// intent.
		assertEquals(2, search.getIntExtra("search_type", 0));
		assertEquals(1, ((Shop) search.getSerializableExtra(ShopActivity.SHOP)).getShop_id());
		SearchResultActivity a = startScreen(SearchResultActivity.class, search);
		// Shop results come as a grid under this id rather than as the keyword lists.
		GridView items = (GridView) a.findViewById(R.id.id_stickynavlayout_innerscrollview);
		waitFor(() -> items.getCount() > 0);
		assertTrue(titles(items).containsAll(Arrays.asList("猫耳朵T恤", "熊猫帽子")));
		assertTrue(!titles(items).contains("柴犬抱枕"));
	}

	/** A WebView that, as the platform's does, reports about:blank once data is loaded with no history URL. */
	@Implements(WebView.class)
	public static class BlankingWebView extends ShadowWebView {
		@Implementation
		protected void loadDataWithBaseURL(String base, String data, String type, String encoding, String history) {
			super.loadDataWithBaseURL(base, data, type, encoding, history == null ? "about:blank" : history);
		}
	}

	@Test
	@Config(shadows = BlankingWebView.class)
	public void webViewsRetryTheAddressThatFailed() {
		SearchActivity a = startScreen(SearchActivity.class, null);
		String url = server.getBaseUrl() + "page/buy1";
		// The search screen serves only as the Context each wrapper is built with.
		for (ViewGroup v : new ViewGroup[] { new WebViewEx(a), new ItemWebViewEx(a) }) {
			WebView web = (WebView) v.findViewById(R.id.webview);
			web.loadUrl(url);
			// The error is raised by calling the installed client's onReceivedError directly, and
			// the retry button must then load url again; under BlankingWebView, a page loaded as
			// data with no history URL reports about:blank.
			shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_CONNECT, "down", url);
			tap(v.findViewById(R.id.btn_retry));
			assertEquals(url, shadowOf(web).getLastLoadedUrl());
		}
	}

	@Test
	public void browserLoadsTheUrlUnderItsTitleAndThePageBridgeDoesWhatItSays() throws Exception {
		Intent i = fromMain(R.id.sliding_menu_feedback);
		WebBrowserActivity a = startScreen(WebBrowserActivity.class, i);
		assertEquals("问题反馈", textOf(a, R.id.title_text));
		WebViewPro view = ((BrowserView) a.findViewById(R.id.browser_view)).getWebView();
		ShadowWebView web = shadowOf(view);
		// The browser loads exactly the url extra of the intent the menu tap built.
		assertEquals(i.getStringExtra("url"), web.getLastLoadedUrl());
		assertTrue(view.getSettings().getJavaScriptEnabled());

		// The bridge is the object registered under the name AndroidJsBridge.
		JavaScriptInterface bridge = (JavaScriptInterface) web.getJavascriptInterface("AndroidJsBridge");
		// Page scripts can reach only methods marked @JavascriptInterface, so each of these must
		// carry it.
		for (String m : new String[] { "login", "updatedProfile", "close" }) {
			assertNotNull(m, JavaScriptInterface.class.getMethod(m).getAnnotation(JavascriptInterface.class));
		}
		bridge.login();
		assertNextStarted(LoginActivity.class);
		int coins = config().getUserCoinNum();
		// gotCoin adds its argument to the stored coins, here 5.
		bridge.gotCoin(5);
		assertEquals(coins + 5, config().getUserCoinNum());
		bridge.updatedProfile();
		assertTrue(config().isUserVerified());
		// getDate returns the date it was given; once the main looper idles, a dialog is showing.
		assertEquals("2015-06-01", bridge.getDate("2015-06-01", "cb"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		bridge.close();
		assertTrue(a.isFinishing());
		// A fresh browser checks that the back icon closes it too.
		WebBrowserActivity b = startScreen(WebBrowserActivity.class, i);
		tap(b, R.id.iv_icon_back);
		assertTrue(b.isFinishing());
	}
}
