// Stand-in for the portal's include tag: includes the page into the output when the container has
// it (a resource, or a servlet mapped to its path), and writes nothing otherwise.

package com.liferay.taglib.util;

import java.io.IOException;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRegistration;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class IncludeTag extends TagSupport {

	@Override
	public int doStartTag() throws JspException {
		try {
			if (_hasPage()) {
				pageContext.include(_page, false);
			}
		}
		catch (IOException | ServletException e) {
			throw new JspException(e);
		}

		return SKIP_BODY;
	}

	public void setPage(String page) {
		_page = page;
	}

	private boolean _hasPage() throws IOException {
		ServletContext servletContext = pageContext.getServletContext();

		if (servletContext.getResource(_page) != null) {
			return true;
		}

		for (ServletRegistration servletRegistration :
				servletContext.getServletRegistrations().values()) {

			if (servletRegistration.getMappings().contains(_page)) {
				return true;
			}
		}

		return false;
	}

	private String _page;

}
