// Stand-in for the portal's navigation tag: writes a navigation list around its body.

package com.liferay.taglib.aui;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class NavTag extends BodyTagSupport {

	@Override
	public int doEndTag() throws JspException {
		try {
			pageContext.getOut().write("</ul>");
		}
		catch (IOException ioe) {
			throw new JspException(ioe);
		}

		return EVAL_PAGE;
	}

	@Override
	public int doStartTag() throws JspException {
		try {
			// An unset cssClass is written as the word null, unlike the portal's tag.
			pageContext.getOut().write("<ul class=\"nav " + _cssClass + "\">");
		}
		catch (IOException ioe) {
			throw new JspException(ioe);
		}

		return EVAL_BODY_INCLUDE;
	}

	public void setCssClass(String cssClass) {
		_cssClass = cssClass;
	}

	private String _cssClass;

}
