package com.liferay.sync.ui.util;

/**
 * The operating system this client runs on, from the os.name and os.version system properties.
 */
public class OSDetector {

	public static String getVersion() {
		return System.getProperty("os.version");
	}

	public static boolean isApple() {
		return _OS_NAME.startsWith("mac");
	}

	public static boolean isLinux() {
		return _OS_NAME.startsWith("linux");
	}

	public static boolean isWindows() {
		return _OS_NAME.startsWith("windows");
	}

	private static final String _OS_NAME = System.getProperty(
		"os.name").toLowerCase();

}
