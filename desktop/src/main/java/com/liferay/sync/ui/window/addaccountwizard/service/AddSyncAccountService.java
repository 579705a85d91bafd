/*
 * Background service that turns the account details gathered in the wizard into a stored, active
 * sync account. Its task first checks the chosen folder, reads connection limits from the server's
 * portlet preferences, rewrites ignored-folder paths and gives every site an ignored-folder entry.
 * It then adds the account, saves any profile image, marks the account active and records the new
 * id on the UI account. A failed check sets the error message and throws, stopping the task before
 * anything is added.
 */
package com.liferay.sync.ui.window.addaccountwizard.service;

import com.liferay.sync.engine.model.SyncAccount;
import com.liferay.sync.engine.model.SyncFile;
import com.liferay.sync.engine.model.SyncSite;
import com.liferay.sync.engine.model.SyncUser;
import com.liferay.sync.engine.service.SyncAccountService;
import com.liferay.sync.engine.util.FileUtil;
import com.liferay.sync.ui.model.SyncUIAccount;
import com.liferay.sync.ui.model.SyncUISite;
import com.liferay.sync.ui.util.ImageUtil;
import com.liferay.sync.ui.util.LanguageUtil;
import com.liferay.sync.ui.window.service.BaseService;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javafx.concurrent.Task;
import javafx.scene.image.Image;

import org.apache.commons.lang.StringUtils;

public class AddSyncAccountService extends BaseService<Void> {

	public AddSyncAccountService(SyncUIAccount syncUIAccount) {
		_syncUIAccount = syncUIAccount;
	}

	@Override
	protected Task<Void> createTask() {
		return new AddSyncAccountTask();
	}

	private SyncUIAccount _syncUIAccount;

	private class AddSyncAccountTask extends BaseTask<Void> {

		@Override
		protected Void doCall() throws Exception {
			// Validate folder location

			_validate();

			// Create sync account for synchronizing

			String filePath =
				_syncUIAccount.getParentFolder() +
					_syncUIAccount.getFolderName();

			Map<String, String> portletPreferencesMap =
				_syncUIAccount.getSyncContext(
				).getPortletPreferencesMap();

			// A missing or non-numeric preference makes parseInt throw, which ends the task before
			// the account is created.
			int maxConnections = Integer.parseInt(
				portletPreferencesMap.get("sync.client.max.connections"));

			int pollInterval = Integer.parseInt(
				portletPreferencesMap.get("sync.client.poll.interval"));

			// Update ignored files

			Map<SyncSite, List<SyncFile>> ignoredFolders =
				_syncUIAccount.getIgnoredFolders();

			// Ignored-folder paths starting with FPN_PLACEHOLDER get that leading text replaced by
			// the account's file path name, so FPN_PLACEHOLDER/Docs becomes that path followed by
			// /Docs; other paths stay as they are.
			for (List<SyncFile> syncFiles : ignoredFolders.values()) {
				for (SyncFile syncFile : syncFiles) {
					String filePathName = syncFile.getFilePathName();

					if (filePathName.startsWith("FPN_PLACEHOLDER")) {
						filePathName = StringUtils.replaceOnce(
							filePathName, "FPN_PLACEHOLDER",
							_syncUIAccount.getFilePathName());

						syncFile.setFilePathName(filePathName);
					}
				}
			}

			// Add sync account

			for (SyncUISite syncUISite : _syncUIAccount.getSyncUISites()) {
				// Sites with no ignored folders get an empty list, so the map passed on holds a
				// key for every site on the account.
				if (!ignoredFolders.containsKey(syncUISite)) {
					ignoredFolders.put(syncUISite, new ArrayList<>());
				}
			}

			SyncUser syncUser =
				_syncUIAccount.getSyncContext(
				).getSyncUser();

			SyncAccount syncAccount = SyncAccountService.addSyncAccount(
				filePath, _syncUIAccount.getLanCertificate(),
				_syncUIAccount.isLanEnabled(), _syncUIAccount.getLanKey(),
				_syncUIAccount.getLanServerUuid(), _syncUIAccount.getLogin(),
				maxConnections, _syncUIAccount.getOAuthConsumerKey(),
				_syncUIAccount.getOAuthConsumerSecret(),
				_syncUIAccount.isOAuthEnabled(), _syncUIAccount.getOAuthToken(),
				_syncUIAccount.getPlainOAuthTokenSecret(),
				_syncUIAccount.getPlainPassword(),
				_syncUIAccount.getPluginVersion(), pollInterval, ignoredFolders,
				syncUser, _syncUIAccount.isTrustSelfSigned(),
				_syncUIAccount.getUrl());

			// Save profile image

			Image image = _syncUIAccount.getProfileImage();

			// Without a profile image nothing is saved, and the account is still added.
			if (image != null) {
				ImageUtil.saveProfileImage(
					syncAccount.getSyncAccountId(), syncUser.getPortraitId(),
					image);
			}

			// Set sync account active

			syncAccount.setActive(true);

			// The account is made active and saved only after it was added, and its id is copied
			// back so the UI account refers to the stored one.
			SyncAccountService.update(syncAccount);

			_syncUIAccount.setSyncAccountId(syncAccount.getSyncAccountId());

			return null;
		}

		/**
		 * Checks run in order: a folder name with a separator or invalid characters, then an
		 * existing file or folder at the path, then overlap with another account.
		 */
		private void _validate() throws Exception {
			Path path = Paths.get(_syncUIAccount.getFilePathName());

			if (_syncUIAccount.getFolderName(
			).contains(
				File.separator
			) ||
				!FileUtil.isValidFileName(_syncUIAccount.getFolderName())) {

				errorMessage = LanguageUtil.get(
					"the-folder-name-contains-invalid-characters");

				throw new Exception(errorMessage);
			}

			if (Files.exists(path)) {
				errorMessage = LanguageUtil.get(
					"a-folder-with-this-name-already-exists-please-select-a-" +
						"new-folder");

				throw new Exception(errorMessage);
			}

			List<SyncAccount> syncAccounts = SyncAccountService.findAll();

			for (SyncAccount syncAccount : syncAccounts) {
				Path otherFilePath = Paths.get(syncAccount.getFilePathName());

				// Path.startsWith compares whole name elements, so with another account at
				// /home/u/Sync, both /home/u/Sync and /home/u/Sync/Work are rejected while
				// /home/u/Sync2 is not.
				if (path.startsWith(otherFilePath.toAbsolutePath())) {
					errorMessage = LanguageUtil.format(
						"another-account-is-syncing-to-x", otherFilePath);

					throw new Exception(errorMessage);
				}
			}
		}

	}

}
