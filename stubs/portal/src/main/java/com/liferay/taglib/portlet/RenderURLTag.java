// Stand-in for the portal's render URL tag: builds a render URL of the portlet response with the
// parameters of its param tags, and stores it in the page attribute named by var.

package com.liferay.taglib.portlet;

import com.liferay.portal.kernel.portlet.LiferayPortletResponse;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.portlet.PortletURL;

import javax.servlet.jsp.tagext.TagSupport;

public class RenderURLTag extends TagSupport {

	public void addParam(String name, String value) {
		_params.put(name, value);
	}

	@Override
	public int doEndTag() {
		LiferayPortletResponse liferayPortletResponse =
			(LiferayPortletResponse)pageContext.getRequest().getAttribute(
				"javax.portlet.response");

		PortletURL portletURL = liferayPortletResponse.createRenderURL();

		_params.forEach(portletURL::setParameter);

		pageContext.setAttribute(_var, portletURL.toString());

		return EVAL_PAGE;
	}

	@Override
	public int doStartTag() {
		_params.clear();

		return EVAL_BODY_INCLUDE;
	}

	public void setVar(String var) {
		_var = var;
	}

	private final Map<String, String> _params = new LinkedHashMap<>();
	private String _var;

}
