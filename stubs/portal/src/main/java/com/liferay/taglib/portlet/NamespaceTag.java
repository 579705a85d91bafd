// Stand-in for the portal's portlet namespace tag: writes the namespace of the portlet response.

package com.liferay.taglib.portlet;

import java.io.IOException;

import javax.portlet.PortletResponse;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class NamespaceTag extends TagSupport {

	@Override
	public int doStartTag() throws JspException {
		PortletResponse portletResponse =
			(PortletResponse)pageContext.getRequest().getAttribute(
				"javax.portlet.response");

		try {
			pageContext.getOut().write(portletResponse.getNamespace());
		}
		catch (IOException ioe) {
			throw new JspException(ioe);
		}

		return SKIP_BODY;
	}

}
