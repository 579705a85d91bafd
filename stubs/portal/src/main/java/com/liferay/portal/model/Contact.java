// Stand-in for the portal's contact model; the pages only cast to it.

package com.liferay.portal.model;

public interface Contact {
}
