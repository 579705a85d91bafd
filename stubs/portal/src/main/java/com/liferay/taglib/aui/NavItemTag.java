// Stand-in for the portal's navigation item tag: writes a list item with a link (its href, icon
// and label; the class "active" when selected), followed by its body.

package com.liferay.taglib.aui;

import com.liferay.portal.kernel.language.LanguageUtil;
import com.liferay.portal.kernel.util.HtmlUtil;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class NavItemTag extends BodyTagSupport {

	@Override
	public int doEndTag() throws JspException {
		try {
			pageContext.getOut().write("</li>");
		}
		catch (IOException ioe) {
			throw new JspException(ioe);
		}

		return EVAL_PAGE;
	}

	@Override
	public int doStartTag() throws JspException {
		String label = _label;

		if (_localizeLabel) {
			label = LanguageUtil.get(
				(HttpServletRequest)pageContext.getRequest(), label);
		}

		try {
			// An unset cssClass or iconCssClass is written as the word null, which the portal's
			// tag does not do.
			pageContext.getOut().write(
				"<li class=\"" + _cssClass + (_selected ? " active" : "") +
					"\"><a href=\"" + HtmlUtil.escape(_href) + "\"><i class=\"" +
						_iconCssClass + "\"></i> " + label + "</a>");
		}
		catch (IOException ioe) {
			throw new JspException(ioe);
		}

		return EVAL_BODY_INCLUDE;
	}

	public void setCssClass(String cssClass) {
		_cssClass = cssClass;
	}

	public void setHref(String href) {
		_href = href;
	}

	public void setIconCssClass(String iconCssClass) {
		_iconCssClass = iconCssClass;
	}

	public void setLabel(String label) {
		_label = label;
	}

	public void setLocalizeLabel(boolean localizeLabel) {
		_localizeLabel = localizeLabel;
	}

	public void setSelected(boolean selected) {
		_selected = selected;
	}

	private String _cssClass;
	private String _href;
	private String _iconCssClass;
	private String _label;
	/**
	 * Defaults to false here, so labels are written as given unless localizeLabel is set; the
	 * portal's tag localizes by default.
	 */
	private boolean _localizeLabel;
	private boolean _selected;

}
