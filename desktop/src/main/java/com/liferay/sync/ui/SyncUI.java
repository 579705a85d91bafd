/*
 * Starts the desktop sync client and keeps its UI in step with engine data. main takes a
 * single-instance lock, sets up HTTP and launches the JavaFX application on the shared cached
 * thread pool. The JavaFX start path loads UI properties, clears data left by older builds, runs
 * upgrades, sets up fonts, the tray icon and notifications, registers model listeners, then starts
 * the engine in the background. The listeners turn account, file, site and user changes into
 * profile image saves and deletes, folder icon changes and notifications. exit stops the engine,
 * disposes the SWT display and ends the JVM.
 */
package com.liferay.sync.ui;

import com.liferay.sync.engine.SyncEngine;
import com.liferay.sync.engine.model.ModelListener;
import com.liferay.sync.engine.model.SyncAccount;
import com.liferay.sync.engine.model.SyncFile;
import com.liferay.sync.engine.model.SyncSite;
import com.liferay.sync.engine.model.SyncUser;
import com.liferay.sync.engine.service.SyncAccountService;
import com.liferay.sync.engine.service.SyncFileService;
import com.liferay.sync.engine.service.SyncPropService;
import com.liferay.sync.engine.service.SyncSiteService;
import com.liferay.sync.engine.service.SyncUserService;
import com.liferay.sync.engine.upgrade.util.UpgradeUtil;
import com.liferay.sync.engine.util.FileUtil;
import com.liferay.sync.engine.util.LoggerUtil;
import com.liferay.sync.engine.util.PropsUtil;
import com.liferay.sync.ui.images.SyncImage;
import com.liferay.sync.ui.nativity.NativityController;
import com.liferay.sync.ui.nativity.NativityControllerFactory;
import com.liferay.sync.ui.notification.Notification;
import com.liferay.sync.ui.tray.TrayIconController;
import com.liferay.sync.ui.util.DesktopUtil;
import com.liferay.sync.ui.util.HttpUtil;
import com.liferay.sync.ui.util.ImageUtil;
import com.liferay.sync.ui.util.LanguageUtil;
import com.liferay.sync.ui.util.PropsValues;
import com.liferay.sync.ui.util.ReleaseInfo;
import com.liferay.sync.ui.util.SWTUtil;
import com.liferay.sync.ui.util.startonlogin.StartOnLoginUtil;
import com.liferay.sync.ui.util.updater.SyncClientUpdater;
import com.liferay.sync.ui.window.MissingFolder;

import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import javafx.application.Application;
import javafx.application.HostServices;
import javafx.application.Platform;
import javafx.collections.ObservableList;
import javafx.scene.image.Image;
import javafx.scene.text.Font;
import javafx.scene.text.Text;
import javafx.stage.Stage;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.io.FileUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SyncUI extends Application {

	/**
	 * The build number is read before SyncEngine.stop so it can still be logged afterwards.
	 * Display disposal goes through SWTUtil, and the finally block makes System.exit(0) run even
	 * when disposal throws.
	 */
	public static void exit() {
		int buildNumber = SyncPropService.getInteger("buildNumber");

		SyncEngine.stop();

		_logger.info("Exiting {} build {}", PropsValues.SYNC_UI_PRODUCT_NAME, buildNumber);

		try {
			SWTUtil.execute(() -> Display.getDefault().dispose(), false);
		}
		finally {
			System.exit(0);
		}
	}

	/**
	 * Cached pool shared by launch, engine start and every profile image task queued from the
	 * listeners below.
	 */
	public static ExecutorService getExecutorService() {
		return _executorService;
	}

	public static ScheduledExecutorService getScheduledExecutorService() {
		return _scheduledExecutorService;
	}

	/**
	 * Host services are kept in a static field by doStart, so callers without the Application
	 * instance can still reach them; this returns null until doStart has run.
	 */
	public static HostServices getStaticHostServices() {
		return _hostServices;
	}

	/**
	 * Logging is initialized first so the already-running message is recorded. A second instance
	 * exits with status 1 before HTTP setup or launch. launch is handed to the pool because
	 * Application.launch blocks until the JavaFX application exits.
	 */
	public static void main(String[] args) {
		LoggerUtil.init();

		if (!DesktopUtil.lockApplicationInstance()) {
			_logger.info("Application is already running");

			System.exit(1);
		}

		HttpUtil.init();

		_executorService.execute(() -> launch(args));
	}

	/**
	 * Logs any startup failure before rethrowing it to JavaFX, which would otherwise report it
	 * without going through this logger.
	 */
	@Override
	public void start(Stage primaryStage) throws Exception {
		try {
			doStart(primaryStage);
		}
		catch (Exception exception) {
			_logger.error(exception.getMessage(), exception);

			throw exception;
		}
	}

	protected void doStart(Stage primaryStage) throws Exception {
		PropsUtil.addConfiguration(new PropertiesConfiguration("sync-ui.properties"));

		int buildNumber = SyncPropService.getInteger("buildNumber");

		// A build number of 0 is handled as a fresh install: the ".liferay-sync" folder in the
		// user home is deleted, and the local value becomes the release build number, used only
		// for the log line. A stored build from 1 to 3007 instead deletes the "images" folder
		// under the configuration directory. Negative values skip both branches, and cleanup
		// failures are logged without stopping startup.
		if (buildNumber == 0) {
			try {
				String userHomePathName = FileUtils.getUserDirectoryPath();

				Path sync1DataPath = FileUtil.getFilePath(userHomePathName, ".liferay-sync");

				if (Files.exists(sync1DataPath)) {
					FileUtils.deleteDirectory(sync1DataPath.toFile());
				}
			}
			catch (Exception exception) {
				_logger.error(exception.getMessage(), exception);
			}

			buildNumber = ReleaseInfo.getBuildNumber();
		}
		else if ((buildNumber > 0) && (buildNumber < 3008)) {
			try {
				Path imagesPath = FileUtil.getFilePath(
					PropsValues.SYNC_CONFIGURATION_DIRECTORY, "images");

				if (Files.exists(imagesPath)) {
					FileUtils.deleteDirectory(imagesPath.toFile());
				}
			}
			catch (Exception exception) {
				_logger.error(exception.getMessage(), exception);
			}
		}

		_logger.info(
			"Starting {} {}, Engine {}",
			PropsValues.SYNC_UI_PRODUCT_NAME,
			ReleaseInfo.getVersionDisplayName(), buildNumber);

		// Upgrades run after the cleanup and before any listener is registered or the engine
		// starts.
		UpgradeUtil.upgrade();

		// Registers both Open Sans faces with JavaFX so later UI code can use them by family name;
		// the size argument only affects the returned Font, which is discarded.
		Font.loadFont(
			SyncUI.class.getResourceAsStream(
				"/fonts/OpenSans-Regular.ttf"),
			10);
		Font.loadFont(
			SyncUI.class.getResourceAsStream(
				"/fonts/OpenSans-Semibold.ttf"),
			10);

		ObservableList<Image> icons = primaryStage.getIcons();

		icons.add(SyncImage.ICON);

		// The app lives in the tray, so JavaFX must keep running with no window open; shutdown
		// happens only through exit.
		Platform.setImplicitExit(false);

		_hostServices = getHostServices();

		Notification.init();

		// Closing the default SWT display routes to exit, and the tray icon is built through
		// SWTUtil with the rest of the SWT work.
		SWTUtil.execute(
			() -> {
				Display.getDefault().addListener(
					SWT.Close, event -> exit());

				new TrayIconController();
			},
			false);

		// Nativity listeners are registered ahead of the UI listeners; if the controller cannot be
		// obtained, the error is logged and startup continues without them.
		try {
			NativityController nativityController =
				NativityControllerFactory.getNativityController();

			SyncAccountService.registerModelListener(
				nativityController.getSyncAccountListener());
			SyncFileService.registerModelListener(
				nativityController.getSyncFileListener());
		}
		catch (Exception exception) {
			_logger.error(exception.getMessage(), exception);
		}

		_registerSyncAccountModelListener();
		_registerSyncFileModelListener();
		_registerSyncSiteModelListener();
		_registerSyncUserModelListener();

		// The flag defaults to true when unset, and it is cleared even when adding start-on-login
		// fails, so the attempt is made on the first run only.
		if (SyncPropService.getBoolean(SYNC_UI_FIRST_RUN, true)) {
			try {
				StartOnLoginUtil.addStartOnLogin();
			}
			catch (Exception exception) {
				_logger.error(exception.getMessage(), exception);
			}

			SyncPropService.updateSyncProp(SYNC_UI_FIRST_RUN, false);
		}

		// When an update was in progress, the target build is compared with the running build. For
		// example, with target 3100, running build 3100 shows the success notification, while
		// running build 3050 shows a sticky failure notice with a download button. Either way the
		// installer file is deleted and the updater state is reset.
		if (SyncPropService.getBoolean("sync.ui.update.in.progress")) {
			int targetBuild = SyncPropService.getInteger(
				"sync.ui.update.target.build");

			if (targetBuild <= ReleaseInfo.getBuildNumber()) {
				_logger.info(
					"{} successfully updated to build {}",
					PropsValues.SYNC_UI_PRODUCT_NAME,
					ReleaseInfo.getBuildNumber());

				Notification notification = new Notification();

				notification.setForceShow(true);
				notification.setMessage(
					LanguageUtil.format(
						"liferay-sync-has-successfully-updated-to-version-x",
						ReleaseInfo.getVersion()));
				notification.setTitle(PropsValues.SYNC_UI_PRODUCT_NAME);

				notification.show();
			}
			else {
				_logger.error(
					"{} failed to update to build {}",
					PropsValues.SYNC_UI_PRODUCT_NAME, targetBuild);

				Notification notification = new Notification();

				notification.setButtonEventHandler(
					event -> DesktopUtil.openWebsite(
						PropsValues.SYNC_UI_DOWNLOAD_URL));
				notification.setButtonText(
					LanguageUtil.get("download"));
				notification.setForceShow(true);
				notification.setMessage(
					LanguageUtil.get(
						"liferay-sync-auto-update-failed"));
				notification.setSticky(true);
				notification.setTitle(PropsValues.SYNC_UI_PRODUCT_NAME);

				notification.show();
			}

			String installerPath = SyncPropService.getValue(
				"sync.ui.update.installer.path");

			try {
				Files.deleteIfExists(Paths.get(installerPath));
			}
			catch (Exception exception) {
				_logger.error(exception.getMessage(), exception);
			}

			SyncClientUpdater.resetUpdater();
		}

		// Update checks default to on when the property is missing.
		if (SyncPropService.getBoolean(
				"sync.ui.check.updates", true)) {

			SyncClientUpdater.scheduleAutoUpdateChecker(
				PropsValues.SYNC_UI_UPDATE_CHECK_INTERVAL);
		}

		// For each active account in state 2, the profile image is saved again on the pool so
		// startup does not wait on it.
		_executorService.execute(
			() -> {
				for (SyncAccount syncAccount : SyncAccountService.findAll()) {
					if (!syncAccount.isActive()) {
						continue;
					}

					if (syncAccount.getState() == 2) {
						SyncUser syncUser = SyncUserService.fetchSyncUser(
							syncAccount.getSyncAccountId());

						ImageUtil.saveProfileImage(
							syncAccount.getSyncAccountId(),
							syncUser.getPortraitId());
					}
				}
			});

		// The engine starts last, after all listeners are registered, so their callbacks are
		// already in place for its first events.
		_executorService.execute(
			() -> SyncEngine.start());
	}

	public static final String SYNC_UI_FIRST_RUN = "sync.ui.first.run";

	private static Logger _logger = LoggerFactory.getLogger(SyncUI.class);

	private static ExecutorService _executorService =
		Executors.newCachedThreadPool();
	private static HostServices _hostServices;
	/**
	 * Five-thread scheduled pool handed out by getScheduledExecutorService.
	 */
	private static ScheduledExecutorService _scheduledExecutorService =
		Executors.newScheduledThreadPool(5);

	/**
	 * Removing an account deletes its profile images. An update that changes the state field to 2
	 * fetches the account's user and saves the portrait on the pool.
	 */
	private void _registerSyncAccountModelListener() {
		ModelListener<SyncAccount> modelListener = new ModelListener<SyncAccount>() {

			@Override
			public void onCreate(SyncAccount syncAccount) {
			}

			@Override
			public void onRemove(SyncAccount syncAccount) {
				ImageUtil.deleteProfileImages(syncAccount.getSyncAccountId());
			}

			@Override
			public void onUpdate(
				SyncAccount syncAccount, Map<String, Object> originalValues) {

				// Requiring the "state" key means later updates to an account already in state 2
				// do not save the image again.
				if (originalValues.containsKey("state") &&
					(syncAccount.getState() == 2)) {

					_executorService.execute(
						() -> {
							SyncUser syncUser = SyncUserService.fetchSyncUser(
								syncAccount.getSyncAccountId());

							ImageUtil.saveProfileImage(
								syncAccount.getSyncAccountId(),
								syncUser.getPortraitId());
						});
				}

				// An account whose folder went missing gets its window.
				if (originalValues.containsKey("uiEvent") &&
					(syncAccount.getUiEvent() == 3)) {

					MissingFolder.show(syncAccount);
				}
			}

		};

		SyncAccountService.registerModelListener(modelListener);
	}

	private void _registerSyncFileModelListener() {
		ModelListener<SyncFile> modelListener = new ModelListener<SyncFile>() {

			@Override
			public void onCreate(SyncFile syncFile) {
				// Only files of type "system" get icons. Repository 0 gets the main folder icon
				// without a site lookup.
				if (!syncFile.getType().equals("system")) {
					return;
				}

				if (syncFile.getRepositoryId() == 0) {
					DesktopUtil.addSystemIcon(
						syncFile.getFilePathName(),
						DesktopUtil.SYSTEM_ICON_MAIN_FOLDER);

					return;
				}

				// The site is found from the repository id together with the account id.
				SyncSite syncSite = SyncSiteService.fetchSyncSite(
					syncFile.getRepositoryId(),
					syncFile.getSyncAccountId());

				// Icon type depends on the kind of site the folder belongs to

				if (syncSite.isGlobalSite()) {
					DesktopUtil.addSystemIcon(
						syncFile.getFilePathName(),
						DesktopUtil.SYSTEM_ICON_GLOBAL_FOLDER);
				}
				else if (syncSite.isPersonalSite()) {
					DesktopUtil.addSystemIcon(
						syncFile.getFilePathName(),
						DesktopUtil.SYSTEM_ICON_MY_DOCUMENTS_FOLDER);
				}
				else {
					DesktopUtil.addSystemIcon(
						syncFile.getFilePathName(),
						DesktopUtil.SYSTEM_ICON_SITE_FOLDER);
				}
			}

			@Override
			public void onRemove(SyncFile syncFile) {
				// Removal mirrors onCreate: any "system" file loses its icon, whatever its
				// repository.
				if (syncFile.getType().equals("system")) {
					DesktopUtil.removeSystemIcon(syncFile.getFilePathName());
				}
			}

			@Override
			public void onUpdate(
				SyncFile syncFile, Map<String, Object> originalValues) {
			}

		};

		SyncFileService.registerModelListener(modelListener);
	}

	/**
	 * Reacts only when a site's uiEvent field changed. Value 1 shows a sticky "site folder is
	 * missing" notification and remembers it by group id. Value 2 shows a sticky notification that
	 * is not remembered. A change from 1 to 0 closes the remembered one. For example, 1 then 0
	 * closes the notice, while 2 then 0 leaves it open.
	 */
	private void _registerSyncSiteModelListener() {
		ModelListener<SyncSite> modelListener = new ModelListener<SyncSite>() {

			@Override
			public void onCreate(SyncSite syncSite) {
			}

			@Override
			public void onRemove(SyncSite syncSite) {
			}

			@Override
			public void onUpdate(
				SyncSite syncSite, Map<String, Object> originalValues) {

				if (!originalValues.containsKey("uiEvent")) {
					return;
				}

				long uiEvent = syncSite.getUiEvent();

				if (uiEvent == 1) {
					Notification notification = new Notification();

					Text[] messageTexts = LanguageUtil.getStyledMessageTexts(
						"syncing-disabled-for-site-x", "messageText",
						new String[] {syncSite.getName()},
						new String[] {"messageBoldText"});

					notification.setMessageTexts(messageTexts);
					notification.setSticky(true);
					notification.setTitle(
						LanguageUtil.get("site-folder-is-missing"));

					// The notification is shown through Platform.runLater so it is displayed on
					// the JavaFX application thread, whichever thread delivered the update.
					Platform.runLater(() -> notification.show());

					// A weak reference lets the notification be garbage-collected once nothing
					// else holds it; a later 1 for the same group overwrites the entry.
					syncSiteFolderMissingNotifications.put(
						syncSite.getGroupId(), new WeakReference<>(
							notification));
				}
				else if (uiEvent == 2) {
					Notification notification = new Notification();

					Text[] messageTexts = LanguageUtil.getStyledMessageTexts(
						"files-associated-with-site-x-have-been-removed",
						"messageText", new String[] {syncSite.getName()},
						new String[] {"messageBoldText"});

					notification.setMessageTexts(messageTexts);
					notification.setSticky(true);
					notification.setTitle(
						LanguageUtil.get("site-disabled-by-administrator"));

					Platform.runLater(() -> notification.show());
				}
				else if ((uiEvent == 0) &&
						((int)originalValues.get("uiEvent") == 1)) {

					// Close the earlier "site folder is missing" notification

					WeakReference<Notification> weakReference =
						syncSiteFolderMissingNotifications.get(
							syncSite.getGroupId());

					if (weakReference == null) {
						return;
					}

					// If the notification was already collected, get returns null and there is
					// nothing to close.
					Notification notification = weakReference.get();

					if (notification != null) {
						notification.close();
					}
				}
			}

		};

		SyncSiteService.registerModelListener(modelListener);
	}

	/**
	 * Acts only when portraitId changed. The account is fetched on the notifying thread, then the
	 * new portrait is saved before the old one, read from originalValues, is deleted, both on the
	 * pool.
	 */
	private void _registerSyncUserModelListener() {
		ModelListener<SyncUser> modelListener = new ModelListener<SyncUser>() {

			@Override
			public void onCreate(SyncUser syncUser) {
			}

			@Override
			public void onRemove(SyncUser syncUser) {
			}

			@Override
			public void onUpdate(
				SyncUser syncUser, Map<String, Object> originalValues) {

				if (!originalValues.containsKey("portraitId")) {
					return;
				}

				SyncAccount syncAccount = SyncAccountService.fetchSyncAccount(
					syncUser.getSyncAccountId());

				_executorService.execute(
					() -> {
						ImageUtil.saveProfileImage(
							syncAccount.getSyncAccountId(),
							syncUser.getPortraitId());

						ImageUtil.deleteProfileImage(
							syncAccount.getSyncAccountId(),
							(long)originalValues.get("portraitId"));
					});
			}

		};

		SyncUserService.registerModelListener(modelListener);
	}

	/**
	 * Maps a site group id to its latest folder-missing notification; entries are overwritten but
	 * never removed.
	 */
	private Map<Long, WeakReference<Notification>>
		syncSiteFolderMissingNotifications = new HashMap<>();

}
