// Stand-in for the portal's page (layout) model; the pages only pass it on.

package com.liferay.portal.model;

public interface Layout {
}
