package com.ixsabex.ui;

import static com.ixsabex.ui.ItemActivityTest.click;
import static com.ixsabex.ui.ItemActivityTest.commentPage;
import static com.ixsabex.ui.ItemActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.ixsabex.AppTestCase;
import com.ixsabex.R;
import com.ixsabex.model.Item;
import com.ixsabex.model.Post;
import com.ixsabex.services.ApiManager;
import com.ixsabex.services.SystemConfigManager;
import com.ixsabex.services.net.IPostRequestor;
import com.ixsabex.ui.fragment.PostSearchResultFragment;
import com.ixsabex.uilib.TaskSuccessDialog;
import com.ixsabex.uilib.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class PostActivityTest extends AppTestCase {

	private static PostActivity open(Intent i) throws Exception {
		final PostActivity a = Robolectric.buildActivity(PostActivity.class, i).setup().get();
		waitFor(() -> a.findViewById(R.id.mengpost_title) != null && text(a, R.id.mengpost_title).length() > 0);
		return a;
	}

	private Post detail(int id) throws Exception {
		Reply r = new Reply();
		ApiManager.getInstance(null).getPostRequestor().postDetail(SystemConfigManager.getInstance(null).getUserToken(),
				id, r.as(IPostRequestor.onPostDetailListener.class), "t");
		return (Post) r.await();
	}

	@Test
	public void postFromTheListShowsItsItemsAndCommentsAndTheStayIsCounted() throws Exception {
		Reply r = new Reply();
		ApiManager.getInstance(null).getPostRequestor().postToday(r.as(IPostRequestor.onPostTodayListener.class), "t");
		Post post = ((List<Post>) r.await()).get(0);
		ActivityController<PostActivity> c = Robolectric.buildActivity(PostActivity.class,
				new Intent().putExtra(PostActivity.POST, post)).setup();
		final PostActivity a = c.get();
		waitFor(() -> a.findViewById(R.id.mengpost_title) != null && text(a, R.id.mengpost_title).length() > 0);
		assertEquals("今日萌物：猫咪专场", text(a, R.id.mengpost_title));
		ViewGroup items = (ViewGroup) a.findViewById(R.id.mengpost_items);
		assertEquals(3, items.getChildCount());
		items.getChildAt(0).findViewById(R.id.ll_item_layout).performClick();
		assertEquals(1, ((Item) shadowOf(a).getNextStartedActivity().getSerializableExtra(ItemActivity.ITEM)).getItem_id());

		final ListView list = commentPage(a, R.id.post_pager_indicator);
		assertEquals(1, list.getAdapter().getCount());
		login();
		((EditText) a.findViewById(R.id.et_mengitem_comment)).setText("猫爪杯好看");
		click(a, R.id.iv_mengitem_comment);
		waitFor(() -> list.getAdapter().getCount() == 2);

		c.pause().stop().destroy();
		waitFor(() -> statCount("stat/post/view:1") == 1);
	}

	@Test
	public void markAsksForLoginFirstThenMarksAndUnmarks() throws Exception {
		PostActivity a = open(ItemActivityTest.link("menghuo://post?post_id=2"));
		assertEquals("冬日温暖好物", text(a, R.id.mengpost_title));
		click(a, R.id.iv_icon_collect);
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		login();
		click(a, R.id.iv_icon_collect);
		waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, detail(2).getFavorite());
		click(a, R.id.iv_icon_collect);
		waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, detail(2).getFavorite());
	}

	@Test
	public void shareGoesOnToTheShareStatAndTheTaskReport() throws Exception {
		login();
		PostActivity a = open(ItemActivityTest.link("menghuo://post?post_id=1"));
		int coins = SystemConfigManager.getInstance(null).getUserCoinNum();
		click(a, R.id.share_weixin);
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof TaskSuccessDialog);
		assertEquals(coins + 10, SystemConfigManager.getInstance(null).getUserCoinNum());
		waitFor(() -> detail(1).getRepost_num() == 4);
	}

	@Test
	public void aPostSearchResultOpensThePostScreen() throws Exception {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		PostSearchResultFragment f = new PostSearchResultFragment();
		Bundle args = new Bundle();
		args.putString("keyword", "猫");
		f.setArguments(args);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		ViewGroup ptr = (PullToRefreshListView) host.findViewById(R.id.post_list);
		ListView found = null;
		for (int i = 0; i < ptr.getChildCount(); i++) {
			if (ptr.getChildAt(i) instanceof ListView) found = (ListView) ptr.getChildAt(i);
		}
		final ListView list = found;
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		list.performItemClick(null, 1, 0);
		Intent i = shadowOf(host).getNextStartedActivity();
		assertEquals(PostActivity.class.getName(), i.getComponent().getClassName());
		assertTrue(((Post) i.getSerializableExtra(PostActivity.POST)).getTitle().contains("猫"));
	}
}
