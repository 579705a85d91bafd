/*
 * Exposes fixed build metadata (build number, date stamp, version and display name) as
 * compile-time constants, so nothing is read at run time.
 */
package com.liferay.sync.ui.util;

public class ReleaseInfo {

	public static final int getBuildNumber() {
		return _BUILD;
	}

	public static final String getDate() {
		return _DATE;
	}

	public static final String getVersion() {
		return _VERSION;
	}

	public static final String getVersionDisplayName() {
		return _VERSION_DISPLAY_NAME;
	}

	private static final int _BUILD = 3410;

	private static final String _DATE = "20201214204317399";

	private static final String _VERSION = "3.4.10";

	private static final String _VERSION_DISPLAY_NAME = "3.4.10 GA";

}
