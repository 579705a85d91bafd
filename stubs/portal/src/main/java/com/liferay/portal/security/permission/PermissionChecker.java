// Stand-in for the portal's permission checker of the current user.

package com.liferay.portal.security.permission;

public interface PermissionChecker {

	public boolean isContentReviewer(long companyId, long groupId);

}
