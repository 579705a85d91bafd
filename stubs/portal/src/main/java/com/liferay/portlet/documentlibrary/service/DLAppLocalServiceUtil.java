// Stand-in for the portal's local document library service: keeps the folders in memory (the host
// fills them). Looking up an unknown folder throws NoSuchFolderException.

package com.liferay.portlet.documentlibrary.service;

import com.liferay.portal.kernel.repository.model.Folder;
import com.liferay.portlet.documentlibrary.NoSuchFolderException;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class DLAppLocalServiceUtil {

	public static void addFolder(Folder folder) {
		_folders.put(folder.getFolderId(), folder);
	}

	public static Folder getFolder(long folderId) throws NoSuchFolderException {
		Folder folder = _folders.get(folderId);

		if (folder == null) {
			throw new NoSuchFolderException("No folder " + folderId);
		}

		return folder;
	}

	public static Folder getMountFolder(long repositoryId)
		throws NoSuchFolderException {

		List<Folder> folders = getFolders(
			folder -> folder.isMountPoint() &&
				(folder.getRepositoryId() == repositoryId),
			0, 1);

		if (folders.isEmpty()) {
			throw new NoSuchFolderException(
				"No mount folder of repository " + repositoryId);
		}

		return folders.get(0);
	}

	/**
	 * Returns the folders that match, ordered by name, from start (inclusive) to end (exclusive).
	 */
	static List<Folder> getFolders(Predicate<Folder> filter, int start, int end) {
		return _folders.values().stream().filter(
			filter
		).sorted(
			Comparator.comparing(Folder::getName)
		).skip(
			start
		).limit(
			Math.max(0, end - start)
		).collect(
			Collectors.toList()
		);
	}

	private static final Map<Long, Folder> _folders = new ConcurrentHashMap<>();

}
