// Stand-in for the portal's portlet response type: the host's portlet response wrapper implements
// it.

package com.liferay.portal.kernel.portlet;

import javax.portlet.PortletResponse;
import javax.portlet.PortletURL;

public interface LiferayPortletResponse extends PortletResponse {

	public PortletURL createRenderURL();

}
