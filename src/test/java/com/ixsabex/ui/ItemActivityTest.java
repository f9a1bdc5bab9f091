/*
 * Exercises the item screens under Robolectric against the test server: opening an item by app
 * link or extra, its detail and comment pages, marking it as a favourite, comments and their
 * likes, sharing and buying. open() waits until the item's name is on screen. Server-side effects
 * are read back through the requestors with a Reply, as detail() does for the favourite flag.
 * Failures are forced by pointing the ixsabex.server property at port 1 and undone by setting it
 * back to the server's base URL.
 */
package com.ixsabex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.ixsabex.AppTestCase;
import com.ixsabex.R;
import com.ixsabex.common.ApiMessageTable;
import com.ixsabex.model.Comment;
import com.ixsabex.model.Item;
import com.ixsabex.services.net.ICommentRequestor;
import com.ixsabex.services.net.IItemRequestor;
import com.ixsabex.uilib.TaskSuccessDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class ItemActivityTest extends AppTestCase {

	/** Starts an item screen and waits for its item to show. */
	private static <T extends Activity> T open(Class<T> c, Intent i) throws Exception {
		final T a = startScreen(c, i);
		waitFor(() -> a.findViewById(R.id.mengitem_name) != null && textOf(a, R.id.mengitem_name).length() > 0);
		return a;
	}

	private Item detail(String id) throws Exception {
		Reply r = new Reply();
		// It uses the stored token, so the favourite flag it reads is the logged-in user's.
		api().getItemRequestor().itemDetail(config().getUserToken(), id, r.as(IItemRequestor.onItemDetailListener.class), "t");
		return (Item) r.await();
	}

	@Test
	public void appLinkOpensTheThreePagesAndTheStayIsCountedOnClose() throws Exception {
		// The link must resolve to ItemActivity; building it with a controller keeps the handle
		// used to close it fully at the end.
		Intent link = appLink("menghuo://item?item_id=1");
		assertEquals(ItemActivity.class.getName(), screenFor(link));
		ActivityController<ItemActivity> c = Robolectric.buildActivity(ItemActivity.class, link).setup();
		final ItemActivity a = c.get();
		// The first page is ready once both comments are listed and the shop view shows.
		waitFor(() -> ((ViewGroup) a.findViewById(R.id.comment_view_list)).getChildCount() == 2
				&& a.findViewById(R.id.meng_item_shopview).getVisibility() == View.VISIBLE);
		assertEquals("猫耳朵T恤", textOf(a, R.id.mengitem_name));
		assertEquals("￥59.0", textOf(a, R.id.mengitem_price));
		assertEquals("萌潮屋", textOf(a, R.id.tv_shop_name));

		tapTab(a, R.id.item_pager_indicator, 1);
		waitFor(() -> a.findViewById(R.id.wv_meng_item_detail) != null);
		// The detail page's web view is loaded as data, and that data must include the item's
		// description.
		assertTrue(shadowOf((WebView) a.findViewById(R.id.wv_meng_item_detail)).getLastLoadDataWithBaseURL().data
				.contains("纯棉猫耳印花T恤"));
		assertEquals(2, openCommentPage(a, R.id.item_pager_indicator).getAdapter().getCount());

		// The stay count waits on the pause, stop and destroy; it must reach exactly 1 under
		// stat/item/view:1.
		c.pause().stop().destroy();
		waitFor(() -> statCount("stat/item/view:1") == 1);
	}

	@Test
	public void withoutAnItemIdTheScreenClosesAtOnceAndAnItemNotLoadedIsNotCollected() throws Exception {
		ActivityController<ItemActivity> c = Robolectric.buildActivity(ItemActivity.class, new Intent()).setup();
		// With no item id in the intent, the screen is already finishing after setup.
		assertTrue(c.get().isFinishing());
		c.pause().stop().destroy();
		login();
		// Item 99 doesn't load, so even when logged in, tapping collect must show no toast.
		tap(startScreen(ItemActivity.class, new Intent().putExtra(ItemActivity.ITEM_ID, "99")), R.id.iv_icon_collect);
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void markAsksForLoginFirstThenMarksAndUnmarks() throws Exception {
		Reply r = new Reply();
		api().getItemRequestor().itemNew(0, 20, r.as(IItemRequestor.onItemNewListener.class), "t");
		// The first new item comes from the server, so the test marks one that exists.
		Item item = ((List<Item>) r.await()).get(0);
		// The older starters' name for the screen.
		ItemDetailActivity a = open(ItemDetailActivity.class, new Intent().putExtra(ItemActivity.ITEM, item));
		tap(a, R.id.iv_icon_collect);
		// Before login, collect starts the login screen.
		assertNextStarted(LoginActivity.class);

		login();
		final String id = String.valueOf(item.getItem_id());
		tap(a, R.id.iv_icon_collect);
		// The toast is read with no wait, so it shows on the tap itself; the server's flag is
		// awaited after.
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		waitFor(() -> detail(id).getFavorite() == 1);
		tap(a, R.id.iv_icon_collect);
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
		waitFor(() -> detail(id).getFavorite() == 0);
		// With the server gone the mark fails and the next tap marks again.
		System.setProperty("ixsabex.server", "http://localhost:1/");
		tap(a, R.id.iv_icon_collect);
		// The failure toast is the code 9001 followed by ApiMessageTable's message for it.
		waitForToast("9001" + ApiMessageTable.getErrorMsg(9001));
		System.setProperty("ixsabex.server", server.getBaseUrl());
		tap(a, R.id.iv_icon_collect);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		waitFor(() -> detail(id).getFavorite() == 1);
	}

	@Test
	public void aFailedMarkIsTakenBackOnThePostsItemCardAndTheShopsGridCell() throws Exception {
		login();
		PostActivity p = startScreen(PostActivity.class, appLink("menghuo://post?post_id=1"));
		waitFor(() -> p.findViewById(R.id.mengpost_items) != null && ((ViewGroup) p.findViewById(R.id.mengpost_items)).getChildCount() > 0);
		View card = ((ViewGroup) p.findViewById(R.id.mengpost_items)).getChildAt(0);
		ShopActivity s = startScreen(ShopActivity.class, new Intent().putExtra(ShopActivity.SHOP_ID, 1));
		ViewPager pager = (ViewPager) s.findViewById(R.id.id_stickynavlayout_viewpager);
		waitFor(() -> pageView(pager, 0) != null && ((ViewGroup) pageView(pager, 0).findViewById(R.id.id_stickynavlayout_innerscrollview)).getChildCount() > 0);
		View cell = ((ViewGroup) pageView(pager, 0).findViewById(R.id.id_stickynavlayout_innerscrollview)).getChildAt(0);
		// Both like counts are saved before the taps, so the wait can check that each went back to
		// its old text.
		String cardLikes = textOf(card, R.id.tv_item_intro_like_num), cellLikes = textOf(cell, R.id.tv_item_like_num);
		// With the server gone, both marks fail and the counts go back.
		System.setProperty("ixsabex.server", "http://localhost:1/");
		tap(card.findViewById(R.id.ll_item_like));
		tap(cell.findViewById(R.id.iv_item_like));
		waitFor(() -> cardLikes.equals(textOf(card, R.id.tv_item_intro_like_num)) && cellLikes.equals(textOf(cell, R.id.tv_item_like_num)));
	}

	@Test
	public void commentsNeedLoginAndTextThenAddLikeAndPage() throws Exception {
		ItemActivity a = open(ItemActivity.class, new Intent().putExtra(ItemActivity.ITEM_ID, "1"));
		final ListView list = openCommentPage(a, R.id.item_pager_indicator);
		tap(a, R.id.iv_mengitem_comment);
		assertEquals("还未登录，请先登录", ShadowToast.getTextOfLatestToast());

		login();
		tap(a, R.id.iv_mengitem_comment);
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		typeInto(a, R.id.et_mengitem_comment, "想要同款");
		tap(a, R.id.iv_mengitem_comment);
		// The new comment joins the two already there, for 3, and shows as the first row.
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		View row = list.getChildAt(0);
		assertEquals("想要同款", textOf(row, R.id.tv_comment_content));
		assertTrue(textOf(row, R.id.tv_comment_time).length() > 0);

		tap(row.findViewById(R.id.ll_comment_like));
		// The row's count turns to 1 at once; the wait then lists the comments again through the
		// requestor until the first one's like count is 1 there too.
		assertEquals("1", textOf(row, R.id.tv_comment_like_num));
		waitFor(() -> {
			Reply r = new Reply();
			api().getCommentRequestor().commentList("1", "1", 0, 20, r.as(ICommentRequestor.CommentListListener.class));
			return ((List<Comment>) r.await()).get(0).getLike_num() == 1;
		});

		// Scrolling to the end asks for the next page, which is empty.
		scrollToEnd(list);
		waitForToast("没有更多评论了");
		// The empty page leaves the 3 comments in place.
		assertEquals(3, list.getAdapter().getCount());
	}

	@Test
	public void shareGoesOnToTheShareStatAndTheTaskReport() throws Exception {
		login();
		ItemActivity a = open(ItemActivity.class, new Intent().putExtra(ItemActivity.ITEM_ID, "1"));
		int coins = config().getUserCoinNum();
		tap(a, R.id.share_weixin);
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof TaskSuccessDialog);
		// The share's task report adds 5 coins to the stored count, after the task success dialog
		// has shown.
		assertEquals(coins + 5, config().getUserCoinNum());
		waitFor(() -> statCount("stat/item/share:1") == 1);
	}

	@Test
	public void buyOpensTheTradePageOrTheBrowserBySource() throws Exception {
		// Before its item has come, the buy button does nothing.
		System.setProperty("ixsabex.server", "http://localhost:1/");
		tap(startScreen(ItemActivity.class, new Intent().putExtra(ItemActivity.ITEM_ID, "1")), R.id.mengitem_buy);
		assertNull(nextStartedActivity());
		System.setProperty("ixsabex.server", server.getBaseUrl());
		ItemActivity a = open(ItemActivity.class, new Intent().putExtra(ItemActivity.ITEM_ID, "1"));
		tap(a, R.id.mengitem_buy);
		Intent web = assertNextStarted(WebBrowserActivity.class);
		// This item opens the browser at its buy page, with its name under the extra key tittle.
		assertEquals(server.getBaseUrl() + "page/buy1", web.getStringExtra("url"));
		assertEquals("猫耳朵T恤", web.getStringExtra("tittle"));

		// Item 4 is a Taobao item: the trade stand-in answers "not paid".
		a = open(ItemActivity.class, new Intent().putExtra(ItemActivity.ITEM_ID, "4"));
		tap(a, R.id.mengitem_buy);
		// This item opens no browser; the trade answer comes back as a toast instead.
		assertTrue(ShadowToast.getTextOfLatestToast().contains("not paid"));
		assertNull(nextStartedActivity());
	}
}
