package com.liferay.sync.ui.window.preferences.service;

import com.liferay.sync.engine.model.SyncAccount;
import com.liferay.sync.engine.model.SyncFile;
import com.liferay.sync.engine.model.SyncSite;
import com.liferay.sync.engine.service.SyncAccountService;
import com.liferay.sync.engine.service.SyncFileService;
import com.liferay.sync.engine.service.SyncSiteService;
import com.liferay.sync.ui.model.SyncUIAccount;
import com.liferay.sync.ui.model.SyncUISite;
import com.liferay.sync.ui.window.service.BaseService;

import java.io.File;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import javafx.beans.property.ListProperty;
import javafx.concurrent.Task;

import org.apache.commons.io.FileUtils;

/**
 * Stores the sites the user checked as active and the others as inactive. A newly active site gets
 * its folder, named after the site, in the account's folder (the engine makes it); a deactivated
 * site's folder is deleted once the engine no longer syncs it. Folders the user left out of a site are passed on as ignored.
 */
public class UpdateSelectedSitesService extends BaseService<Void> {

	public UpdateSelectedSitesService(
		SyncUIAccount syncUIAccount,
		ListProperty<SyncUISite> syncUISitesProperty) {

		_syncUIAccount = syncUIAccount;
		_syncUISitesProperty = syncUISitesProperty;
	}

	@Override
	protected Task<Void> createTask() {
		return new UpdateSelectedSitesTask();
	}

	private SyncUIAccount _syncUIAccount;
	private ListProperty<SyncUISite> _syncUISitesProperty;

	private class UpdateSelectedSitesTask extends BaseTask<Void> {

		@Override
		protected Void doCall() throws Exception {
			long syncAccountId = _syncUIAccount.getSyncAccountId();

			SyncAccount syncAccount = SyncAccountService.fetchSyncAccount(
				syncAccountId);

			Map<SyncSite, List<SyncFile>> ignoredFolders =
				_syncUIAccount.getIgnoredFolders();

			for (SyncUISite syncUISite : _syncUISitesProperty) {
				SyncSite syncSite = SyncSiteService.fetchSyncSite(
					syncUISite.getGroupId(), syncAccountId);

				if (syncUISite.isActive()) {
					if (ignoredFolders.containsKey(syncUISite)) {
						SyncFileService.updateIgnoredFolders(
							syncAccountId, syncSite,
							ignoredFolders.get(syncUISite));
					}

					if (syncSite.isActive()) {
						continue;
					}

					if (syncSite.getFilePathName() == null) {
						syncSite.setFilePathName(
							String.valueOf(
								Paths.get(
									syncAccount.getFilePathName(),
									syncSite.getName())));
					}

					syncSite.setActive(true);

					SyncSiteService.update(syncSite);
				}
				else if (syncSite.isActive()) {
					syncSite.setActive(false);

					SyncSiteService.update(syncSite);

					if (syncSite.getFilePathName() != null) {
						FileUtils.deleteDirectory(
							new File(syncSite.getFilePathName()));
					}
				}
			}

			return null;
		}

	}

}
