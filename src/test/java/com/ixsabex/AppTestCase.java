package com.ixsabex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.ixsabex.server.ApiServer;
import com.ixsabex.services.ApiManager;
import com.ixsabex.services.SystemConfigManager;
import com.ixsabex.services.net.IUserRequestor;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.Callable;

/**
 * Runs each test against a fresh in-process replacement API server, with the app's singletons
 * made anew for the test's application.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected ApiServer server;

	@Before
	public void startServer() throws Exception {
		server = ApiServer.start(0);
		System.setProperty("ixsabex.server", server.getBaseUrl());
		reset(ApiManager.class);
		reset(SystemConfigManager.class);
		ApiManager.getInstance(RuntimeEnvironment.getApplication());
		SystemConfigManager.getInstance(RuntimeEnvironment.getApplication());
		// ButterKnife ignores clicks until a task on the main looper runs; one left over from an
		// earlier test would swallow every click of this one.
		ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
	}

	/** Clicks a view as a user would and lets the main looper run what the click posted. */
	protected static void tap(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs the seeded user in through the app's own call and stores the token as the app does. */
	protected String login() throws Exception {
		Reply r = new Reply();
		ApiManager.getInstance(null).getUserRequestor().userLogin("13800000000", "123456",
				r.as(IUserRequestor.onUserLoginListener.class), "test");
		String token = (String) r.await();
		SystemConfigManager.getInstance(null).setUserToken(token);
		return token;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static void reset(Class<?> singleton) throws Exception {
		Field f = singleton.getDeclaredField("_instance");
		f.setAccessible(true);
		f.set(null, null);
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in 10 s");
			}
			Thread.sleep(20);
		}
	}

	/** Records the first callback that a listener of any requestor interface gets. */
	public static final class Reply implements InvocationHandler {
		public volatile String method;
		public volatile Object[] args;

		@Override
		public Object invoke(Object proxy, Method m, Object[] a) {
			if (m.getDeclaringClass() == Object.class) {
				return m.getName().equals("equals") ? proxy == a[0] : m.getName().equals("hashCode") ? 0 : "Reply";
			}
			if (method == null) {
				method = m.getName();
				args = a;
			}
			return null;
		}

		@SuppressWarnings("unchecked")
		public <T> T as(Class<T> type) {
			return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, this);
		}

		/** Waits for the callback and returns its first argument. */
		public Object await() throws Exception {
			waitFor(() -> method != null);
			return args == null ? null : args[0];
		}
	}

	/** How many times the server has counted the stat call "path:id", e.g. "stat/item/view:1". */
	@SuppressWarnings("unchecked")
	protected int statCount(String key) throws Exception {
		Field f = ApiServer.class.getDeclaredField("stats");
		f.setAccessible(true);
		Integer n = ((java.util.Map<String, Integer>) f.get(server)).get(key);
		return n == null ? 0 : n;
	}
}
