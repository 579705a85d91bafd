package com.liferay.sync.ui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.server.SyncServer;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;

import com.liferay.nativity.control.NativityControl;
import com.liferay.sync.engine.document.library.model.SyncContext;
import com.liferay.sync.engine.document.library.util.FileEventUtil;
import com.liferay.sync.engine.model.SyncAccount;
import com.liferay.sync.engine.model.SyncFile;
import com.liferay.sync.engine.model.SyncSite;
import com.liferay.sync.engine.service.ModelStore;
import com.liferay.sync.engine.service.SyncAccountService;
import com.liferay.sync.engine.service.SyncFileService;
import com.liferay.sync.engine.session.Session;
import com.liferay.sync.engine.session.SessionManager;
import com.liferay.sync.engine.util.JSONUtil;
import com.liferay.sync.ui.util.LanguageUtil;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.stage.Popup;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import org.slf4j.LoggerFactory;

/**
 * What the engine reports reaches the user through the listeners the client's start registers.
 * One account, polled every second, syncs every site of a user of the server stand-in, whose data
 * the tests change.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class SyncUIModelListenersTest {

	@BeforeAll
	public static void setUpClass() throws Exception {
		_homePath = Files.createTempDirectory("home");

		_syncServer = SyncUITestUtil.startServer(_homePath);

		SyncUITestUtil.startClient();

		// The appender is started and attached before the account is added, so errors logged while
		// the account is being created are captured too.
		_listAppender.start();

		((Logger)LoggerFactory.getLogger(ModelStore.class)).addAppender(
			_listAppender);

		// As the add-account wizard does, with every site active

		Session session = new Session(
			new URL(_syncServer.getURL()), "ana@example.org", "ana-secret",
			false, 1);

		SyncContext syncContext = JSONUtil.readValue(
			session.executeGet("/sync/context"), SyncContext.class);

		// Every site is mapped to an empty list, so the account starts with no ignored folders.
		Map<SyncSite, List<SyncFile>> ignoredFolders = new HashMap<>();

		for (SyncSite syncSite :
				JSONUtil.readValue(
					session.executeGet("/sync/sites"), SyncSite[].class)) {

			syncSite.setActive(true);

			ignoredFolders.put(syncSite, new ArrayList<>());
		}

		// The account's folder is homePath/Sync, and the tests expect each site's folder, such as
		// Sync/Guest, to sit under it.
		SyncAccount syncAccount = SyncAccountService.addSyncAccount(
			_homePath.resolve("Sync").toString(), null, false, null, null,
			"ana@example.org", 1, null, null, false, null, null, "ana-secret",
			syncContext.getPluginVersion(), 1, ignoredFolders,
			syncContext.getSyncUser(), false, _syncServer.getURL());

		// The account is activated after it has been added, and update stores that change.
		syncAccount.setActive(true);

		SyncAccountService.update(syncAccount);

		_syncAccountId = syncAccount.getSyncAccountId();
	}

	@AfterAll
	public static void tearDownClass() {
		_syncServer.stop();
	}

	@AfterEach
	public void tearDown() {
		// The appender's list is never cleared, so once any event is logged, this check fails for
		// that test and for every test after it.
		assertEquals(List.of(), _listAppender.list, "Listener failures");
	}

	@Order(1)
	@Test
	public void testSiteNotices() throws Exception {
		Path sitePath = _homePath.resolve("Sync/Guest");

		// Moving Guest out of the account folder should raise the missing-folder notice, and
		// moving it back should close that popup without any user action.
		Files.move(sitePath, _homePath.resolve("Guest"));

		Popup popup = SyncUITestUtil.waitForPopup(
			LanguageUtil.get("site-folder-is-missing"));

		Files.move(_homePath.resolve("Guest"), sitePath);

		SyncUITestUtil.waitFor(
			() -> !SyncUITestUtil.callOnFXThread(popup::isShowing));

		SyncUITestUtil.write(
			_homePath.resolve("data/users/ana.properties"), ",20180", "");

		SyncUITestUtil.waitForPopup(
			LanguageUtil.get("site-disabled-by-administrator"));
		SyncUITestUtil.waitFor(
			() -> Files.notExists(_homePath.resolve("Sync/Projects")));
	}

	@Order(2)
	@Test
	public void testFileManagerDownload() throws Exception {
		// The server's record for Welcome.txt gets a local path, so the engine downloads it into
		// Sync/Guest.
		SyncFile syncFile = _getServerSyncFile("Welcome.txt");

		Path filePath = _homePath.resolve("Sync/Guest/Welcome.txt");

		syncFile.setFilePathName(filePath.toString());

		// A folder, which the server does not send, fails to download too

		SyncFile folderSyncFile = _getServerSyncFile("Documents");

		Path folderPath = _homePath.resolve("Sync/Guest/Documents");

		folderSyncFile.setFilePathName(folderPath.toString());

		FileEventUtil.downloadFile(_syncAccountId, folderSyncFile, false);

		// A download that fails while the server lacks the file

		Path serverFilePath = _homePath.resolve(
			"data/sites/20143/files/Welcome.txt");

		// With the server's copy moved away, the download fails and the local record stays in the
		// error state that the menu item below needs.
		Files.move(serverFilePath, _homePath.resolve("Welcome.txt"));

		FileEventUtil.downloadFile(_syncAccountId, syncFile, false);

		assertEquals(
			SyncFile.STATE_ERROR,
			SyncFileService.fetchSyncFile(
				filePath.toString()
			).getState());

		// The file is restored before the menu action, so the second download can succeed.
		Files.move(_homePath.resolve("Welcome.txt"), serverFilePath);

		// The folder selected first is passed over, and the file after it downloads

		assertTrue(
			NativityControl.getNativityControl().selectContextMenuItem(
				LanguageUtil.get("download-from-server"),
				new String[] {folderPath.toString(), filePath.toString()}));
		// Nothing waits before these checks, so the test expects the download to finish before
		// selectContextMenuItem returns.
		assertArrayEquals(
			Files.readAllBytes(serverFilePath), Files.readAllBytes(filePath));
		assertEquals(
			SyncFile.STATE_SYNCED,
			SyncFileService.fetchSyncFile(
				filePath.toString()
			).getState());
	}

	@Order(3)
	@Test
	public void testSystemFileIcons() {

		// Linux sets no folder icon; the listener's branches must get through for the account
		// folder and each kind of site (global 20121, site 20143, personal 20160)

		assertEquals(
			Set.of(0L, 20121L, 20143L, 20160L),
			SyncFileService.findSyncFiles(
				_syncAccountId
			).stream(
			).filter(
				syncFile -> syncFile.getType().equals("system")
			).map(
				SyncFile::getRepositoryId
			).collect(
				Collectors.toSet()
			));
	}

	@Order(4)
	@Test
	public void testProfileImages() throws Exception {
		// Images are cached per account id under the configuration folder, and each file is named
		// by its portrait id.
		Path imagesPath = _homePath.resolve(
			".sync-client/images/" + _syncAccountId);

		SyncUITestUtil.waitFor(() -> Files.exists(imagesPath.resolve("30001")));

		Files.copy(
			_homePath.resolve("data/images/30001.png"),
			_homePath.resolve("data/images/30002.png"));

		SyncUITestUtil.write(
			_homePath.resolve("data/users/ana.properties"), "portraitId=30001",
			"portraitId=30002");

		SyncUITestUtil.waitFor(
			() -> Files.exists(imagesPath.resolve("30002")) &&
				Files.notExists(imagesPath.resolve("30001")));

		// This is the last ordered test, so it may delete the shared account. The account's image
		// folder must be deleted with it.
		SyncAccountService.deleteSyncAccount(_syncAccountId);

		assertTrue(Files.notExists(imagesPath));
	}

	/**
	 * Lists site 20143's files through the account's session and returns the first file with this
	 * name. get throws if no file matches.
	 */
	private static SyncFile _getServerSyncFile(String name) throws Exception {
		return Stream.of(
			JSONUtil.readValue(
				SessionManager.getSession(
					_syncAccountId
				).executeGet(
					"/sync/files?groupId=20143"
				),
				SyncFile[].class)
		).filter(
			serverSyncFile -> serverSyncFile.getName().equals(name)
		).findFirst(
		).get();
	}

	private static Path _homePath;
	private static final ListAppender<ILoggingEvent> _listAppender =
		new ListAppender<>();
	private static long _syncAccountId;
	private static SyncServer _syncServer;

}
