/*
 * Checks the task center check-in, adding and editing an address with the area picker, and how the
 * picker's wheels behave when area replies are held back. It also checks buying a welfare good
 * with a chosen address, the address form's checks, and message unread counts. Several tests reach
 * into the test server by reflection to add an area, hold area replies, blank a message picture,
 * or read placed orders. row waits until a list has laid out a given row before returning it.
 * wheelText reads child 2 of a picker wheel, which the tests treat as its current choice.
 */
package com.ixsabex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixsabex.AppTestCase;
import com.ixsabex.R;
import com.ixsabex.model.AddressBook;
import com.ixsabex.model.Task;
import com.ixsabex.services.net.IAddressBookRequestor;
import com.ixsabex.uilib.CheckInView;
import com.ixsabex.uilib.SlidingMenuView;
import com.ixsabex.uilib.TaskSuccessDialog;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;

public class TaskWelfareAddressMessageTest extends AppTestCase {

	private static View row(final AbsListView list, final int i) throws Exception {
		// Rows exist only once data has come and the list is laid out, so the child count is
		// polled. Index i needs more than i children.
		waitFor(() -> list.getChildCount() > i);
		return list.getChildAt(i);
	}

	@Test
	public void taskCenterChecksInAndShowsTasks() throws Exception {
		login();
		TaskCenterActivity a = startScreen(TaskCenterActivity.class, null);
		AbsListView list = (AbsListView) a.findViewById(R.id.lv_task);
		// Row 0 is the check-in header, and row 1 is the share task with its 5-coin reward.
		assertEquals("分享萌物", textOf(row(list, 1), R.id.tv_task_title));
		assertEquals("奖励 5 萌币", textOf(list.getChildAt(1), R.id.tv_task_reword));
		// The list hands out the task of the row shown, the last one included.
		assertEquals(textOf(row(list, 3), R.id.tv_task_title), ((Task) list.getItemAtPosition(3)).getTitle());
		// Checking in from the header gives 5 coins and a one-day streak. The same count shows in
		// the header and in the stored config.
		tap(row(list, 0).findViewById(R.id.btn_checkin));
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof TaskSuccessDialog);
		assertEquals("获得5萌币，已连续签到1天", textOf(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.task_success_tips));
		assertEquals("5", textOf(list.getChildAt(0), R.id.tv_gold));
		assertEquals(5, config().getUserCoinNum());
		// Logged out in the settings, the header shows no coins when it is bound again.
		tap(startScreen(SettingActivity.class, null), R.id.setting_logout);
		((CheckInView) list.getChildAt(0)).loadCheckInDataFromServer();
		// After logout the header's reload finds no user, so the coin field reads 0 instead of the
		// 5 seen before.
		assertEquals("0", textOf(list.getChildAt(0), R.id.tv_gold));
	}

	@Test
	public void addressIsAddedWithTheAreaPickerThenEditedFromTheTitle() throws Exception {
		login();
		UserAddressActivity a = startScreen(UserAddressActivity.class, null);
		// The ok icon on the empty list opens the add form, which is awaited through its name
		// field.
		tap(a, R.id.iv_icon_ok);
		waitFor(() -> a.findViewById(R.id.et_name) != null);
		// A tap on one field's row and then on another's leaves the keyboard up.
		tap(a, R.id.ll_receiver);
		tap(a, R.id.ll_phone_num);
		// Moving from one field row to another keeps the soft keyboard shown.
		assertTrue(shadowOf((InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
		typeInto(a, R.id.et_name, "张三");
		typeInto(a, R.id.et_phone, "13800000001");
		typeInto(a, R.id.et_post_code, "100010");
		typeInto(a, R.id.et_detail_address, "长安街1号");
		tap(a, R.id.ll_address_province);
		// The picker opens as a dialog. Once the district wheel's child 2 has text, all three
		// wheels are filled.
		final View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		waitFor(() -> ((TextView) ((ViewGroup) picker.findViewById(R.id.wheel_district)).getChildAt(2)).length() > 0);
		tap(picker.findViewById(R.id.btn_confirm));
		// Confirming writes province, city and district with no separator. The saved row joins
		// them with spaces and then adds the street.
		assertEquals("北京北京市东城区", textOf(a, R.id.tv_province_city));
		tap(a, R.id.tv_save_address);
		AbsListView list = (AbsListView) a.findViewById(R.id.lv_address);
		assertEquals("北京 北京市 东城区 长安街1号", textOf(row(list, 0), R.id.tv_address));
		// The first address saved is marked as the default.
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.iv_default).getVisibility());

		// Clicking the row opens it for editing. The ok icon saves the new post code and the list
		// shows again with a success toast.
		list.performItemClick(list.getChildAt(0), 0, 0);
		waitFor(() -> a.findViewById(R.id.et_post_code) != null);
		assertEquals("13800000001", textOf(a, R.id.et_phone));
		typeInto(a, R.id.et_post_code, "100011");
		tap(a, R.id.iv_icon_ok);
		waitFor(() -> list.getVisibility() == View.VISIBLE && "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		// The adapter's first address is then expected to carry the new post code.
		waitFor(() -> "100011".equals(((AddressBook) list.getAdapter().getItem(0)).getPost_code()));
	}

	private static String wheelText(View picker, int wheel) {
		return ((TextView) ((ViewGroup) picker.findViewById(wheel)).getChildAt(2)).getText().toString();
	}

	/** Drags the province wheel of the area picker up by this many rows. */
	private static void dragProvinces(View picker, int rows) {
		View wheel = picker.findViewById(R.id.wheel_provice);
		// The row height comes from the first child. The drag runs from 2.5 rows down to 2.5 minus
		// rows. For example, rows 3 with h 40 drags from y 100 to y -20.
		int h = ((ViewGroup) wheel).getChildAt(0).getHeight();
		drag(wheel, 10, 2.5f * h, 10, (2.5f - rows) * h);
	}

	@Test
	public void areaPickerFillsEachWheelWithItsOwnLevelOnly() throws Exception {
		// Reflection adds a top-level area with parent 0 and no children to the server's area
		// list.
		Field f = server.getClass().getDeclaredField("areas");
		f.setAccessible(true);
		((List<JSONObject>) f.get(server)).add(JSONObject.parseObject("{\"area_id\":71,\"parent_id\":0,\"name\":\"台湾\"}"));
		// The server answers area requests one by one, in the order they came, as the test lets it.
		Semaphore replies = new Semaphore(0, true);
		f = server.getClass().getDeclaredField("http");
		f.setAccessible(true);
		((HttpServer) f.get(server)).createContext("/api/area/list", ex -> {
			replies.acquireUninterruptibly();
			server.handle(ex);
		});
		login();
		UserAddressActivity a = startScreen(UserAddressActivity.class, null);
		tap(a, R.id.iv_icon_ok);
		waitFor(() -> a.findViewById(R.id.ll_address_province) != null);
		tap(a, R.id.ll_address_province);
		View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// Two permits let the first two area replies through. The next request then waits, and the
		// test sees it as a queue length of 1.
		replies.release(2);
		// 上海 is picked while the districts of 北京市 are held at the server.
		waitFor(() -> wheelText(picker, R.id.wheel_city).equals("北京市") && replies.getQueueLength() == 1);
		// A drag of one row picks the next province while the held reply is still waiting.
		dragProvinces(picker, 1);
		replies.release();
		// Once the held reply is let through, its first district is awaited in either the city
		// wheel or the district wheel.
		waitFor(() -> wheelText(picker, R.id.wheel_city).equals("东城区") || wheelText(picker, R.id.wheel_district).equals("东城区"));
		// All later replies pass, and the wheels must settle on the new province's first city and
		// first district.
		replies.release(100);
		waitFor(() -> wheelText(picker, R.id.wheel_city).equals("上海市") && wheelText(picker, R.id.wheel_district).equals("黄浦区"));
		tap(picker.findViewById(R.id.btn_confirm));
		assertEquals("上海上海市黄浦区", textOf(a, R.id.tv_province_city));
		// 台湾 has no cities: no city or district of 北京 is confirmed with it.
		tap(a, R.id.ll_address_province);
		View again = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		waitFor(() -> wheelText(again, R.id.wheel_district).length() > 0);
		// Three rows down is expected to reach the added area, which has no children. Both lower
		// wheels go empty, and confirming keeps the earlier choice.
		dragProvinces(again, 3);
		waitFor(() -> wheelText(again, R.id.wheel_city).isEmpty() && wheelText(again, R.id.wheel_district).isEmpty());
		tap(again.findViewById(R.id.btn_confirm));
		assertEquals("上海上海市黄浦区", textOf(a, R.id.tv_province_city));
	}

	private static void addAddress(String token, String street) throws Exception {
		Reply r = new Reply();
		// Adds an address directly through the requestor with fixed contact, area and codes plus
		// the given street. It waits for the reply, so the address exists before any screen opens.
		api().getAddressBookRequestor().addressBookAdd(token, "李四", "13800000002", "上海", "上海市",
				"黄浦区", street, 31, 3101, 310101, "200001", r.as(IAddressBookRequestor.onAddressBookAddListener.class), "t");
		r.await();
	}

	@Test
	public void welfareGoodIsBoughtWithTheSelectedAddress() throws Exception {
		String token = login();
		addAddress(token, "南京路1号");
		addAddress(token, "南京路2号");
		WelfareActivity w = startScreen(WelfareActivity.class, null);
		waitFor(() -> ((ViewPager) w.findViewById(R.id.viewpager)).getAdapter() != null);
		AbsListView grid = (AbsListView) w.findViewById(R.id.gv_welfare);
		assertEquals("萌货贴纸", textOf(row(grid, 0), R.id.tv_item_name));
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		// With no address chosen, the popup's submit button is disabled. Its address button starts
		// the address screen in selecting mode.
		assertFalse(latestPopupWindow().getContentView().findViewById(R.id.btn_submit).isEnabled());
		tapInLatestPopupWindow(R.id.btn_selected_address);
		Intent select = nextStartedActivity();
		assertTrue(select.getBooleanExtra("SELECT_ADDRESS", false));

		// Robolectric only records a started intent, so the test starts the address screen itself
		// with that intent.
		UserAddressActivity a = startScreen(UserAddressActivity.class, select);
		AbsListView list = (AbsListView) a.findViewById(R.id.lv_address);
		// Picking the second address shows a save button labelled for delivery. Tapping it sets
		// that address as the default, which shows as its default mark.
		list.performItemClick(row(list, 1), 1, 1);
		waitFor(() -> a.findViewById(R.id.tv_save_address) != null);
		assertEquals("配送到这个地址", textOf(a, R.id.tv_save_address));
		tap(a, R.id.tv_save_address);
		waitForToast("设置成功");
		waitFor(() -> list.getChildCount() == 2 && list.getChildAt(1).findViewById(R.id.iv_default).isShown());

		// The reopened popup shows the chosen address with no spaces. The server's first order
		// carries that address's phone, address and contact.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		View buy = latestPopupWindow().getContentView();
		assertEquals("上海上海市黄浦区南京路2号", textOf(buy, R.id.tv_user_address));
		tap(buy.findViewById(R.id.btn_submit));
		waitForToast("兑换成功,我们将会尽快发货");
		Field f = server.getClass().getDeclaredField("orders");
		f.setAccessible(true);
		JSONObject order = ((List<JSONObject>) f.get(server)).get(0);
		assertEquals("13800000002", order.getString("phone"));
		assertEquals("上海上海市黄浦区南京路2号", order.getString("address"));
		assertEquals("李四", order.getString("contact"));
	}

	@Test
	public void addressNeedsNameAndPhoneAndBuyingNeedsLogin() throws Exception {
		login();
		UserAddressActivity a = startScreen(UserAddressActivity.class, null);
		tap(a, R.id.iv_icon_ok);
		waitFor(() -> a.findViewById(R.id.tv_save_address) != null);
		tap(a, R.id.tv_save_address);
		// Save checks the name first, then the phone.
		assertEquals("请输入名字", ShadowToast.getTextOfLatestToast());
		typeInto(a, R.id.et_name, "张三");
		tap(a, R.id.tv_save_address);
		assertEquals("请输入号码", ShadowToast.getTextOfLatestToast());

		// An address is stored in config so submit can be tapped. With the token cleared,
		// submitting shows the not-logged-in text.
		config().setDetailAddress("北京北京市东城区长安街1号");
		config().setUserToken(null);
		WelfareActivity w = startScreen(WelfareActivity.class, null);
		AbsListView grid = (AbsListView) w.findViewById(R.id.gv_welfare);
		grid.performItemClick(row(grid, 0), 0, 0);
		tapInLatestPopupWindow(R.id.btn_submit);
		assertEquals(w.getString(R.string.not_login), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void readingAMessageLowersTheMenuUnreadCount() throws Exception {
		login();
		MessageCenterActivity a = startScreen(MessageCenterActivity.class, null);
		// A menu built on this screen is used only to load and read the unread count.
		final SlidingMenuView menu = new SlidingMenuView(a);
		menu.getMessageUnReadCount();
		waitFor(() -> "2".equals(textOf(menu, R.id.sliding_menu_unread)));
		AbsListView list = (AbsListView) a.findViewById(R.id.lv_message);
		// Row 1 shows 3 updates. Its icon is awaited until it is no longer the default avatar.
		assertEquals("3", textOf(row(list, 1), R.id.tv_shop_update_num));
		ImageView icon = (ImageView) list.getChildAt(1).findViewById(R.id.iv_message_icon);
		// The test compares drawable constant states to tell the default avatar apart from a
		// loaded picture.
		Drawable.ConstantState avatar = a.getDrawable(R.drawable.img_avatar).getConstantState();
		waitFor(() -> icon.getDrawable().getConstantState() != avatar);
		// The message loses its picture: the reload binds the row again without the old one.
		Field f = server.getClass().getDeclaredField("messages");
		f.setAccessible(true);
		((Map<Integer, List<JSONObject>>) f.get(server)).get(1).get(1).put("pic_url", "");
		// Reading the message clears its update count, and the menu's unread count drops from 2 to
		// 1.
		list.performItemClick(list.getChildAt(1), 1, 1);
		waitFor(() -> "0".equals(textOf(list.getChildAt(1), R.id.tv_shop_update_num)));
		assertEquals(avatar, ((ImageView) list.getChildAt(1).findViewById(R.id.iv_message_icon)).getDrawable().getConstantState());
		menu.getMessageUnReadCount();
		waitFor(() -> "1".equals(textOf(menu, R.id.sliding_menu_unread)));
	}
}
