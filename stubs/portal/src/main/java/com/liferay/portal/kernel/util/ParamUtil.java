// Stand-in for the portal's request parameter utility: reads a parameter, with a default for a
// missing one.

package com.liferay.portal.kernel.util;

import javax.servlet.http.HttpServletRequest;

public class ParamUtil {

	public static boolean getBoolean(HttpServletRequest request, String param) {
		return getBoolean(request, param, false);
	}

	public static boolean getBoolean(
		HttpServletRequest request, String param, boolean defaultValue) {

		return GetterUtil.getBoolean(request.getParameter(param), defaultValue);
	}

	public static long getLong(
		HttpServletRequest request, String param, long defaultValue) {

		return GetterUtil.getLong(request.getParameter(param), defaultValue);
	}

	public static String getString(HttpServletRequest request, String param) {
		return getString(request, param, "");
	}

	public static String getString(
		HttpServletRequest request, String param, String defaultValue) {

		String value = request.getParameter(param);

		if (value == null) {
			return defaultValue;
		}

		return value.trim();
	}

}
