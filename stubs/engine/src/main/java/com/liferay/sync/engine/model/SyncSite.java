/**
 * Stand-in for the sync engine's SyncSite: a site of an account and its local folder. Two
 * instances are equal when they name the same site of the same account.
 */
package com.liferay.sync.engine.model;

import java.util.Objects;

public class SyncSite {

	@Override
	public boolean equals(Object object) {
		if (!(object instanceof SyncSite)) {
			return false;
		}

		SyncSite syncSite = (SyncSite)object;

		return (_syncAccountId == syncSite._syncAccountId) &&
			(_groupId == syncSite._groupId);
	}

	public String getFilePathName() {
		return _filePathName;
	}

	public long getGroupId() {
		return _groupId;
	}

	public String getName() {
		return _name;
	}

	public long getSyncAccountId() {
		return _syncAccountId;
	}

	public long getSyncSiteId() {
		return _syncSiteId;
	}

	public int getUiEvent() {
		return _uiEvent;
	}

	@Override
	public int hashCode() {
		return Objects.hash(_syncAccountId, _groupId);
	}

	public boolean isActive() {
		return _active;
	}

	public boolean isGlobalSite() {
		return _globalSite;
	}

	public boolean isPersonalSite() {
		return _personalSite;
	}

	public void setActive(boolean active) {
		_active = active;
	}

	public void setFilePathName(String filePathName) {
		_filePathName = filePathName;
	}

	public void setGlobalSite(boolean globalSite) {
		_globalSite = globalSite;
	}

	public void setGroupId(long groupId) {
		_groupId = groupId;
	}

	public void setName(String name) {
		_name = name;
	}

	public void setPersonalSite(boolean personalSite) {
		_personalSite = personalSite;
	}

	public void setSyncAccountId(long syncAccountId) {
		_syncAccountId = syncAccountId;
	}

	public void setSyncSiteId(long syncSiteId) {
		_syncSiteId = syncSiteId;
	}

	public void setUiEvent(int uiEvent) {
		_uiEvent = uiEvent;
	}

	private boolean _active;
	private String _filePathName;
	private boolean _globalSite;
	private long _groupId;
	private String _name;
	private boolean _personalSite;
	private long _syncAccountId;
	private long _syncSiteId;
	private int _uiEvent;

}
