// Stand-in for the portal's document library request helper: what the request says about the
// portlet being shown (or the one it configures, named by the "portletResource" parameter).

package com.liferay.portlet.documentlibrary.display.context.util;

import com.liferay.portal.kernel.util.ParamUtil;
import com.liferay.portal.theme.ThemeDisplay;
import com.liferay.portlet.documentlibrary.DLGroupServiceSettings;
import com.liferay.portlet.documentlibrary.DLPortletInstanceSettings;

import javax.portlet.PortletRequest;

import javax.servlet.http.HttpServletRequest;

public class DLRequestHelper {

	public DLRequestHelper(HttpServletRequest request) {
		_request = request;

		_themeDisplay = (ThemeDisplay)request.getAttribute("THEME_DISPLAY");
	}

	public DLGroupServiceSettings getDLGroupServiceSettings() {
		return DLGroupServiceSettings.getInstance(
			_themeDisplay.getScopeGroupId());
	}

	/**
	 * This reads the preferences of the current portlet request even when portletResource names
	 * another portlet, whereas the portal's helper reads the settings of the resource portlet id.
	 */
	public DLPortletInstanceSettings getDLPortletInstanceSettings() {
		PortletRequest portletRequest = (PortletRequest)_request.getAttribute(
			"javax.portlet.request");

		return new DLPortletInstanceSettings(portletRequest.getPreferences());
	}

	public String getPortletResource() {
		return ParamUtil.getString(_request, "portletResource");
	}

	public String getResourcePortletId() {
		String portletResource = getPortletResource();

		if (!portletResource.isEmpty()) {
			return portletResource;
		}

		return _themeDisplay.getPortletDisplay().getId();
	}

	public String getResourcePortletName() {
		String portletId = getResourcePortletId();

		int index = portletId.indexOf("_INSTANCE_");

		if (index < 0) {
			return portletId;
		}

		return portletId.substring(0, index);
	}

	private final HttpServletRequest _request;
	private final ThemeDisplay _themeDisplay;

}
