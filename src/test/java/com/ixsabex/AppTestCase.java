package com.ixsabex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixsabex.server.ApiServer;
import com.ixsabex.services.ApiManager;
import com.ixsabex.services.SystemConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
