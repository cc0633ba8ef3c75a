package com.torvatec.utils;

public class StausCodeUtil {

	/**
	 * statusCode 0 means no answer arrived at all.
	 */
	public static String getStausCode(int statusCode) {
		switch (statusCode) {
		case 0:
			return "网络连接失败";
		case 404:
			return "请求地址不存在(404)";
		case 500:
			return "服务器错误(500)";
		default:
			return "请求失败(" + statusCode + ")";
		}
	}
}
