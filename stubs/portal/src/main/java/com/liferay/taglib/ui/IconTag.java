// Stand-in for the portal's icon tag: writes the icon with its classes and alternative text.

package com.liferay.taglib.ui;

import com.liferay.portal.kernel.util.HtmlUtil;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Writes a fixed span only, where the portal's icon tag renders its own JSP.
 */
public class IconTag extends TagSupport {

	@Override
	public int doStartTag() throws JspException {
		try {
			pageContext.getOut().write(
				"<span class=\"" + _cssClass + "\" title=\"" +
					HtmlUtil.escape(_alt) + "\"><i class=\"" + _iconCssClass +
						"\"></i></span>");
		}
		catch (IOException ioe) {
			throw new JspException(ioe);
		}

		return SKIP_BODY;
	}

	public void setAlt(String alt) {
		_alt = alt;
	}

	public void setCssClass(String cssClass) {
		_cssClass = cssClass;
	}

	public void setIconCssClass(String iconCssClass) {
		_iconCssClass = iconCssClass;
	}

	private String _alt;
	private String _cssClass;
	private String _iconCssClass;

}
