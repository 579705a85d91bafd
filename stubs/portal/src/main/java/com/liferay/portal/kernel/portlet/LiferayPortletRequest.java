// Stand-in for the portal's portlet request type: the host's portlet request wrapper implements it.

package com.liferay.portal.kernel.portlet;

import javax.portlet.PortletRequest;

public interface LiferayPortletRequest extends PortletRequest {
}
