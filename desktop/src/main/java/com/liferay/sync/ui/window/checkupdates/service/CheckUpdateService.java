/*
 * Fetches the latest SyncVersion from SyncClientUpdater off the JavaFX application thread; each
 * start or restart of the service builds a new task whose result is that lookup's return value.
 */
package com.liferay.sync.ui.window.checkupdates.service;

import com.liferay.sync.ui.model.SyncVersion;
import com.liferay.sync.ui.util.updater.SyncClientUpdater;

import javafx.concurrent.Service;
import javafx.concurrent.Task;

public class CheckUpdateService extends Service<SyncVersion> {

	@Override
	protected Task<SyncVersion> createTask() {
		return new CheckUpdateTask();
	}

	private class CheckUpdateTask extends Task<SyncVersion> {

		@Override
		protected SyncVersion call() throws Exception {
			return SyncClientUpdater.getLatestSyncVersion();
		}

	}

}
