package com.ixsabex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixsabex.server.ApiServer;
import com.ixsabex.services.ApiManager;
import com.ixsabex.services.SystemConfigManager;
import com.ixsabex.services.net.IUserRequestor;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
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
		// Port 0 lets the system pick a free port, so runs do not clash over a fixed one.
		server = ApiServer.start(0);
		// Set before the singletons are rebuilt, so they are made while this server's address is
		// in place.
		System.setProperty("ixsabex.server", server.getBaseUrl());
		// Clearing _instance makes getInstance build anew for this test's application instead of
		// reusing an earlier test's object.
		reset(ApiManager.class);
		reset(SystemConfigManager.class);
		// Built here with the application, so the getInstance(null) calls in tests get these
		// instances.
		ApiManager.getInstance(RuntimeEnvironment.getApplication());
		SystemConfigManager.getInstance(RuntimeEnvironment.getApplication());
		// ButterKnife ignores clicks until a task on the main looper runs; one left over from an
		// earlier test would swallow every click of this one.
		ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
	}

	/** Clicks a view as a user would and lets the main looper run what the click posted. */
	protected static void tap(View view) {
		view.performClick();
		// idle runs only what is queued now. Work posted later from other threads needs waitFor.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs the seeded user in through the app's own call and stores the token as the app does. */
	protected String login() throws Exception {
		Reply r = new Reply();
		ApiManager.getInstance(null).getUserRequestor().userLogin("13800000000", "123456",
				r.as(IUserRequestor.onUserLoginListener.class), "test");
		// On success the first argument is the token. A failure gives its code there instead, and
		// this cast then throws.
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
		// The field is static, so the target object is null.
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
			// Pausing lets replies from other threads reach the looper between idles.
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
				// Proxies also route equals, hashCode and toString here. Answering them directly
				// keeps them from being recorded as the callback.
				return m.getName().equals("equals") ? proxy == a[0] : m.getName().equals("hashCode") ? 0 : "Reply";
			}
			// Only the first callback is kept; later ones are ignored.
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
			// args is null for a callback without parameters.
			return args == null ? null : args[0];
		}
	}

	/** How many times the server has counted the stat call "path:id", e.g. "stat/item/view:1". */
	@SuppressWarnings("unchecked")
	protected int statCount(String key) throws Exception {
		Field f = ApiServer.class.getDeclaredField("stats");
		f.setAccessible(true);
		// A key the server never counted reads as 0.
		Integer n = ((java.util.Map<String, Integer>) f.get(server)).get(key);
		return n == null ? 0 : n;
	}

	/** The app's services, as made anew for this test. */
	protected static ApiManager api() {
		return ApiManager.getInstance(null);
	}

	protected static SystemConfigManager config() {
		return SystemConfigManager.getInstance(null);
	}

	/** Starts a screen as the system does: created, started, resumed and laid out. */
	protected static <T extends Activity> T startScreen(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Taps the view with this id on the screen, as tap(View) does. */
	protected static void tap(Activity screen, int id) {
		tap(screen.findViewById(id));
	}

	/** Taps tab i of the pager indicator with this id. */
	protected static void tapTab(Activity screen, int indicator, int i) {
		tap(((ViewGroup) screen.findViewById(indicator)).getChildAt(i));
	}

	protected static PopupWindow latestPopupWindow() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Taps the view with this id in the popup window shown last. */
	protected static void tapInLatestPopupWindow(int id) {
		tap(latestPopupWindow().getContentView().findViewById(id));
	}

	protected static String textOf(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String textOf(Activity screen, int id) {
		return textOf(screen.getWindow().getDecorView(), id);
	}

	protected static void typeInto(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	/** Waits until the latest toast has this text. */
	protected static void waitForToast(String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The next activity that anything started, once the main looper has run; null if none. */
	protected static Intent nextStartedActivity() {
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Asserts that the next activity started is this screen and returns the intent that starts it. */
	protected static Intent assertNextStarted(Class<? extends Activity> screen) {
		Intent next = nextStartedActivity();
		// Compares class names, so a missing start fails with a clear message rather than a
		// NullPointerException.
		assertEquals(screen.getName(), next == null ? null : next.getComponent().getClassName());
		return next;
	}

	/** An app link as a browser hands it on. */
	protected static Intent appLink(String uri) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE)
				.addCategory(Intent.CATEGORY_DEFAULT);
	}

	/** The class name of the activity that the manifest gives this intent to. */
	protected static String screenFor(Intent intent) {
		return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
	}

	/** The grid or list inside a pull-to-refresh view. */
	protected static AbsListView listInsidePullToRefresh(View pullToRefresh) {
		ViewGroup g = (ViewGroup) pullToRefresh;
		// Takes the last child as the list.
		return (AbsListView) g.getChildAt(g.getChildCount() - 1);
	}

	/** The view of page i of a pager of fragments. */
	protected static View pageView(ViewPager pager, int i) {
		// getView is null until the fragment has made its view.
		return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
	}

	/** Scrolls a list to its last row and stops there, which asks for the next page. */
	protected static void scrollToEnd(AbsListView list) {
		list.setSelection(list.getCount() - 1);
		list.measure(MeasureSpec.makeMeasureSpec(list.getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(list.getHeight(), MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		// Robolectric does not scroll, so the listener is told what a real scroll would report:
		// last row visible, then idle.
		AbsListView.OnScrollListener l = shadowOf(list).getOnScrollListener();
		l.onScroll(list, list.getCount() - 1, 1, list.getCount());
		l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** A finger put down on v at (x0, y0), moved to (x1, y1), held still there and lifted. */
	protected static void drag(View v, float x0, float y0, float x1, float y1) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		// Ten moves, 20 ms apart, reach (x1, y1) at t + 200.
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE,
					x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
		}
		// A second move at the same point, 400 ms later, holds the finger still before it lifts.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_MOVE, x1, y1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x1, y1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the comment page of an item or post screen by its tab and waits for the page's list. */
	protected static ListView openCommentPage(Activity screen, int indicator) throws Exception {
		// The comment tab is index 2 on the item pager and index 1 on the others.
		tapTab(screen, indicator, indicator == R.id.item_pager_indicator ? 2 : 1);
		// The list can exist before it has an adapter, so both are waited for.
		waitFor(() -> screen.findViewById(R.id.lv_mengitem_comment) != null
				&& ((ListView) screen.findViewById(R.id.lv_mengitem_comment)).getAdapter() != null);
		return (ListView) screen.findViewById(R.id.lv_mengitem_comment);
	}
}
