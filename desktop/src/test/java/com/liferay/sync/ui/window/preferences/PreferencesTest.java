/*
 * Drives the preferences window end to end. Setup starts a local sync server in a temporary home,
 * boots the JavaFX toolkit, stores and starts one account, opens the window and pulls its
 * controller out by reflection. Tests then either call controller methods directly, or fire
 * buttons by node id and poll with waitFor until a window appears or closes, or until the engine's
 * stored state changes. All tests share the one window, the first account and the temporary home.
 * Each test that adds an account therefore deletes or unlinks it again, and selects the account it
 * needs rather than trusting the current selection.
 */
package com.liferay.sync.ui.window.preferences;

import static com.liferay.sync.ui.SyncUITestUtil.callOnFXThread;
import static com.liferay.sync.ui.SyncUITestUtil.getCell;
import static com.liferay.sync.ui.SyncUITestUtil.getNodes;
import static com.liferay.sync.ui.SyncUITestUtil.waitFor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.server.SyncServer;

import com.liferay.sync.engine.SyncEngine;
import com.liferay.sync.engine.model.SyncAccount;
import com.liferay.sync.engine.model.SyncFile;
import com.liferay.sync.engine.model.SyncSite;
import com.liferay.sync.engine.service.SyncAccountService;
import com.liferay.sync.engine.service.SyncFileService;
import com.liferay.sync.engine.service.SyncPropService;
import com.liferay.sync.engine.service.SyncSiteService;
import com.liferay.sync.engine.session.Session;
import com.liferay.sync.engine.util.JSONUtil;
import com.liferay.sync.engine.util.PropsUtil;
import com.liferay.sync.ui.SyncUITestUtil;
import com.liferay.sync.ui.javafx.SyncCheckBoxListCell;
import com.liferay.sync.ui.model.SyncUIAccount;
import com.liferay.sync.ui.model.SyncUIContext;
import com.liferay.sync.ui.model.SyncUIFile;
import com.liferay.sync.ui.model.SyncUISite;
import com.liferay.sync.ui.util.LanguageUtil;
import com.liferay.sync.ui.util.startonlogin.StartOnLoginUtil;
import com.liferay.sync.ui.window.SelectSyncFolderStackPane;
import com.liferay.sync.ui.window.SitesVBox;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.scene.control.TreeTableCell;
import javafx.scene.control.skin.VirtualFlow;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.stage.Window;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Drives the preferences window, opened as the client opens it, on accounts stored through the
 * engine and connected to the server stand-in.
 */
public class PreferencesTest {

	@BeforeAll
	public static void setUpClass() throws Exception {
		_homePath = Files.createTempDirectory("preferences");

		// The server is started on the same temporary home; testManageSites later adds folders
		// under its data directory there, and the server serves them.
		_syncServer = SyncUITestUtil.startServer(_homePath);

		PropsUtil.addConfiguration(
			new PropertiesConfiguration("sync-ui.properties"));

		// The toolkit must be running before any window is shown. With implicit exit off, closing
		// the last dialog does not stop the FX thread that later tests still need.
		Platform.startup(() -> {});
		Platform.setImplicitExit(false);

		// Added before the window opens, so it is the one account the list shows at first, as
		// testAccountList expects.
		_ana = _addSyncAccount("ana", 0);

		Preferences.show();

		// With dialog false, _findWindow only matches the root holding rootTabPane, which is the
		// main preferences window.
		_preferences = waitFor(() -> _findWindow("accountsListView", false));

		// The private static field holds the shown Preferences instance; its controller is read
		// once and shared by every test.
		Field field = Preferences.class.getDeclaredField("_preferences");

		field.setAccessible(true);

		_preferencesController =
			(PreferencesController)((Preferences)field.get(
				null)).getSyncController();
	}

	@Test
	public void testAccountDetails() throws Exception {
		// The private popup-text builder is invoked directly, so no popup has to be opened and
		// read.
		Method method = PreferencesController.class.getDeclaredMethod(
			"_getAccountPopupDetails", long.class);

		method.setAccessible(true);

		// The rate of 2048 is expected to be shown as "2 kB". The upload rate is never set here,
		// so it is expected to read as no limit.
		SyncAccount syncAccount = _addSyncAccount("ben", 2048);

		long syncAccountId = syncAccount.getSyncAccountId();

		String details = (String)method.invoke(
			_preferencesController, syncAccountId);

		assertTrue(
			details.contains(
				LanguageUtil.format("login-id-x", "ben@example.org")));
		assertTrue(
			details.contains(
				LanguageUtil.format("max-download-rate-x", "2 kB")));
		assertTrue(
			details.contains(
				LanguageUtil.format(
					"max-upload-rate-x", LanguageUtil.get("no-limit"))));

		// Once OAuth is on, the login id must vanish from the details and an "enabled: yes" line
		// must appear instead.
		SyncAccountService.update(
			syncAccountId, account -> account.setOAuthEnabled(true));

		details = (String)method.invoke(_preferencesController, syncAccountId);

		assertFalse(details.contains("ben@example.org"));
		assertTrue(
			details.contains(
				LanguageUtil.format(
					"oauth-enabled-x", LanguageUtil.get("yes"))));

		// Deleted so that later tests again see only the first account.
		SyncAccountService.deleteSyncAccount(syncAccountId);
	}

	@Test
	public void testAccountList() throws Exception {
		// Exactly one entry must match, so a leftover account from another test would fail this.
		assertEquals(List.of("Ana Lima"), waitFor(() -> _getListed("Ana")));

		SyncAccount syncAccount = _addSyncAccount("ben", 0);

		waitFor(() -> _getListed("Ben") != null);

		_select(syncAccount);

		// The fire is queued with runLater instead of being waited on, because it opens a
		// confirmation dialog and the test must keep polling while that dialog is up.
		Platform.runLater(() -> _fire(_preferences, "unlinkAccountButton"));

		// Dialogs are found by a node id they contain, combined with the absence of rootTabPane.
		Parent confirmation = waitFor(() -> _findWindow("headerLabel", true));

		assertEquals(
			LanguageUtil.get("unlink"),
			((Button)confirmation.lookup("#okButton")).getText());

		Platform.runLater(() -> _fire(confirmation, "okButton"));

		waitFor(() -> _getListed("Ben") == null);

		assertEquals(
			null,
			SyncAccountService.fetchSyncAccount(
				syncAccount.getSyncAccountId()));
		// After the unlinked account is gone, the selection is expected to fall back to the first
		// account.
		assertEquals(
			_ana.getSyncAccountId(),
			callOnFXThread(
				() -> _getAccountsListView().getSelectionModel(
				).getSelectedItem(
				).getSyncAccountId()));
	}

	@Test
	public void testChangeFolder() throws Exception {
		_select(_ana);

		Path filePath = _getFilePath();

		Files.write(filePath.resolve("a.txt"), new byte[] {1});
		// A sibling folder named Taken already exists, so renaming to it must be rejected: the
		// error pane shows and the dialog stays open.
		Files.createDirectory(filePath.resolveSibling("Taken"));

		Platform.runLater(() -> _fire(_preferences, "changeFolderButton"));

		Parent changeFolder = waitFor(
			() -> _findWindow("folderNameTextField", true));

		_setFolderName(changeFolder, "Taken");

		waitFor(() -> changeFolder.lookup("#errorMessageGridPane").isVisible());

		_setFolderName(changeFolder, "Moved");

		// The dialog closing is the sign that the rename was accepted.
		waitFor(() -> _findWindow("folderNameTextField", true) == null);

		Path movedFilePath = filePath.resolveSibling("Moved");

		// The stored path, the file inside the folder and every site path must all follow the
		// move, and the old folder must be gone.
		assertEquals(movedFilePath, _getFilePath());
		assertTrue(Files.exists(movedFilePath.resolve("a.txt")));
		assertFalse(Files.exists(filePath));

		for (SyncSite syncSite :
				SyncSiteService.findSyncSites(_ana.getSyncAccountId())) {

			assertTrue(
				syncSite.getFilePathName().startsWith(movedFilePath.toString()));
		}
	}

	@Test
	public void testEditAccount() throws Exception {
		SyncAccount syncAccount = _addSyncAccount("ben", 0);

		_select(syncAccount);

		Platform.runLater(() -> _fire(_preferences, "editAccountButton"));

		Parent editAccount = waitFor(() -> _findWindow("urlTextField", true));

		// A wrong password keeps the dialog open with its error pane visible, and the stored
		// uiEvent is expected to be 1.
		_setPassword(editAccount, "wrong");

		waitFor(() -> editAccount.lookup("#errorMessageGridPane").isVisible());

		assertEquals(
			1,
			SyncAccountService.fetchSyncAccount(
				syncAccount.getSyncAccountId()
			).getUiEvent());

		// This matches the password that _addSyncAccount derives, which is the screen name plus
		// "-secret".
		_setPassword(editAccount, "ben-secret");

		waitFor(() -> _findWindow("urlTextField", true) == null);

		assertEquals(
			2,
			SyncAccountService.fetchSyncAccount(
				syncAccount.getSyncAccountId()
			).getState());

		SyncAccountService.deleteSyncAccount(syncAccount.getSyncAccountId());
	}

	@Test
	public void testGeneralSettings() throws Exception {
		// All five fires run in one FX call. Each check box toggles once, and the assertions below
		// give the stored result of each toggle.
		callOnFXThread(
			() -> {
				for (String id :
						new String[] {
							"checkUpdatesCheckBox", "enableLanSyncCheckBox",
							"launchOnStartupCheckBox",
							"showNotificationsCheckBox"
						}) {

					_fire(_preferences, id);
				}

				_fire(_preferences, "limitDownloadRateRadioButton");

				return null;
			});

		assertFalse(SyncPropService.getBoolean("sync.ui.check.updates", true));
		assertFalse(SyncPropService.getBoolean("lanEnabled", true));
		assertTrue(StartOnLoginUtil.startOnLoginExists());
		assertFalse(
			SyncPropService.getBoolean("sync.ui.show.notifications", true));
		// The limit radio button stores the spinner value in units of 1024*1024 bytes: the value 5
		// is expected to give 5242880.
		assertEquals(
			5 * 1024 * 1024,
			SyncPropService.getInteger("globalMaxDownloadRate", -1));

		callOnFXThread(
			() -> {
				// Traced: 1.5 * 1024 * 1024 = 1572864. Switching to no limit stores 0 as the rate
				// and keeps 1572864 as the previous rate.
				_preferencesController.limitDownloadSpinner.getValueFactory(
				).setValue(
					1.5
				);

				_fire(_preferences, "noLimitDownloadRateRadioButton");

				return null;
			});

		assertEquals(0, SyncPropService.getInteger("globalMaxDownloadRate", -1));
		assertEquals(
			1572864,
			SyncPropService.getInteger(
				"sync.ui.previous.globalMaxDownloadRate", -1));
	}

	@Test
	public void testManageSites() throws Exception {

		// Enough folders in Guest that the first ones scroll out of view

		for (int i = 10; i < 30; i++) {
			Files.createDirectories(
				_homePath.resolve("data/sites/20143/files/Folder" + i));
		}

		_select(_ana);

		// Activating the site must mark it active and create its local folder.
		_selectSite("Guest", true);

		SyncSite syncSite = SyncSiteService.fetchSyncSite(
			20143, _ana.getSyncAccountId());

		assertTrue(syncSite.isActive());
		assertTrue(Files.isDirectory(new File(syncSite.getFilePathName()).toPath()));

		// A folder left out, with Space after it scrolled out of view, stays left out when the
		// site's folders are confirmed again unchanged

		assertTrue(_selectFolders("Guest", "Documents", true));
		assertEquals(
			List.of("Documents", "Plans"),
			SyncFileService.findSyncFiles(
				20143, 3, _ana.getSyncAccountId()
			).stream(
			).map(
				SyncFile::getName
			).sorted(
			).collect(
				Collectors.toList()
			));

		// On the second pass Documents must show unticked. Confirming it unchanged must leave the
		// stored files in place.
		assertFalse(_selectFolders("Guest", "Documents", false));
		assertTrue(
			SyncFileService.hasSyncFiles(20143, 3, _ana.getSyncAccountId()));

		// Deactivating the site goes through a confirmation dialog and must remove the site's
		// local folder.
		_selectSite("Guest", false);

		assertFalse(
			SyncSiteService.fetchSyncSite(
				20143, _ana.getSyncAccountId()
			).isActive());
		assertFalse(Files.exists(new File(syncSite.getFilePathName()).toPath()));
	}

	@Test
	public void testMissingFolder() throws Exception {
		_select(_ana);

		Path filePath = _getFilePath();
		Path newFilePath = _homePath.resolve("elsewhere").resolve(
			filePath.getFileName());

		Files.createDirectories(newFilePath.getParent());
		// The account folder is moved away before the account is restarted. The engine then finds
		// it missing, and the change-folder button is relabelled "fix".
		Files.move(filePath, newFilePath);

		SyncEngine.startSyncAccount(_ana.getSyncAccountId());

		waitFor(
			() -> LanguageUtil.get(
				"fix"
			).equals(
				((Button)_preferences.lookup("#changeFolderButton")).getText()
			));

		Platform.runLater(() -> _fire(_preferences, "changeFolderButton"));

		Parent missingFolder = waitFor(
			() -> _findWindow("folderNameTextField", true));

		// The parent label gets the new parent folder plus a trailing separator, then OK is fired
		// in the same FX call.
		callOnFXThread(
			() -> {
				((SelectSyncFolderStackPane)missingFolder.lookup(
					"#selectSyncFolderStackPane")
				).getSelectedParentFolderLabel(
				).setText(
					newFilePath.getParent() + File.separator
				);

				return _fire(missingFolder, "okButton");
			});

		waitFor(() -> _findWindow("folderNameTextField", true) == null);

		assertEquals(newFilePath, _getFilePath());
		// After the folder is located again, the stored uiEvent is expected to be 0.
		assertEquals(
			0,
			SyncAccountService.fetchSyncAccount(
				_ana.getSyncAccountId()
			).getUiEvent());
	}

	@Test
	public void testSaveLogs() throws Exception {
		Path logsPath = _homePath.resolve(".sync-client/logs");

		Files.createDirectories(logsPath.resolve("old"));
		Files.write(logsPath.resolve("old/sync.log.1"), new byte[] {1});

		Path zipPath = _homePath.resolve("logs.zip");

		try (ZipOutputStream zipOutputStream = new ZipOutputStream(
				Files.newOutputStream(zipPath))) {

			// Entries are named relative to the path passed in, so the nested log file must appear
			// as "old" + separator + file name.
			_preferencesController.addToArchive(zipOutputStream, logsPath);
		}

		List<String> names = new ArrayList<>();

		try (ZipInputStream zipInputStream = new ZipInputStream(
				Files.newInputStream(zipPath))) {

			ZipEntry zipEntry = null;

			while ((zipEntry = zipInputStream.getNextEntry()) != null) {
				names.add(zipEntry.getName());
			}
		}

		assertTrue(names.contains("old" + File.separator + "sync.log.1"));
	}

	private static SyncAccount _addSyncAccount(
			String screenName, int maxDownloadRate)
		throws Exception {

		// The password follows a fixed pattern, and testEditAccount relies on it to log in
		// correctly.
		String login = screenName + "@example.org";
		String password = screenName + "-secret";

		// The site list and user come from the server's context for these credentials.
		SyncUIContext syncUIContext = JSONUtil.readValue(
			new Session(
				new URL(_syncServer.getURL()), login, password, false, 1
			).executeGet(
				"/sync/context"
			),
			SyncUIContext.class);

		Map<SyncSite, List<SyncFile>> ignoredFolders = new HashMap<>();

		for (SyncSite syncSite : syncUIContext.getSyncSites()) {
			// Only the personal site starts active. Every site is mapped to an empty list of
			// ignored folders.
			syncSite.setActive(syncSite.isPersonalSite());

			ignoredFolders.put(syncSite, new ArrayList<>());
		}

		// System.nanoTime makes the folder unique, so accounts with the same screen name in
		// different tests do not share a path.
		SyncAccount syncAccount = SyncAccountService.addSyncAccount(
			_homePath.resolve(screenName + System.nanoTime()).toString(),
			null, false, null, null, login, 1, null, null, false, null, null,
			password, "7.0.4", 5, ignoredFolders, syncUIContext.getSyncUser(),
			false, _syncServer.getURL());

		syncAccount.setActive(true);
		syncAccount.setMaxDownloadRate(maxDownloadRate);

		// Active state and download rate are set on the returned object and then written back in a
		// separate update before the account starts.
		SyncAccountService.update(syncAccount);

		SyncEngine.startSyncAccount(syncAccount.getSyncAccountId());

		return syncAccount;
	}

	/**
	 * Window roots are read on the FX thread, and null is returned when no open window contains
	 * the id.
	 */
	private static Parent _findWindow(String id, boolean dialog)
		throws Exception {

		return callOnFXThread(
			() -> Window.getWindows(
			).stream(
			).map(
				window -> window.getScene().getRoot()
			).filter(
				root -> (root.lookup("#" + id) != null) &&
					((root.lookup("#rootTabPane") == null) == dialog)
			).findFirst(
			).orElse(
				null
			));
	}

	/**
	 * Returns null so it can serve as the body of a callOnFXThread callable. A missing node or a
	 * node that is not a button fails here.
	 */
	private static Object _fire(Parent parent, String id) {
		Node node = parent.lookup("#" + id);

		((ButtonBase)node).fire();

		return null;
	}

	private ListView<SyncUIAccount> _getAccountsListView() {
		return (ListView<SyncUIAccount>)_preferences.lookup(
			"#accountsListView");
	}

	private Path _getFilePath() {
		return new File(
			SyncAccountService.fetchSyncAccount(
				_ana.getSyncAccountId()
			).getFilePathName()).toPath();
	}

	/**
	 * Returns the sub labels of the account cells whose user's full name starts with the prefix,
	 * after checking that the cell names the account's server.
	 */
	private List<String> _getListed(String prefix) throws Exception {
		// Cells with a null item are empty cells of the list view and are skipped. For the others,
		// the first label is the server URL without its first seven characters and the second is
		// the full name.
		List<String> names = callOnFXThread(
			() -> _getAccountsListView().lookupAll(
				".list-cell"
			).stream(
			).filter(
				node -> ((ListCell<?>)node).getItem() != null
			).map(
				node -> getNodes(
					node, Label.class
				).map(
					Label::getText
				).collect(
					Collectors.toList()
				)
			).filter(
				texts -> texts.get(
					0
				).equals(
					_syncServer.getURL().substring(7)
				) &&
					texts.get(1).startsWith(prefix)
			).map(
				texts -> texts.get(1)
			).collect(
				Collectors.toList()
			));

		// An empty result becomes null, so callers can test for absence with == null.
		return names.isEmpty() ? null : names;
	}

	/**
	 * The account may not be in the list yet; the inner call returns false until it is, and
	 * waitFor retries.
	 */
	private void _select(SyncAccount syncAccount) throws Exception {
		waitFor(
			() -> callOnFXThread(
				() -> {
					for (SyncUIAccount syncUIAccount :
							_getAccountsListView().getItems()) {

						if (syncUIAccount.getSyncAccountId() ==
								syncAccount.getSyncAccountId()) {

							_getAccountsListView().getSelectionModel(
							).select(
								syncUIAccount
							);

							return true;
						}
					}

					return false;
				}));
	}

	private Parent _openSelectSites() throws Exception {
		// The Select Sites button may still be disabled right after a change; opening waits until
		// it is enabled.
		waitFor(
			() -> !_preferences.lookup("#selectSitesButton").isDisabled());

		Platform.runLater(() -> _fire(_preferences, "selectSitesButton"));

		return waitFor(() -> _findWindow("sitesVBox", true));
	}

	/**
	 * Opens the site's folders in Manage Sites, unticks the folder if asked, and confirms both
	 * windows. Returns whether the folder was shown ticked.
	 */
	private boolean _selectFolders(
			String siteName, String folderName, boolean untick)
		throws Exception {

		Parent selectSites = _openSelectSites();

		TreeTableCell<?, ?> siteCell = waitFor(
			() -> callOnFXThread(
				() -> getCell(selectSites, TreeTableCell.class, siteName)));

		Platform.runLater(
			() -> ((Button)siteCell.lookup(".selectFoldersButton")).fire());

		Parent selectFolders = waitFor(() -> _findWindow("foldersHBox", true));

		SyncCheckBoxListCell<SyncUIFile> cell = waitFor(
			() -> callOnFXThread(
				() -> getCell(
					selectFolders, SyncCheckBoxListCell.class, folderName)));

		// The ticked state is read before any change, and that earlier state is what is returned.
		boolean selected = cell.getItem().isSelected();

		callOnFXThread(
			() -> {
				if (untick) {
					ListView<SyncUIFile> listView = cell.getListView();

					// The folder is selected first, then the list is scrolled 500 pixels and laid
					// out so its cell is out of view. Space is then pressed on the list itself,
					// not on the cell.
					listView.getSelectionModel(
					).select(
						cell.getItem()
					);

					((VirtualFlow<?>)listView.lookup(
						".virtual-flow"
					)).scrollPixels(
						500
					);

					listView.layout();

					listView.fireEvent(
						new KeyEvent(
							KeyEvent.KEY_PRESSED, "", "", KeyCode.SPACE, false,
							false, false, false));
				}

				// Both windows must be confirmed in order: the folders dialog closes first, then
				// the Select Sites dialog.
				return _fire(selectFolders, "okButton");
			});

		waitFor(() -> _findWindow("foldersHBox", true) == null);

		Platform.runLater(() -> _fire(selectSites, "okButton"));

		waitFor(() -> _findWindow("sitesVBox", true) == null);

		return selected;
	}

	private void _selectSite(String name, boolean active) throws Exception {
		Parent selectSites = _openSelectSites();

		waitFor(
			() -> callOnFXThread(
				() -> {
					for (SyncUISite syncUISite :
							((SitesVBox)selectSites.lookup(
								"#sitesVBox")).getSyncUISitesProperty()) {

						if (syncUISite.getName().equals(name)) {
							// Only the model flag is changed; OK then applies it.
							syncUISite.setActive(active);

							return true;
						}
					}

					return false;
				}));

		Platform.runLater(() -> _fire(selectSites, "okButton"));

		// Only deactivation asks for confirmation, so only then is there a second dialog to
		// accept.
		if (!active) {
			Parent confirmation = waitFor(
				() -> _findWindow("headerLabel", true));

			Platform.runLater(() -> _fire(confirmation, "okButton"));
		}

		waitFor(() -> _findWindow("sitesVBox", true) == null);
	}

	private void _setPassword(Parent parent, String password)
		throws Exception {

		// The text is set and OK is fired in one FX call, so no other event runs between them.
		callOnFXThread(
			() -> {
				((TextField)parent.lookup("#passwordField")).setText(password);

				return _fire(parent, "okButton");
			});
	}

	private void _setFolderName(Parent parent, String folderName)
		throws Exception {

		callOnFXThread(
			() -> {
				((TextField)parent.lookup(
					"#folderNameTextField")).setText(folderName);

				return _fire(parent, "okButton");
			});
	}

	/**
	 * The account added in setup; several tests select it and change its folder.
	 */
	private static SyncAccount _ana;
	private static Path _homePath;
	private static Parent _preferences;
	private static PreferencesController _preferencesController;
	private static SyncServer _syncServer;

}
