package com.sybetix.app.common;

/**
 * 字符串操作工具包
 * 
 */
public class StringUtils {

	/**
	 * True for null and for "".
	 */
	public static boolean isEmpty(String input) {
		return input == null || input.length() == 0;
	}
}
