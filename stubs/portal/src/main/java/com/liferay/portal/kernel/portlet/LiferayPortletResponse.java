// Stand-in for the portal's portlet response type: the host's portlet response wrapper implements
// it.

package com.liferay.portal.kernel.portlet;

import javax.portlet.MimeResponse;

public interface LiferayPortletResponse extends MimeResponse {
}
