package com.ixsabex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsabex.AppTestCase;
import com.ixsabex.R;
import com.ixsabex.model.Item;
import com.ixsabex.services.ApiManager;
import com.ixsabex.services.SystemConfigManager;
import com.ixsabex.services.net.IItemRequestor;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** The tab bar, the pager indicator, pull-to-refresh and the paged, lazily built lists they carry. */
public class ViewsTest extends AppTestCase {

	/** A finger put down on v at (x0, y0), moved to (x1, y1), held still there and lifted. */
	private static void drag(View v, float x0, float y0, float x1, float y1) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE,
					x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_MOVE, x1, y1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x1, y1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Swipes up on v until the list shows its last row, as a user reading to the end does. */
	private static void scrollToEnd(View v, AbsListView list) {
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

	private static AbsListView inner(View ptr) {
		ViewGroup g = (ViewGroup) ptr;
		return (AbsListView) g.getChildAt(g.getChildCount() - 1);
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

	private static void tapTab(Activity a, int indicator, int i) {
		tap(((ViewGroup) a.findViewById(indicator)).getChildAt(i));
	}

	@Test
	public void tabBarHighlightsOnlyTheTappedTab() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		int[] tabs = { R.id.tab_bar_home, R.id.tab_bar_category, R.id.tab_bar_shop, R.id.tab_bar_collect };
		assertTrue(a.findViewById(R.id.tab_bar_home).isSelected());
		for (int tapped : new int[] { R.id.tab_bar_shop, R.id.tab_bar_collect, R.id.tab_bar_home }) {
			tap(a.findViewById(tapped));
			for (int tab : tabs) {
				assertEquals(tab == tapped, a.findViewById(tab).isSelected());
			}
		}
	}

	@Test
	public void indicatorFollowsASwipeAndTheRobSofaTurn() throws Exception {
		ItemActivity a = Robolectric.buildActivity(ItemActivity.class, new Intent().putExtra(ItemActivity.ITEM_ID, "2")).setup().get();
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
		SearchResultActivity a = Robolectric.buildActivity(SearchResultActivity.class,
				new Intent().putExtra("search_type", 1)).setup().get();
		// All 30 items in pages of 20, all 12 posts in pages of 10.
		int[][] lists = { { R.id.item_list, 20, 30 }, { R.id.post_list, 10, 12 } };
		for (int[] l : lists) {
			waitFor(() -> a.findViewById(l[0]) != null);
			View ptr = a.findViewById(l[0]);
			AbsListView list = inner(ptr);
			waitFor(() -> count(list) == l[1]);
			scrollToEnd(ptr, list);
			waitFor(() -> count(list) == l[2]);
			pull(ptr, list);
			waitFor(() -> count(list) == l[1]);
			tapTab(a, R.id.search_vp_indicator, 1);
		}
	}

	@Test
	public void homeItemPageIsBuiltAndFetchedOnFirstViewOnlyAndPagesWithoutRepeats() throws Exception {
		String old = login();
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The start swaps the token for a fresh one.
		waitFor(() -> !old.equals(SystemConfigManager.getInstance(null).getUserToken()));
		String token = SystemConfigManager.getInstance(null).getUserToken();
		waitFor(() -> a.findViewById(R.id.id_stickynavlayout_viewpager) != null);
		ViewPager pager = (ViewPager) a.findViewById(R.id.id_stickynavlayout_viewpager);
		View hotPage = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
		assertNull(hotPage.findViewById(R.id.id_stickynavlayout_innerscrollview));
		// Marked now, item 9 rises into the first page of hot sells; 26 falls to the second.
		Reply mark = new Reply();
		ApiManager.getInstance(null).getItemRequestor().itemMark(token, 9, mark.as(IItemRequestor.onItemMarkListener.class), "t");
		mark.await();
		tapTab(a, R.id.id_stickynavlayout_indicator, 1);
		AbsListView shown = (AbsListView) hotPage.findViewById(R.id.id_stickynavlayout_innerscrollview);
		waitFor(() -> shown.getCount() == 20);
		assertTrue(ids(shown).contains(9));
		// Unmarked, 9 heads the second page again and 26 is back in the first.
		Reply unmark = new Reply();
		ApiManager.getInstance(null).getItemRequestor().itemUnMark(token, 9, unmark.as(IItemRequestor.onItemUnMarkListener.class), "t");
		unmark.await();
		tapTab(a, R.id.id_stickynavlayout_indicator, 0);
		tapTab(a, R.id.id_stickynavlayout_indicator, 1);
		AbsListView hot = (AbsListView) hotPage.findViewById(R.id.id_stickynavlayout_innerscrollview);
		assertSame(shown, hot);
		scrollToEnd(hot, hot);
		waitFor(() -> hot.getCount() == 29);
		assertEquals(29, new HashSet<>(ids(hot)).size());
		assertFalse(ids(hot).contains(26));
		View refresh = a.findViewById(R.id.home_swipeRefresh);
		drag(refresh, 100, 50, 100, 600);
		waitFor(() -> hot.getCount() == 20 && ids(hot).contains(26) && !ids(hot).contains(9));
	}
}
