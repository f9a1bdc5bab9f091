package com.ixsabex.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.google.common.io.ByteStreams;
import com.ixsabex.AppTestCase;
import com.ixsabex.R;
import com.ixsabex.model.User;
import com.ixsabex.services.ApiManager;
import com.ixsabex.services.SystemConfigManager;
import com.ixsabex.services.net.IUserRequestor;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;

public class AccountTest extends AppTestCase {

	/** A click whose re-enabling task was dropped with an earlier test's looper would block all clicks. */
	@Before
	public void enableClicks() {
		ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
	}

	private SystemConfigManager config() {
		return SystemConfigManager.getInstance(null);
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Clicks, then runs the main looper: ButterKnife's click listeners take no click until a task
	 * they post there has run.
	 */
	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks and waits for the toast that answers. */
	private static void clickFor(Activity a, int id, final String toast) throws Exception {
		ShadowToast.reset();
		click(a, id);
		waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Asks for a code for the phone on a register or reset screen and returns the one the app got. */
	private static String code(Activity a, String phone) throws Exception {
		type(a, R.id.et_phone, phone);
		click(a, R.id.btn_get_verify);
		waitFor(() -> ReflectionHelpers.getField(a, "verifyCode") != null);
		return ReflectionHelpers.getField(a, "verifyCode");
	}

	private static void setPassword(Activity a, String code) {
		type(a, R.id.et_phone, code);
		click(a, R.id.btn_get_verify);
		type(a, R.id.et_password, "abcdef");
		click(a, R.id.btn_confirm);
	}

	private Object profile(String token) throws Exception {
		Reply r = new Reply();
		ApiManager.getInstance(null).getUserRequestor().userProile(token, r.as(IUserRequestor.onUerProfileListener.class), "t");
		return r.await();
	}

	private String loginWith(String password) throws Exception {
		Reply r = new Reply();
		ApiManager.getInstance(null).getUserRequestor().userLogin("13800000000", password,
				r.as(IUserRequestor.onUserLoginListener.class), "t");
		r.await();
		return r.method;
	}

	/** Clicks a choice in the popup window last shown. */
	private static void popup(int id) {
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void phoneLoginStoresTheProfileAfterRefusalsThatShowAsTheirCodesMean() throws Exception {
		LoginActivity a = start(LoginActivity.class, null);
		click(a, R.id.tv_login_user_role);
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(WebBrowserActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://m.appsite.example/agreement.html", web.getStringExtra("url"));

		clickFor(a, R.id.btn_login, "请输入手机号码");
		type(a, R.id.et_phone, "13811112222");
		type(a, R.id.et_password, "123456");
		clickFor(a, R.id.btn_login, "该手机号未注册");
		type(a, R.id.et_phone, "13800000000");
		type(a, R.id.et_password, "654321");
		clickFor(a, R.id.btn_login, "密码错误");
		type(a, R.id.et_password, "123456");
		click(a, R.id.btn_login);
		waitFor(a::isFinishing);
		assertEquals("萌货君", config().getUserName());
		assertEquals(1, config().getUserId());
		assertEquals(100, config().getUserCoinNum());
		assertTrue(config().isUserVerified());
		assertEquals("萌货君", ((User) profile(config().getUserToken())).getNickname());
	}

	@Test
	public void qqWeiboAndWeChatSignInGoOnToTheServersSnsLogin() throws Exception {
		int[] buttons = { R.id.btn_qq_login, R.id.btn_weibo_login, R.id.btn_wechat_login };
		String[] names = { "qq-standin", "sina-standin", "weixin-standin" };
		for (int i = 0; i < buttons.length; i++) {
			LoginActivity a = start(LoginActivity.class, null);
			click(a, buttons[i]);
			waitFor(a::isFinishing);
			assertEquals(names[i], config().getUserName());
			assertEquals(names[i], ((User) profile(config().getUserToken())).getNickname());
		}
	}

	@Test
	public void registerFromLoginChecksPhoneAndCodeThenLogsInAndClosesLogin() throws Exception {
		LoginActivity login = start(LoginActivity.class, null);
		click(login, R.id.title_register);
		IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
		assertEquals(100, started.requestCode);
		RegisterActivity r = start(RegisterActivity.class, started.intent);
		type(r, R.id.et_phone, "123");
		clickFor(r, R.id.btn_get_verify, "输入的号码不合法");
		String code = code(r, "13912345678");
		type(r, R.id.et_phone, code.equals("000000") ? "000001" : "000000");
		clickFor(r, R.id.btn_get_verify, "验证码不正确，请重新输入验证码");
		setPassword(r, code);
		waitFor(r::isFinishing);
		assertEquals(10, shadowOf(r).getResultCode());
		assertEquals("13912345678", config().getUserName());
		assertEquals("13912345678", ((User) profile(config().getUserToken())).getNickname());
		shadowOf(login).receiveResult(started.intent, 10, null);
		assertTrue(login.isFinishing());
	}

	@Test
	public void aRegisteredPhoneGetsTheDialogWhoseLoginButtonGoesBackToLogin() throws Exception {
		RegisterActivity r = start(RegisterActivity.class, null);
		setPassword(r, code(r, "13800000000"));
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.login).performClick();
		assertTrue(r.isFinishing());
		assertNull(config().getUserToken());
	}

	@Test
	public void resetFromLoginLogsInWithTheNewPasswordAndClosesLogin() throws Exception {
		LoginActivity login = start(LoginActivity.class, null);
		click(login, R.id.tv_forgetpwd);
		IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
		ForgetPasswordActivity f = start(ForgetPasswordActivity.class, started.intent);
		type(f, R.id.et_phone, "13811112222");
		clickFor(f, R.id.btn_get_verify, "该手机号未注册");
		setPassword(f, code(f, "13800000000"));
		waitFor(f::isFinishing);
		shadowOf(login).receiveResult(started.intent, shadowOf(f).getResultCode(), null);
		assertTrue(login.isFinishing());
		assertEquals("萌货君", ((User) profile(config().getUserToken())).getNickname());
		assertEquals("onUserLogin", loginWith("abcdef"));
	}

	@Test
	public void profileShowsTheStoredUserAndSavesANewGender() throws Exception {
		String token = login();
		config().setUserName("萌货君");
		config().setUserCoinNum(100);
		config().setGender(1);
		UserProfileActivity p = start(UserProfileActivity.class, null);
		assertEquals("萌货君", text(p, R.id.profile_nickname_text));
		assertEquals("100", text(p, R.id.profile_coin_text));
		assertEquals("女", text(p, R.id.profile_gender_text));
		click(p, R.id.profile_gender);
		popup(R.id.tv_modify_male);
		waitFor(() -> config().getGender() == 0);
		assertEquals("男", text(p, R.id.profile_gender_text));
		User u = (User) profile(token);
		assertEquals(0, u.getGender());
		assertEquals("萌货君", u.getNickname());
	}

	@Test
	public void anAlbumPictureIsUploadedAsTheNewAvatar() throws Exception {
		login();
		UserProfileActivity p = start(UserProfileActivity.class, null);
		click(p, R.id.profile_avatar);
		popup(R.id.tv_choose_photo_album);
		IntentForResult pick = shadowOf(p).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		Uri picture = Uri.parse("content://media/external/images/media/7");
		byte[] bytes = { (byte) 0xFF, (byte) 0xD8, 0, 13, 10, 1, (byte) 0xFF, (byte) 0xD9 };
		shadowOf(p.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(bytes));
		shadowOf(p).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
		waitFor(() -> config().getUserAvatar() != null);
		try (InputStream in = new URL(config().getUserAvatar()).openStream()) {
			assertArrayEquals(bytes, ByteStreams.toByteArray(in));
		}
	}

	@Test
	public void profileRowsStartTheNicknamePasswordAndAddressScreens() {
		UserProfileActivity p = start(UserProfileActivity.class, null);
		int[] rows = { R.id.profile_nickname, R.id.profile_password, R.id.profile_address };
		int[] types = { ModifyUserInfoActivity.TYPE_MODIFY_NICKNAME, ModifyUserInfoActivity.TYPE_MODIFY_PASSWORD, 0 };
		for (int i = 0; i < rows.length; i++) {
			click(p, rows[i]);
			Intent next = shadowOf(p).getNextStartedActivity();
			assertEquals((i < 2 ? ModifyUserInfoActivity.class : UserAddressActivity.class).getName(), next.getComponent().getClassName());
			assertEquals(types[i], next.getIntExtra(ModifyUserInfoActivity.MODIFY_TYPE, 0));
		}
	}

	@Test
	public void aNewNicknameIsSavedOnTheServerAndHere() throws Exception {
		String token = login();
		ModifyUserInfoActivity m = start(ModifyUserInfoActivity.class,
				new Intent().putExtra(ModifyUserInfoActivity.MODIFY_TYPE, ModifyUserInfoActivity.TYPE_MODIFY_NICKNAME));
		type(m, R.id.et_modify_user_old, " 新昵称 ");
		click(m, R.id.iv_icon_ok);
		waitFor(m::isFinishing);
		assertEquals("新昵称", config().getUserName());
		assertEquals("新昵称", ((User) profile(token)).getNickname());
	}

	@Test
	public void aNewPasswordNeedsTheOldOneAndThenLogsIn() throws Exception {
		login();
		ModifyUserInfoActivity m = start(ModifyUserInfoActivity.class,
				new Intent().putExtra(ModifyUserInfoActivity.MODIFY_TYPE, ModifyUserInfoActivity.TYPE_MODIFY_PASSWORD));
		type(m, R.id.et_modify_user_old, "654321");
		type(m, R.id.et_modify_user_new, "abcdef");
		type(m, R.id.et_modify_user_confirm, "abcdef");
		clickFor(m, R.id.iv_icon_ok, "原密码错误");
		type(m, R.id.et_modify_user_old, "123456");
		click(m, R.id.iv_icon_ok);
		waitFor(m::isFinishing);
		assertEquals("onFailure", loginWith("123456"));
		assertEquals("onUserLogin", loginWith("abcdef"));
	}

	@Test
	public void logoutInSettingsForgetsTheStoredUser() throws Exception {
		login();
		config().setUserName("萌货君");
		SettingActivity s = start(SettingActivity.class, null);
		click(s, R.id.setting_logout);
		assertTrue(s.isFinishing());
		assertNull(config().getUserToken());
		assertNull(config().getUserName());
	}

	@Test
	public void theMenuOpensLoginOrTheProfileAsTheTokenSaysAndSettingsAndFeedbackAlways() throws Exception {
		MainActivity a = start(MainActivity.class, null);
		int[] rows = { R.id.sliding_menu_user, R.id.sliding_menu_setting, R.id.sliding_menu_feedback, R.id.sliding_menu_user };
		Class<?>[] next = { LoginActivity.class, SettingActivity.class, WebBrowserActivity.class, UserProfileActivity.class };
		for (int i = 0; i < rows.length; i++) {
			if (i == 3) {
				login();
			}
			click(a, rows[i]);
			assertEquals(next[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
