/**
 * Stand-in for the sync engine's SyncUser: the signed-in user of an account.
 */
package com.liferay.sync.engine.model;

public class SyncUser {

	public String getFirstName() {
		return _firstName;
	}

	public String getFullName() {
		return _fullName;
	}

	public long getPortraitId() {
		return _portraitId;
	}

	public long getSyncAccountId() {
		return _syncAccountId;
	}

	public long getSyncUserId() {
		return _syncUserId;
	}

	public void setFirstName(String firstName) {
		_firstName = firstName;
	}

	public void setFullName(String fullName) {
		_fullName = fullName;
	}

	public void setPortraitId(long portraitId) {
		_portraitId = portraitId;
	}

	public void setSyncAccountId(long syncAccountId) {
		_syncAccountId = syncAccountId;
	}

	public void setSyncUserId(long syncUserId) {
		_syncUserId = syncUserId;
	}

	private String _firstName;
	private String _fullName;
	private long _portraitId;
	private long _syncAccountId;
	private long _syncUserId;

}
