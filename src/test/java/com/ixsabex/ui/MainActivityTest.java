package com.ixsabex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixsabex.AppTestCase;
import com.ixsabex.R;
import com.ixsabex.common.Constant;
import com.ixsabex.model.Post;
import com.ixsabex.services.SystemConfigManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestCase {

	private static SystemConfigManager config() {
		return SystemConfigManager.getInstance(null);
	}

	/** Starts the main screen as the launcher or a push does; the first run is over unless a test says so. */
	private static MainActivity launch(Intent intent, boolean firstRun) {
		config().setFirstRun(firstRun);
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	private static Intent next() {
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static String started() {
		Intent i = next();
		return i == null ? null : i.getComponent().getShortClassName();
	}

	private static AdapterView<?> list(View root, int id) {
		return (AdapterView<?>) root.findViewById(id);
	}

	/** Waits until the list with this id under root has rows from the server. */
	private static AdapterView<?> filled(final View root, final int id) throws Exception {
		waitFor(() -> list(root, id) != null && list(root, id).getCount() > 0);
		return list(root, id);
	}

	/** The view of page i of the pager with this id, once shown. */
	private static View page(Activity a, int pagerId, int i) throws Exception {
		waitFor(() -> a.findViewById(pagerId) != null);
		ViewPager pager = (ViewPager) a.findViewById(pagerId);
		pager.setCurrentItem(i);
		waitFor(() -> true);
		return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
	}

	private static View v(Activity a) {
		return a.getWindow().getDecorView();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void launchShowsTheHomeTabFilledFromTheServer() throws Exception {
		MainActivity a = launch(null, false);
		filled(v(a), R.id.id_stickynavlayout_innerscrollview);
		waitFor(() -> a.findViewById(R.id.tv_tag_hsv_item) != null && a.findViewById(R.id.tv_post_title) != null);
		assertFalse(text(v(a), R.id.tv_tag_hsv_item).isEmpty());
		assertFalse(text(a.findViewById(R.id.home_mengwuzhi), R.id.tv_post_title).isEmpty());
		ViewPager banner = (ViewPager) a.findViewById(R.id.home_banner_ad_view).findViewById(R.id.viewpager);
		assertTrue(banner.getAdapter().getCount() > 0);
	}

	@Test
	public void homeItemPagesShowHotSellsAndGuessesForVerifiedUsersOnly() throws Exception {
		MainActivity a = launch(null, false);
		filled(page(a, R.id.id_stickynavlayout_viewpager, 1), R.id.id_stickynavlayout_innerscrollview);
		View guess = page(a, R.id.id_stickynavlayout_viewpager, 2);
		guess.findViewById(R.id.home_auth_entrance).performClick();
		assertEquals(Constant.VERIFIED_URL, next().getStringExtra("url"));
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
		View refresh = a.findViewById(R.id.home_swipeRefresh);
		long t = SystemClock.uptimeMillis();
		refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
		for (int y = 100; y <= 600; y += 50) {
			refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("出错了(9001)"));
	}

	@Test
	public void homeEntriesStartTheirScreens() throws Exception {
		MainActivity a = launch(null, false);
		waitFor(() -> a.findViewById(R.id.tv_tag_hsv_item) != null);
		((View) a.findViewById(R.id.tv_tag_hsv_item).getParent()).performClick();
		Intent search = next();
		assertEquals(text(v(a), R.id.tv_tag_hsv_item), search.getStringExtra("keyword"));
		assertEquals(1, search.getIntExtra("search_type", 0));
		a.findViewById(R.id.home_title_search).performClick();
		assertEquals(".ui.SearchActivity", started());
		a.findViewById(R.id.ll_feature_welfare).performClick();
		assertEquals(".ui.WelfareActivity", started());
		a.findViewById(R.id.ll_feature_taskcenter).performClick();
		assertEquals(".ui.TaskCenterActivity", started());
	}

	@Test
	public void eachTabTapShowsThatTabFilledFromTheServer() throws Exception {
		MainActivity a = launch(null, false);
		a.findViewById(R.id.tab_bar_category).performClick();
		AdapterView<?> categories = filled(v(a), R.id.gv_category);
		assertFalse(a.findViewById(R.id.home_swipeRefresh).isShown());
		categories.performItemClick(categories.getChildAt(0), 0, 0);
		assertEquals(3, next().getIntExtra("search_type", 0));
		a.findViewById(R.id.tab_bar_shop).performClick();
		filled(v(a), R.id.shop_recommend_list_view);
		a.findViewById(R.id.tab_bar_collect).performClick();
		filled(v(a), R.id.lv_post_mengwuzhi);
		assertFalse(a.findViewById(R.id.shop_recommend_list_view).isShown());
		a.findViewById(R.id.tab_bar_home).performClick();
		waitFor(() -> a.findViewById(R.id.home_swipeRefresh).isShown());
	}

	@Test
	public void shopTabFiltersByCategoryAndListsFollowedShops() throws Exception {
		login();
		MainActivity a = launch(null, false);
		a.findViewById(R.id.tab_bar_shop).performClick();
		View shops = page(a, R.id.vp_shop_fragment, 0);
		final int all = filled(shops, R.id.shop_recommend_list_view).getCount();
		AdapterView<?> categories = filled(shops, R.id.shop_recommend_category_list_view);
		categories.performItemClick(categories.getChildAt(1), 1, 1);
		waitFor(() -> list(shops, R.id.shop_recommend_list_view).getCount() < all);
		list(shops, R.id.shop_recommend_list_view).getChildAt(0).findViewById(R.id.ll_shop_followed).performClick();
		waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		((ViewGroup) a.findViewById(R.id.vp_indicator_shop_fragment)).getChildAt(1).performClick();
		filled(v(a), R.id.sgv_shop_followed);
	}

	private static boolean mostLikedFirst(AdapterView<?> posts) {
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
		a.findViewById(R.id.tab_bar_collect).performClick();
		final AdapterView<?> posts = filled(v(a), R.id.lv_post_mengwuzhi);
		assertFalse(mostLikedFirst(posts));
		a.findViewById(R.id.mengwuzhi_title_filter).performClick();
		// ButterKnife takes no second click until the main looper has run.
		waitFor(() -> true);
		PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		filter.getContentView().findViewById(R.id.tv_sort_by_like_desc).performClick();
		waitFor(() -> mostLikedFirst(posts));
		filled(page(a, R.id.collect_viewpager, 1), R.id.gv_album_mengwuzhi);
		assertEquals(View.GONE, a.findViewById(R.id.mengwuzhi_title_filter).getVisibility());
	}

	@Test
	public void avatarOpensTheMenuWhoseEntriesStartTheirScreens() throws Exception {
		MainActivity a = launch(null, false);
		a.findViewById(R.id.home_title_user).performClick();
		assertEquals("未登录", text(v(a), R.id.sliding_menu_name));
		a.findViewById(R.id.sliding_menu_user).performClick();
		assertEquals(".ui.LoginActivity", started());
		login();
		a.findViewById(R.id.sliding_menu_user).performClick();
		assertEquals(".ui.UserProfileActivity", started());
		a.findViewById(R.id.sliding_menu_collect).performClick();
		assertEquals(".ui.CollectActivity", started());
		a.findViewById(R.id.sliding_menu_message).performClick();
		assertEquals(".ui.MessageCenterActivity", started());
		a.findViewById(R.id.sliding_menu_setting).performClick();
		assertEquals(".ui.SettingActivity", started());
		a.findViewById(R.id.sliding_menu_feedback).performClick();
		assertTrue(next().getStringExtra("url").startsWith(Constant.FEEDBACK_URL + "?source=22"));
	}

	@Test
	public void pushUrlLandsOnItsPage() throws Exception {
		MainActivity a = launch(new Intent().putExtra("url", "menghuo://app/shop/follow"), false);
		waitFor(() -> a.findViewById(R.id.vp_shop_fragment) != null);
		assertEquals(1, ((ViewPager) a.findViewById(R.id.vp_shop_fragment)).getCurrentItem());
		launch(new Intent().putExtra("url", "menghuo://item?item_id=1"), false);
		Intent link = next();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals(ItemActivity.class.getName(),
				RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
		launch(new Intent().putExtra("url", "http://example.com/a"), false);
		Intent web = next();
		assertEquals(WebBrowserActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://example.com/a", web.getStringExtra("url"));
	}

	@Test
	public void firstRunShowsTheWelcomeScreenOnce() throws Exception {
		launch(null, true);
		Intent welcome = next();
		assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
		WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();
		w.findViewById(R.id.btn_welcome_enter).performClick();
		assertTrue(w.isFinishing());
		Robolectric.buildActivity(MainActivity.class).setup();
		assertNull(next());
	}

	@Test
	public void startRefreshesAndStoresTheToken() throws Exception {
		final String old = login();
		launch(null, false);
		waitFor(() -> !old.equals(config().getUserToken()));
		assertFalse(config().getUserToken().isEmpty());
	}

	@Test
	public void backPressedTwiceLeaves() {
		MainActivity a = launch(null, false);
		a.onBackPressed();
		assertEquals("再按一次退出[萌货]", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}
}
