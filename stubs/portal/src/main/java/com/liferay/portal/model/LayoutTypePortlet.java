// Stand-in for the portal's portlet layout type; the pages only cast to it.

package com.liferay.portal.model;

public interface LayoutTypePortlet {
}
