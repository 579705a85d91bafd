/**
 * Stand-in for the sync engine's SyncFile: a file or folder of an account (type file, folder or
 * system). State: synced, in progress or in error; uiEvent: why (3 = not synced, the error codes).
 */
package com.liferay.sync.engine.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class SyncFile {

	public static final int STATE_ERROR = 2;

	public static final int STATE_IN_PROGRESS = 1;

	public static final int STATE_SYNCED = 0;

	public static final int UI_EVENT_DOWNLOAD_EXCEPTION = 1;

	public String getFilePathName() {
		return _filePathName;
	}

	public String getName() {
		return _name;
	}

	public long getParentFolderId() {
		return _parentFolderId;
	}

	public long getRepositoryId() {
		return _repositoryId;
	}

	public int getState() {
		return _state;
	}

	public long getSyncAccountId() {
		return _syncAccountId;
	}

	public long getSyncFileId() {
		return _syncFileId;
	}

	public String getType() {
		return _type;
	}

	public long getTypePK() {
		return _typePK;
	}

	public int getUiEvent() {
		return _uiEvent;
	}

	@JsonIgnore
	public boolean isFolder() {
		return "folder".equals(_type) || "system".equals(_type);
	}

	public void setFilePathName(String filePathName) {
		_filePathName = filePathName;
	}

	public void setName(String name) {
		_name = name;
	}

	public void setParentFolderId(long parentFolderId) {
		_parentFolderId = parentFolderId;
	}

	public void setRepositoryId(long repositoryId) {
		_repositoryId = repositoryId;
	}

	public void setState(int state) {
		_state = state;
	}

	public void setSyncAccountId(long syncAccountId) {
		_syncAccountId = syncAccountId;
	}

	public void setSyncFileId(long syncFileId) {
		_syncFileId = syncFileId;
	}

	public void setType(String type) {
		_type = type;
	}

	public void setTypePK(long typePK) {
		_typePK = typePK;
	}

	public void setUiEvent(int uiEvent) {
		_uiEvent = uiEvent;
	}

	private String _filePathName;
	private String _name;
	private long _parentFolderId;
	private long _repositoryId;
	private int _state;
	private long _syncAccountId;
	private long _syncFileId;
	private String _type;
	private long _typePK;
	private int _uiEvent;

}
