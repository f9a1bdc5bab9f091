/*
 * Drives the app's screens and custom views under Robolectric: tab and indicator highlighting,
 * popups, the progress ring, banner pagers, cartoon links, and lists that load more at their end
 * and reload on a pull. Each test starts a screen or a bare activity, acts through the touch
 * helpers it inherits, and polls with waitFor while replies arrive. Several tests point the
 * ixsabex.server system property at port 1 on localhost so that requests fail, then set it back to
 * the test server's base URL, so the order of those steps matters. Private helpers build model
 * objects, read rows and page counters, and run one paging routine for every paged list.
 */
package com.ixsabex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsabex.AppTestCase;
import com.ixsabex.R;
import com.ixsabex.model.Ads;
import com.ixsabex.model.Item;
import com.ixsabex.model.Post;
import com.ixsabex.model.Tag;
import com.ixsabex.services.net.IItemRequestor;
import com.ixsabex.services.net.IPostRequestor;
import com.ixsabex.services.net.IShopRequestor;
import com.ixsabex.ui.fragment.PagingFragment;
import com.ixsabex.uilib.BannerAdView;
import com.ixsabex.uilib.CartoonView;
import com.ixsabex.uilib.ItemCoversView;
import com.ixsabex.uilib.MengWuZhiView;
import com.ixsabex.uilib.ModifyGenderPopWindow;
import com.ixsabex.uilib.PostBannerView;
import com.ixsabex.uilib.RoundProgressView;
import com.ixsabex.uilib.SharePopupWindow;
import com.ixsabex.uilib.ShopCollectBannerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

/** The tab bar, the pager indicator, pull-to-refresh and the paged, lazily built lists they carry. */
public class ViewsTest extends AppTestCase {

	/** Swipes up on v until the list shows its last row, as a user reading to the end does. */
	private static void swipeUpToTheEnd(View v, AbsListView list) {
		// Each drag runs from near the bottom of v to near its top. With an empty list both sides
		// are -1, so the loop does not run.
		while (list.getLastVisiblePosition() < list.getCount() - 1) {
			drag(v, 100, v.getHeight() - 10, 100, 10);
		}
	}

	/** Swipes down on v until its list is back at the top, then pulls it down and lets go. */
	private static void pull(View v, AbsListView list) {
		// canScrollVertically(-1) stays true while rows sit above the top, so the loop ends only
		// once the first row is back in view.
		while (list.canScrollVertically(-1)) {
			drag(v, 100, 10, 100, v.getHeight() - 10);
		}
		// Made at the top, this last drag of 490 px is the pull itself, not a scroll.
		drag(v, 100, 10, 100, 500);
	}

	/** Rows from the server, the pull header of a list left out. */
	private static int count(AbsListView list) {
		// For example, a ListView holding 20 rows under one header view gives getCount 21 and a
		// count of 20.
		return list.getCount() - (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
	}

	private static List<Integer> ids(AbsListView list) {
		List<Integer> ids = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			// Every position must hold an Item, so this is used only on lists without header rows.
			ids.add(((Item) list.getItemAtPosition(i)).getItem_id());
		}
		return ids;
	}

	@Test
	public void tabBarHighlightsOnlyTheTappedTab() {
		// Home is selected at start. Each tap of shop, collect and home must leave exactly the
		// tapped tab selected among all four; category is checked but never tapped.
		MainActivity a = startScreen(MainActivity.class, null);
		int[] tabs = { R.id.tab_bar_home, R.id.tab_bar_category, R.id.tab_bar_shop, R.id.tab_bar_collect };
		assertTrue(a.findViewById(R.id.tab_bar_home).isSelected());
		for (int tapped : new int[] { R.id.tab_bar_shop, R.id.tab_bar_collect, R.id.tab_bar_home }) {
			tap(a, tapped);
			for (int tab : tabs) {
				assertEquals(tab == tapped, a.findViewById(tab).isSelected());
			}
		}
	}

	@Test
	public void popupsClosedOnceShowTheirPanelAgain() {
		SearchActivity a = startScreen(SearchActivity.class, null);
		View at = a.getWindow().getDecorView();
		ModifyGenderPopWindow gender = new ModifyGenderPopWindow(a);
		SharePopupWindow share = new SharePopupWindow(a);
		// A second round shows that a window that was dismissed once can be shown again and still
		// lays out its panel.
		for (int round = 0; round < 2; round++) {
			gender.showModifyWindow(at);
			share.showShareMenu(at);
			assertTrue(gender.getContentView().findViewById(R.id.ll_modify_gender).isShown());
			assertTrue(share.getContentView().findViewById(R.id.rl_share_menu).isShown());
			tap(gender.getContentView().findViewById(R.id.tv_modify_cancel));
			tap(share.getContentView().findViewById(R.id.share_cancel));
			// The paused main looper runs only what is posted to it, so advancing its clock by 400
			// ms lets the dismissals that the cancel taps started finish before isShowing is read.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
			assertFalse(gender.isShowing() || share.isShowing());
		}
	}

	@Test
	public void ringMadeInCodeDrawsAndAsksForARedrawOnNewValues() {
		SearchActivity a = startScreen(SearchActivity.class, null);
		RoundProgressView ring = new RoundProgressView(a);
		a.setContentView(ring);
		// Idling first lets layout run, so the draw below has a size to work with.
		shadowOf(Looper.getMainLooper()).idle();
		Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
		// View.draw clears the dirty flags, so the isDirty that follows can only come from the
		// setter asking for a redraw; the second draw resets them again before setCurrentValue.
		ring.draw(canvas);
		ring.setMaxValue(3);
		assertTrue(ring.isDirty());
		ring.draw(canvas);
		ring.setCurrentValue(1);
		assertTrue(ring.isDirty());
	}

	@Test
	public void bannerBuiltWithAStyleAsksForItsPicture() throws Exception {
		SearchActivity a = startScreen(SearchActivity.class, null);
		// With the server gone, the banner's request fails and the banner says so.
		System.setProperty("ixsabex.server", "http://localhost:1/");
		// The view itself is thrown away; only the request its constructor sends, with null
		// attributes and style 0, is checked.
		new ShopCollectBannerView(a, null, 0);
		// String.valueOf turns a missing toast into the text "null", so the check is false rather
		// than throwing before any toast appears.
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("error 9001"));
	}

	@Test
	public void indicatorFollowsASwipeAndTheRobSofaTurn() throws Exception {
		ItemActivity a = startScreen(ItemActivity.class, new Intent().putExtra(ItemActivity.ITEM_ID, "2"));
		ViewPager pager = (ViewPager) a.findViewById(R.id.item_viewpager);
		ViewGroup tabs = (ViewGroup) a.findViewById(R.id.item_pager_indicator);
		waitFor(() -> a.findViewById(R.id.comment_view_rob_sofa) != null && a.findViewById(R.id.comment_view_rob_sofa).isShown());
		// A right-to-left drag across the middle of the pager moves it from page 0 to page 1.
		drag(pager, pager.getWidth() - 10, pager.getHeight() / 2, 10, pager.getHeight() / 2);
		assertHighlighted(tabs, 1, pager);
		// Back on the item page, the rob-sofa button opens the comments.
		tapTab(a, R.id.item_pager_indicator, 0);
		tap(a.findViewById(R.id.comment_view_rob_sofa));
		assertHighlighted(tabs, 2, pager);
	}

	/**
	 * Every child of tabs must be a TextView. Only the child at page may be selected and drawn in
	 * the selected colour; every other child must be neither.
	 */
	private static void assertHighlighted(ViewGroup tabs, int page, ViewPager pager) {
		assertEquals(page, pager.getCurrentItem());
		int selected = tabs.getResources().getColor(R.color.text_indicator_selected_color);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			assertEquals(i == page, tabs.getChildAt(i).isSelected());
			assertEquals(i == page, ((TextView) tabs.getChildAt(i)).getCurrentTextColor() == selected);
		}
	}

	private static List<Post> posts(String... titles) {
		List<Post> posts = new ArrayList<>();
		for (String title : titles) {
			Post post = new Post();
			post.setTitle(title);
			posts.add(post);
		}
		return posts;
	}

	private static Ads ad(String label) {
		Ads ad = new Ads();
		ad.setLabel(label);
		ad.setLink_url("http://" + label);
		return ad;
	}

	/** Shows the banner on its screen, laid out, and returns the texts with this id on its pages, sorted. */
	private static List<String> shown(View banner, int id) {
		// A banner already on screen keeps its parent, so calling this a second time does not set
		// the content view again.
		if (banner.getParent() == null) {
			((Activity) banner.getContext()).setContentView(banner);
		}
		// An exact 1080 by 600 measure and layout makes the pager build its pages now instead of
		// waiting for a layout pass.
		banner.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(600, MeasureSpec.EXACTLY));
		banner.layout(0, 0, 1080, 600);
		ViewGroup pager = (ViewGroup) banner.findViewById(R.id.viewpager);
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < pager.getChildCount(); i++) {
			texts.add(textOf(pager.getChildAt(i), id));
		}
		// Sorting makes the result independent of the order in which the pager added its children.
		Collections.sort(texts);
		return texts;
	}

	/** One post, then three, then the same three again as a reload gives them. */
	private static void showsEachNewListOfPosts(View banner, Consumer<List<Post>> setPosts) {
		setPosts.accept(posts("A"));
		shown(banner, R.id.tv_post_title);
		List<Post> three = posts("B", "C", "D");
		setPosts.accept(three);
		// Only pages the pager has built are its children; with the first page current these are
		// the first two, so three posts show as B and C.
		assertEquals(Arrays.asList("B", "C"), shown(banner, R.id.tv_post_title));
		setPosts.accept(three);
		// The same list is given a second time, and the banner must neither shorten it nor double
		// its pages.
		assertEquals(3, three.size());
		assertEquals(Arrays.asList("B", "C"), shown(banner, R.id.tv_post_title));
	}

	@Test
	public void bannersShowEachNewListWholeAndLeaveTheGivenListAsItWas() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		MengWuZhiView mengWuZhi = new MengWuZhiView(a);
		showsEachNewListOfPosts(mengWuZhi, mengWuZhi::setPosts);
		PostBannerView postBanner = new PostBannerView(a);
		showsEachNewListOfPosts(postBanner, postBanner::setPosts);

		// A longer list of ads, then a shorter one while the last page is on screen.
		BannerAdView ads = new BannerAdView(a);
		// Each call gets its own mutable list, so a banner that changes or keeps the list it is
		// given shows up in the checks below.
		ads.onAdsList(new ArrayList<>(Arrays.asList(ad("a"))));
		shown(ads, R.id.ad_label);
		List<Ads> three = new ArrayList<>(Arrays.asList(ad("b"), ad("c"), ad("d")));
		ads.onAdsList(three);
		assertEquals(Arrays.asList("b", "c"), shown(ads, R.id.ad_label));
		((ViewPager) ads.findViewById(R.id.viewpager)).setCurrentItem(2);
		ads.onAdsList(new ArrayList<>(Arrays.asList(ad("e"))));
		// The earlier list of three must be untouched after the swap.
		assertEquals(3, three.size());
		// Page 2 was current when the one-ad list arrived, so the pager must fall back to the
		// single page instead of keeping a page that no longer exists.
		assertEquals(Arrays.asList("e"), shown(ads, R.id.ad_label));
		tap(ads.findViewById(R.id.ad_image));
		assertEquals("http://e", nextStartedActivity().getStringExtra("url"));

		// The item page gives its pictures again when the item is refreshed.
		ItemCoversView covers = new ItemCoversView(a);
		// Two empty URLs passed twice must still give two pages and two indicator dots, not four.
		List<String> pics = new ArrayList<>(Arrays.asList("", ""));
		covers.setPicUrls(pics);
		covers.setPicUrls(pics);
		assertEquals(2, ((ViewPager) covers.findViewById(R.id.viewpager)).getAdapter().getCount());
		assertEquals(2, ((ViewGroup) covers.findViewById(R.id.ad_indicator)).getChildCount());
	}

	@Test
	public void cartoonImageWithoutAnAppLinkOpensNothing() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		CartoonView cartoon = new CartoonView(a);
		a.setContentView(cartoon);
		Tag tag = new Tag();
		tag.setLink("menghuo://item?item_id=1");
		// The same linked tag fills the first four places and null the fifth.
		cartoon.onTagCartoon(Arrays.asList(tag, tag, tag, tag, null));
		tap(cartoon.findViewById(R.id.iv_cartoon_normal_fourth));
		assertNull(nextStartedActivity());
		tap(cartoon.findViewById(R.id.iv_cartoon_normal_third));
		assertEquals("menghuo://item?item_id=1", nextStartedActivity().getDataString());
	}

	@Test
	public void resultListsLoadMoreAtTheEndAndRefreshOnPull() throws Exception {
		SearchResultActivity a = startScreen(SearchResultActivity.class, new Intent().putExtra("search_type", 1));
		// All 30 items in pages of 20, all 12 posts in pages of 10.
		int[][] lists = { { R.id.item_list, 20, 30 }, { R.id.post_list, 10, 12 } };
		// Each round ends by tapping the second indicator tab, which brings up the post list for
		// the next round; in the second round that tab is already current.
		for (int[] l : lists) {
			waitFor(() -> a.findViewById(l[0]) != null);
			View ptr = a.findViewById(l[0]);
			AbsListView list = listInsidePullToRefresh(ptr);
			waitFor(() -> count(list) == l[1]);
			swipeUpToTheEnd(ptr, list);
			waitFor(() -> count(list) == l[2]);
			pull(ptr, list);
			waitFor(() -> count(list) == l[1]);
			// A failed refresh still ends the spinner.
			System.setProperty("ixsabex.server", "http://localhost:1/");
			pull(ptr, list);
			waitFor(() -> ptr.findViewById(R.id.pull_to_refresh_progress).getVisibility() == View.GONE);
			System.setProperty("ixsabex.server", server.getBaseUrl());
			// Round one goes from 20 items to 30 at the end and back to 20 on a pull; round two
			// does the same with 10 and 12 posts.
			tapTab(a, R.id.search_vp_indicator, 1);
		}
	}

	private static Fragment page(Activity a, int pager, int i) {
		// The fragment at position i, as the pager's adapter gives it from getItem.
		return ((FragmentPagerAdapter) ((ViewPager) a.findViewById(pager)).getAdapter()).getItem(i);
	}

	/** The list with this id in f's view, or the one inside the pull-to-refresh view with it; null before f has one. */
	private static AbsListView listOf(Fragment f, int id) {
		View v = f.getView() == null ? null : f.getView().findViewById(id);
		// A null view is cast as it is, so the result is null until f has built its view.
		return v == null || v instanceof AbsListView ? (AbsListView) v : listInsidePullToRefresh(v);
	}

	private static Callable<Integer> pageOf(Fragment f, String field) {
		// Paging fragments report their page themselves; for any other fragment the named field is
		// read by reflection. The value is read again on every call, so waitFor sees each change.
		return () -> f instanceof PagingFragment ? ((PagingFragment<?>) f).getPage() : (Integer) ReflectionHelpers.getField(f, field);
	}

	/**
	 * Pages the list of f to its end as a user does, the first stop with the server away: a failed
	 * page, or the empty one past the end, is asked again at the next stop, and a second stop while
	 * a page is coming asks for none. A paging fragment's view built anew shows the same rows.
	 */
	private void pagesOneAtATime(Fragment f, int listId, String pageField, boolean toastsErrors) throws Exception {
		// The first page must already be on screen before the failing stop.
		waitFor(() -> listOf(f, listId) != null && listOf(f, listId).getCount() > 0);
		AbsListView list = listOf(f, listId);
		Callable<Integer> page = pageOf(f, pageField);
		System.setProperty("ixsabex.server", "http://localhost:1/");
		// Clearing old toasts means the check below sees only a toast raised by this stop.
		ShadowToast.reset();
		scrollToEnd(list);
		// A failed page must not be counted: the counter goes back to 0, so the next stop asks for
		// it again.
		waitFor(() -> page.call() == 0);
		assertEquals(toastsErrors, String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("出错了(9001)"));
		System.setProperty("ixsabex.server", server.getBaseUrl());
		// With 30 rows in pages of 20: when last is 0, the stop asks for page 1 and the rows grow
		// to 30; when last is 1, it asks for page 2, the reply is empty, the counter returns to 1,
		// the rows stay at 30 and the loop ends.
		for (int last = 0; ; last++) {
			int rows = list.getCount(), shown = last;
			scrollToEnd(list);
			// A second stop at the end while the page is still coming must not raise the counter,
			// which the assert checks.
			scrollToEnd(list);
			// Exactly one page is asked per stop, so the counter stands at last + 1.
			assertEquals(last + 1, (int) page.call());
			waitFor(() -> list.getCount() > rows || page.call() == shown);
			if (list.getCount() == rows) {
				break;
			}
		}
		if (f instanceof PagingFragment) {
			int rows = list.getCount();
			FragmentManager fm = f.getFragmentManager();
			// Each transaction runs at once, so detaching and attaching rebuild the fragment's
			// view before the check.
			fm.beginTransaction().detach(f).commit();
			fm.executePendingTransactions();
			fm.beginTransaction().attach(f).commit();
			fm.executePendingTransactions();
			// listOf is called again inside the condition because the rebuilt view has a new list.
			waitFor(() -> listOf(f, listId).getCount() == rows);
		}
	}

	@Test
	public void everyPagedListAsksOnePageAtATimeAgainAfterAFailedOrEmptyOneAndKeepsItsRowsOnANewView() throws Exception {
		// Following shop 1 first gives the followed-shops list rows to page through.
		String token = login();
		config().setUseVerified(true);
		Reply follow = new Reply();
		api().getShopRequestor().shopMark(token, 1, follow.as(IShopRequestor.onShopMarkListener.class), "t");
		follow.await();
		MainActivity a = startScreen(MainActivity.class, null);
		waitFor(() -> a.findViewById(R.id.id_stickynavlayout_viewpager) != null);
		for (int i = 0; i < 3; i++) {
			tapTab(a, R.id.id_stickynavlayout_indicator, i);
			// Only the three home pages and the two search lists are expected to show the error
			// toast.
			pagesOneAtATime(page(a, R.id.id_stickynavlayout_viewpager, i), R.id.id_stickynavlayout_innerscrollview, null, true);
		}
		tap(a, R.id.tab_bar_shop);
		waitFor(() -> a.findViewById(R.id.vp_shop_fragment) != null);
		pagesOneAtATime(page(a, R.id.vp_shop_fragment, 0), R.id.shop_recommend_list_view, null, false);
		tapTab(a, R.id.vp_indicator_shop_fragment, 1);
		pagesOneAtATime(page(a, R.id.vp_shop_fragment, 1), R.id.sgv_shop_followed, null, false);

		ItemActivity item = startScreen(ItemActivity.class, new Intent().putExtra(ItemActivity.ITEM_ID, "1"));
		openCommentPage(item, R.id.item_pager_indicator);
		pagesOneAtATime(page(item, R.id.item_viewpager, 2), R.id.lv_mengitem_comment, null, false);
		PostActivity post = startScreen(PostActivity.class, appLink("menghuo://post?post_id=1"));
		openCommentPage(post, R.id.post_pager_indicator);
		pagesOneAtATime(page(post, R.id.post_viewpager, 1), R.id.lv_mengitem_comment, null, false);

		// A controller is kept, rather than using startScreen, so that the screen can be paused,
		// stopped and destroyed below.
		ActivityController<SearchResultActivity> c = Robolectric.buildActivity(SearchResultActivity.class,
				new Intent().putExtra("search_type", 1)).setup();
		pagesOneAtATime(page(c.get(), R.id.search_viewpager, 0), R.id.item_list, "currentPage", true);
		tapTab(c.get(), R.id.search_vp_indicator, 1);
		pagesOneAtATime(page(c.get(), R.id.search_viewpager, 1), R.id.post_list, "curPostPage", true);
		// The screen left while the empty page past the end is coming: its reply finds no screen.
		scrollToEnd(listInsidePullToRefresh(c.get().findViewById(R.id.post_list)));
		c.pause().stop().destroy();
		Reply r = new Reply();
		// This is the same query and page as the empty request left running; the test ends only
		// once its reply has come back.
		api().getPostRequestor().postSearch("", 2, 10, r.as(IPostRequestor.onPostSearchListener.class), "t");
		r.await();
	}

	@Test
	public void homeItemPageIsBuiltAndFetchedOnFirstViewOnlyAndPagesWithoutRepeats() throws Exception {
		String old = login();
		MainActivity a = startScreen(MainActivity.class, null);
		// The start swaps the token for a fresh one.
		waitFor(() -> !old.equals(config().getUserToken()));
		String token = config().getUserToken();
		waitFor(() -> a.findViewById(R.id.id_stickynavlayout_viewpager) != null);
		ViewPager pager = (ViewPager) a.findViewById(R.id.id_stickynavlayout_viewpager);
		View hotPage = pageView(pager, 1);
		// Before the hot tab is first shown, its page has no list at all.
		assertNull(hotPage.findViewById(R.id.id_stickynavlayout_innerscrollview));
		// Marked now, item 9 rises into the first page of hot sells; 26 falls to the second.
		Reply mark = new Reply();
		api().getItemRequestor().itemMark(token, 9, mark.as(IItemRequestor.onItemMarkListener.class), "t");
		mark.await();
		tapTab(a, R.id.id_stickynavlayout_indicator, 1);
		AbsListView shown = (AbsListView) hotPage.findViewById(R.id.id_stickynavlayout_innerscrollview);
		// Tapping the tab builds the list and fetches its first 20 rows, which now include the
		// marked item 9.
		waitFor(() -> shown.getCount() == 20);
		assertTrue(ids(shown).contains(9));
		// Unmarked, 9 heads the second page again and 26 is back in the first.
		Reply unmark = new Reply();
		api().getItemRequestor().itemUnMark(token, 9, unmark.as(IItemRequestor.onItemUnMarkListener.class), "t");
		unmark.await();
		tapTab(a, R.id.id_stickynavlayout_indicator, 0);
		tapTab(a, R.id.id_stickynavlayout_indicator, 1);
		AbsListView hot = (AbsListView) hotPage.findViewById(R.id.id_stickynavlayout_innerscrollview);
		// Going to another tab and back must reuse the same list, not build and fetch it again.
		assertSame(shown, hot);
		swipeUpToTheEnd(hot, hot);
		waitFor(() -> hot.getCount() == 29);
		// The first page was fetched while 9 was marked and the second after it was unmarked, so
		// 26 is on neither page: 29 rows, none repeated.
		assertEquals(29, new HashSet<>(ids(hot)).size());
		assertFalse(ids(hot).contains(26));
		View refresh = a.findViewById(R.id.home_swipeRefresh);
		// A 550 px drag down on the refresh view reloads the first page, fetched now with 9
		// unmarked.
		drag(refresh, 100, 50, 100, 600);
		waitFor(() -> hot.getCount() == 20 && ids(hot).contains(26) && !ids(hot).contains(9));
	}
}
