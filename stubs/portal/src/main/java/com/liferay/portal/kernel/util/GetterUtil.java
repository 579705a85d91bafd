// Stand-in for the portal's value conversion utility: parses text, with a default for what does
// not parse.

package com.liferay.portal.kernel.util;

import java.util.Arrays;
import java.util.List;

public class GetterUtil {

	public static boolean getBoolean(String value, boolean defaultValue) {
		if (value == null) {
			return defaultValue;
		}

		return _TRUE_VALUES.contains(value.trim().toLowerCase());
	}

	public static int getInteger(String value, int defaultValue) {
		return (int)getLong(value, defaultValue);
	}

	public static long getLong(String value) {
		return getLong(value, 0);
	}

	public static long getLong(String value, long defaultValue) {
		try {
			return Long.parseLong(value.trim());
		}
		catch (NullPointerException | NumberFormatException e) {
			return defaultValue;
		}
	}

	private static final List<String> _TRUE_VALUES = Arrays.asList(
		"1", "on", "t", "true", "y");

}
