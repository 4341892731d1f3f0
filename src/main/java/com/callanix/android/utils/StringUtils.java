/*
 * Null-or-empty check in which a string of only spaces counts as not empty.
 */
package com.callanix.android.utils;

public class StringUtils {
	/**
	 * null或空串返回true
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
