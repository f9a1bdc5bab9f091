package com.ixsabex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsabex.AppTestCase;
import com.ixsabex.R;
import com.ixsabex.model.Comment;
import com.ixsabex.model.Item;
import com.ixsabex.services.ApiManager;
import com.ixsabex.services.SystemConfigManager;
import com.ixsabex.services.net.ICommentRequestor;
import com.ixsabex.services.net.IItemRequestor;
import com.ixsabex.uilib.TaskSuccessDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

public class ItemActivityTest extends AppTestCase {

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Clicks, then runs the main looper once, where the click debouncer re-arms. */
	static void click(Activity a, int id) throws Exception {
		a.findViewById(id).performClick();
		waitFor(() -> true);
	}

	static <T extends Activity> T open(Class<T> c, Intent i) throws Exception {
		final T a = Robolectric.buildActivity(c, i).setup().get();
		waitFor(() -> a.findViewById(R.id.mengitem_name) != null && text(a, R.id.mengitem_name).length() > 0);
		return a;
	}

	static Intent link(String uri) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE)
				.addCategory(Intent.CATEGORY_DEFAULT);
	}

	private Item detail(String id) throws Exception {
		Reply r = new Reply();
		ApiManager.getInstance(null).getItemRequestor().itemDetail(SystemConfigManager.getInstance(null).getUserToken(),
				id, r.as(IItemRequestor.onItemDetailListener.class), "t");
		return (Item) r.await();
	}

	/** Opens the page as the pager tab does and waits for its list. */
	static ListView commentPage(Activity a, int tab) throws Exception {
		((ViewGroup) a.findViewById(tab)).getChildAt(tab == R.id.item_pager_indicator ? 2 : 1).performClick();
		waitFor(() -> a.findViewById(R.id.lv_mengitem_comment) != null
				&& ((ListView) a.findViewById(R.id.lv_mengitem_comment)).getAdapter() != null);
		return (ListView) a.findViewById(R.id.lv_mengitem_comment);
	}

	@Test
	public void appLinkOpensTheThreePagesAndTheStayIsCountedOnClose() throws Exception {
		Intent link = link("menghuo://item?item_id=1");
		assertEquals(ItemActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(link, 0).activityInfo.name);
		ActivityController<ItemActivity> c = Robolectric.buildActivity(ItemActivity.class, link).setup();
		final ItemActivity a = c.get();
		waitFor(() -> ((ViewGroup) a.findViewById(R.id.comment_view_list)).getChildCount() == 2
				&& a.findViewById(R.id.meng_item_shopview).getVisibility() == View.VISIBLE);
		assertEquals("猫耳朵T恤", text(a, R.id.mengitem_name));
		assertEquals("￥59.0", text(a, R.id.mengitem_price));
		assertEquals("萌潮屋", text(a, R.id.tv_shop_name));

		((ViewGroup) a.findViewById(R.id.item_pager_indicator)).getChildAt(1).performClick();
		waitFor(() -> a.findViewById(R.id.wv_meng_item_detail) != null);
		assertTrue(shadowOf((WebView) a.findViewById(R.id.wv_meng_item_detail)).getLastLoadDataWithBaseURL().data
				.contains("纯棉猫耳印花T恤"));
		assertEquals(2, commentPage(a, R.id.item_pager_indicator).getAdapter().getCount());

		c.pause().stop().destroy();
		waitFor(() -> statCount("stat/item/view:1") == 1);
	}

	@Test
	public void markAsksForLoginFirstThenMarksAndUnmarks() throws Exception {
		Reply r = new Reply();
		ApiManager.getInstance(null).getItemRequestor().itemNew(0, 20, r.as(IItemRequestor.onItemNewListener.class), "t");
		Item item = ((List<Item>) r.await()).get(0);
		// The older starters' name for the screen.
		ItemDetailActivity a = open(ItemDetailActivity.class, new Intent().putExtra(ItemActivity.ITEM, item));
		click(a, R.id.iv_icon_collect);
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		login();
		final String id = String.valueOf(item.getItem_id());
		click(a, R.id.iv_icon_collect);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		waitFor(() -> detail(id).getFavorite() == 1);
		click(a, R.id.iv_icon_collect);
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
		waitFor(() -> detail(id).getFavorite() == 0);
	}

	@Test
	public void commentsNeedLoginAndTextThenAddLikeAndPage() throws Exception {
		ItemActivity a = open(ItemActivity.class, new Intent().putExtra(ItemActivity.ITEM_ID, "1"));
		final ListView list = commentPage(a, R.id.item_pager_indicator);
		click(a, R.id.iv_mengitem_comment);
		assertEquals("还未登录，请先登录", ShadowToast.getTextOfLatestToast());

		login();
		click(a, R.id.iv_mengitem_comment);
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.et_mengitem_comment)).setText("想要同款");
		click(a, R.id.iv_mengitem_comment);
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		View row = list.getChildAt(0);
		assertEquals("想要同款", ((TextView) row.findViewById(R.id.tv_comment_content)).getText().toString());
		assertTrue(((TextView) row.findViewById(R.id.tv_comment_time)).getText().length() > 0);

		row.findViewById(R.id.ll_comment_like).performClick();
		assertEquals("1", ((TextView) row.findViewById(R.id.tv_comment_like_num)).getText().toString());
		waitFor(() -> {
			Reply r = new Reply();
			ApiManager.getInstance(null).getCommentRequestor().commentList("1", "1", 0, 20,
					r.as(ICommentRequestor.CommentListListener.class));
			return ((List<Comment>) r.await()).get(0).getLike_num() == 1;
		});

		// Scrolling to the end asks for the next page, which is empty.
		Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
		f.setAccessible(true);
		((AbsListView.OnScrollListener) f.get(list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> "没有更多评论了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(3, list.getAdapter().getCount());
	}

	@Test
	public void shareGoesOnToTheShareStatAndTheTaskReport() throws Exception {
		login();
		ItemActivity a = open(ItemActivity.class, new Intent().putExtra(ItemActivity.ITEM_ID, "1"));
		int coins = SystemConfigManager.getInstance(null).getUserCoinNum();
		click(a, R.id.share_weixin);
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof TaskSuccessDialog);
		assertEquals(coins + 5, SystemConfigManager.getInstance(null).getUserCoinNum());
		waitFor(() -> statCount("stat/item/share:1") == 1);
	}

	@Test
	public void buyOpensTheTradePageOrTheBrowserBySource() throws Exception {
		ItemActivity a = open(ItemActivity.class, new Intent().putExtra(ItemActivity.ITEM_ID, "1"));
		click(a, R.id.mengitem_buy);
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(WebBrowserActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(server.getBaseUrl() + "page/buy1", web.getStringExtra("url"));
		assertEquals("猫耳朵T恤", web.getStringExtra("tittle"));

		// Item 4 is a Taobao item: the trade stand-in answers "not paid".
		a = open(ItemActivity.class, new Intent().putExtra(ItemActivity.ITEM_ID, "4"));
		click(a, R.id.mengitem_buy);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("not paid"));
		assertEquals(null, shadowOf(a).getNextStartedActivity());
	}
}
