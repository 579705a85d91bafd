// Stand-in for the portal's user model.

package com.liferay.portal.model;

public interface User {

	public long getCompanyId();

}
