// Stand-in for the portal's search paginator tag: when the search container's total fills more
// than one page, writes a link to each page, the current one marked active.

package com.liferay.taglib.ui;

import com.liferay.portal.kernel.dao.search.SearchContainer;
import com.liferay.portal.kernel.util.HtmlUtil;

import java.io.IOException;

import javax.portlet.PortletURL;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Writes only a plain list of page links; the portal's paginator renders its JSP, with previous
 * and next links and a page-size menu.
 */
public class SearchPaginatorTag extends TagSupport {

	@Override
	public int doStartTag() throws JspException {
		int delta = _searchContainer.getDelta();

		int pages = (_searchContainer.getTotal() + delta - 1) / delta;

		if (pages < 2) {
			return SKIP_BODY;
		}

		PortletURL iteratorURL = _searchContainer.getIteratorURL();

		StringBuilder sb = new StringBuilder("<ul class=\"pagination\">");

		for (int cur = 1; cur <= pages; cur++) {
			iteratorURL.setParameter(
				_searchContainer.getCurParam(), String.valueOf(cur));

			sb.append("<li");

			if (cur == _searchContainer.getCur()) {
				sb.append(" class=\"active\"");
			}

			sb.append("><a href=\"");
			sb.append(HtmlUtil.escape(iteratorURL.toString()));
			sb.append("\">");
			sb.append(cur);
			sb.append("</a></li>");
		}

		sb.append("</ul>");

		try {
			pageContext.getOut().write(sb.toString());
		}
		catch (IOException ioe) {
			throw new JspException(ioe);
		}

		return SKIP_BODY;
	}

	public void setSearchContainer(SearchContainer searchContainer) {
		_searchContainer = searchContainer;
	}

	private SearchContainer _searchContainer;

}
