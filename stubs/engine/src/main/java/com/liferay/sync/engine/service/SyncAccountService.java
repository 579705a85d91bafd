/**
 * Stand-in for the sync engine's SyncAccountService: the accounts, kept in accounts.json. Adding
 * an account also stores its user, its sites (each with its folder inside the account folder),
 * the folders to ignore and the account folder itself; deleting it removes them again.
 */
package com.liferay.sync.engine.service;

import com.liferay.sync.engine.model.ModelListener;
import com.liferay.sync.engine.model.SyncAccount;
import com.liferay.sync.engine.model.SyncFile;
import com.liferay.sync.engine.model.SyncSite;
import com.liferay.sync.engine.model.SyncUser;
import com.liferay.sync.engine.util.FileUtil;
import com.liferay.sync.engine.util.JSONUtil;

import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class SyncAccountService {

	public static SyncAccount addSyncAccount(
			String filePathName, String lanCertificate, boolean lanEnabled,
			String lanKey, String lanServerUuid, String login,
			int maxConnections, String oAuthConsumerKey,
			String oAuthConsumerSecret, boolean oAuthEnabled,
			String oAuthToken, String oAuthTokenSecret, String password,
			String pluginVersion, int pollInterval,
			Map<SyncSite, List<SyncFile>> ignoredFolders, SyncUser syncUser,
			boolean trustSelfSigned, String url)
		throws Exception {

		SyncAccount syncAccount = new SyncAccount();

		syncAccount.setFilePathName(filePathName);
		syncAccount.setLanCertificate(lanCertificate);
		syncAccount.setLanEnabled(lanEnabled);
		syncAccount.setLanKey(lanKey);
		syncAccount.setLanServerUuid(lanServerUuid);
		syncAccount.setLogin(login);
		syncAccount.setMaxConnections(maxConnections);
		syncAccount.setOAuthConsumerKey(oAuthConsumerKey);
		syncAccount.setOAuthConsumerSecret(oAuthConsumerSecret);
		syncAccount.setOAuthEnabled(oAuthEnabled);
		syncAccount.setOAuthToken(oAuthToken);
		syncAccount.setOAuthTokenSecret(oAuthTokenSecret);
		syncAccount.setPassword(password);
		syncAccount.setPluginVersion(pluginVersion);
		syncAccount.setPollInterval(pollInterval);
		syncAccount.setTrustSelfSigned(trustSelfSigned);
		syncAccount.setUrl(url);

		syncAccount = _modelStore.add(syncAccount);

		long syncAccountId = syncAccount.getSyncAccountId();

		Files.createDirectories(FileUtil.getFilePath(filePathName));

		syncUser = JSONUtil.copy(syncUser, SyncUser.class);

		syncUser.setSyncAccountId(syncAccountId);

		SyncUserService.addSyncUser(syncUser);

		SyncFileService.addSystemSyncFile(filePathName, 0, syncAccountId);

		for (Map.Entry<SyncSite, List<SyncFile>> entry :
				ignoredFolders.entrySet()) {

			SyncSite syncSite = JSONUtil.copy(entry.getKey(), SyncSite.class);

			syncSite.setFilePathName(
				String.valueOf(
					FileUtil.getFilePath(filePathName, syncSite.getName())));
			syncSite.setSyncAccountId(syncAccountId);

			SyncSiteService.addSyncSite(syncSite);

			SyncFileService.updateIgnoredFolders(
				syncAccountId, syncSite, entry.getValue());
		}

		return syncAccount;
	}

	public static void deleteSyncAccount(long syncAccountId) {
		SyncFileService.deleteSyncFiles(syncAccountId);
		SyncSiteService.deleteSyncSites(syncAccountId);
		SyncUserService.deleteSyncUser(syncAccountId);

		_modelStore.delete(
			syncAccount -> syncAccount.getSyncAccountId() == syncAccountId);
	}

	public static SyncAccount fetchSyncAccount(long syncAccountId) {
		return _modelStore.fetch(
			syncAccount -> syncAccount.getSyncAccountId() == syncAccountId);
	}

	public static List<SyncAccount> findAll() {
		return _modelStore.find(syncAccount -> true);
	}

	public static void registerModelListener(
		ModelListener<SyncAccount> modelListener) {

		_modelStore.registerModelListener(modelListener);
	}

	public static void unregisterModelListener(
		ModelListener<SyncAccount> modelListener) {

		_modelStore.unregisterModelListener(modelListener);
	}

	public static SyncAccount update(
		long syncAccountId, Consumer<SyncAccount> consumer) {

		return _modelStore.update(syncAccountId, consumer);
	}

	public static SyncAccount update(SyncAccount syncAccount) {
		return _modelStore.update(syncAccount);
	}

	private static final ModelStore<SyncAccount> _modelStore =
		new ModelStore<>(
			SyncAccount.class, "accounts.json",
			SyncAccount::getSyncAccountId, SyncAccount::setSyncAccountId);

}
