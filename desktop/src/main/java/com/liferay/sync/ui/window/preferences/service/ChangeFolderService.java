/*
 * Reads the stored account and builds the target path from the parent folder and folder name, then
 * validates it. With the account stopped, it moves the folder if there is one to move. It then
 * rewrites each stored path under the old root to the same relative path under the new root. The
 * engine is started again in a finally block, so the account resumes even when the move or an
 * update throws.
 */
package com.liferay.sync.ui.window.preferences.service;

import com.liferay.sync.engine.SyncEngine;
import com.liferay.sync.engine.model.SyncAccount;
import com.liferay.sync.engine.model.SyncFile;
import com.liferay.sync.engine.model.SyncSite;
import com.liferay.sync.engine.service.SyncAccountService;
import com.liferay.sync.engine.service.SyncFileService;
import com.liferay.sync.engine.service.SyncSiteService;
import com.liferay.sync.ui.model.SyncUIAccount;
import com.liferay.sync.ui.util.FileUtil;
import com.liferay.sync.ui.util.LanguageUtil;
import com.liferay.sync.ui.window.service.BaseService;

import java.io.File;
import java.nio.file.DirectoryNotEmptyException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javafx.concurrent.Task;

import org.apache.commons.io.FileUtils;

/**
 * Moves the account's folder to the parent folder and name set on the given account, then points
 * the account, its sites and its files at the new place. When the old folder is gone (the user
 * moved it), the new place must already hold it and nothing is moved. The engine reconnects the
 * account afterwards.
 */
public class ChangeFolderService extends BaseService<Void> {

	public ChangeFolderService(SyncUIAccount syncUIAccount) {
		_syncUIAccount = syncUIAccount;
	}

	@Override
	protected Task<Void> createTask() {
		return new ChangeFolderTask();
	}

	private SyncUIAccount _syncUIAccount;

	private class ChangeFolderTask extends BaseTask<Void> {

		@Override
		protected Void doCall() throws Exception {
			long syncAccountId = _syncUIAccount.getSyncAccountId();

			SyncAccount syncAccount = SyncAccountService.fetchSyncAccount(
				syncAccountId);

			Path sourceFilePath = Paths.get(syncAccount.getFilePathName());
			// The parts are joined as plain strings, so the parent folder must end with a
			// separator. For example, "/home/u/" plus "Sync" gives /home/u/Sync, while "/home/u"
			// would give /home/uSync.
			Path targetFilePath = Paths.get(
				_syncUIAccount.getParentFolder() +
					_syncUIAccount.getFolderName());

			// Whether the source exists picks the mode. If it is present, the folder is moved. If
			// it is absent, the folder is taken to be already at the target and only the stored
			// paths change.
			boolean move = Files.exists(sourceFilePath);

			_validate(targetFilePath, move);

			// Validation runs before the account is stopped, so a rejected target leaves syncing
			// undisturbed.
			SyncEngine.stopSyncAccount(syncAccountId);

			try {
				if (move) {
					try {
						Files.move(sourceFilePath, targetFilePath);
					}
					catch (DirectoryNotEmptyException dnee) {

						// Another file system: copy, then delete the old folder

						FileUtil.copyDirectory(sourceFilePath, targetFilePath);

						// The old folder is deleted only after the copy returns, so a copy that
						// throws leaves the original in place.
						FileUtils.deleteDirectory(sourceFilePath.toFile());
					}
				}

				syncAccount.setFilePathName(targetFilePath.toString());

				SyncAccountService.update(syncAccount);

				for (SyncSite syncSite :
						SyncSiteService.findSyncSites(syncAccountId)) {

					// A site that was never given a folder has a null path and is skipped, since
					// Paths.get would throw on null.
					if (syncSite.getFilePathName() != null) {
						syncSite.setFilePathName(
							_getFilePathName(
								syncSite.getFilePathName(), sourceFilePath,
								targetFilePath));

						SyncSiteService.update(syncSite);
					}
				}

				// Every file record of the account is written back. Those outside the old root
				// come back from _getFilePathName unchanged.
				for (SyncFile syncFile :
						SyncFileService.findSyncFiles(syncAccountId)) {

					syncFile.setFilePathName(
						_getFilePathName(
							syncFile.getFilePathName(), sourceFilePath,
							targetFilePath));

					SyncFileService.update(syncFile);
				}
			}
			finally {
				SyncEngine.startSyncAccount(syncAccountId);
			}

			return null;
		}

		private String _getFilePathName(
			String filePathName, Path sourceFilePath, Path targetFilePath) {

			Path filePath = Paths.get(filePathName);

			// Path.startsWith compares whole name elements, so /a/Sync2/x is not under /a/Sync.
			// Example: with source /a/Sync and target /b/Docs, the file /a/Sync/site/f.txt
			// relativizes to site/f.txt and resolves to /b/Docs/site/f.txt.
			if (!filePath.startsWith(sourceFilePath)) {
				return filePathName;
			}

			return String.valueOf(
				targetFilePath.resolve(sourceFilePath.relativize(filePath)));
		}

		private void _validate(Path targetFilePath, boolean move)
			throws Exception {

			String folderName = _syncUIAccount.getFolderName();

			// The separator check runs before the engine's file name check. A name containing the
			// platform separator is therefore always rejected.
			if (folderName.contains(File.separator) ||
				!com.liferay.sync.engine.util.FileUtil.isValidFileName(
					folderName)) {

				errorMessage = LanguageUtil.get(
					"the-folder-name-contains-invalid-characters");
			}
			else if (move && Files.exists(targetFilePath)) {
				errorMessage = LanguageUtil.get(
					"a-folder-with-this-name-already-exists-please-select-a-" +
						"new-folder");
			}
			else if (!move && !Files.isDirectory(targetFilePath)) {
				errorMessage = LanguageUtil.get(
					"the-selected-folder-does-not-exist");
			}
			else {
				return;
			}

			// errorMessage is set before throwing a plain Exception, so BaseService keeps this
			// text as the message the user sees.
			throw new Exception(errorMessage);
		}

	}

}
