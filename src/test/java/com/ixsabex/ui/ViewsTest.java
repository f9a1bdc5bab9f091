package com.ixsabex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsabex.AppTestCase;
import com.ixsabex.R;
import com.ixsabex.model.Item;
import com.ixsabex.services.net.IItemRequestor;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** The tab bar, the pager indicator, pull-to-refresh and the paged, lazily built lists they carry. */
public class ViewsTest extends AppTestCase {

	/** Swipes up on v until the list shows its last row, as a user reading to the end does. */
	private static void swipeUpToTheEnd(View v, AbsListView list) {
		while (list.getLastVisiblePosition() < list.getCount() - 1) {
			drag(v, 100, v.getHeight() - 10, 100, 10);
		}
	}

	/** Swipes down on v until its list is back at the top, then pulls it down and lets go. */
	private static void pull(View v, AbsListView list) {
		while (list.canScrollVertically(-1)) {
			drag(v, 100, 10, 100, v.getHeight() - 10);
		}
		drag(v, 100, 10, 100, 500);
	}

	/** Rows from the server, the pull header of a list left out. */
	private static int count(AbsListView list) {
		return list.getCount() - (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
	}

	private static List<Integer> ids(AbsListView list) {
		List<Integer> ids = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			ids.add(((Item) list.getItemAtPosition(i)).getItem_id());
		}
		return ids;
	}

	@Test
	public void tabBarHighlightsOnlyTheTappedTab() {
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
	public void indicatorFollowsASwipeAndTheRobSofaTurn() throws Exception {
		ItemActivity a = startScreen(ItemActivity.class, new Intent().putExtra(ItemActivity.ITEM_ID, "2"));
		ViewPager pager = (ViewPager) a.findViewById(R.id.item_viewpager);
		ViewGroup tabs = (ViewGroup) a.findViewById(R.id.item_pager_indicator);
		waitFor(() -> a.findViewById(R.id.comment_view_rob_sofa) != null && a.findViewById(R.id.comment_view_rob_sofa).isShown());
		drag(pager, pager.getWidth() - 10, pager.getHeight() / 2, 10, pager.getHeight() / 2);
		assertHighlighted(tabs, 1, pager);
		// Back on the item page, the rob-sofa button opens the comments.
		tapTab(a, R.id.item_pager_indicator, 0);
		tap(a.findViewById(R.id.comment_view_rob_sofa));
		assertHighlighted(tabs, 2, pager);
	}

	private static void assertHighlighted(ViewGroup tabs, int page, ViewPager pager) {
		assertEquals(page, pager.getCurrentItem());
		int selected = tabs.getResources().getColor(R.color.text_indicator_selected_color);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			assertEquals(i == page, tabs.getChildAt(i).isSelected());
			assertEquals(i == page, ((TextView) tabs.getChildAt(i)).getCurrentTextColor() == selected);
		}
	}

	@Test
	public void resultListsLoadMoreAtTheEndAndRefreshOnPull() throws Exception {
		SearchResultActivity a = startScreen(SearchResultActivity.class, new Intent().putExtra("search_type", 1));
		// All 30 items in pages of 20, all 12 posts in pages of 10.
		int[][] lists = { { R.id.item_list, 20, 30 }, { R.id.post_list, 10, 12 } };
		for (int[] l : lists) {
			waitFor(() -> a.findViewById(l[0]) != null);
			View ptr = a.findViewById(l[0]);
			AbsListView list = listInsidePullToRefresh(ptr);
			waitFor(() -> count(list) == l[1]);
			swipeUpToTheEnd(ptr, list);
			waitFor(() -> count(list) == l[2]);
			pull(ptr, list);
			waitFor(() -> count(list) == l[1]);
			tapTab(a, R.id.search_vp_indicator, 1);
		}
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
		assertNull(hotPage.findViewById(R.id.id_stickynavlayout_innerscrollview));
		// Marked now, item 9 rises into the first page of hot sells; 26 falls to the second.
		Reply mark = new Reply();
		api().getItemRequestor().itemMark(token, 9, mark.as(IItemRequestor.onItemMarkListener.class), "t");
		mark.await();
		tapTab(a, R.id.id_stickynavlayout_indicator, 1);
		AbsListView shown = (AbsListView) hotPage.findViewById(R.id.id_stickynavlayout_innerscrollview);
		waitFor(() -> shown.getCount() == 20);
		assertTrue(ids(shown).contains(9));
		// Unmarked, 9 heads the second page again and 26 is back in the first.
		Reply unmark = new Reply();
		api().getItemRequestor().itemUnMark(token, 9, unmark.as(IItemRequestor.onItemUnMarkListener.class), "t");
		unmark.await();
		tapTab(a, R.id.id_stickynavlayout_indicator, 0);
		tapTab(a, R.id.id_stickynavlayout_indicator, 1);
		AbsListView hot = (AbsListView) hotPage.findViewById(R.id.id_stickynavlayout_innerscrollview);
		assertSame(shown, hot);
		swipeUpToTheEnd(hot, hot);
		waitFor(() -> hot.getCount() == 29);
		assertEquals(29, new HashSet<>(ids(hot)).size());
		assertFalse(ids(hot).contains(26));
		View refresh = a.findViewById(R.id.home_swipeRefresh);
		drag(refresh, 100, 50, 100, 600);
		waitFor(() -> hot.getCount() == 20 && ids(hot).contains(26) && !ids(hot).contains(9));
	}
}
