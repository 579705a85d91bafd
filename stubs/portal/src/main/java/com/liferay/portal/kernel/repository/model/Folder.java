// Stand-in for the portal's document library folder: a plain value. A folder whose repository is
// not its group's own (a mount folder and what lies below it) belongs to another repository.

package com.liferay.portal.kernel.repository.model;

public class Folder {

	public Folder(
		long folderId, long parentFolderId, long repositoryId, long groupId,
		String name, boolean mountPoint) {

		_folderId = folderId;
		_parentFolderId = parentFolderId;
		_repositoryId = repositoryId;
		_groupId = groupId;
		_name = name;
		_mountPoint = mountPoint;
	}

	public long getFolderId() {
		return _folderId;
	}

	public long getGroupId() {
		return _groupId;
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

	public boolean isDefaultRepository() {
		return _repositoryId == _groupId;
	}

	public boolean isMountPoint() {
		return _mountPoint;
	}

	public boolean isRoot() {
		return _parentFolderId == 0;
	}

	private final long _folderId;
	private final long _groupId;
	private final boolean _mountPoint;
	private final String _name;
	private final long _parentFolderId;
	private final long _repositoryId;

}
