/*
 * Calls the app's requestors through ApiManager against the server that AppTestCase starts for
 * each test, passing a Reply proxy as the listener and awaiting its first callback. The tests
 * check that a refused login reaches onFailure with a code and message, that an unreachable server
 * and an empty cache give fixed codes, that cached calls replay the last fetched answer even after
 * a later fetch fails, and that shop search keeps to the category and sort order.
 */
package com.ixsabex.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixsabex.AppTestCase;
import com.ixsabex.model.Ads;
import com.ixsabex.model.Shop;
import com.ixsabex.services.net.IAdRequestor;
import com.ixsabex.services.net.IShopRequestor;
import com.ixsabex.services.net.ITagRequestor;
import com.ixsabex.services.net.IUserRequestor;

import org.junit.Test;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ApiManagerTest extends AppTestCase {

	@Test
	public void serverRefusalReachesOnFailureWithItsCodeAndMessage() throws Exception {
		Reply r = new Reply();
		api().getUserRequestor().userLogin("13811112222", "123456", r.as(IUserRequestor.onUserLoginListener.class), "t");
		// await returns the callback's first argument, so for onFailure that is the code and
		// args[1] is the message.
		assertEquals(1005, r.await());
		assertEquals("onFailure", r.method);
		assertFalse(((String) r.args[1]).isEmpty());
	}

	@Test
	public void snsLoginWithoutAvatarOrOpenIdStillLogsIn() throws Exception {
		Reply r = new Reply();
		// Null avatar and open id arguments must still end in onUserLogin, not onFailure.
		api().getUserRequestor().userLoginOpenPlatform("qq-standin", 0, null, null, 2, "t", r.as(IUserRequestor.onUserLoginListener.class), "t");
		r.await();
		assertEquals("onUserLogin", r.method);
	}

	@Test
	public void noReachableServerGives9001() throws Exception {
		// Binding port 0 and closing the socket gives a port with nothing listening, so the
		// request to it cannot connect.
		ServerSocket free = new ServerSocket(0);
		free.close();
		System.setProperty("ixsabex.server", "http://localhost:" + free.getLocalPort() + "/");
		Reply r = new Reply();
		api().getAdRequestor().adsHomeList(r.as(IAdRequestor.onAdsListListener.class), "t");
		assertEquals(9001, r.await());
	}

	@Test
	public void cachedCallReplaysTheLastAnswerOrGives9002() throws Exception {
		Reply none = new Reply();
		// With nothing fetched yet the cached call returns false yet still calls back, with 9002
		// as its first argument.
		assertFalse(api().getAdRequestor().adsHomeListCached(none.as(IAdRequestor.onAdsListListener.class)));
		assertEquals(9002, none.await());

		Reply fetched = new Reply();
		api().getAdRequestor().adsHomeList(fetched.as(IAdRequestor.onAdsListListener.class), "t");
		List<?> ads = (List<?>) fetched.await();
		assertFalse(ads.isEmpty());

		Reply cached = new Reply();
		assertTrue(api().getAdRequestor().adsHomeListCached(cached.as(IAdRequestor.onAdsListListener.class)));
		List<?> replayed = (List<?>) cached.await();
		assertEquals(ads.size(), replayed.size());
		// Same size and same first title show the replay holds the fetched list, not an empty or
		// different one.
		assertEquals(((Ads) ads.get(0)).getTitle(), ((Ads) replayed.get(0)).getTitle());
	}

	@Test
	public void aFetchWithNoReplyKeepsTheCachedTags() throws Exception {
		Reply fetched = new Reply();
		api().getTagRequestor().tagMeng(0, 10, fetched.as(ITagRequestor.onMengTagListener.class), "t");
		fetched.await();
		// Stopping the server makes the second fetch fail, so the test can show that the failure
		// leaves the earlier answer cached.
		server.stop();
		Reply offline = new Reply();
		api().getTagRequestor().tagMeng(0, 10, offline.as(ITagRequestor.onMengTagListener.class), "t");
		assertEquals(9001, offline.await());
		// The new Reply is never awaited; only the returned boolean is checked.
		assertTrue(api().getTagRequestor().tagMengCached(new Reply().as(ITagRequestor.onMengTagListener.class)));
	}

	/**
	 * Collects shop names in the order the server returned them, so the assertions check order as
	 * well as membership.
	 */
	private static List<String> shopsFound(int categoryId, int sort) throws Exception {
		Reply r = new Reply();
		api().getShopRequestor().shopSearch("", 0, 20, categoryId, sort, r.as(IShopRequestor.onShopSearchListener.class), "t");
		List<String> names = new ArrayList<>();
		for (Object shop : (List<?>) r.await()) {
			names.add(((Shop) shop).getName());
		}
		return names;
	}

	@Test
	public void shopSearchKeepsToTheCategoryInTheChosenOrder() throws Exception {
		// Category 0 gives four shops ordered by hot; category 1 gives only two of them, ordered
		// by time.
		assertEquals(Arrays.asList("二次元杂货", "萌潮屋", "手作小铺", "猫咪家居"), shopsFound(0, IShopRequestor.ORDER_BY_HOT));
		assertEquals(Arrays.asList("萌潮屋", "猫咪家居"), shopsFound(1, IShopRequestor.ORDER_BY_TIME));
	}
}
