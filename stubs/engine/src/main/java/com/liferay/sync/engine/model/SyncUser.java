/**
 * Stand-in for the sync engine's SyncUser: the signed-in user of an account.
 */
package com.liferay.sync.engine.model;

public class SyncUser {

	public String getEmailAddress() {
		return _emailAddress;
	}

	public String getFirstName() {
		return _firstName;
	}

	public String getFullName() {
		return _fullName;
	}

	public String getLastName() {
		return _lastName;
	}

	public long getPortraitId() {
		return _portraitId;
	}

	public String getScreenName() {
		return _screenName;
	}

	public long getSyncAccountId() {
		return _syncAccountId;
	}

	public long getSyncUserId() {
		return _syncUserId;
	}

	public long getUserId() {
		return _userId;
	}

	public void setEmailAddress(String emailAddress) {
		_emailAddress = emailAddress;
	}

	public void setFirstName(String firstName) {
		_firstName = firstName;
	}

	public void setFullName(String fullName) {
		_fullName = fullName;
	}

	public void setLastName(String lastName) {
		_lastName = lastName;
	}

	public void setPortraitId(long portraitId) {
		_portraitId = portraitId;
	}

	public void setScreenName(String screenName) {
		_screenName = screenName;
	}

	public void setSyncAccountId(long syncAccountId) {
		_syncAccountId = syncAccountId;
	}

	public void setSyncUserId(long syncUserId) {
		_syncUserId = syncUserId;
	}

	public void setUserId(long userId) {
		_userId = userId;
	}

	private String _emailAddress;
	private String _firstName;
	private String _fullName;
	private String _lastName;
	private long _portraitId;
	private String _screenName;
	private long _syncAccountId;
	private long _syncUserId;
	private long _userId;

}
