/*
 * Stores user profile fields, the token, coin count, check-in count and address fields, plus a
 * first-run flag, in one private SharedPreferences file named system_config. A lazily created
 * singleton holds that file and a single Editor; typed private helpers read with a default or
 * write and commit, and each public getter and setter pair maps one key constant onto them.
 */
package com.ixsabex.services;

import android.content.Context;
import android.content.SharedPreferences;

public class SystemConfigManager {
	/**
	 * Name of the preferences file; changing it reads a different, empty file, so stored values
	 * are no longer seen.
	 */
	private static final String SYSTEM_CONFIG = "system_config";
	/**
	 * These strings are the stored key names; renaming one leaves values saved under the old name
	 * unreachable.
	 */
	private final String IS_FIRST_RUN = "is_first_run";
	private final String USER_TOKEN = "user_token";
	private final String USER_NAME = "user_name";
	private final String USER_AVATAR = "user_avatar";
	private final String USER_COIN_NUM = "user_coin_num";
	private final String USER_ID = "user_id";
	private final String USER_ADDRESS = "user_address";//bu yong
	private final String USER_REAL_NAME = "user_real_name";
	private final String USER_GENDER = "user_gender";
	private final String USER_EMAIL= "user_email";
	private final String USER_VERIFIED = "user_verified";
	private final String CHECKIN_DAY = "checkin_day";//bu yong
	private final String CHECKIN_REMIND = "checkin_remind";//bu yong
	private final String CHECKIN_COUNT_DAY = "checkin_count_day";
	private final String ADDRESS_RECEIVER = "address_receiver";//bu yong
	private final String ADDRESS_DETAIL = "address_detail";
	private final String ADDRESS_PHONE = "address_phone";

	private SharedPreferences mSetting = null;
	/**
	 * One Editor reused by every setter; each put is followed by commit, so no edit stays pending
	 * between calls.
	 */
	private SharedPreferences.Editor mEditor = null;
	private static SystemConfigManager _instance = null;
	private Context mContext = null;

	public static SystemConfigManager getInstance(Context ctx) {
		if (_instance == null) {
			_instance = new SystemConfigManager(ctx);
		}

		return _instance;
	}

	private SystemConfigManager(Context ctx) {
		mContext = ctx;
		mSetting = mContext.getSharedPreferences(SYSTEM_CONFIG,
				Context.MODE_PRIVATE);
		mEditor = mSetting.edit();
	}

	/**
	 * Common base Key-Value operation.
	 * 
	 * 
	 */
	private boolean getBooleanValue(String key, boolean defaultValue) {
		return mSetting.getBoolean(key, defaultValue);
	}

	/**
	 * commit() writes synchronously on the calling thread, so each setter blocks until the file is
	 * saved.
	 */
	private void setBooleanValue(String key, boolean value) {
		mEditor.putBoolean(key, value).commit();
	}
	
	private void setStringValue(String key, String value) {
		mEditor.putString(key, value).commit();
	}
	
	private String getStringValue(String key, String defaultValue) {
		return mSetting.getString(key, defaultValue);
	}
	
	private void setIntValue(String key, int value) {
		mEditor.putInt(key, value).commit();
	}
	
	private int getIntValue(String key, int defaultValue) {
		// getInt throws ClassCastException if the key holds a value of another type, such as one
		// written with putString.
		return mSetting.getInt(key, defaultValue);
	}
	
	/**
	 * Detail
	 */

	public boolean isFirstRun() {
		// Defaults to true, so a fresh install with no key yet counts as a first run until
		// setFirstRun(false).
		return getBooleanValue(IS_FIRST_RUN, true);
	}

	public void setFirstRun(boolean bFirstRun) {
		setBooleanValue(IS_FIRST_RUN, bFirstRun);
	}
	
	public String getUserToken() {
		return getStringValue(USER_TOKEN, null);
	}
	
	public void setUserToken(String token) {
		setStringValue(USER_TOKEN, token);
	}
// 获得用户的真实姓名
	public String getUserRealName() {
		return getStringValue(USER_REAL_NAME, null);
	}
	
	public void setUserRealName(String name) {
		setStringValue(USER_REAL_NAME, name);
	}
	
	public String getUserName() {
		return getStringValue(USER_NAME, null);
	}
	
	public void setUserName(String name) {
		setStringValue(USER_NAME, name);
	}
	
	public String getUserAvatar() {
		return getStringValue(USER_AVATAR, null);
	}
	
	public void setUserAvatar(String avatar) {
		setStringValue(USER_AVATAR, avatar);
	}
	
	public int getUserId(){
		// 0 when no id is stored, as with the gender and coin getters.
		return getIntValue(USER_ID, 0);
	}
	
	public void setUserId(int id){
		setIntValue(USER_ID, id);
	}

	//获取当前连续签到的天数
	public String getCheckInCountDay() {
		// Kept as a string, not an int, so it is written with setStringValue and read back as
		// text.
		return getStringValue(CHECKIN_COUNT_DAY, null);
	}

	public void setCheckInCountDay(String countday) {
		setStringValue(CHECKIN_COUNT_DAY, countday);
	}
	
	public int getUserCoinNum() {
		// JavaScriptInterface.gotCoin adds to this through a read then a write; the two steps are
		// separate calls, not one atomic update.
		return getIntValue(USER_COIN_NUM, 0);
	}
	
	public void setUserCoinNum(int coinNum) {
		setIntValue(USER_COIN_NUM, coinNum);
	}
	
	public void setUseVerified(boolean bVerified) {
		setBooleanValue(USER_VERIFIED, bVerified);
	}
	
	public boolean isUserVerified(){
		// False until setUseVerified(true), which JavaScriptInterface.updatedProfile calls.
		return getBooleanValue(USER_VERIFIED, false);
	}

	public String getDetailAddress() {
		return getStringValue(ADDRESS_DETAIL, null);
	}

	public void setDetailAddress(String address) {
		setStringValue(ADDRESS_DETAIL, address);
	}

	public String getPhone() {
		return getStringValue(ADDRESS_PHONE, null);
	}

	public void setPhone(String phone) {
		setStringValue(ADDRESS_PHONE, phone);
	}
	//性别
	public int getGender() {
		return getIntValue(USER_GENDER, 0);
	}

	public void setGender(int gender) {
		setIntValue(USER_GENDER, gender);
	}
//邮箱
	public String getEmail() {
		return getStringValue(USER_EMAIL, null);
	}

	public void setEmail(String email) {
		setStringValue(USER_EMAIL, email);
	}


}
