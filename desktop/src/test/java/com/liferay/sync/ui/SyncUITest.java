package com.liferay.sync.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.server.SyncServer;

import com.liferay.nativity.control.NativityControl;
import com.liferay.nativity.modules.contextmenu.model.ContextMenuItem;
import com.liferay.sync.engine.model.SyncFile;
import com.liferay.sync.engine.service.SyncFileService;
import com.liferay.sync.engine.service.SyncPropService;
import com.liferay.sync.ui.notification.Notification;
import com.liferay.sync.ui.util.DesktopUtil;
import com.liferay.sync.ui.util.LanguageUtil;
import com.liferay.sync.ui.util.PropsValues;
import com.liferay.sync.ui.util.ReleaseInfo;
import com.liferay.sync.ui.window.checkupdates.CheckUpdates;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.stage.Popup;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The client's start, its notifications, check-updates window and file-manager menu, against the
 * server stand-in's update-check feed.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class SyncUITest {

	@BeforeAll
	public static void setUpClass() throws Exception {
		_homePath = Files.createTempDirectory("home");

		_autostartFilePath = _homePath.resolve(
			".config/autostart/Sync.desktop");

		_syncServer = SyncUITestUtil.startServer(_homePath);

		// At 500 ms, the non-sticky notification in testNotifications hides well within waitFor's
		// limit of 200 polls 100 ms apart.
		System.setProperty("sync.ui.notification.display.duration", "500");
		System.setProperty(
			"sync.ui.update.check.url",
			_syncServer.getURL() + "/sync/update-check");

		SyncUITestUtil.startClient();
	}

	@AfterAll
	public static void tearDownClass() {
		_syncServer.stop();
	}

	@Order(1)
	@Test
	public void testStart() throws Exception {
		assertEquals("Sync", PropsValues.SYNC_UI_PRODUCT_NAME);
		assertTrue(SyncPropService.getInteger("buildNumber") > 0);
		assertTrue(Files.exists(_autostartFilePath));
		assertFalse(SyncPropService.getBoolean("sync.ui.first.run", true));
		assertEquals(
			1,
			(int)SyncUITestUtil.callOnFXThread(
				() -> Display.getDefault().getSystemTray().getItemCount()));
		// No update check is queued, because startClient turns sync.ui.check.updates off before
		// starting.
		assertEquals(0, _getScheduledCount());

		// A second start is refused while this one holds the lock

		assertTrue(DesktopUtil.lockApplicationInstance());

		// Entries whose path contains openjfx go on the module path and the rest on the classpath.
		// This lets a second client start as a separate JVM that uses the same configuration
		// directory.
		List<String> javaFXPaths = new ArrayList<>();
		List<String> paths = new ArrayList<>();

		for (String path :
				System.getProperty("java.class.path").split(
					File.pathSeparator)) {

			(path.contains("openjfx") ? javaFXPaths : paths).add(path);
		}

		Process process = new ProcessBuilder(
			Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
			"--module-path", String.join(File.pathSeparator, javaFXPaths),
			"--add-modules", "javafx.controls,javafx.fxml,javafx.web,javafx.swing",
			"-cp", String.join(File.pathSeparator, paths),
			"-Dsync.configuration.directory=" +
				System.getProperty("sync.configuration.directory"),
			SyncUI.class.getName()).inheritIO().start();

		// The second instance must exit within 60 seconds with status 1, because this one holds
		// the lock.
		assertTrue(process.waitFor(60, TimeUnit.SECONDS));
		assertEquals(1, process.exitValue());
	}

	@Order(2)
	@Test
	public void testStartAfterUpdate() throws Exception {
		// The autostart file is deleted so the test can check that a failed-update start does not
		// create it again (asserted false further down).
		Files.delete(_autostartFilePath);

		// The target build is two above the running build, and the test expects this start to
		// report a failed auto-update with a Download button.
		_startAfterUpdate(ReleaseInfo.getBuildNumber() + 2, true);

		Popup popup = SyncUITestUtil.waitForPopup(
			LanguageUtil.get("liferay-sync-auto-update-failed"));

		assertTrue(
			SyncUITestUtil.getNodes(
				popup.getContent().get(0), Button.class
			).anyMatch(
				button -> button.getText().equals(LanguageUtil.get("download"))
			));
		assertFalse(Files.exists(_autostartFilePath));
		assertFalse(
			SyncPropService.getBoolean("sync.ui.update.in.progress"));

		// Updates are checked again, and the stand-in names a newer build

		SyncUITestUtil.waitFor(() -> _getScheduledCount() == 1);

		assertEquals(
			LanguageUtil.format("a-new-version-x-is-available", "3.4.12"),
			_getCheckUpdatesStatus(false));

		// When the target build equals the running build, the start is expected to report a
		// successful update to the current version.
		_startAfterUpdate(ReleaseInfo.getBuildNumber(), false);

		SyncUITestUtil.waitForPopup(
			LanguageUtil.format(
				"liferay-sync-has-successfully-updated-to-version-x",
				ReleaseInfo.getVersion()));
	}

	@Order(3)
	@Test
	public void testNotifications() throws Exception {
		Notification notification = _showNotification(false, false);
		Notification stickyNotification = _showNotification(true, false);

		assertTrue(notification.isShowing());
		assertTrue(
			notification.getTitleLabels()[0].getScene().getWindow().isShowing());
		assertTrue(
			notification.getMessageTexts()[0].getScene().getWindow().isShowing());

		// The plain notification hides after the shortened duration, while the sticky one stays on
		// screen.
		SyncUITestUtil.waitFor(() -> !notification.isShowing());

		assertTrue(stickyNotification.isShowing());

		// With notifications turned off, only a notification with forceShow set is displayed.
		SyncPropService.updateSyncProp("sync.ui.show.notifications", false);

		assertFalse(_showNotification(false, false).isShowing());
		assertTrue(_showNotification(false, true).isShowing());
	}

	@Order(4)
	@Test
	public void testFileManagerMenu() throws Exception {
		NativityControl nativityControl = NativityControl.getNativityControl();

		// A synced record, and an error record with ui event 28, both get no menu items. Only the
		// error record with UI_EVENT_DOWNLOAD_EXCEPTION gets exactly one item,
		// download-from-server.
		assertTrue(
			nativityControl.getContextMenuItems(
				new String[] {_addSyncFile(SyncFile.STATE_SYNCED, 0)}
			).isEmpty());
		assertTrue(
			nativityControl.getContextMenuItems(
				new String[] {_addSyncFile(SyncFile.STATE_ERROR, 28)}
			).isEmpty());

		List<ContextMenuItem> contextMenuItems =
			nativityControl.getContextMenuItems(
				new String[] {
					_addSyncFile(
						SyncFile.STATE_ERROR,
						SyncFile.UI_EVENT_DOWNLOAD_EXCEPTION)
				});

		assertEquals(1, contextMenuItems.size());
		assertEquals(
			LanguageUtil.get("download-from-server"),
			contextMenuItems.get(0).getTitle());
	}

	@Order(5)
	@Test
	public void testCheckUpdates() throws Exception {
		SyncUITestUtil.write(
			_homePath.resolve("data/server.properties"), "latest.build=3412",
			"latest.build=3410");

		assertEquals(
			LanguageUtil.get("you-are-up-to-date"),
			_getCheckUpdatesStatus(true));

		// Once the server is stopped, the check fails, and the status starts with the
		// unable-to-check message followed by more text.
		_syncServer.stop();

		assertTrue(
			_getCheckUpdatesStatus(
				true
			).startsWith(
				LanguageUtil.get("unable-to-check-for-updates")
			));
	}

	/**
	 * Stores a local file record at homePath/<state>-<uiEvent>, so each state and ui event pair
	 * gets its own path, and returns that path for the menu query.
	 */
	private static String _addSyncFile(int state, int uiEvent) {
		SyncFile syncFile = new SyncFile();

		syncFile.setFilePathName(
			_homePath.resolve(state + "-" + uiEvent).toString());
		syncFile.setState(state);
		syncFile.setType("file");
		syncFile.setUiEvent(uiEvent);

		SyncFileService.addSyncFile(syncFile);

		return syncFile.getFilePathName();
	}

	/**
	 * Waits for the check-updates window (shown here or by the update checker) to answer, and
	 * closes it.
	 */
	private static String _getCheckUpdatesStatus(boolean show)
		throws Exception {

		if (show) {
			CheckUpdates.show();
		}

		// While the label shows the checking text, the lambda returns null so waitFor polls again.
		// Windows with any other title are skipped.
		String checking = LanguageUtil.get("checking-for-updates-(ellipsis)");

		return SyncUITestUtil.waitFor(
			() -> SyncUITestUtil.callOnFXThread(
				() -> {
					for (Window window : Window.getWindows()) {
						if (!(window instanceof Stage) ||
							!LanguageUtil.get("check-for-updates").equals(
								((Stage)window).getTitle())) {

							continue;
						}

						Label statusLabel = (Label)window.getScene().lookup(
							"#statusLabel");

						if (checking.equals(statusLabel.getText())) {
							return null;
						}

						// The window is hidden before its status is returned, so a later call
						// finds only a window opened after this one.
						window.hide();

						return statusLabel.getText();
					}

					return null;
				}));
	}

	/**
	 * Returns the size of the client's scheduled executor queue, which the tests read as the
	 * number of update checks still pending.
	 */
	private static int _getScheduledCount() {
		ScheduledThreadPoolExecutor scheduledThreadPoolExecutor =
			(ScheduledThreadPoolExecutor)SyncUI.getScheduledExecutorService();

		return scheduledThreadPoolExecutor.getQueue().size();
	}

	private static Notification _showNotification(
			boolean sticky, boolean forceShow)
		throws Exception {

		// The notification is shown on the FX thread and returned at once, without waiting for it
		// to hide.
		Notification notification = new Notification();

		notification.setForceShow(forceShow);
		notification.setMessage("message");
		notification.setSticky(sticky);
		notification.setTitle("title");

		SyncUITestUtil.callOnFXThread(
			() -> {
				notification.show();

				return null;
			});

		return notification;
	}

	private static void _startAfterUpdate(int targetBuild, boolean checkUpdates)
		throws Exception {

		// The start is expected to delete this installer file, which the check at the end of this
		// method asserts.
		Path installerPath = Files.createFile(
			_homePath.resolve("installer" + targetBuild));

		// Together these props make the start behave as the launch that follows an update toward
		// targetBuild.
		SyncPropService.updateSyncProp("sync.ui.check.updates", checkUpdates);
		SyncPropService.updateSyncProp("sync.ui.update.in.progress", true);
		SyncPropService.updateSyncProp(
			"sync.ui.update.installer.path", installerPath.toString());
		SyncPropService.updateSyncProp(
			"sync.ui.update.target.build", targetBuild);

		SyncUITestUtil.callOnFXThread(
			() -> {
				// A new SyncUI on a new Stage runs the start path again inside this JVM.
				new SyncUI().start(new Stage());

				return null;
			});

		assertFalse(Files.exists(installerPath));
	}

	private static Path _autostartFilePath;
	private static Path _homePath;
	private static SyncServer _syncServer;

}
