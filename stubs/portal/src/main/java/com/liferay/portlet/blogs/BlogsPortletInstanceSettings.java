// Stand-in for the settings of one blogs portlet on a page. The stand-in keeps no setting values;
// there are none without a portlet id.

package com.liferay.portlet.blogs;

import com.liferay.portal.model.Layout;

public class BlogsPortletInstanceSettings {

	public static BlogsPortletInstanceSettings getInstance(
		Layout layout, String portletId) {

		if ((portletId == null) || portletId.isEmpty()) {
			throw new IllegalArgumentException("No portlet id");
		}

		return new BlogsPortletInstanceSettings();
	}

}
