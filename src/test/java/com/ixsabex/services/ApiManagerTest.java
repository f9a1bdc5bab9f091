package com.ixsabex.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixsabex.AppTestCase;
import com.ixsabex.model.Ads;
import com.ixsabex.services.net.IAdRequestor;
import com.ixsabex.services.net.IUserRequestor;

import org.junit.Test;

import java.net.ServerSocket;
import java.util.List;

public class ApiManagerTest extends AppTestCase {

	@Test
	public void serverRefusalReachesOnFailureWithItsCodeAndMessage() throws Exception {
		Reply r = new Reply();
		api().getUserRequestor().userLogin("13811112222", "123456", r.as(IUserRequestor.onUserLoginListener.class), "t");
		assertEquals(1005, r.await());
		assertEquals("onFailure", r.method);
		assertFalse(((String) r.args[1]).isEmpty());
	}

	@Test
	public void noReachableServerGives9001() throws Exception {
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
		assertEquals(((Ads) ads.get(0)).getTitle(), ((Ads) replayed.get(0)).getTitle());
	}
}
