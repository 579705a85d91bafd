/*
 * Thin string helpers for case-insensitive comparison and SWT menu text.
 */
package com.liferay.sync.ui.util;

import org.apache.commons.lang.StringUtils;

public class StringUtil {

	public static boolean equalsIgnoreCase(String string1, String string2) {
		return StringUtils.equalsIgnoreCase(string1, string2);
	}

	/**
	 * Doubles every ampersand so SWT shows it literally; a null input throws NullPointerException.
	 */
	public static String escapeSWTMenuItem(String string) {
		return string.replace("&", "&&");
	}

}
