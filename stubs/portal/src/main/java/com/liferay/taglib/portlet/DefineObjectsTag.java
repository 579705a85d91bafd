// Stand-in for the portal's portlet define-objects tag: publishes, in page scope, the portlet
// request, response and config that the host put into the request (the portlet specification's
// attributes "javax.portlet.request", "javax.portlet.response" and "javax.portlet.config") and what
// they hold.

package com.liferay.taglib.portlet;

import com.liferay.portal.kernel.util.SearchContainerReference;

import javax.portlet.ActionRequest;
import javax.portlet.EventRequest;
import javax.portlet.PortletConfig;
import javax.portlet.PortletPreferences;
import javax.portlet.PortletRequest;
import javax.portlet.PortletResponse;
import javax.portlet.PortletSession;
import javax.portlet.RenderRequest;
import javax.portlet.ResourceRequest;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.tagext.TagSupport;

public class DefineObjectsTag extends TagSupport {

	@Override
	public int doStartTag() {
		ServletRequest request = pageContext.getRequest();

		PortletRequest portletRequest = (PortletRequest)request.getAttribute(
			"javax.portlet.request");
		PortletResponse portletResponse =
			(PortletResponse)request.getAttribute("javax.portlet.response");
		PortletConfig portletConfig = (PortletConfig)request.getAttribute(
			"javax.portlet.config");

		if (portletRequest == null) {
			return SKIP_BODY;
		}

		// These publish the host's objects as they are, without the Liferay wrappers the portal
		// builds from them, so pages that use them as LiferayPortletRequest or
		// LiferayPortletResponse need the host to pass such objects in the request.
		pageContext.setAttribute("liferayPortletRequest", portletRequest);
		pageContext.setAttribute("liferayPortletResponse", portletResponse);

		_publishPhase("action", ActionRequest.class, portletRequest, portletResponse);
		_publishPhase("event", EventRequest.class, portletRequest, portletResponse);
		_publishPhase("render", RenderRequest.class, portletRequest, portletResponse);
		_publishPhase(
			"resource", ResourceRequest.class, portletRequest, portletResponse);

		if (portletConfig != null) {
			pageContext.setAttribute("portletConfig", portletConfig);
			pageContext.setAttribute("portletName", portletConfig.getPortletName());
		}

		PortletPreferences portletPreferences = portletRequest.getPreferences();

		if (portletPreferences != null) {
			pageContext.setAttribute("portletPreferences", portletPreferences);
			pageContext.setAttribute(
				"portletPreferencesValues", portletPreferences.getMap());
		}

		PortletSession portletSession = portletRequest.getPortletSession(false);

		if (portletSession != null) {
			pageContext.setAttribute("portletSession", portletSession);
			pageContext.setAttribute(
				"portletSessionScope", portletSession.getAttributeMap());
		}

		pageContext.setAttribute(
			"searchContainerReference", new SearchContainerReference());

		return SKIP_BODY;
	}

	private void _publishPhase(
		String phase, Class<?> requestClass, PortletRequest portletRequest,
		PortletResponse portletResponse) {

		if (requestClass.isInstance(portletRequest)) {
			pageContext.setAttribute(phase + "Request", portletRequest);
			pageContext.setAttribute(phase + "Response", portletResponse);
		}
	}

}
