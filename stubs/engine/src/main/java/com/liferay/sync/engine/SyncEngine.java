/**
 * Stand-in for the sync engine's SyncEngine: polls each active account's server at the account's
 * poll interval, keeping its state (0 disconnected, 2 connected), uiEvent, user and sites up to
 * date. Background file transfer is not part of this stand-in.
 */
package com.liferay.sync.engine;

import com.liferay.sync.engine.document.library.model.SyncContext;
import com.liferay.sync.engine.document.library.util.ServerEventUtil;
import com.liferay.sync.engine.model.ModelListener;
import com.liferay.sync.engine.model.SyncAccount;
import com.liferay.sync.engine.model.SyncSite;
import com.liferay.sync.engine.service.SyncAccountService;
import com.liferay.sync.engine.service.SyncSiteService;
import com.liferay.sync.engine.session.SessionManager;
import com.liferay.sync.engine.util.FileUtil;
import com.liferay.sync.engine.util.JSONUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.client.HttpResponseException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SyncEngine {

	public static synchronized void start() {
		if (_scheduledExecutorService != null) {
			return;
		}

		_scheduledExecutorService = Executors.newScheduledThreadPool(2);

		SyncAccountService.registerModelListener(_syncAccountModelListener);

		for (SyncAccount syncAccount : SyncAccountService.findAll()) {
			if (syncAccount.isActive()) {
				_schedule(syncAccount, 0);
			}
		}
	}

	/**
	 * Polls the account at once, on the calling thread, then on the engine's schedule while the
	 * engine runs.
	 */
	public static void startSyncAccount(long syncAccountId) {
		_poll(syncAccountId);

		SyncAccount syncAccount = SyncAccountService.fetchSyncAccount(
			syncAccountId);

		if ((syncAccount != null) && syncAccount.isActive()) {
			_schedule(syncAccount, syncAccount.getPollInterval());
		}
	}

	/**
	 * Polls under way may finish (for up to 10 seconds); no new one starts.
	 */
	public static void stop() {
		ScheduledExecutorService scheduledExecutorService = null;

		synchronized (SyncEngine.class) {
			scheduledExecutorService = _scheduledExecutorService;

			if (scheduledExecutorService == null) {
				return;
			}

			SyncAccountService.unregisterModelListener(
				_syncAccountModelListener);

			_futures.clear();
			_scheduledExecutorService = null;
		}

		scheduledExecutorService.shutdown();

		try {
			if (!scheduledExecutorService.awaitTermination(
					10, TimeUnit.SECONDS)) {

				scheduledExecutorService.shutdownNow();
			}
		}
		catch (InterruptedException interruptedException) {
			Thread.currentThread(
			).interrupt();
		}
	}

	public static void stopSyncAccount(long syncAccountId) {
		_cancel(syncAccountId);

		SyncAccountService.update(
			syncAccountId, syncAccount -> syncAccount.setState(0));
	}

	private static synchronized void _cancel(long syncAccountId) {
		Future<?> future = _futures.remove(syncAccountId);

		if (future != null) {
			future.cancel(false);
		}
	}

	/**
	 * uiEvent 0 ok, 1 access denied, 2 disconnected, 4 connector unavailable, 8 account disabled.
	 */
	private static boolean _connect(long syncAccountId) {
		int state = 0;
		int uiEvent = 2;

		try {
			SyncContext syncContext = JSONUtil.readValue(
				SessionManager.getSession(
					syncAccountId
				).executeGet(
					"/sync/context"
				),
				SyncContext.class);

			if (syncContext.getSyncUser() == null) {
				uiEvent = 1;
			}
			else {
				state = 2;
				uiEvent = 0;
			}
		}
		catch (HttpResponseException httpResponseException) {
			int statusCode = httpResponseException.getStatusCode();

			if (statusCode == 401) {
				uiEvent = 1;
			}
			else if (statusCode == 403) {
				uiEvent = 8;
			}
			else if (statusCode == 404) {
				uiEvent = 4;
			}
		}
		catch (Exception exception) {
			_logger.debug(exception.getMessage(), exception);
		}

		_setStatus(syncAccountId, state, uiEvent);

		return state == 2;
	}

	private static void _poll(long syncAccountId) {
		try {
			SyncAccount syncAccount = SyncAccountService.fetchSyncAccount(
				syncAccountId);

			if ((syncAccount == null) || !syncAccount.isActive()) {
				_cancel(syncAccountId);

				return;
			}

			// A missing account folder is uiEvent 3 until it is back

			if (FileUtil.notExists(
					FileUtil.getFilePath(syncAccount.getFilePathName()))) {

				_setStatus(syncAccountId, syncAccount.getState(), 3);

				return;
			}

			if (!_connect(syncAccountId)) {
				return;
			}

			ServerEventUtil.synchronizeSyncAccount(syncAccountId);
			ServerEventUtil.synchronizeSyncSites(syncAccountId);

			for (SyncSite syncSite :
					SyncSiteService.findSyncSites(syncAccountId)) {

				if (!syncSite.isActive()) {
					continue;
				}

				// An active site's folder that is gone disables its syncing

				int uiEvent = FileUtil.exists(
					FileUtil.getFilePath(syncSite.getFilePathName())) ? 0 : 1;

				if (uiEvent != syncSite.getUiEvent()) {
					SyncSiteService.update(
						syncSite.getSyncSiteId(),
						storedSyncSite -> storedSyncSite.setUiEvent(uiEvent));
				}
			}
		}
		catch (Exception exception) {
			_logger.error(exception.getMessage(), exception);
		}
	}

	private static synchronized void _schedule(
		SyncAccount syncAccount, long initialDelay) {

		long syncAccountId = syncAccount.getSyncAccountId();

		if ((_scheduledExecutorService == null) ||
			_futures.containsKey(syncAccountId)) {

			return;
		}

		_futures.put(
			syncAccountId,
			_scheduledExecutorService.scheduleWithFixedDelay(
				() -> _poll(syncAccountId), initialDelay,
				Math.max(1, syncAccount.getPollInterval()), TimeUnit.SECONDS));
	}

	private static void _setStatus(long syncAccountId, int state, int uiEvent) {
		SyncAccountService.update(
			syncAccountId,
			syncAccount -> {
				syncAccount.setState(state);
				syncAccount.setUiEvent(uiEvent);
			});
	}

	private static final Logger _logger = LoggerFactory.getLogger(
		SyncEngine.class);

	private static final Map<Long, Future<?>> _futures = new HashMap<>();
	private static ScheduledExecutorService _scheduledExecutorService;

	private static final ModelListener<SyncAccount> _syncAccountModelListener =
		new ModelListener<SyncAccount>() {

			@Override
			public void onCreate(SyncAccount syncAccount) {
				if (syncAccount.isActive()) {
					_schedule(syncAccount, 0);
				}
			}

			@Override
			public void onRemove(SyncAccount syncAccount) {
				_cancel(syncAccount.getSyncAccountId());
			}

			@Override
			public void onUpdate(
				SyncAccount syncAccount, Map<String, Object> originalValues) {

				if (!originalValues.containsKey("active")) {
					return;
				}

				if (syncAccount.isActive()) {
					_schedule(syncAccount, 0);
				}
				else {
					_cancel(syncAccount.getSyncAccountId());
				}
			}

		};

}
