// Stand-in for the portal's portlet URL utility: the URL of the current render, with the current
// request's parameters.

package com.liferay.portlet;

import com.liferay.portal.kernel.portlet.LiferayPortletRequest;
import com.liferay.portal.kernel.portlet.LiferayPortletResponse;

import javax.portlet.PortletURL;

public class PortletURLUtil {

	public static PortletURL getCurrent(
		LiferayPortletRequest liferayPortletRequest,
		LiferayPortletResponse liferayPortletResponse) {

		PortletURL portletURL = liferayPortletResponse.createRenderURL();

		portletURL.setParameters(liferayPortletRequest.getParameterMap());

		return portletURL;
	}

}
