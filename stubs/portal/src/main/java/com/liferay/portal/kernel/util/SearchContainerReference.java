// Stand-in for the portal's search container reference, which the portlet define-objects tag
// publishes; the pages only read it.

package com.liferay.portal.kernel.util;

public class SearchContainerReference {
}
