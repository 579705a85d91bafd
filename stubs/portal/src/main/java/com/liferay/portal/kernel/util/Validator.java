// Stand-in for the portal's validator: tells text with content from null or blank text.

package com.liferay.portal.kernel.util;

public class Validator {

	public static boolean isNotNull(String text) {
		return (text != null) && !text.trim().isEmpty();
	}

}
