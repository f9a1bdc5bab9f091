package com.ixsabex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixsabex.AppTestCase;
import com.ixsabex.R;
import com.ixsabex.model.AddressBook;
import com.ixsabex.services.ApiManager;
import com.ixsabex.services.SystemConfigManager;
import com.ixsabex.services.net.IAddressBookRequestor;
import com.ixsabex.uilib.SlidingMenuView;
import com.ixsabex.uilib.TaskSuccessDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

public class TaskWelfareAddressMessageTest extends AppTestCase {

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	private static View row(final AbsListView list, final int i) throws Exception {
		waitFor(() -> list.getChildCount() > i);
		return list.getChildAt(i);
	}

	/** Clicks and runs the main looper, which lets ButterKnife's debounced clicks through again. */
	private static void click(View v) {
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void taskCenterChecksInAndShowsTasks() throws Exception {
		login();
		TaskCenterActivity a = start(TaskCenterActivity.class, null);
		AbsListView list = (AbsListView) a.findViewById(R.id.lv_task);
		assertEquals("分享萌物", text(row(list, 1), R.id.tv_task_title));
		assertEquals("奖励 5 萌币", text(list.getChildAt(1), R.id.tv_task_reword));
		click(row(list, 0).findViewById(R.id.btn_checkin));
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof TaskSuccessDialog);
		assertEquals("获得5萌币，已连续签到1天", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.task_success_tips));
		assertEquals("5", text(list.getChildAt(0), R.id.tv_gold));
		assertEquals(5, SystemConfigManager.getInstance(null).getUserCoinNum());
	}

	@Test
	public void addressIsAddedWithTheAreaPickerThenEditedFromTheTitle() throws Exception {
		login();
		UserAddressActivity a = start(UserAddressActivity.class, null);
		click(a.findViewById(R.id.iv_icon_ok));
		waitFor(() -> a.findViewById(R.id.et_name) != null);
		type(a, R.id.et_name, "张三");
		type(a, R.id.et_phone, "13800000001");
		type(a, R.id.et_post_code, "100010");
		type(a, R.id.et_detail_address, "长安街1号");
		click(a.findViewById(R.id.ll_address_province));
		final View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		waitFor(() -> ((TextView) ((ViewGroup) picker.findViewById(R.id.wheel_district)).getChildAt(2)).length() > 0);
		click(picker.findViewById(R.id.btn_confirm));
		assertEquals("北京北京市东城区", text(a, R.id.tv_province_city));
		click(a.findViewById(R.id.tv_save_address));
		AbsListView list = (AbsListView) a.findViewById(R.id.lv_address);
		assertEquals("北京 北京市 东城区 长安街1号", text(row(list, 0), R.id.tv_address));
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.iv_default).getVisibility());

		list.performItemClick(list.getChildAt(0), 0, 0);
		waitFor(() -> a.findViewById(R.id.et_post_code) != null);
		assertEquals("13800000001", text(a, R.id.et_phone));
		type(a, R.id.et_post_code, "100011");
		click(a.findViewById(R.id.iv_icon_ok));
		waitFor(() -> list.getVisibility() == View.VISIBLE && "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> "100011".equals(((AddressBook) list.getAdapter().getItem(0)).getPost_code()));
	}

	private static void addAddress(String token, String street) throws Exception {
		Reply r = new Reply();
		ApiManager.getInstance(null).getAddressBookRequestor().addressBookAdd(token, "李四", "13800000002", "上海", "上海市",
				"黄浦区", street, 31, 3101, 310101, "200001", r.as(IAddressBookRequestor.onAddressBookAddListener.class), "t");
		r.await();
	}

	@Test
	public void welfareGoodIsBoughtWithTheSelectedAddress() throws Exception {
		String token = login();
		addAddress(token, "南京路1号");
		addAddress(token, "南京路2号");
		WelfareActivity w = start(WelfareActivity.class, null);
		waitFor(() -> ((ViewPager) w.findViewById(R.id.viewpager)).getAdapter() != null);
		AbsListView grid = (AbsListView) w.findViewById(R.id.gv_welfare);
		assertEquals("萌货贴纸", text(row(grid, 0), R.id.tv_item_name));
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertFalse(popup().getContentView().findViewById(R.id.btn_submit).isEnabled());
		click(popup().getContentView().findViewById(R.id.btn_selected_address));
		Intent select = shadowOf(w).getNextStartedActivity();
		assertTrue(select.getBooleanExtra("SELECT_ADDRESS", false));

		UserAddressActivity a = start(UserAddressActivity.class, select);
		AbsListView list = (AbsListView) a.findViewById(R.id.lv_address);
		list.performItemClick(row(list, 1), 1, 1);
		waitFor(() -> a.findViewById(R.id.tv_save_address) != null);
		assertEquals("配送到这个地址", text(a, R.id.tv_save_address));
		click(a.findViewById(R.id.tv_save_address));
		waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> list.getChildCount() == 2 && list.getChildAt(1).findViewById(R.id.iv_default).isShown());

		grid.performItemClick(grid.getChildAt(0), 0, 0);
		View buy = popup().getContentView();
		assertEquals("上海上海市黄浦区南京路2号", text(buy, R.id.tv_user_address));
		click(buy.findViewById(R.id.btn_submit));
		waitFor(() -> "兑换成功,我们将会尽快发货".equals(ShadowToast.getTextOfLatestToast()));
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
		UserAddressActivity a = start(UserAddressActivity.class, null);
		click(a.findViewById(R.id.iv_icon_ok));
		waitFor(() -> a.findViewById(R.id.tv_save_address) != null);
		click(a.findViewById(R.id.tv_save_address));
		assertEquals("请输入名字", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_name, "张三");
		click(a.findViewById(R.id.tv_save_address));
		assertEquals("请输入号码", ShadowToast.getTextOfLatestToast());

		SystemConfigManager config = SystemConfigManager.getInstance(null);
		config.setDetailAddress("北京北京市东城区长安街1号");
		config.setUserToken(null);
		WelfareActivity w = start(WelfareActivity.class, null);
		AbsListView grid = (AbsListView) w.findViewById(R.id.gv_welfare);
		grid.performItemClick(row(grid, 0), 0, 0);
		click(popup().getContentView().findViewById(R.id.btn_submit));
		assertEquals(w.getString(R.string.not_login), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void readingAMessageLowersTheMenuUnreadCount() throws Exception {
		login();
		MessageCenterActivity a = start(MessageCenterActivity.class, null);
		final SlidingMenuView menu = new SlidingMenuView(a);
		menu.getMessageUnReadCount();
		waitFor(() -> "2".equals(text(menu, R.id.sliding_menu_unread)));
		AbsListView list = (AbsListView) a.findViewById(R.id.lv_message);
		assertEquals("3", text(row(list, 1), R.id.tv_shop_update_num));
		list.performItemClick(list.getChildAt(1), 1, 1);
		waitFor(() -> "0".equals(text(list.getChildAt(1), R.id.tv_shop_update_num)));
		menu.getMessageUnReadCount();
		waitFor(() -> "1".equals(text(menu, R.id.sliding_menu_unread)));
	}
}
