// Stand-in for the portal's error header tag: writes the failure notice when the request carries
// errors (SessionErrors), nothing otherwise.

package com.liferay.taglib.ui;

import com.liferay.portal.kernel.servlet.SessionErrors;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class ErrorHeaderTag extends TagSupport {

	@Override
	public int doStartTag() throws JspException {
		if (!SessionErrors.isEmpty(pageContext.getRequest())) {
			ErrorTag.writeAlert(pageContext, "your-request-failed-to-complete");
		}

		return SKIP_BODY;
	}

}
