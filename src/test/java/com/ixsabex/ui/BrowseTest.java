package com.ixsabex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsabex.AppTestCase;
import com.ixsabex.R;
import com.ixsabex.model.Item;
import com.ixsabex.model.Post;
import com.ixsabex.services.ApiManager;
import com.ixsabex.services.JavaScriptInterface;
import com.ixsabex.services.SystemConfigManager;
import com.ixsabex.services.net.IItemRequestor;
import com.ixsabex.services.net.IPostRequestor;
import com.ixsabex.uilib.webview.BrowserView;
import com.ixsabex.uilib.webview.WebViewPro;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The browse jobs: MengWuZhi, my collection, search, search results and the in-app browser. */
public class BrowseTest extends AppTestCase {

	private MainActivity main;

	/** Starts the app and clicks the view with this id; returns the screen that the click started. */
	private Intent fromMain(int id) throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> main.findViewById(id) != null);
		while (shadowOf(main).getNextStartedActivity() != null) {
		}
		main.findViewById(id).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	private static <T extends Activity> T start(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** The titles an item grid or post list shows. */
	private static List<String> titles(AbsListView list) {
		List<String> t = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			Object o = list.getItemAtPosition(i);
			t.add(o instanceof Item ? ((Item) o).getTitle() : ((Post) o).getTitle());
		}
		return t;
	}

	/** Scrolls to the end of a list as the user would, which asks for the next page. */
	private static void scrollToEnd(AbsListView list) {
		list.setSelection(list.getCount() - 1);
		list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		AbsListView.OnScrollListener l = shadowOf(list).getOnScrollListener();
		l.onScroll(list, list.getCount() - 1, 1, list.getCount());
		l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** The grid or list inside a pull-to-refresh view. */
	private static AbsListView inner(Activity a, int id) {
		android.view.ViewGroup v = (android.view.ViewGroup) a.findViewById(id);
		return (AbsListView) v.getChildAt(v.getChildCount() - 1);
	}

	@Test
	public void mengWuZhiPagesPastPostsSwitchesToHotAndOpensAPost() throws Exception {
		MengWuZhiActivity a = start(MengWuZhiActivity.class, fromMain(R.id.mengwuzhi_past));
		ListView list = (ListView) a.findViewById(R.id.lv_mengwuzhi);
		waitFor(() -> list.getCount() == 10);
		assertEquals("今日萌物：猫咪专场", titles(list).get(0));
		scrollToEnd(list);
		waitFor(() -> list.getCount() == 12);
		scrollToEnd(list);
		waitFor(() -> a.getString(R.string.toast_no_more_data).equals(ShadowToast.getTextOfLatestToast()));
		a.findViewById(R.id.ll_mengwuzhi_hot).performClick();
		waitFor(() -> titles(list).get(0).equals("二次元周边推荐"));
		shadowOf(list).performItemClick(0);
		Intent post = shadowOf(a).getNextStartedActivity();
		assertEquals(PostActivity.class.getName(), post.getComponent().getClassName());
		assertEquals(3, ((Post) post.getSerializableExtra("post")).getPost_id());
	}

	@Test
	public void collectShowsTheMarkedItemsAndPosts() throws Exception {
		String token = login();
		Reply item = new Reply(), post = new Reply();
		ApiManager.getInstance(null).getItemRequestor().itemMark(token, 3, item.as(IItemRequestor.onItemMarkListener.class), "t");
		ApiManager.getInstance(null).getPostRequestor().postMark(token, 2, post.as(IPostRequestor.onPostMarkListener.class), "t");
		item.await();
		post.await();
		CollectActivity a = start(CollectActivity.class, fromMain(R.id.sliding_menu_collect));
		waitFor(() -> a.findViewById(R.id.gv_item_collect) != null && ((GridView) a.findViewById(R.id.gv_item_collect)).getCount() == 1);
		GridView items = (GridView) a.findViewById(R.id.gv_item_collect);
		assertEquals("柴犬抱枕", titles(items).get(0));
		((ViewPager) a.findViewById(R.id.collect_viewpager)).setCurrentItem(1);
		waitFor(() -> a.findViewById(R.id.lv_post_collect) != null && ((ListView) a.findViewById(R.id.lv_post_collect)).getCount() == 1);
		assertEquals("冬日温暖好物", titles((ListView) a.findViewById(R.id.lv_post_collect)).get(0));
		shadowOf(items).performItemClick(0);
		assertEquals(3, ((Item) shadowOf(a).getNextStartedActivity().getSerializableExtra("item")).getItem_id());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void searchRecordsATypedOrHotWordAndOpensItsResultsButNotAnEmptyOne() throws Exception {
		SearchActivity a = start(SearchActivity.class, fromMain(R.id.home_title_search));
		GridView hot = (GridView) a.findViewById(R.id.gv_hot_search);
		waitFor(() -> hot.getCount() == 5);
		a.findViewById(R.id.tv_search).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
		((EditText) a.findViewById(R.id.et_keyword_input)).setText(" 抱枕 ");
		a.findViewById(R.id.tv_search).performClick();
		Intent typed = shadowOf(a).getNextStartedActivity();
		assertEquals(SearchResultActivity.class.getName(), typed.getComponent().getClassName());
		assertEquals("抱枕", typed.getStringExtra("keyword"));
		assertEquals(1, typed.getIntExtra("search_type", 0));
		shadowOf(hot).performItemClick(0);
		assertEquals("猫爪杯", shadowOf(a).getNextStartedActivity().getStringExtra("keyword"));
		Field f = server.getClass().getDeclaredField("stats");
		f.setAccessible(true);
		Map<String, Integer> stats = (Map<String, Integer>) f.get(server);
		waitFor(() -> stats.containsKey("stat/user/search:抱枕") && stats.containsKey("stat/user/search:猫爪杯"));
	}

	@Test
	public void keywordResultsShowItemsAndPostsOpenTheItemAndSearchAgain() throws Exception {
		SearchResultActivity a = start(SearchResultActivity.class,
				new Intent().putExtra("keyword", "猫").putExtra("search_type", 1));
		AbsListView items = inner(a, R.id.item_list);
		waitFor(() -> items.getCount() == 4 && a.findViewById(R.id.post_list) != null && inner(a, R.id.post_list).getCount() > 1);
		assertTrue(titles(items).contains("猫爪杯"));
		shadowOf(items).performItemClick(0);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(ItemDetailActivity.class.getName(), open.getComponent().getClassName());
		assertNotNull(open.getSerializableExtra("item"));
		// After the user has scrolled to the end, a new search still starts on its first page.
		scrollToEnd(items);
		((EditText) a.findViewById(R.id.et_keyword_input)).setText("抱枕");
		a.findViewById(R.id.tv_search).performClick();
		waitFor(() -> items.getCount() == 1);
		assertEquals("柴犬抱枕", titles(items).get(0));
		((EditText) a.findViewById(R.id.et_keyword_input)).setText("没有这个");
		a.findViewById(R.id.tv_search).performClick();
		waitFor(() -> a.findViewById(R.id.ll_no_result).getVisibility() == View.VISIBLE);
	}

	@Test
	public void categoryResultsShowThatCategorysItems() throws Exception {
		fromMain(R.id.tab_bar_category);
		waitFor(() -> main.findViewById(R.id.gv_category) != null && ((GridView) main.findViewById(R.id.gv_category)).getCount() > 0);
		shadowOf((GridView) main.findViewById(R.id.gv_category)).performItemClick(0);
		SearchResultActivity a = start(SearchResultActivity.class, shadowOf(main).getNextStartedActivity());
		AbsListView items = inner(a, R.id.item_list);
		waitFor(() -> items.getCount() > 0);
		assertTrue(titles(items).containsAll(java.util.Arrays.asList("猫耳朵T恤", "熊猫帽子")));
		assertTrue(!titles(items).contains("柴犬抱枕"));
		assertEquals(View.GONE, a.findViewById(R.id.search_vp_indicator).getVisibility());
	}

	@Test
	public void shopSearchListsTheShopsItemsAndBearsAShopNotYetLoaded() throws Exception {
		// What ShopActivity sends before its shop has loaded.
		start(SearchResultActivity.class, new Intent().putExtra("search_type", 2));
		ShopActivity shop = start(ShopActivity.class, new Intent().putExtra(ShopActivity.SHOP_ID, 1));
		waitFor(() -> shop.findViewById(R.id.ll_shop_search) != null);
		shop.findViewById(R.id.ll_shop_search).performClick();
		SearchResultActivity a = start(SearchResultActivity.class, shadowOf(shop).getNextStartedActivity());
		GridView items = (GridView) a.findViewById(R.id.id_stickynavlayout_innerscrollview);
		waitFor(() -> items.getCount() > 0);
		assertTrue(titles(items).containsAll(java.util.Arrays.asList("猫耳朵T恤", "熊猫帽子")));
		assertTrue(!titles(items).contains("柴犬抱枕"));
	}

	@Test
	public void browserLoadsTheUrlUnderItsTitleAndThePageBridgeDoesWhatItSays() throws Exception {
		Intent i = fromMain(R.id.sliding_menu_feedback);
		WebBrowserActivity a = start(WebBrowserActivity.class, i);
		assertEquals("问题反馈", ((TextView) a.findViewById(R.id.title_text)).getText().toString());
		WebViewPro view = ((BrowserView) a.findViewById(R.id.browser_view)).getWebView();
		ShadowWebView web = shadowOf(view);
		assertEquals(i.getStringExtra("url"), web.getLastLoadedUrl());
		assertTrue(view.getSettings().getJavaScriptEnabled());

		JavaScriptInterface bridge = (JavaScriptInterface) web.getJavascriptInterface("AndroidJsBridge");
		for (String m : new String[] { "login", "updatedProfile", "close" }) {
			assertNotNull(m, JavaScriptInterface.class.getMethod(m).getAnnotation(JavascriptInterface.class));
		}
		bridge.login();
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		SystemConfigManager config = SystemConfigManager.getInstance(a);
		int coins = config.getUserCoinNum();
		bridge.gotCoin(5);
		assertEquals(coins + 5, config.getUserCoinNum());
		bridge.updatedProfile();
		assertTrue(config.isUserVerified());
		assertEquals("2015-06-01", bridge.getDate("2015-06-01", "cb"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		bridge.close();
		assertTrue(a.isFinishing());
		WebBrowserActivity b = start(WebBrowserActivity.class, i);
		b.findViewById(R.id.iv_icon_back).performClick();
		assertTrue(b.isFinishing());
	}
}
