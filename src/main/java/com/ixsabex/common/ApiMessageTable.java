package com.ixsabex.common;

/**
 * Messages for the error codes the app sets itself, where the server gave no message.
 */
public class ApiMessageTable {

	/**
	 * 9001: the request got no response (no network or timeout). 9002: no cached data.
	 */
	public static String getErrorMsg(int code) {
		// Any other code, server codes included, gets the generic message.
		switch (code) {
		case 9001:
			return "网络连接失败，请检查网络";
		case 9002:
			return "暂无缓存数据";
		default:
			return "请求失败，请稍后重试";
		}
	}
}
