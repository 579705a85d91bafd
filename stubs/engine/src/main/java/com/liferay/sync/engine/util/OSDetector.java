/**
 * Stand-in for the sync engine's OSDetector.
 */
package com.liferay.sync.engine.util;

import org.apache.commons.lang.SystemUtils;

public class OSDetector {

	public static boolean isApple() {
		return SystemUtils.IS_OS_MAC;
	}

	public static boolean isWindows() {
		return SystemUtils.IS_OS_WINDOWS;
	}

}
