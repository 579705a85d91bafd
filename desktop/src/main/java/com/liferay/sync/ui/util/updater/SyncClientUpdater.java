/*
 * Fetches the latest release as JSON from the update-check URL and runs _checkForUpdate on the
 * shared scheduled executor. Each run opens the check-updates window while the feed's build number
 * is above the running one. scheduleAutoUpdateChecker and cancelAutoUpdateChecker are synchronized
 * on the class and share _scheduledFuture, so these methods keep at most one schedule active.
 * resetUpdater separately clears the stored update properties.
 */
package com.liferay.sync.ui.util.updater;

import com.liferay.sync.engine.service.SyncPropService;
import com.liferay.sync.engine.util.JSONUtil;
import com.liferay.sync.ui.SyncUI;
import com.liferay.sync.ui.model.SyncVersion;
import com.liferay.sync.ui.util.PropsValues;
import com.liferay.sync.ui.util.ReleaseInfo;
import com.liferay.sync.ui.window.checkupdates.CheckUpdates;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads the latest release from the update-check feed and checks it on a schedule; a newer build
 * than the running one opens the check-updates window.
 */
public class SyncClientUpdater {

	public static synchronized void cancelAutoUpdateChecker() {
		if (_scheduledFuture != null) {
			// Passing false lets a check already running finish; it only stops later runs.
			_scheduledFuture.cancel(false);

			_scheduledFuture = null;
		}
	}

	public static SyncVersion getLatestSyncVersion() throws Exception {
		URLConnection urlConnection = new URL(
			PropsValues.SYNC_UI_UPDATE_CHECK_URL).openConnection();

		// The connect wait and the read wait are each limited to 10000 ms, which is ten seconds.
		urlConnection.setConnectTimeout(_TIMEOUT);
		urlConnection.setReadTimeout(_TIMEOUT);

		try (InputStream inputStream = urlConnection.getInputStream()) {
			return JSONUtil.readValue(
				IOUtils.toString(inputStream, StandardCharsets.UTF_8),
				SyncVersion.class);
		}
	}

	public static void resetUpdater() {
		try {
			SyncPropService.updateSyncProp("sync.ui.update.in.progress", false);
			SyncPropService.updateSyncProp("sync.ui.update.installer.path", "");
			SyncPropService.updateSyncProp("sync.ui.update.target.build", 0);
		}
		catch (Exception exception) {
			_logger.error(exception.getMessage(), exception);
		}
	}

	/**
	 * Checks at once and then every interval hours, until cancelled.
	 */
	public static synchronized void scheduleAutoUpdateChecker(int interval) {
		cancelAutoUpdateChecker();

		// The interval must be positive, or scheduleAtFixedRate throws IllegalArgumentException.
		_scheduledFuture =
			SyncUI.getScheduledExecutorService().scheduleAtFixedRate(
				SyncClientUpdater::_checkForUpdate, 0, interval,
				TimeUnit.HOURS);
	}

	private static void _checkForUpdate() {
		try {
			SyncVersion syncVersion = getLatestSyncVersion();

			if (syncVersion.getBuildNumber() > ReleaseInfo.getBuildNumber()) {
				_logger.info(
					"Version {} is available", syncVersion.getVersion());

				CheckUpdates.show();
			}
		}
		catch (Exception exception) {
			// Catching here keeps the schedule alive, because an exception escaping a fixed-rate
			// task stops its later runs.
			_logger.error("Unable to check for updates: {}", exception.toString());
		}
	}

	private static final int _TIMEOUT = 10000;

	private static Logger _logger = LoggerFactory.getLogger(
		SyncClientUpdater.class);

	private static ScheduledFuture<?> _scheduledFuture;

}
