/*
 * Drives the account screens under Robolectric against the test server: phone and social sign-in,
 * register and password reset by texted code, profile and avatar edits, and logout. Each test
 * starts a screen, types and taps by view id, then waits for a toast, a finishing screen or a
 * changed stored value, because replies arrive asynchronously. Outcomes are checked in two places:
 * in the stored config, and in what the server returns for the stored token through the requestor
 * API, with a Reply as the listener. On the register and reset screens, code() comes first and
 * setPassword() takes its result.
 */
package com.ixsabex.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.google.common.io.ByteStreams;
import com.ixsabex.AppTestCase;
import com.ixsabex.R;
import com.ixsabex.model.User;
import com.ixsabex.services.net.IUserRequestor;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Map;

public class AccountTest extends AppTestCase {

	/** Forgets the toasts shown so far, taps the view with this id and waits for the toast that answers. */
	private static void tapAndWaitForToast(Activity screen, int id, String toast) throws Exception {
		// Without the reset, a toast with the same text left from an earlier step could end the
		// wait before this tap's reply arrives.
		ShadowToast.reset();
		tap(screen, id);
		waitForToast(toast);
	}

	/** Asks for a code for the phone on a register or reset screen and returns the one the server sent the phone. */
	private String code(Activity a, String phone) throws Exception {
		typeInto(a, R.id.et_phone, phone);
		tap(a, R.id.btn_get_verify);
		// The button's label changing shows that the server has answered, so a code exists before
		// the server's private codes map is read by reflection.
		waitFor(() -> "下一步".equals(textOf(a, R.id.btn_get_verify)));
		return ((Map<String, String>) ReflectionHelpers.getField(server, "codes")).get(phone);
	}

	/**
	 * Second step of register and reset: the code goes into the phone field, the same button
	 * submits it, and the password abcdef is typed and confirmed. Nothing here waits; callers wait
	 * for the toast, dialog or finish that follows.
	 */
	private static void setPassword(Activity a, String code) {
		typeInto(a, R.id.et_phone, code);
		tap(a, R.id.btn_get_verify);
		typeInto(a, R.id.et_password, "abcdef");
		tap(a, R.id.btn_confirm);
	}

	private Object profile(String token) throws Exception {
		Reply r = new Reply();
		// The Reply serves as the profile listener, and await returns what its callback delivered,
		// which callers cast to User.
		api().getUserRequestor().userProile(token, r.as(IUserRequestor.onUerProfileListener.class), "t");
		return r.await();
	}

	private String loginWith(String password) throws Exception {
		Reply r = new Reply();
		// Always logs in 13800000000 without the screen; r.method is the name of the listener
		// method that answered, so callers can tell onUserLogin from onFailure.
		api().getUserRequestor().userLogin("13800000000", password, r.as(IUserRequestor.onUserLoginListener.class), "t");
		r.await();
		return r.method;
	}

	@Test
	public void phoneLoginStoresTheProfileAfterRefusalsThatShowAsTheirCodesMean() throws Exception {
		LoginActivity a = startScreen(LoginActivity.class, null);
		tap(a, R.id.tv_login_user_role);
		assertEquals("http://m.appsite.example/agreement.html", assertNextStarted(WebBrowserActivity.class).getStringExtra("url"));

		tapAndWaitForToast(a, R.id.btn_login, "请输入手机号码");
		typeInto(a, R.id.et_phone, "13811112222");
		typeInto(a, R.id.et_password, "123456");
		tapAndWaitForToast(a, R.id.btn_login, "该手机号未注册");
		typeInto(a, R.id.et_phone, "13800000000");
		typeInto(a, R.id.et_password, "654321");
		tapAndWaitForToast(a, R.id.btn_login, "密码错误");
		typeInto(a, R.id.et_password, "123456");
		// The right password finishes the screen and stores the server's name, id, coins and
		// verified flag; the profile call then shows the stored token is one the server accepts.
		tap(a, R.id.btn_login);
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
			LoginActivity a = startScreen(LoginActivity.class, null);
			tap(a, buttons[i]);
			waitFor(a::isFinishing);
			assertEquals(names[i], config().getUserName());
			assertEquals(names[i], ((User) profile(config().getUserToken())).getNickname());
			// What went to the server with the open id: this platform's own access token.
			assertEquals(names[i] + "-token", ((User) ReflectionHelpers.getField(a, "mLoginUser")).getAccess_token());
		}
	}

	@Test
	public void registerFromLoginChecksPhoneAndCodeThenLogsInAndClosesLogin() throws Exception {
		LoginActivity login = startScreen(LoginActivity.class, null);
		tap(login, R.id.title_register);
		// Register is started for a result with request code 100; Robolectric only records the
		// intent, so the test starts that screen itself.
		IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
		assertEquals(100, started.requestCode);
		RegisterActivity r = startScreen(RegisterActivity.class, started.intent);
		typeInto(r, R.id.et_phone, "123");
		tapAndWaitForToast(r, R.id.btn_get_verify, "输入的号码不合法");
		String code = code(r, "13912345678");
		// The server, not the app, checks the typed code; back on the code page the right one goes through.
		setPassword(r, code.equals("000000") ? "000001" : "000000");
		waitForToast("验证码错误");
		tap(r, R.id.title_cancel_set_pwd);
		setPassword(r, code);
		waitFor(r::isFinishing);
		// Success finishes Register with result code 10, and feeding that result back to Login is
		// what closes Login too.
		assertEquals(10, shadowOf(r).getResultCode());
		assertEquals("13912345678", config().getUserName());
		assertEquals("13912345678", ((User) profile(config().getUserToken())).getNickname());
		shadowOf(login).receiveResult(started.intent, 10, null);
		assertTrue(login.isFinishing());
	}

	@Test
	public void aResendRunsOneCountdownThatKeepsSendAgainOffToItsEnd() throws Exception {
		RegisterActivity r = startScreen(RegisterActivity.class, null);
		code(r, "13912345678");
		View again = r.findViewById(R.id.btn_send_again);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertTrue(again.isClickable());
		// The reply to the resend comes 5 s after the tap.
		synchronized (server) {
			tap(again);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		}
		waitFor(() -> !again.isClickable());
		// 5 s plus 56 s puts the clock 61 s past the tap. A 60 s countdown begun at the tap would
		// be over; begun at the reply, 5 s later, it has 4 s left, which the label shows, and
		// send-again stays off.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(56));
		assertFalse(again.isClickable());
		assertEquals("重发(4)", textOf(r, R.id.btn_send_again));
	}

	@Test
	public void aRegisteredPhoneGetsTheDialogWhoseLoginButtonGoesBackToLogin() throws Exception {
		RegisterActivity r = startScreen(RegisterActivity.class, null);
		// 13800000000 is already registered, so after the code and password the server refuses,
		// and the screen shows a dialog instead of logging in.
		setPassword(r, code(r, "13800000000"));
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.login));
		assertTrue(r.isFinishing());
		assertNull(config().getUserToken());
	}

	@Test
	public void resetFromLoginKeepsLoginOpenWhereTheNewPasswordStoresTheProfile() throws Exception {
		LoginActivity login = startScreen(LoginActivity.class, null);
		tap(login, R.id.tv_forgetpwd);
		IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
		ForgetPasswordActivity f = startScreen(ForgetPasswordActivity.class, started.intent);
		typeInto(f, R.id.et_phone, "13811112222");
		// Unlike register, reset wants a phone the server knows; an unknown one is refused when
		// the code is asked for.
		tapAndWaitForToast(f, R.id.btn_get_verify, "该手机号未注册");
		setPassword(f, code(f, "13800000000"));
		waitFor(f::isFinishing);
		// The reset screen's result code, whatever it is, is handed back, and Login must stay
		// open, unlike after registering.
		shadowOf(login).receiveResult(started.intent, shadowOf(f).getResultCode(), null);
		assertFalse(login.isFinishing());
		assertEquals("萌货君", ((User) profile(config().getUserToken())).getNickname());
		typeInto(login, R.id.et_phone, "13800000000");
		typeInto(login, R.id.et_password, "abcdef");
		tap(login, R.id.btn_login);
		waitFor(login::isFinishing);
		assertEquals("萌货君", config().getUserName());
		assertEquals(100, config().getUserCoinNum());
	}

	@Test
	public void profileShowsAndStoresTheServersUserAndSavesANewGender() throws Exception {
		String token = login();
		// Stale local values go in first, so anything the screen shows can only have come from the
		// server.
		config().setUserName("旧名");
		config().setUserCoinNum(7);
		config().setGender(1);
		UserProfileActivity p = startScreen(UserProfileActivity.class, null);
		// The coin text reading 100, not the stored 7, shows that the profile reply has been
		// applied.
		waitFor(() -> "100".equals(textOf(p, R.id.profile_coin_text)));
		assertEquals("萌货君", textOf(p, R.id.profile_nickname_text));
		assertEquals("男", textOf(p, R.id.profile_gender_text));
		assertEquals(100, config().getUserCoinNum());
		tap(p, R.id.profile_gender);
		tapInLatestPopupWindow(R.id.tv_modify_female);
		waitFor(() -> config().getGender() == 1);
		assertEquals("女", textOf(p, R.id.profile_gender_text));
		User u = (User) profile(token);
		assertEquals(1, u.getGender());
		assertEquals("萌货君", u.getNickname());
	}

	@Test
	public void anAlbumPictureIsUploadedAsTheNewAvatar() throws Exception {
		login();
		UserProfileActivity p = startScreen(UserProfileActivity.class, null);
		waitFor(() -> config().getUserAvatar() != null);
		String before = config().getUserAvatar();
		tap(p, R.id.profile_avatar);
		tapInLatestPopupWindow(R.id.tv_choose_photo_album);
		IntentForResult pick = shadowOf(p).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		Uri picture = Uri.parse("content://media/external/images/media/7");
		// These bytes become the picked URI's content and must come back byte for byte from the
		// new avatar URL, so the upload sent the picked file unchanged.
		byte[] bytes = { (byte) 0xFF, (byte) 0xD8, 0, 13, 10, 1, (byte) 0xFF, (byte) 0xD9 };
		shadowOf(p.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(bytes));
		// RESULT_OK with the picture's URI answers the ACTION_PICK intent the way a gallery would.
		shadowOf(p).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
		waitFor(() -> !before.equals(config().getUserAvatar()));
		try (InputStream in = new URL(config().getUserAvatar()).openStream()) {
			assertArrayEquals(bytes, ByteStreams.toByteArray(in));
		}
	}

	@Test
	public void profileRowsStartTheNicknamePasswordAndAddressScreens() {
		UserProfileActivity p = startScreen(UserProfileActivity.class, null);
		int[] rows = { R.id.profile_nickname, R.id.profile_password, R.id.profile_address };
		// getIntExtra defaults to 0, so the address row's 0 passes whether or not a type is sent.
		int[] types = { ModifyUserInfoActivity.TYPE_MODIFY_NICKNAME, ModifyUserInfoActivity.TYPE_MODIFY_PASSWORD, 0 };
		for (int i = 0; i < rows.length; i++) {
			tap(p, rows[i]);
			Intent next = assertNextStarted(i < 2 ? ModifyUserInfoActivity.class : UserAddressActivity.class);
			assertEquals(types[i], next.getIntExtra(ModifyUserInfoActivity.MODIFY_TYPE, 0));
		}
	}

	@Test
	public void aNewNicknameIsSavedOnTheServerAndHere() throws Exception {
		String token = login();
		ModifyUserInfoActivity m = startScreen(ModifyUserInfoActivity.class,
				new Intent().putExtra(ModifyUserInfoActivity.MODIFY_TYPE, ModifyUserInfoActivity.TYPE_MODIFY_NICKNAME));
		typeInto(m, R.id.et_modify_user_old, " 新昵称 ");
		tap(m, R.id.iv_icon_ok);
		waitFor(m::isFinishing);
		assertEquals("新昵称", config().getUserName());
		assertEquals("新昵称", ((User) profile(token)).getNickname());
	}

	@Test
	public void aNewPasswordNeedsTheOldOneAndThenLogsIn() throws Exception {
		login();
		ModifyUserInfoActivity m = startScreen(ModifyUserInfoActivity.class,
				new Intent().putExtra(ModifyUserInfoActivity.MODIFY_TYPE, ModifyUserInfoActivity.TYPE_MODIFY_PASSWORD));
		// A wrong old password is refused with its toast even though the new and confirm fields
		// agree.
		typeInto(m, R.id.et_modify_user_old, "654321");
		typeInto(m, R.id.et_modify_user_new, "abcdef");
		typeInto(m, R.id.et_modify_user_confirm, "abcdef");
		tapAndWaitForToast(m, R.id.iv_icon_ok, "原密码错误");
		typeInto(m, R.id.et_modify_user_old, "123456");
		tap(m, R.id.iv_icon_ok);
		waitFor(m::isFinishing);
		// After the change, the old password fails and the new one logs in.
		assertEquals("onFailure", loginWith("123456"));
		assertEquals("onUserLogin", loginWith("abcdef"));
	}

	@Test
	public void logoutInSettingsForgetsTheStoredUser() throws Exception {
		login();
		config().setUserName("萌货君");
		SettingActivity s = startScreen(SettingActivity.class, null);
		tap(s, R.id.setting_logout);
		// No wait is needed: the screen is finishing, and the token and name are gone as soon as
		// the tap returns.
		assertTrue(s.isFinishing());
		assertNull(config().getUserToken());
		assertNull(config().getUserName());
	}
}
