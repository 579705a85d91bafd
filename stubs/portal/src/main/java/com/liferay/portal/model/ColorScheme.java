// Stand-in for the portal's color scheme model; the pages only cast to it.

package com.liferay.portal.model;

public interface ColorScheme {
}
