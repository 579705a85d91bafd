// Stand-in for the portal's account model; the pages only cast to it.

package com.liferay.portal.model;

public interface Account {
}
