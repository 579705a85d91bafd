// Stand-in for the portal utility. The stand-in knows no site hierarchy, so a site has no
// ancestors.

package com.liferay.portal.util;

public class PortalUtil {

	public static long[] getCurrentAndAncestorSiteGroupIds(long groupId) {
		return new long[] {groupId};
	}

}
