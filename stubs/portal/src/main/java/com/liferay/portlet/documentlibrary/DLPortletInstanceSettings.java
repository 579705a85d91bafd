// Stand-in for the settings of one document library portlet, read from its portlet preferences.

package com.liferay.portlet.documentlibrary;

import com.liferay.portal.kernel.util.GetterUtil;

import javax.portlet.PortletPreferences;

public class DLPortletInstanceSettings {

	public DLPortletInstanceSettings(PortletPreferences portletPreferences) {
		_portletPreferences = portletPreferences;
	}

	public long getRootFolderId() {
		return GetterUtil.getLong(
			_portletPreferences.getValue("rootFolderId", null));
	}

	private final PortletPreferences _portletPreferences;

}
