// Stand-in for the portal's theme define-objects tag: publishes, in page scope, the theme display
// that the host put into the request (attribute "THEME_DISPLAY") and the objects it holds.

package com.liferay.taglib.theme;

import com.liferay.portal.theme.ThemeDisplay;

import javax.servlet.jsp.tagext.TagSupport;

public class DefineObjectsTag extends TagSupport {

	@Override
	public int doStartTag() {
		ThemeDisplay themeDisplay =
			(ThemeDisplay)pageContext.getRequest().getAttribute("THEME_DISPLAY");

		if (themeDisplay == null) {
			return SKIP_BODY;
		}

		pageContext.setAttribute("themeDisplay", themeDisplay);
		pageContext.setAttribute("company", themeDisplay.getCompany());
		pageContext.setAttribute("user", themeDisplay.getUser());
		pageContext.setAttribute("realUser", themeDisplay.getUser());
		pageContext.setAttribute("layout", themeDisplay.getLayout());
		pageContext.setAttribute("scopeGroupId", themeDisplay.getScopeGroupId());
		pageContext.setAttribute(
			"permissionChecker", themeDisplay.getPermissionChecker());
		pageContext.setAttribute("locale", themeDisplay.getLocale());
		pageContext.setAttribute("timeZone", themeDisplay.getTimeZone());
		pageContext.setAttribute(
			"portletDisplay", themeDisplay.getPortletDisplay());
		pageContext.setAttribute(
			"portletGroupId", themeDisplay.getScopeGroupId());

		return SKIP_BODY;
	}

}
