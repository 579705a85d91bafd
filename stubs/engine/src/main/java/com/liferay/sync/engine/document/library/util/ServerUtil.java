/**
 * Stand-in for the sync engine's ServerUtil: where a server of a given sync plugin version
 * answers. Module framework servers answer their web paths under /o.
 */
package com.liferay.sync.engine.document.library.util;

import com.liferay.sync.engine.util.ServerInfo;

import org.apache.commons.lang.StringUtils;

public class ServerUtil {

	public static String getDownloadURL(String pluginVersion, String url) {
		return StringUtils.removeEnd(url, "/");
	}

	public static String getURLPath(String pluginVersion, String path) {
		if (ServerInfo.supportsModuleFramework(pluginVersion)) {
			return "/o" + path;
		}

		return path;
	}

}
