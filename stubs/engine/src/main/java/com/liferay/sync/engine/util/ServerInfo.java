/**
 * Stand-in for the sync engine's ServerInfo: what a server of a given sync plugin version offers.
 */
package com.liferay.sync.engine.util;

public class ServerInfo {

	/**
	 * Plugin versions from 7 on run in the module framework.
	 */
	public static boolean supportsModuleFramework(String pluginVersion) {
		if (Validator.isBlank(pluginVersion)) {
			return false;
		}

		String majorVersion = pluginVersion.trim().split("\\.")[0];

		return majorVersion.matches("\\d{1,9}") &&
			(Integer.parseInt(majorVersion) >= 7);
	}

}
