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

	public String getChecksum() {
		return _checksum;
	}

	public String getFilePathName() {
		return _filePathName;
	}

	public long getModifiedTime() {
		return _modifiedTime;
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

	public long getSize() {
		return _size;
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

	public void setChecksum(String checksum) {
		_checksum = checksum;
	}

	public void setFilePathName(String filePathName) {
		_filePathName = filePathName;
	}

	public void setModifiedTime(long modifiedTime) {
		_modifiedTime = modifiedTime;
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

	public void setSize(long size) {
		_size = size;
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

	private String _checksum;
	private String _filePathName;
	private long _modifiedTime;
	private String _name;
	private long _parentFolderId;
	private long _repositoryId;
	private long _size;
	private int _state;
	private long _syncAccountId;
	private long _syncFileId;
	private String _type;
	private long _typePK;
	private int _uiEvent;

}
