// Stand-in for the portal's document model; the pages only use its class name.

package com.liferay.portlet.documentlibrary.model;

public interface DLFileEntry {
}
