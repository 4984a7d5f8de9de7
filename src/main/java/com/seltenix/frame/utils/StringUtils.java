/*
 * Treats null, and text that trims to nothing, as empty.
 */
package com.seltenix.frame.utils;

/**
 * 字符串工具类
 */
public final class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
