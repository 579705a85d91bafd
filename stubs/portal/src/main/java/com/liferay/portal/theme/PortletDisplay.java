// Stand-in for the portal's display state of the portlet being rendered.

package com.liferay.portal.theme;

public class PortletDisplay {

	public String getId() {
		return _id;
	}

	public void setId(String id) {
		_id = id;
	}

	private String _id = "";

}
