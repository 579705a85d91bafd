// Stand-in for the portal's error tag: writes its message when the request carries its exception
// among its errors (SessionErrors), nothing otherwise.

package com.liferay.taglib.ui;

import com.liferay.portal.kernel.language.LanguageUtil;
import com.liferay.portal.kernel.servlet.SessionErrors;
import com.liferay.portal.kernel.util.HtmlUtil;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

public class ErrorTag extends TagSupport {

	@Override
	public int doStartTag() throws JspException {
		if (SessionErrors.contains(pageContext.getRequest(), _exception.getName())) {
			writeAlert(pageContext, _message);
		}

		return SKIP_BODY;
	}

	public void setException(Class<?> exception) {
		_exception = exception;
	}

	public void setMessage(String message) {
		_message = message;
	}

	/**
	 * Writes the message of the language key as an error alert.
	 */
	static void writeAlert(PageContext pageContext, String key)
		throws JspException {

		String message = LanguageUtil.get(
			(HttpServletRequest)pageContext.getRequest(), key);

		try {
			pageContext.getOut().write(
				"<div class=\"alert alert-danger\">" + HtmlUtil.escape(message) +
					"</div>");
		}
		catch (IOException ioe) {
			throw new JspException(ioe);
		}
	}

	private Class<?> _exception;
	private String _message;

}
