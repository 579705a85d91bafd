// Stand-in for the portal's search container: the paging state of one list. The page number comes
// from the request parameter the caller names, the page size from the "delta" parameter.

package com.liferay.portal.kernel.dao.search;

import com.liferay.portal.kernel.util.GetterUtil;

import java.util.List;

import javax.portlet.PortletRequest;
import javax.portlet.PortletURL;

public class SearchContainer {

	public static final int DEFAULT_DELTA = 20;

	public SearchContainer(
		PortletRequest portletRequest, Object displayTerms, Object searchTerms,
		String curParam, int delta, PortletURL iteratorURL,
		List<String> headerNames, String emptyResultsMessage) {

		_curParam = curParam;
		_iteratorURL = iteratorURL;

		_cur = Math.max(
			1, GetterUtil.getInteger(portletRequest.getParameter(curParam), 1));
		_delta = GetterUtil.getInteger(
			portletRequest.getParameter("delta"), delta);

		if (_delta <= 0) {
			_delta = delta;
		}

		iteratorURL.setParameter("delta", String.valueOf(_delta));
	}

	public int getCur() {
		return _cur;
	}

	public String getCurParam() {
		return _curParam;
	}

	public int getDelta() {
		return _delta;
	}

	public int getEnd() {
		return getStart() + _delta;
	}

	public PortletURL getIteratorURL() {
		return _iteratorURL;
	}

	public int getStart() {
		return (_cur - 1) * _delta;
	}

	public int getTotal() {
		return _total;
	}

	public void setTotal(int total) {
		_total = total;
	}

	private final int _cur;
	private final String _curParam;
	private int _delta;
	private final PortletURL _iteratorURL;
	private int _total;

}
