/**
 * Stand-in for the sync engine's SyncFileService: the files and folders the engine keeps a row
 * of, in files.json. Type "system" marks an account's or a site's own folder.
 */
package com.liferay.sync.engine.service;

import com.liferay.sync.engine.model.ModelListener;
import com.liferay.sync.engine.model.SyncFile;
import com.liferay.sync.engine.model.SyncSite;
import com.liferay.sync.engine.util.FileUtil;
import com.liferay.sync.engine.util.JSONUtil;

import java.nio.file.Path;
import java.util.List;
import java.util.function.Predicate;

public class SyncFileService {

	public static SyncFile addSyncFile(SyncFile syncFile) {
		return _modelStore.add(syncFile);
	}

	/**
	 * Adds the row of an account's folder (repository 0) or a site's folder, unless it has one.
	 */
	public static void addSystemSyncFile(
		String filePathName, long repositoryId, long syncAccountId) {

		SyncFile systemSyncFile = _modelStore.fetch(
			syncFile -> _isSystemSyncFile(
				syncFile, repositoryId, syncAccountId));

		if (systemSyncFile != null) {
			return;
		}

		Path filePath = FileUtil.getFilePath(filePathName);

		SyncFile syncFile = new SyncFile();

		syncFile.setFilePathName(filePathName);
		syncFile.setName(String.valueOf(filePath.getFileName()));
		syncFile.setRepositoryId(repositoryId);
		syncFile.setSyncAccountId(syncAccountId);
		syncFile.setType("system");

		_modelStore.add(syncFile);
	}

	public static void deleteSyncFiles(long syncAccountId) {
		_modelStore.delete(
			syncFile -> syncFile.getSyncAccountId() == syncAccountId);
	}

	public static void deleteSyncFiles(long repositoryId, long syncAccountId) {
		_modelStore.delete(
			syncFile ->
				(syncFile.getRepositoryId() == repositoryId) &&
				(syncFile.getSyncAccountId() == syncAccountId));
	}

	public static SyncFile fetchSyncFile(String filePathName) {
		return _modelStore.fetch(
			syncFile -> filePathName.equals(syncFile.getFilePathName()));
	}

	public static List<SyncFile> findSyncFiles(long syncAccountId) {
		return _modelStore.find(
			syncFile -> syncFile.getSyncAccountId() == syncAccountId);
	}

	public static List<SyncFile> findSyncFiles(int state, long syncAccountId) {
		return _modelStore.find(
			syncFile ->
				(syncFile.getState() == state) &&
				(syncFile.getSyncAccountId() == syncAccountId));
	}

	public static List<SyncFile> findSyncFiles(
		long repositoryId, int uiEvent, long syncAccountId) {

		return _modelStore.find(
			_isSyncFile(repositoryId, uiEvent, syncAccountId));
	}

	public static boolean hasSyncFiles(
		long repositoryId, int uiEvent, long syncAccountId) {

		return _modelStore.fetch(
			_isSyncFile(repositoryId, uiEvent, syncAccountId)) != null;
	}

	public static void registerModelListener(
		ModelListener<SyncFile> modelListener) {

		_modelStore.registerModelListener(modelListener);
	}

	/**
	 * Returns null when the file has no row.
	 */
	public static SyncFile update(SyncFile syncFile) {
		return _modelStore.update(syncFile);
	}

	/**
	 * The ignored folders of a site are its rows with uiEvent 3 (not synced); the given folders
	 * replace them.
	 */
	public static void updateIgnoredFolders(
		long syncAccountId, SyncSite syncSite, List<SyncFile> syncFiles) {

		_modelStore.delete(
			_isSyncFile(syncSite.getGroupId(), 3, syncAccountId));

		for (SyncFile syncFile : syncFiles) {
			syncFile = JSONUtil.copy(syncFile, SyncFile.class);

			syncFile.setSyncAccountId(syncAccountId);
			syncFile.setUiEvent(3);

			_modelStore.add(syncFile);
		}
	}

	private static Predicate<SyncFile> _isSyncFile(
		long repositoryId, int uiEvent, long syncAccountId) {

		return syncFile ->
			(syncFile.getRepositoryId() == repositoryId) &&
			(syncFile.getUiEvent() == uiEvent) &&
			(syncFile.getSyncAccountId() == syncAccountId);
	}

	private static boolean _isSystemSyncFile(
		SyncFile syncFile, long repositoryId, long syncAccountId) {

		return "system".equals(syncFile.getType()) &&
			(syncFile.getRepositoryId() == repositoryId) &&
			(syncFile.getSyncAccountId() == syncAccountId);
	}

	private static final ModelStore<SyncFile> _modelStore = new ModelStore<>(
		SyncFile.class, "files.json", SyncFile::getSyncFileId,
		SyncFile::setSyncFileId);

}
