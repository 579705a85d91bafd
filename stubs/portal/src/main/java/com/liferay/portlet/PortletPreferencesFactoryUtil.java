// Stand-in for the portal's preferences factory: a user's portal-wide preferences, kept in memory
// per signed-in user (guests share one set).

package com.liferay.portlet;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.portlet.PortletRequest;

public class PortletPreferencesFactoryUtil {

	public static Map<String, String> getPortalPreferences(
		PortletRequest portletRequest) {

		return _portalPreferences.computeIfAbsent(
			String.valueOf(portletRequest.getRemoteUser()),
			user -> new ConcurrentHashMap<>());
	}

	private static final Map<String, Map<String, String>> _portalPreferences =
		new ConcurrentHashMap<>();

}
