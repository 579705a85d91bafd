/**
 * Stand-in for the sync engine's ServerEventUtil: brings an account's user and sites up to date
 * with its server. Failures are logged.
 */
package com.liferay.sync.engine.document.library.util;

import com.liferay.sync.engine.model.SyncAccount;
import com.liferay.sync.engine.model.SyncSite;
import com.liferay.sync.engine.model.SyncUser;
import com.liferay.sync.engine.service.SyncAccountService;
import com.liferay.sync.engine.service.SyncSiteService;
import com.liferay.sync.engine.service.SyncUserService;
import com.liferay.sync.engine.session.SessionManager;
import com.liferay.sync.engine.util.FileUtil;
import com.liferay.sync.engine.util.JSONUtil;

import java.io.File;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServerEventUtil {

	public static void synchronizeSyncAccount(long syncAccountId) {
		try {
			SyncUser syncUser = JSONUtil.readValue(
				_executeGet(syncAccountId, "/sync/user"), SyncUser.class);

			syncUser.setSyncAccountId(syncAccountId);

			SyncUser storedSyncUser = SyncUserService.fetchSyncUser(
				syncAccountId);

			if (storedSyncUser == null) {
				SyncUserService.addSyncUser(syncUser);

				return;
			}

			syncUser.setSyncUserId(storedSyncUser.getSyncUserId());

			SyncUserService.update(syncUser);
		}
		catch (Exception exception) {
			_logger.error(
				"Unable to synchronize the user of account {}", syncAccountId,
				exception);
		}
	}

	/**
	 * Sites new to the account are added inactive, their folder named after the site inside the
	 * account folder. An active site that the server no longer offers becomes inactive with
	 * uiEvent 2, and its folder is deleted.
	 */
	public static void synchronizeSyncSites(long syncAccountId) {
		try {
			SyncAccount syncAccount = SyncAccountService.fetchSyncAccount(
				syncAccountId);

			SyncSite[] remoteSyncSites = JSONUtil.readValue(
				_executeGet(syncAccountId, "/sync/sites"), SyncSite[].class);

			List<SyncSite> syncSites = SyncSiteService.findSyncSites(
				syncAccountId);

			for (SyncSite remoteSyncSite : remoteSyncSites) {
				remoteSyncSite.setSyncAccountId(syncAccountId);

				int index = syncSites.indexOf(remoteSyncSite);

				if (index < 0) {
					remoteSyncSite.setFilePathName(
						String.valueOf(
							FileUtil.getFilePath(
								syncAccount.getFilePathName(),
								remoteSyncSite.getName())));

					SyncSiteService.addSyncSite(remoteSyncSite);

					continue;
				}

				SyncSite syncSite = syncSites.remove(index);

				SyncSiteService.update(
					syncSite.getSyncSiteId(),
					storedSyncSite -> {
						storedSyncSite.setGlobalSite(
							remoteSyncSite.isGlobalSite());
						storedSyncSite.setName(remoteSyncSite.getName());
						storedSyncSite.setPersonalSite(
							remoteSyncSite.isPersonalSite());

						if (storedSyncSite.getUiEvent() == 2) {
							storedSyncSite.setUiEvent(0);
						}
					});
			}

			for (SyncSite syncSite : syncSites) {
				if (!syncSite.isActive()) {
					continue;
				}

				SyncSiteService.update(
					syncSite.getSyncSiteId(),
					storedSyncSite -> {
						storedSyncSite.setActive(false);
						storedSyncSite.setUiEvent(2);
					});

				FileUtils.deleteQuietly(new File(syncSite.getFilePathName()));
			}
		}
		catch (Exception exception) {
			_logger.error(
				"Unable to synchronize the sites of account {}", syncAccountId,
				exception);
		}
	}

	private static String _executeGet(long syncAccountId, String urlPath)
		throws Exception {

		return SessionManager.getSession(
			syncAccountId
		).executeGet(
			urlPath
		);
	}

	private static final Logger _logger = LoggerFactory.getLogger(
		ServerEventUtil.class);

}
