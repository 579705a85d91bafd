// Stand-in for the portal's theme display: the objects of the current request that the host sets
// and the theme define-objects tag publishes.

package com.liferay.portal.theme;

import com.liferay.portal.model.Company;
import com.liferay.portal.model.Layout;
import com.liferay.portal.model.User;
import com.liferay.portal.security.permission.PermissionChecker;

import java.util.Locale;
import java.util.TimeZone;

public class ThemeDisplay {

	public Company getCompany() {
		return _company;
	}

	public Layout getLayout() {
		return _layout;
	}

	public Locale getLocale() {
		return _locale;
	}

	public PermissionChecker getPermissionChecker() {
		return _permissionChecker;
	}

	public PortletDisplay getPortletDisplay() {
		return _portletDisplay;
	}

	public long getScopeGroupId() {
		return _scopeGroupId;
	}

	public TimeZone getTimeZone() {
		return _timeZone;
	}

	public User getUser() {
		return _user;
	}

	public boolean isSignedIn() {
		return _signedIn;
	}

	public void setCompany(Company company) {
		_company = company;
	}

	public void setLayout(Layout layout) {
		_layout = layout;
	}

	public void setLocale(Locale locale) {
		_locale = locale;
	}

	public void setPermissionChecker(PermissionChecker permissionChecker) {
		_permissionChecker = permissionChecker;
	}

	public void setPortletDisplay(PortletDisplay portletDisplay) {
		_portletDisplay = portletDisplay;
	}

	public void setScopeGroupId(long scopeGroupId) {
		_scopeGroupId = scopeGroupId;
	}

	public void setSignedIn(boolean signedIn) {
		_signedIn = signedIn;
	}

	public void setTimeZone(TimeZone timeZone) {
		_timeZone = timeZone;
	}

	public void setUser(User user) {
		_user = user;
	}

	private Company _company;
	private Layout _layout;
	private Locale _locale;
	private PermissionChecker _permissionChecker;
	/**
	 * Null until setPortletDisplay is called, unlike the portal's theme display, which starts with
	 * an empty PortletDisplay; DLRequestHelper's fallback to getPortletDisplay().getId() then
	 * throws NullPointerException.
	 */
	private PortletDisplay _portletDisplay;
	private long _scopeGroupId;
	private boolean _signedIn;
	private TimeZone _timeZone;
	private User _user;

}
