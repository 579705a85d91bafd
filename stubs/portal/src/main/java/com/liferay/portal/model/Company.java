// Stand-in for the portal's company model; the pages only cast to it.

package com.liferay.portal.model;

public interface Company {
}
