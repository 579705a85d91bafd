/**
 * Stand-in for the sync engine's SyncSiteService: the sites of each account, in sites.json. A site
 * that becomes active gets its folder and its "system" file row; one that becomes inactive loses
 * its file rows (its folder stays on disk).
 */
package com.liferay.sync.engine.service;

import com.liferay.sync.engine.model.ModelListener;
import com.liferay.sync.engine.model.SyncSite;
import com.liferay.sync.engine.util.FileUtil;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SyncSiteService {

	public static SyncSite addSyncSite(SyncSite syncSite) {
		return _modelStore.add(syncSite);
	}

	public static void deleteSyncSites(long syncAccountId) {
		_modelStore.delete(
			syncSite -> syncSite.getSyncAccountId() == syncAccountId);
	}

	public static SyncSite fetchSyncSite(
		long repositoryId, long syncAccountId) {

		return _modelStore.fetch(
			syncSite ->
				(syncSite.getGroupId() == repositoryId) &&
				(syncSite.getSyncAccountId() == syncAccountId));
	}

	public static List<SyncSite> findSyncSites(long syncAccountId) {
		return _modelStore.find(
			syncSite -> syncSite.getSyncAccountId() == syncAccountId);
	}

	public static void registerModelListener(
		ModelListener<SyncSite> modelListener) {

		_modelStore.registerModelListener(modelListener);
	}

	public static void unregisterModelListener(
		ModelListener<SyncSite> modelListener) {

		_modelStore.unregisterModelListener(modelListener);
	}

	public static SyncSite update(
		long syncSiteId, Consumer<SyncSite> consumer) {

		return _modelStore.update(syncSiteId, consumer);
	}

	public static SyncSite update(SyncSite syncSite) {
		return _modelStore.update(syncSite);
	}

	private static void _activate(SyncSite syncSite) {
		try {
			Files.createDirectories(
				FileUtil.getFilePath(syncSite.getFilePathName()));
		}
		catch (IOException ioException) {
			_logger.error(ioException.getMessage(), ioException);
		}

		SyncFileService.addSystemSyncFile(
			syncSite.getFilePathName(), syncSite.getGroupId(),
			syncSite.getSyncAccountId());
	}

	private static final Logger _logger = LoggerFactory.getLogger(
		SyncSiteService.class);

	private static final ModelStore<SyncSite> _modelStore = new ModelStore<>(
		SyncSite.class, "sites.json", SyncSite::getSyncSiteId,
		SyncSite::setSyncSiteId);

	static {
		_modelStore.registerModelListener(
			new ModelListener<SyncSite>() {

				@Override
				public void onCreate(SyncSite syncSite) {
					if (syncSite.isActive()) {
						_activate(syncSite);
					}
				}

				@Override
				public void onRemove(SyncSite syncSite) {
				}

				@Override
				public void onUpdate(
					SyncSite syncSite, Map<String, Object> originalValues) {

					if (!originalValues.containsKey("active")) {
						return;
					}

					if (syncSite.isActive()) {
						_activate(syncSite);
					}
					else {
						SyncFileService.deleteSyncFiles(
							syncSite.getGroupId(), syncSite.getSyncAccountId());
					}
				}

			});
	}

}
