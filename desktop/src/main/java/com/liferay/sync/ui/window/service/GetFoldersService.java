package com.liferay.sync.ui.window.service;

import com.fasterxml.jackson.core.type.TypeReference;

import com.liferay.sync.engine.model.SyncFile;
import com.liferay.sync.engine.service.SyncFileService;
import com.liferay.sync.engine.session.Session;
import com.liferay.sync.engine.session.SessionManager;
import com.liferay.sync.engine.util.JSONUtil;
import com.liferay.sync.ui.model.SyncUIAccount;
import com.liferay.sync.ui.model.SyncUIFile;
import com.liferay.sync.ui.model.SyncUISite;

import java.net.URL;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.concurrent.Task;

/**
 * Fetches the folders of a site from the server. A folder that the account already ignores
 * starts unselected, and the folders above it indeterminate.
 */
public class GetFoldersService extends BaseService<List<SyncUIFile>> {

	public GetFoldersService(
		SyncUIAccount syncUIAccount, SyncUISite syncUISite) {

		_syncUIAccount = syncUIAccount;
		_syncUISite = syncUISite;
	}

	public Map<Long, SyncUIFile> getSyncUIFileByTypePK() {
		return _syncUIFileByTypePK;
	}

	/**
	 * The folders under each folder id; the top level is under 0.
	 */
	public Map<Long, ObservableList<SyncUIFile>>
		getSyncUIFilesByParentFolderId() {

		return _syncUIFilesByParentFolderId;
	}

	@Override
	protected Task<List<SyncUIFile>> createTask() {
		return new GetFoldersTask();
	}

	private Map<Long, SyncUIFile> _syncUIFileByTypePK = new HashMap<>();
	private Map<Long, ObservableList<SyncUIFile>> _syncUIFilesByParentFolderId =
		new HashMap<>();
	private SyncUIAccount _syncUIAccount;
	private SyncUISite _syncUISite;

	private class GetFoldersTask extends BaseTask<List<SyncUIFile>> {

		@Override
		protected List<SyncUIFile> doCall() throws Exception {
			List<SyncUIFile> syncUIFiles = JSONUtil.readValue(
				_getSession().executeGet(
					"/sync/folders?groupId=" + _syncUISite.getGroupId()),
				new TypeReference<List<SyncUIFile>>() {
				});

			Map<Long, SyncUIFile> syncUIFileByTypePK = new HashMap<>();
			Map<Long, ObservableList<SyncUIFile>> syncUIFilesByParentFolderId =
				new HashMap<>();

			// The local path of a folder is under the site's folder. While the account is being
			// added, its folder is not known yet and a placeholder stands for it.

			String siteFilePathName = _syncUISite.getFilePathName();

			if (_syncUIAccount.getSyncAccountId() == 0) {
				siteFilePathName = Paths.get(
					"FPN_PLACEHOLDER", _syncUISite.getName()).toString();
			}

			for (SyncUIFile syncUIFile : syncUIFiles) {
				syncUIFile.setFilePathName(
					Paths.get(
						siteFilePathName, syncUIFile.getFilePathName()
					).toString());

				syncUIFileByTypePK.put(syncUIFile.getTypePK(), syncUIFile);

				syncUIFilesByParentFolderId.computeIfAbsent(
					syncUIFile.getParentFolderId(),
					parentFolderId -> FXCollections.observableArrayList()
				).add(
					syncUIFile
				);
			}

			// Folders chosen in this visit, else the site's rows stored as ignored (uiEvent 3)

			Set<Long> ignoredTypePKs = new HashSet<>();

			List<SyncFile> ignoredSyncFiles =
				_syncUIAccount.getIgnoredFolders().get(_syncUISite);

			if (ignoredSyncFiles == null) {
				ignoredSyncFiles = SyncFileService.findSyncFiles(
					_syncUISite.getGroupId(), 3,
					_syncUIAccount.getSyncAccountId());
			}

			for (SyncFile syncFile : ignoredSyncFiles) {
				ignoredTypePKs.add(syncFile.getTypePK());
			}

			for (SyncUIFile syncUIFile : syncUIFiles) {
				if (!ignoredTypePKs.contains(syncUIFile.getTypePK())) {
					continue;
				}

				syncUIFile.setSelected(false);

				SyncUIFile parentSyncUIFile = syncUIFileByTypePK.get(
					syncUIFile.getParentFolderId());

				while ((parentSyncUIFile != null) &&
					   !ignoredTypePKs.contains(parentSyncUIFile.getTypePK())) {

					parentSyncUIFile.setIndeterminate(true);

					parentSyncUIFile = syncUIFileByTypePK.get(
						parentSyncUIFile.getParentFolderId());
				}
			}

			_syncUIFileByTypePK = syncUIFileByTypePK;
			_syncUIFilesByParentFolderId = syncUIFilesByParentFolderId;

			return syncUIFiles;
		}

		/**
		 * A stored account has its session in the engine; an account still being added signs in
		 * with what the wizard holds.
		 */
		private Session _getSession() throws Exception {
			if (_syncUIAccount.getSyncAccountId() > 0) {
				return SessionManager.getSession(
					_syncUIAccount.getSyncAccountId());
			}

			URL url = new URL(_syncUIAccount.getUrl());

			if (_syncUIAccount.isOAuthEnabled()) {
				return new Session(
					url, _syncUIAccount.getOAuthConsumerKey(),
					_syncUIAccount.getOAuthConsumerSecret(),
					_syncUIAccount.getOAuthToken(),
					_syncUIAccount.getPlainOAuthTokenSecret(),
					_syncUIAccount.isTrustSelfSigned(), 1);
			}

			return new Session(
				url, _syncUIAccount.getLogin(),
				_syncUIAccount.getPlainPassword(),
				_syncUIAccount.isTrustSelfSigned(), 1);
		}

	}

}
