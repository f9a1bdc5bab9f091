/*
 * Gives the server root and the relative endpoint paths that the rest of the app joins onto it.
 * getServerUrl reads the root from a system property on each call, and getApiUrl adds "api/" and a
 * path constant, so a request URL and its cache key come from the same string. The two page URLs
 * are built once, when the class loads. The other fields are plain constants: login keys, a shared
 * typeface and endpoint paths grouped by resource.
 */
package com.ixsabex.common;

import android.graphics.Typeface;

/**
 * Server addresses, API endpoint paths and the keys of the share and login platforms.
 */
public class Constant {

	/**
	 * Root of the server, ending in "/". It is a setting: the system property "ixsabex.server",
	 * read on every call, or this machine by default.
	 */
	public static String getServerUrl() {
		return System.getProperty("ixsabex.server", "http://localhost:8808/");
	}

	/**
	 * Full URL of an API endpoint, also the key its cached reply is stored under (see ApiManager).
	 */
	public static String getApiUrl(String endpoint) {
		return getServerUrl() + "api/" + endpoint;
	}

	/**
	 * These two are evaluated once, during class initialization, so they keep the root in effect
	 * at that moment and do not follow later changes to the property, unlike getApiUrl. They also
	 * lie outside the "api/" prefix.
	 */
	public static String FEEDBACK_URL = getServerUrl() + "page/feedback";
	public static String VERIFIED_URL = getServerUrl() + "page/verified";

	// The share and login SDKs are stand-ins, so these keys are placeholders.
	public static final String QQ_APP_ID = "qq_app_id";
	public static final String QQ_APP_KEY = "qq_app_key";
	public static final String WECAHT_APP_ID = "wechat_app_id";
	public static final String WECHAT_APP_KEY = "wechat_app_key";

	/**
	 * Typeface of the older list adapters; there is no font asset, so it is the default one.
	 */
	public static Typeface FANGZHENG = Typeface.DEFAULT;

	/**
	 * Every path from here on is relative to the API root and is meant for getApiUrl. Joining one
	 * to getServerUrl directly would skip the "api/" segment.
	 */
	public static final String TOKEN_REFRESH = "token/refresh";

	public static final String ADS_HOME = "ads/home";
	public static final String ADS_WELFARE = "ads/welfare";
	public static final String CATEGORY_LIST = "category/list";
	public static final String CHINA_AREA_LIST = "area/list";

	public static final String POST_TODAY = "post/today";
	public static final String POST_HOT = "post/hot";
	public static final String POST_LIST = "post/list";
	public static final String POST_DETAIL = "post/detail";
	public static final String POST_MARK = "post/mark";
	public static final String POST_UNMARK = "post/unmark";
	public static final String POST_SEARCH = "post/search";
	public static final String POST_ITEM = "post/items";

	public static final String SEARCH_HOT = "search/hot";

	public static final String SHOP_LIST = "shop/list";
	public static final String SHOP_DETAIL = "shop/detail";
	public static final String SHOP_MARK = "shop/mark";
	public static final String SHOP_UNMARK = "shop/unmark";
	public static final String SHOP_RECOMMEND = "shop/recommend";
	public static final String SHOP_SEARCH = "shop/search";
	public static final String SHOP_FOLLOWED = "shop/followed";
	public static final String SHOP_CATEGORY_LIST = "shop/category/list";
	public static final String SHOP_CATEGORY_RECOMMEND = "shop/category/recommend";
	public static final String SHOP_ITEM_LIST = "shop/items";

	public static final String TAG_MENGEST = "tag/mengest";
	public static final String TAG_CARTOON = "tag/cartoon";
	public static final String TASK_LISK = "task/list";
	public static final String TASK_REPROT = "task/report";

	/**
	 * The output of getApiUrl is also the key for the cached reply, so changing any of these path
	 * values means a reply cached under the old path is no longer found.
	 */
	public static final String USER_PROFILE = "user/profile";
	public static final String USER_PROFILE_UPDATE = "user/profile/update";
	public static final String USER_UPDATE_AVATAR = "user/avatar";
	public static final String USER_LOGIN = "user/login";
	public static final String USER_LOGIN_SNS = "user/login/sns";
	public static final String USER_PHONE_VERIFY = "user/phone/verify";
	public static final String USER_REGISTER = "user/register";
	public static final String USER_RESET_PASSWORD = "user/password/reset";
	public static final String USER_PWD_UPDATE = "user/password/update";
	public static final String USER_FORGET_PASSWORD = "user/password/forget";
	public static final String USER_FAVORITE_ITEM = "user/favorite/items";
	public static final String USER_FAVORITE_POST = "user/favorite/posts";

	public static final String ITEM_LIST = "item/list";
	public static final String ITEM_DETAIL = "item/detail";
	public static final String ITEM_MARK = "item/mark";
	public static final String ITEM_UNMARK = "item/unmark";
	public static final String ITEM_NEW = "item/new";
	public static final String ITEM_POP = "item/pop";
	public static final String ITEM_GUESS = "item/guess";
	public static final String ITEM_SEARCH = "item/search";
	public static final String ITEM_RELATED = "item/related";
	public static final String ITEM_RELATED_SHOP = "item/shop";

	public static final String ALBUM_LIST = "album/list";
	public static final String ALBUM_INFO = "album/info";
	public static final String ALBUM_POSTS = "album/posts";

	public static final String COMMENT_LIST = "comment/list";
	public static final String COMMENT_HOT = "comment/hot";
	public static final String COMMENT_ADD = "comment/add";
	public static final String COMMENT_LIKE = "comment/like";

	public static final String CHECKIN = "checkin/do";
	public static final String CHECKIN_LOG = "checkin/log";

	public static final String ADDRESS_BOOK_LIST = "address/list";
	public static final String ADDRESS_BOOK_ADD = "address/add";
	public static final String ADDRESS_BOOK_EDIT = "address/edit";
	public static final String ADDRESS_BOOK_DELETE = "address/delete";
	public static final String ADDRESS_BOOK_SET_DEFAULT = "address/default";

	public static final String MESSAGE_LIST = "message/list";
	public static final String MESSAGE_UNREAD_COUNT = "message/unread";
	public static final String MESSAGE_READ = "message/read";

	/**
	 * There is one statistics path per action and object kind, so a new kind needs its own
	 * constant rather than a parameter.
	 */
	public static final String STAT_ITEM_VIEW = "stat/item/view";
	public static final String STAT_POST_VIEW = "stat/post/view";
	public static final String STAT_SHOP_VIEW = "stat/shop/view";
	public static final String STAT_ITEM_SHARE = "stat/item/share";
	public static final String STAT_POST_SHARE = "stat/post/share";
	public static final String STAT_SHOP_SHARE = "stat/shop/share";
	public static final String STAT_ITEM_MARK = "stat/item/mark";
	public static final String STAT_ITEM_UNMARK = "stat/item/unmark";
	public static final String STAT_POST_MARK = "stat/post/mark";
	public static final String STAT_POST_UNMARK = "stat/post/unmark";
	public static final String STAT_SHOP_MARK = "stat/shop/mark";
	public static final String STAT_SHOP_UNMARK = "stat/shop/unmark";
	public static final String STAT_USER_BUY = "stat/user/buy";
	public static final String STAT_USER_SEARCH = "stat/user/search";

	/**
	 * These paths deal with WelfareItem gifts, which are priced in coins.
	 */
	public static final String WELFARE_ITEM_LIST = "welfare/list";
	public static final String WELFARE_ITEM_DETAIL = "welfare/detail";
	public static final String WELFARE_ITEM_BUY = "welfare/buy";
}
