// Stand-in for the portal's theme model; the pages only cast to it.

package com.liferay.portal.model;

public interface Theme {
}
