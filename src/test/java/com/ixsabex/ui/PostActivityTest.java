/*
 * Checks the post screen. It covers showing a post passed in or fetched through an app link, the
 * post's items and comments, marking it as a favorite, sharing, and links that carry no usable
 * post. open starts the screen and waits for the title to be bound. detail reads a post back from
 * the server through the requestor and a Reply, so assertions see the server's state and not only
 * the screen's.
 */
package com.ixsabex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixsabex.AppTestCase;
import com.ixsabex.R;
import com.ixsabex.model.Item;
import com.ixsabex.model.Post;
import com.ixsabex.services.net.IPostRequestor;
import com.ixsabex.uilib.TaskSuccessDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class PostActivityTest extends AppTestCase {

	/** Starts the post screen and waits for its post to show. */
	private static PostActivity open(Intent i) throws Exception {
		final PostActivity a = startScreen(PostActivity.class, i);
		// The title view may be missing or empty until the post is bound, so both cases are
		// checked.
		waitFor(() -> a.findViewById(R.id.mengpost_title) != null && textOf(a, R.id.mengpost_title).length() > 0);
		return a;
	}

	private Post detail(int id) throws Exception {
		Reply r = new Reply();
		// Reply.as adapts the listener type, and await returns what the server's reply delivered
		// to it.
		api().getPostRequestor().postDetail(config().getUserToken(), id, r.as(IPostRequestor.onPostDetailListener.class), "t");
		return (Post) r.await();
	}

	@Test
	public void postFromTheListShowsItsItemsAndCommentsAndTheStayIsCounted() throws Exception {
		Reply r = new Reply();
		api().getPostRequestor().postToday(r.as(IPostRequestor.onPostTodayListener.class), "t");
		Post post = ((List<Post>) r.await()).get(0);
		// The controller is kept so the screen can be stopped and destroyed later. The first post
		// from today's list is passed in the intent rather than loaded by id.
		ActivityController<PostActivity> c = Robolectric.buildActivity(PostActivity.class,
				new Intent().putExtra(PostActivity.POST, post)).setup();
		final PostActivity a = c.get();
		waitFor(() -> a.findViewById(R.id.mengpost_title) != null && textOf(a, R.id.mengpost_title).length() > 0);
		assertEquals("今日萌物：猫咪专场", textOf(a, R.id.mengpost_title));
		ViewGroup items = (ViewGroup) a.findViewById(R.id.mengpost_items);
		// The seeded post has three items. The first opens the item screen with item id 1.
		assertEquals(3, items.getChildCount());
		tap(items.getChildAt(0).findViewById(R.id.ll_item_layout));
		assertEquals(1, ((Item) nextStartedActivity().getSerializableExtra(ItemActivity.ITEM)).getItem_id());

		// There is one seeded comment, and the comment posted after login makes two.
		final ListView list = openCommentPage(a, R.id.post_pager_indicator);
		assertEquals(1, list.getAdapter().getCount());
		login();
		typeInto(a, R.id.et_mengitem_comment, "猫爪杯好看");
		tap(a, R.id.iv_mengitem_comment);
		waitFor(() -> list.getAdapter().getCount() == 2);

		// The view is counted when the screen is destroyed, so the stat is awaited after destroy.
		c.pause().stop().destroy();
		waitFor(() -> statCount("stat/post/view:1") == 1);
	}

	@Test
	public void markAsksForLoginFirstThenMarksAndUnmarks() throws Exception {
		PostActivity a = open(appLink("menghuo://post?post_id=2"));
		assertEquals("冬日温暖好物", textOf(a, R.id.mengpost_title));
		// While logged out, the mark button opens login instead of marking.
		tap(a, R.id.iv_icon_collect);
		assertNextStarted(LoginActivity.class);

		login();
		tap(a, R.id.iv_icon_collect);
		waitForToast("收藏成功");
		// detail reads the favorite flag back from the server: 1 after marking and 0 after
		// unmarking.
		assertEquals(1, detail(2).getFavorite());
		tap(a, R.id.iv_icon_collect);
		waitForToast("已取消收藏");
		assertEquals(0, detail(2).getFavorite());
		// A mark the server refuses turns the heart back.
		config().setUserToken("stale");
		// With a token the server rejects, the refused mark leaves the heart on the gray icon.
		tap(a, R.id.iv_icon_collect);
		waitForToast("1001请先登录");
		assertEquals(R.drawable.ic_like_gray, shadowOf(((ImageView) a.findViewById(R.id.iv_icon_collect)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void aLinkWithoutAPostIdClosesTheScreenAndAPostNotLoadedIsNeitherSharedNorLiked() throws Exception {
		ActivityController<PostActivity> c = Robolectric.buildActivity(PostActivity.class, appLink("menghuo://post")).setup();
		// A link with no post id finishes the screen at setup. The detail screen does the same for
		// an id that is not a number.
		assertTrue(c.get().isFinishing());
		c.pause().stop().destroy();
		assertTrue(startScreen(PostDetailActivity.class, appLink("menghuo://post?post_id=x")).isFinishing());

		login();
		PostDetailActivity d = startScreen(PostDetailActivity.class, appLink("menghuo://post?post_id=99"));
		// Post 99 does not exist. Share and like then show nothing new, so the latest toast is
		// still the load error.
		waitForToast("Error:1008内容不存在");
		tap(d, R.id.icon_share);
		tap(d, R.id.ll_post_like);
		assertEquals("Error:1008内容不存在", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareGoesOnToTheShareStatAndTheTaskReport() throws Exception {
		login();
		PostActivity a = open(appLink("menghuo://post?post_id=1"));
		int coins = config().getUserCoinNum();
		tap(a, R.id.share_weixin);
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof TaskSuccessDialog);
		// Sharing credits 10 coins with a task dialog, and the server's repost count for the post
		// becomes 4.
		assertEquals(coins + 10, config().getUserCoinNum());
		waitFor(() -> detail(1).getRepost_num() == 4);
	}
}
