// Stand-in for the portal's document library service: answers from the folders that
// DLAppLocalServiceUtil keeps. The store holds no documents, so a folder's content is its
// subfolders.

package com.liferay.portlet.documentlibrary.service;

import com.liferay.portal.kernel.repository.model.Folder;
import com.liferay.portlet.documentlibrary.NoSuchFolderException;

import java.util.List;

public class DLAppServiceUtil {

	public static Folder getFolder(long folderId) throws NoSuchFolderException {
		return DLAppLocalServiceUtil.getFolder(folderId);
	}

	public static List<Folder> getFolders(
		long repositoryId, long parentFolderId, boolean includeMountFolders,
		int start, int end) {

		return DLAppLocalServiceUtil.getFolders(
			folder -> (folder.getRepositoryId() == repositoryId) &&
				(folder.getParentFolderId() == parentFolderId) &&
				(includeMountFolders || !folder.isMountPoint()),
			start, end);
	}

	public static int getFoldersAndFileEntriesAndFileShortcutsCount(
		long repositoryId, long folderId, int status,
		boolean includeMountFolders) {

		// The status argument is ignored here; the portal's service counts only entries in that
		// workflow status.
		return getFoldersCount(repositoryId, folderId, includeMountFolders);
	}

	public static int getFoldersCount(
		long repositoryId, long parentFolderId, boolean includeMountFolders) {

		return getFolders(
			repositoryId, parentFolderId, includeMountFolders, 0,
			Integer.MAX_VALUE).size();
	}

	public static List<Folder> getMountFolders(
		long groupId, long parentFolderId, int start, int end) {

		return DLAppLocalServiceUtil.getFolders(
			folder -> folder.isMountPoint() && (folder.getGroupId() == groupId) &&
				(folder.getParentFolderId() == parentFolderId),
			start, end);
	}

}
