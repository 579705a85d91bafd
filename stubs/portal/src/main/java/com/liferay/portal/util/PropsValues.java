// Stand-in for the portal's property values, read from system properties with the portal's
// defaults. Not final, so that a test can switch one.

package com.liferay.portal.util;

public class PropsValues {

	public static int BLOGS_PAGE_ABSTRACT_LENGTH = Integer.getInteger(
		"blogs.page.abstract.length", 400);

	public static boolean DL_FOLDER_ICON_CHECK_COUNT = Boolean.parseBoolean(
		System.getProperty("dl.folder.icon.check.count", "true"));

}
