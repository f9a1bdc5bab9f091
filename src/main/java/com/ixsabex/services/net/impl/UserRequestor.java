/*
 * Wraps each user-account call to the backend (profile, avatar, login, registration, passwords and
 * favourite lists) as a Volley POST request placed on one shared RequestQueue. Every public method
 * builds its request with a success listener, an error listener and, for form posts, a getParams
 * override. It then tags the request with the caller's sponsor and queues it, so results arrive
 * later through the caller's listener rather than as a return value. Success bodies are parsed by
 * fastjson into a wrapper, where code 0 leads to the success callback and any other code goes to
 * onFailure. Only the two favourite-list requests are cached, and their Cached companions read
 * those entries back without touching the network.
 */
package com.ixsabex.services.net.impl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.MultipartRequest;
import com.android.volley.toolbox.StringRequest;
import com.ixsabex.common.ApiMessageTable;
import com.ixsabex.common.Constant;
import com.ixsabex.model.net.BaseWrapper;
import com.ixsabex.model.net.ItemWrapper;
import com.ixsabex.model.net.LoginWrapper;
import com.ixsabex.model.net.PostWrapper;
import com.ixsabex.model.net.UpdateAvatarWrapper;
import com.ixsabex.model.net.UserWrapper;
import com.ixsabex.services.net.IUserRequestor;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;

public class UserRequestor implements IUserRequestor {

	/**
	 * The queue supplied at construction; every request is added here, and the favourite-list
	 * cache is both read and cleared through its getCache().
	 */
	private RequestQueue mUserReqestQueue;

	/**
	 * The class keeps no state besides this queue, so overlapping calls share nothing here and are
	 * told apart only by their own listener and tag.
	 */
	public UserRequestor(RequestQueue queue) {

		mUserReqestQueue = queue;
	}

	/**
	 * Posts the auth token to the profile endpoint and hands the parsed user data to
	 * onUserProfile.
	 */
	@Override
	public void userProile(final String auth_token, final onUerProfileListener listener, String sponsor) {

		StringRequest request = new StringRequest(Request.Method.POST, Constant.getApiUrl(Constant.USER_PROFILE), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// A server-side failure can arrive as an HTTP success with a non-zero code in the
				// body, so the wrapper's code, not the HTTP status, decides which callback runs.
				UserWrapper user = JSON.parseObject(response, UserWrapper.class);
				if (user.getCode() != 0) {
					listener.onFailure(user.getCode(), user.getMsg());
				} else {
					listener.onUserProfile(user.getData());
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// With an HTTP reply, its status code (for example 401 or 500) becomes the failure
				// code, so listeners get HTTP statuses and server body codes through the same
				// onFailure. With no reply, such as a timeout or lost connection, the fixed code
				// 9001 and its table message are used instead.
				if (error != null && error.networkResponse != null) {
					listener.onFailure(error.networkResponse.statusCode, error.getMessage());
				} else {
					listener.onFailure(9001, ApiMessageTable.getErrorMsg(9001));
				}
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<>();
				// TextUtils.isEmpty treats null and "" alike, so a missing token leaves the
				// auth_token key out of the form entirely instead of sending it blank.
				if (!TextUtils.isEmpty(auth_token)) {
					params.put("auth_token", auth_token);
				}
				return params;
			}
		};

		// The sponsor tag lets the owner cancel all of its pending requests at once with the
		// queue's cancelAll(tag); setShouldCache(false) keeps this reply out of the disk cache.
		request.setTag(sponsor);
		request.setShouldCache(false);
		mUserReqestQueue.add(request);
	}

	/**
	 * Sends nickname and gender, with gender as a decimal string such as 1 becoming "1", plus an
	 * optional email; success carries no data, so the listener only gets onSuccess.
	 */
	@Override
	public void userUpdateProfile(final String auth_token, final String nickname, final int gender, final String email,
			final onUserUpdateProfileListener listener, String sponsor) {

		StringRequest request = new StringRequest(Request.Method.POST, Constant.getApiUrl(Constant.USER_PROFILE_UPDATE), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// BaseWrapper is enough here because only code and msg are read.
				BaseWrapper json = JSON.parseObject(response.toString(), BaseWrapper.class);
				if (json.getCode() != 0) {
					listener.onFailure(json.getCode(), json.getMsg());
				} else {
					listener.onSuccess();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (error != null && error.networkResponse != null) {
					listener.onFailure(error.networkResponse.statusCode, error.getMessage());
				} else {
					listener.onFailure(9001, ApiMessageTable.getErrorMsg(9001));
				}
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<>();
				params.put("auth_token", auth_token);
				params.put("nickname", nickname);
				params.put("gender", String.valueOf(gender));
				// A null email is left out so the server sees no email field at all, while
				// auth_token, nickname and gender are always put into the form.
				if (email != null) {
					params.put("email", email);
				}
				return params;
			}
		};

		request.setTag(sponsor);
		request.setShouldCache(false);
		mUserReqestQueue.add(request);
	}

	/**
	 * Uploads the avatar as multipart form data rather than URL-encoded params, so there is no
	 * getParams override and the parts go into the request's own entity builder.
	 */
	@Override
	public void userUpdateAvatar(final String auth_token, File file, final onUserUpdateAvatarListener listener, String sponsor) {

		MultipartRequest request = new MultipartRequest(Request.Method.POST, Constant.getApiUrl(Constant.USER_UPDATE_AVATAR),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						UpdateAvatarWrapper avatar = JSON.parseObject(response.toString(), UpdateAvatarWrapper.class);
						if (avatar.getCode() != 0) {
							listener.onFailure(avatar.getCode(), avatar.getMsg());
						} else {
							listener.onUserUpdateAvatar(avatar.getData());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (error != null && error.networkResponse != null) {
							listener.onFailure(error.networkResponse.statusCode, error.getMessage());
						} else {
							listener.onFailure(9001, ApiMessageTable.getErrorMsg(9001));
						}
					}
				});

		// Parts have to be added before the request is queued, since once queued it may be sent
		// from a network thread at any time. For example, a file named a.jpg becomes the part
		// "avatar" with filename a.jpg and content type image/jpeg, next to a text part
		// auth_token.
		MultipartEntityBuilder builder = request.getMultipartEntityBuilder();

		builder.addTextBody("auth_token", auth_token);
		builder.addBinaryBody("avatar", file, ContentType.create("image/jpeg"), file.getName());

		request.setTag(sponsor);
		request.setShouldCache(false);
		mUserReqestQueue.add(request);
	}

	/**
	 * Logs in with third-party account details; onUserLogin receives the LoginWrapper data on code
	 * 0.
	 */
	@Override
	public void userLoginOpenPlatform(final String nickname, final int gender, final String avatar, final String open_id, final int sns_type, final String access_token,
			final onUserLoginListener listener, String sponsor) {

		StringRequest request = new StringRequest(Request.Method.POST, Constant.getApiUrl(Constant.USER_LOGIN_SNS), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LoginWrapper login = JSON.parseObject(response.toString(), LoginWrapper.class);
				if (login.getCode() != 0) {
					listener.onFailure(login.getCode(), login.getMsg());
				} else {
					listener.onUserLogin(login.getData());
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (error != null && error.networkResponse != null) {
					listener.onFailure(error.networkResponse.statusCode, error.getMessage());
				} else {
					listener.onFailure(9001, ApiMessageTable.getErrorMsg(9001));
				}
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<>();
				// nickname and access_token get the same null-to-empty treatment as avatar and
				// open_id below, so the form always holds all six keys, with gender and sns_type
				// as decimal strings.
				if (nickname == null) {
					params.put("nickname", "");
				} else {
					params.put("nickname", nickname);
				}

				params.put("gender", String.valueOf(gender));
				// Like nickname, a null avatar or open_id is sent as an empty string.
				params.put("avatar", avatar == null ? "" : avatar);
				params.put("open_id", open_id == null ? "" : open_id);
				params.put("sns_type", String.valueOf(sns_type));
				if (access_token == null) {
					params.put("access_token", "");
				} else {
					params.put("access_token", access_token);
				}
				return params;
			}
		};

		request.setTag(sponsor);
		request.setShouldCache(false);
		mUserReqestQueue.add(request);
	}

	/**
	 * Phone-and-password login; both values are put into the form as given, and the reply follows
	 * the same LoginWrapper path to onUserLogin as the third-party login.
	 */
	@Override
	public void userLogin(final String phone, final String password, final onUserLoginListener listener, String sponsor) {

		StringRequest request = new StringRequest(Request.Method.POST, Constant.getApiUrl(Constant.USER_LOGIN), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LoginWrapper login = JSON.parseObject(response.toString(), LoginWrapper.class);
				if (login.getCode() != 0) {
					listener.onFailure(login.getCode(), login.getMsg());
				} else {
					listener.onUserLogin(login.getData());
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (error != null && error.networkResponse != null) {
					listener.onFailure(error.networkResponse.statusCode, error.getMessage());
				} else {
					listener.onFailure(9001, ApiMessageTable.getErrorMsg(9001));
				}
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<>();

				params.put("phone", phone);
				params.put("password", password);

				return params;
			}
		};

		request.setTag(sponsor);
		request.setShouldCache(false);
		mUserReqestQueue.add(request);
	}

	/**
	 * Sends only the phone number; the reply is read as a LoginWrapper and its data is passed to
	 * onUserPhoneVerify.
	 */
	@Override
	public void userPhoneVerify(final String phone, final onUserPhoneVerifyListener listener, String sponsor) {

		StringRequest request = new StringRequest(Request.Method.POST, Constant.getApiUrl(Constant.USER_PHONE_VERIFY), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LoginWrapper phoneverify = JSON.parseObject(response.toString(), LoginWrapper.class);
				if (phoneverify.getCode() != 0) {
					listener.onFailure(phoneverify.getCode(), phoneverify.getMsg());
				} else {
					listener.onUserPhoneVerify(phoneverify.getData());
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (error != null && error.networkResponse != null) {
					listener.onFailure(error.networkResponse.statusCode, error.getMessage());
				} else {
					listener.onFailure(9001, ApiMessageTable.getErrorMsg(9001));
				}
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<>();
				params.put("phone", phone);

				return params;
			}
		};

		request.setTag(sponsor);
		request.setShouldCache(false);
		mUserReqestQueue.add(request);
	}

	/**
	 * Posts phone, password, nickname and verify_code together; the LoginWrapper data goes to
	 * onUserRegister on code 0.
	 */
	@Override
	public void userRegister(final String phone, final String password, final String nickname, final String verify_code, final onUserRegisterListener listener,
			String sponsor) {

		StringRequest request = new StringRequest(Request.Method.POST, Constant.getApiUrl(Constant.USER_REGISTER), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LoginWrapper login = JSON.parseObject(response.toString(), LoginWrapper.class);
				if (login.getCode() != 0) {
					listener.onFailure(login.getCode(), login.getMsg());
				} else {
					listener.onUserRegister(login.getData());
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (error != null && error.networkResponse != null) {
					listener.onFailure(error.networkResponse.statusCode, error.getMessage());
				} else {
					listener.onFailure(9001, ApiMessageTable.getErrorMsg(9001));
				}
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<>();
				params.put("phone", phone);
				params.put("password", password);
				params.put("nickname", nickname);
				params.put("verify_code", verify_code);

				return params;
			}
		};

		request.setTag(sponsor);
		request.setShouldCache(false);
		mUserReqestQueue.add(request);
	}

	/**
	 * Resets a password with phone, new password and verify_code but no auth token; the
	 * LoginWrapper data is passed to onUserResetPassword.
	 */
	@Override
	public void userResetPassword(final String phone, final String password, final String verify_code, final onUserResetPasswordListener listener, String sponsor) {

		StringRequest request = new StringRequest(Request.Method.POST, Constant.getApiUrl(Constant.USER_RESET_PASSWORD), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LoginWrapper login = JSON.parseObject(response.toString(), LoginWrapper.class);
				if (login.getCode() != 0) {
					listener.onFailure(login.getCode(), login.getMsg());
				} else {
					listener.onUserResetPassword(login.getData());
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (error != null && error.networkResponse != null) {
					listener.onFailure(error.networkResponse.statusCode, error.getMessage());
				} else {
					listener.onFailure(9001, ApiMessageTable.getErrorMsg(9001));
				}
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<>();
				params.put("phone", phone);
				params.put("password", password);
				params.put("verify_code", verify_code);

				return params;
			}
		};

		request.setTag(sponsor);
		request.setShouldCache(false);
		mUserReqestQueue.add(request);
	}

	/**
	 * Changes the password under the given auth token, sending the current password and
	 * new_password; like the profile update, success only triggers onSuccess.
	 */
	@Override
	public void userUpdatePassword(final String auth_token, final String password, final String new_password, final onUserUpdatePasswordListener listener,
			String sponsor) {

		StringRequest request = new StringRequest(Request.Method.POST, Constant.getApiUrl(Constant.USER_PWD_UPDATE), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				BaseWrapper json = JSON.parseObject(response.toString(), BaseWrapper.class);
				if (json.getCode() != 0) {
					listener.onFailure(json.getCode(), json.getMsg());
				} else {
					listener.onSuccess();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (error != null && error.networkResponse != null) {
					listener.onFailure(error.networkResponse.statusCode, error.getMessage());
				} else {
					listener.onFailure(9001, ApiMessageTable.getErrorMsg(9001));
				}
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<>();
				params.put("auth_token", auth_token);
				params.put("password", password);
				params.put("new_password", new_password);

				return params;
			}
		};

		request.setTag(sponsor);
		request.setShouldCache(false);
		mUserReqestQueue.add(request);
	}

	/**
	 * Posts the phone number alone; data from the LoginWrapper reply goes to onUserForgetPassword.
	 */
	@Override
	public void userForgetPassword(final String phone, final onUserForgetPasswordListener listener, String sponsor) {

		StringRequest request = new StringRequest(Request.Method.POST, Constant.getApiUrl(Constant.USER_FORGET_PASSWORD), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LoginWrapper forgetpassword = JSON.parseObject(response.toString(), LoginWrapper.class);
				if (forgetpassword.getCode() != 0) {
					listener.onFailure(forgetpassword.getCode(), forgetpassword.getMsg());
				} else {
					listener.onUserForgetPassword(forgetpassword.getData());
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (error != null && error.networkResponse != null) {
					listener.onFailure(error.networkResponse.statusCode, error.getMessage());
				} else {
					listener.onFailure(9001, ApiMessageTable.getErrorMsg(9001));
				}
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<>();
				params.put("phone", phone);

				return params;
			}
		};

		request.setTag(sponsor);
		request.setShouldCache(false);
		mUserReqestQueue.add(request);
	}

	/**
	 * Fetches one page of favourite items, sending page and page_size as decimal strings, so page
	 * 2 with page_size 20 becomes "2" and "20". Unlike most calls, the reply may be stored in the
	 * queue cache, which userFavioriteItemCached reads back.
	 */
	@Override
	public void userFavioriteItem(final String auth_token, final int page, final int page_size, final onUserFavioriteItemListener listener, String sponsor) {

		StringRequest request = new StringRequest(Request.Method.POST, Constant.getApiUrl(Constant.USER_FAVORITE_ITEM), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				ItemWrapper items = JSON.parseObject(response.toString(), ItemWrapper.class);
				if (items.getCode() != 0) {
					listener.onFailure(items.getCode(), items.getMsg());
				} else {
					listener.onUserFavioriteItems(items.getData());
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (error != null && error.networkResponse != null) {
					// A failed load with an HTTP reply drops the cached entry for this URL; with
					// no reply, as offline, userFavioriteItemCached still shows the stored list.
					mUserReqestQueue.getCache().remove(Constant.getApiUrl(Constant.USER_FAVORITE_ITEM));
					listener.onFailure(error.networkResponse.statusCode, error.getMessage());
				} else {
					listener.onFailure(9001, ApiMessageTable.getErrorMsg(9001));
				}
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<>();
				// As in userProile, a null or empty token is left out rather than sent blank,
				// while paging is always sent.
				if (!TextUtils.isEmpty(auth_token)) {
					params.put("auth_token", auth_token);
				}

				params.put("page", String.valueOf(page));
				params.put("page_size", String.valueOf(page_size));
				return params;
			}
		};

		request.setTag(sponsor);
		// Caching is switched on only here and in userFavioritePost, which is what lets the Cached
		// readers find an entry later.
		request.setShouldCache(true);
		mUserReqestQueue.add(request);
	}

	/**
	 * Replays the cached favourite-items reply through the listener on the calling thread. It
	 * returns true only when a stored body with code 0 was delivered to onUserFavioriteItems. A
	 * missing entry or empty body reports 9002, and a stored non-zero code goes to onFailure with
	 * that code; both cases return false.
	 */
	@Override
	public boolean userFavioriteItemCached(onUserFavioriteItemListener listener) {
		boolean result = false;
		// The lookup uses the bare URL only, so page and page_size play no part in which entry is
		// found.
		Cache.Entry entry = mUserReqestQueue.getCache().get(Constant.getApiUrl(Constant.USER_FAVORITE_ITEM));
		if (entry != null) {
			// The stored bytes are decoded with the platform default charset before fastjson
			// parses them.
			String cacheString = new String(entry.data);
			if (!TextUtils.isEmpty(cacheString)) {
				ItemWrapper items = JSON.parseObject(cacheString, ItemWrapper.class);
				if (items.getCode() != 0) {
					listener.onFailure(items.getCode(), items.getMsg());
				} else {
					listener.onUserFavioriteItems(items.getData());
					result = true;
				}
			} else {
				listener.onFailure(9002, ApiMessageTable.getErrorMsg(9002));
			}
		} else {
			listener.onFailure(9002, ApiMessageTable.getErrorMsg(9002));
		}

		return result;
	}

	/**
	 * Works like userFavioriteItem but for favourite posts: the reply is parsed as PostWrapper,
	 * delivered to onUserFavioritePosts, and cached for userFavioritePostCached.
	 */
	@Override
	public void userFavioritePost(final String auth_token, final int page, final int page_size, final onUserFavioritePostListener listener, String sponsor) {

		StringRequest request = new StringRequest(Request.Method.POST, Constant.getApiUrl(Constant.USER_FAVORITE_POST), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				PostWrapper posts = JSON.parseObject(response.toString(), PostWrapper.class);
				if (posts.getCode() != 0) {
					listener.onFailure(posts.getCode(), posts.getMsg());
				} else {
					listener.onUserFavioritePosts(posts.getData());
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (error != null && error.networkResponse != null) {
					// As for items: cleared on an HTTP error only, kept for offline reads.
					mUserReqestQueue.getCache().remove(Constant.getApiUrl(Constant.USER_FAVORITE_POST));
					listener.onFailure(error.networkResponse.statusCode, error.getMessage());
				} else {
					listener.onFailure(9001, ApiMessageTable.getErrorMsg(9001));
				}
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<>();
				// A null or empty token is omitted here as well, while page and page_size are
				// always sent.
				if (!TextUtils.isEmpty(auth_token)) {
					params.put("auth_token", auth_token);
				}

				params.put("page", String.valueOf(page));
				params.put("page_size", String.valueOf(page_size));
				return params;
			}
		};

		request.setTag(sponsor);
		request.setShouldCache(true);
		mUserReqestQueue.add(request);
	}

	/**
	 * Mirrors userFavioriteItemCached for posts. It returns true only after onUserFavioritePosts
	 * ran with cached data and false after any onFailure, reporting 9002 when no entry or an empty
	 * body is stored.
	 */
	@Override
	public boolean userFavioritePostCached(onUserFavioritePostListener listener) {
		boolean result = false;
		Cache.Entry entry = mUserReqestQueue.getCache().get(Constant.getApiUrl(Constant.USER_FAVORITE_POST));
		if (entry != null) {
			// Same decoding as for items: the platform default charset turns the bytes into text
			// for the PostWrapper parse.
			String cacheString = new String(entry.data);
			if (!TextUtils.isEmpty(cacheString)) {
				PostWrapper posts = JSON.parseObject(cacheString, PostWrapper.class);
				if (posts.getCode() != 0) {
					listener.onFailure(posts.getCode(), posts.getMsg());
				} else {
					listener.onUserFavioritePosts(posts.getData());
					result = true;
				}
			} else {
				listener.onFailure(9002, ApiMessageTable.getErrorMsg(9002));
			}
		} else {
			listener.onFailure(9002, ApiMessageTable.getErrorMsg(9002));
		}

		return result;
	}
}
