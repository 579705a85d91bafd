package com.liferay.sync.ui.window.addaccountwizard;

import static com.liferay.sync.ui.SyncUITestUtil.getCell;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.server.SyncServer;

import com.liferay.sync.engine.model.SyncAccount;
import com.liferay.sync.engine.model.SyncSite;
import com.liferay.sync.engine.model.SyncUser;
import com.liferay.sync.engine.service.SyncAccountService;
import com.liferay.sync.engine.service.SyncFileService;
import com.liferay.sync.engine.service.SyncSiteService;
import com.liferay.sync.ui.SyncUITestUtil;
import com.liferay.sync.ui.javafx.SyncCheckBoxListCell;
import com.liferay.sync.ui.model.SyncUIFile;
import com.liferay.sync.ui.model.SyncUISite;
import com.liferay.sync.ui.util.LanguageUtil;
import com.liferay.sync.ui.window.SelectSyncFolderStackPane;
import com.liferay.sync.ui.window.SitesVBox;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.Callable;

import javafx.application.Platform;
import javafx.concurrent.Worker;
import javafx.css.PseudoClass;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.control.TreeTableCell;
import javafx.scene.layout.StackPane;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;
import javafx.stage.Window;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Drives the add account wizard, as the client opens it, against the server stand-in.
 */
public class AddAccountWizardTest {

	/**
	 * Starts the client with no account, which opens the wizard by itself.
	 */
	@BeforeAll
	public static void setUpClass() throws Exception {
		_homePath = Files.createTempDirectory("home");

		_syncServer = SyncUITestUtil.startServer(_homePath);

		SyncUITestUtil.startClient();

		// Waiting here keeps the first test from racing the wizard that opens by itself.
		_waitFor(() -> _findWindow("wizardStackPane") != null);
	}

	@AfterAll
	public static void tearDownClass() {
		_syncServer.stop();
	}

	@AfterEach
	public void tearDown() throws Exception {
		// Close is followed by a wait until the wizard's window is gone, so the next test's
		// _openWizard does not find the old window.
		AddAccountWizard.close();

		_waitFor(() -> _findWindow("wizardStackPane") == null);

		// Both replacements do nothing when the old text is absent, so they are harmless after a
		// test that changed neither property.
		_setServerProperty("oauth.enabled=true", "oauth.enabled=false");
		_setServerProperty("plugin.version=6.1.0", "plugin.version=7.0.4");
	}

	@Test
	public void testBasicSignIn() throws Exception {
		Path otherFolderPath = _homePath.resolve("Other");

		// A second account stored at homePath/Other lets step 3 check that naming a folder inside
		// another account's folder is refused.
		SyncAccountService.addSyncAccount(
			otherFolderPath.toString(), null, false, null, null, "x", 1, null,
			null, false, null, null, "x", "7.0.4", 5, Map.of(), new SyncUser(),
			false, _syncServer.getURL());

		_openWizard();
		_signIn(_syncServer.getURL(), "ana-secret");

		_waitFor(() -> _getStep() == 2);

		SitesVBox sitesVBox = (SitesVBox)_wizard.lookup("#sitesVBox");

		for (SyncUISite syncUISite : sitesVBox.getSyncUISitesProperty()) {
			// Only the personal site starts ticked.
			assertEquals(syncUISite.isPersonalSite(), syncUISite.isActive());
		}

		// Proceed is disabled exactly while no site is ticked

		ButtonBase personalCheckBox = (ButtonBase)_fx(
			() -> getCell(sitesVBox, TreeTableCell.class, "Ana Lima")
		).lookup(
			".siteCheckBox"
		);

		// Unticking the only ticked site disables Next, and ticking it again enables Next.
		_fire(personalCheckBox);

		assertTrue(_nextButton().isDisabled());

		_fire(personalCheckBox);

		assertFalse(_nextButton().isDisabled());

		// Site "Guest": sync it, without its folder Documents/Plans

		TreeTableCell<?, ?> guestCell = _fx(
			() -> getCell(sitesVBox, TreeTableCell.class, "Guest"));

		// Guest is ticked, then its folder button is fired through runLater without waiting; the
		// dialog it opens is then awaited by polling.
		_fire((ButtonBase)guestCell.lookup(".siteCheckBox"));

		Platform.runLater(
			() -> ((Button)guestCell.lookup(".selectFoldersButton")).fire());

		_waitFor(() -> _findWindow("foldersHBox") != null);

		Parent selectFolders = _findWindow("foldersHBox");

		// The dialog fills its list as the folders arrive from the server, so the test waits for
		// the Documents cell.
		_waitFor(() -> _findCell(selectFolders, "Documents") != null);

		// Selecting Documents in the list shows its child folders, which is how the Plans cell
		// appears.
		_fx(
			() -> {
				SyncCheckBoxListCell<SyncUIFile> cell = _findCell(
					selectFolders, "Documents");

				cell.getListView(
				).getSelectionModel(
				).select(
					cell.getItem()
				);

				return null;
			});

		_waitFor(() -> _findCell(selectFolders, "Plans") != null);

		SyncUIFile documents = _findCell(selectFolders, "Documents").getItem();
		SyncUIFile plans = _findCell(selectFolders, "Plans").getItem();

		// Unticking Plans makes its parent Documents indeterminate. Ticking Documents clears that
		// and ticks Plans again. The third click unticks Plans, and OK stores that state.
		_fire(_findCell(selectFolders, "Plans").getCheckBox());

		assertTrue(documents.isIndeterminate());
		assertFalse(plans.isSelected());

		_fire(_findCell(selectFolders, "Documents").getCheckBox());

		assertFalse(documents.isIndeterminate());
		assertTrue(plans.isSelected());

		_fire(_findCell(selectFolders, "Plans").getCheckBox());

		Platform.runLater(
			() -> ((Button)selectFolders.lookup("#okButton")).fire());

		_waitFor(() -> _findWindow("foldersHBox") == null);

		_fire(_nextButton());

		_waitFor(() -> _getStep() == 3);

		// Folder names that cannot be used

		_nameFolder(_homePath, "a" + File.separator + "b");

		// A name containing the path separator is refused, and Back stays enabled.
		_assertErrorMessage(
			LanguageUtil.get("the-folder-name-contains-invalid-characters"));

		assertFalse(_wizard.lookup("#backButton").isDisabled());

		Files.createDirectory(_homePath.resolve("Existing"));

		_nameFolder(_homePath, "Existing");

		_assertErrorMessage(
			LanguageUtil.get(
				"a-folder-with-this-name-already-exists-please-select-a-new-" +
					"folder"));

		// A folder inside another account's folder is refused, and the message names that
		// account's folder.
		_nameFolder(otherFolderPath, "Inner");

		_assertErrorMessage(
			LanguageUtil.format(
				"another-account-is-syncing-to-x", otherFolderPath));

		// A free name under homePath is accepted and leads to the last step.
		_nameFolder(_homePath, "Sync");

		_waitFor(() -> _getStep() == 4);

		assertEquals(
			LanguageUtil.get("open-folder"), _fx(() -> _nextButton().getText()));

		SyncAccount syncAccount = _findSyncAccount("Sync");

		assertTrue(syncAccount.isActive());
		assertEquals("ana@example.org", syncAccount.getLogin());
		assertTrue(Files.isDirectory(_homePath.resolve("Sync")));

		for (SyncSite syncSite :
				SyncSiteService.findSyncSites(
					syncAccount.getSyncAccountId())) {

			// Only the personal site and Guest (group 20143) may be active.
			assertEquals(
				syncSite.isPersonalSite() || (syncSite.getGroupId() == 20143),
				syncSite.isActive());
		}

		// Records with ui event 3, the value GetFoldersService reads as ignored, must exist in
		// site 20143 because Plans was unticked.
		assertTrue(
			SyncFileService.hasSyncFiles(
				20143, 3, syncAccount.getSyncAccountId()));

		// The new account's state must reach 2 within the wait.
		_waitFor(
			() -> SyncAccountService.fetchSyncAccount(
				syncAccount.getSyncAccountId()
			).getState() == 2);
	}

	@Test
	public void testOAuthSignIn() throws Exception {
		_setServerProperty("oauth.enabled=false", "oauth.enabled=true");

		_openWizard();

		// A server with a self-signed certificate, which the user trusts. A wrong password: the
		// server refuses, and the wizard steps back with the reason

		SyncServer httpsSyncServer = SyncServer.start(
			_homePath.resolve("data"), 0, true, null);

		try {
			_trustCertificate(httpsSyncServer.getURL());

			_authorize("wrong");

			_waitFor(() -> _getStep() == 0);

			_assertErrorMessage(
				LanguageUtil.format("authorization-failed", "user_refused"));

			// The trusted certificate does not open the sign-in pages for a host it does not name

			_trustCertificate(
				httpsSyncServer.getURL().replace("127.0.0.1", "localhost"));

			// Connecting through the name localhost fails in the server field, and the wizard
			// stays on step 0.
			_waitFor(() -> _hasError("serverTextField"));

			assertEquals(0, _getStep());

			// The dialog's first button, Cancel

			_fire(
				(Button)_wizard.lookup(
					"#dialogStackPane"
				).lookup(
					".button"
				));
		}
		finally {
			// The HTTPS server is stopped in finally, so a failed assertion does not leave it
			// running.
			httpsSyncServer.stop();
		}

		// The server's OAuth pages behind HTTP basic authentication

		SyncServer syncServer = SyncServer.start(
			_homePath.resolve("data"), 0, false, "gate:pass");

		try {
			_connect(syncServer.getURL());

			_waitFor(() -> _findWindow("messageTextFlow") != null);

			_fx(
				() -> {
					Parent basicAuth = _findWindow("messageTextFlow");

					((TextField)basicAuth.lookup("#loginTextField")).setText(
						"gate");
					((TextField)basicAuth.lookup("#passwordField")).setText(
						"pass");

					((Button)basicAuth.lookup("#okButton")).fire();

					return null;
				});

			// After the gate is passed, the real authorization succeeds and the wizard moves on to
			// the sites.
			_authorize("ben-secret");

			_waitFor(() -> _getStep() == 2);
		}
		finally {
			syncServer.stop();
		}

		// Every other server has stopped by now, and the remaining steps continue with the sign-in
		// already made.
		_fire(_nextButton());

		_waitFor(() -> _getStep() == 3);

		_nameFolder(_homePath, "OAuth");

		_waitFor(() -> _getStep() == 4);

		SyncAccount syncAccount = _findSyncAccount("OAuth");

		assertTrue(syncAccount.isOAuthEnabled());
		// The account is expected to use the OAuth consumer key sync-desktop-client, with a token
		// and token secret that are not empty.
		assertEquals("sync-desktop-client", syncAccount.getOAuthConsumerKey());
		assertFalse(syncAccount.getOAuthToken().isEmpty());
		assertFalse(syncAccount.getOAuthTokenSecret().isEmpty());
	}

	@Test
	public void testSignInFailures() throws Exception {
		_openWizard();

		// Unreachable server

		_connect("http://127.0.0.1:1");

		_waitFor(() -> _hasError("serverTextField"));

		_assertErrorMessage(LanguageUtil.get("connection-to-the-server-failed"));

		// Wrong password

		_signIn(_syncServer.getURL(), "wrong");

		// After a wrong password, the error is shown on the password field.
		_waitFor(() -> _hasError("passwordField"));

		_assertErrorMessage(
			LanguageUtil.get("there-was-a-problem-authenticating-your-account"));

		// A server with an old sync connector

		_setServerProperty("plugin.version=7.0.4", "plugin.version=6.1.0");

		// The server field still holds this URL, so _signIn does not connect again and only
		// submits the login.
		_signIn(_syncServer.getURL(), "ana-secret");

		_waitFor(() -> _hasError("serverTextField"));

		_assertErrorMessage(LanguageUtil.get("sync-connector-requires-upgrade"));

		// An untrusted certificate, then trusted

		SyncServer httpsSyncServer = SyncServer.start(
			_homePath.resolve("data"), 0, true, null);

		try {
			_trustCertificate(httpsSyncServer.getURL());

			// Once the certificate is trusted, the connection goes through and the login field
			// becomes enabled.
			_waitFor(() -> !_wizard.lookup("#loginTextField").isDisabled());
		}
		finally {
			httpsSyncServer.stop();
		}
	}

	private static <T> T _fx(Callable<T> callable) throws Exception {
		return SyncUITestUtil.callOnFXThread(callable);
	}

	private static Parent _findWindow(String id) {
		// Returns the root of the first showing window whose scene holds a node with this id, or
		// null when none does.
		for (Window window : Window.getWindows()) {
			if (window.isShowing() && (window.getScene() != null) &&
				(window.getScene().getRoot().lookup("#" + id) != null)) {

				return window.getScene().getRoot();
			}
		}

		return null;
	}

	private static void _setServerProperty(String oldText, String newText)
		throws Exception {

		SyncUITestUtil.write(
			_homePath.resolve("data/server.properties"), oldText, newText);
	}

	private static void _waitFor(Callable<Boolean> condition)
		throws Exception {

		// The condition is evaluated on the FX thread at each poll. waitFor treats false and null
		// alike, so a condition that keeps failing times out after 200 polls.
		SyncUITestUtil.waitFor(() -> _fx(condition));
	}

	private void _assertErrorMessage(String errorMessage) throws Exception {
		Label errorMessageLabel = (Label)_wizard.lookup("#errorMessageLabel");

		// Both the text and visibility must hold, so a stale message left hidden by an earlier
		// step does not match.
		_waitFor(
			() -> errorMessage.equals(errorMessageLabel.getText()) &&
			 errorMessageLabel.isVisible());
	}

	/**
	 * Signs in as ben on the authorization page that the OAuth step shows.
	 */
	private void _authorize(String password) throws Exception {
		// Waits for step 1, then for the authorization page to finish loading, before the script
		// fills in the form.
		_waitFor(() -> _getStep() == 1);

		WebEngine webEngine = _fx(
			() -> ((WebView)_wizard.lookup("#webView")).getEngine());

		_waitFor(
			() -> (webEngine.getLoadWorker().getState() ==
				Worker.State.SUCCEEDED) &&
			 webEngine.getLocation().contains("/oauth/authorize?"));

		// The password is placed inside single quotes in the script, so it must not contain a
		// quote.
		_fx(
			() -> webEngine.executeScript(
				"document.forms[0].login.value = 'ben@example.org';" +
					"document.forms[0].password.value = '" + password + "';" +
						"document.forms[0].submit();"));
	}

	private SyncCheckBoxListCell<SyncUIFile> _findCell(
		Parent parent, String name) {

		return getCell(parent, SyncCheckBoxListCell.class, name);
	}

	private SyncAccount _findSyncAccount(String folderName) {
		// Matches accounts by their stored folder path; returns null when no account uses
		// homePath/folderName.
		String filePathName = _homePath.resolve(folderName).toString();

		for (SyncAccount syncAccount : SyncAccountService.findAll()) {
			if (filePathName.equals(syncAccount.getFilePathName())) {
				return syncAccount;
			}
		}

		return null;
	}

	private void _connect(String url) throws Exception {
		_fx(
			() -> {
				((TextField)_wizard.lookup("#serverTextField")).setText(url);

				((Button)_wizard.lookup("#serverConnectButton")).fire();

				return null;
			});
	}

	private void _fire(ButtonBase buttonBase) throws Exception {
		_fx(
			() -> {
				buttonBase.fire();

				return null;
			});
	}

	private int _getStep() {
		// Returns the index of the first visible child, which the tests use as the step number, or
		// -1 when no child is visible.
		StackPane wizardStackPane = (StackPane)_wizard.lookup(
			"#wizardStackPane");

		for (int i = 0; i < wizardStackPane.getChildren().size(); i++) {
			if (wizardStackPane.getChildren().get(i).isVisible()) {
				return i;
			}
		}

		return -1;
	}

	private boolean _hasError(String id) {
		// A field shows an error through the error pseudo-class, not through its text.
		return _wizard.lookup(
			"#" + id
		).getPseudoClassStates(
		).contains(
			PseudoClass.getPseudoClass("error")
		);
	}

	private void _nameFolder(Path parentFolderPath, String folderName)
		throws Exception {

		_fx(
			() -> {
				// The parent folder is set through the label's text with a trailing separator,
				// because the tests do not use the folder chooser. Next is then pressed in the
				// same FX call.
				SelectSyncFolderStackPane selectSyncFolderStackPane =
					(SelectSyncFolderStackPane)_wizard.lookup(
						"#selectSyncFolderStackPane");

				selectSyncFolderStackPane.getSelectedParentFolderLabel(
				).setText(
					parentFolderPath + File.separator
				);

				((TextField)_wizard.lookup("#folderNameTextField")).setText(
					folderName);

				_nextButton().fire();

				return null;
			});
	}

	private Button _nextButton() {
		return (Button)_wizard.lookup("#nextButton");
	}

	private void _openWizard() throws Exception {
		// show is called from the test thread, and the window is then found by polling for
		// wizardStackPane.
		AddAccountWizard.show();

		_waitFor(() -> _findWindow("wizardStackPane") != null);

		_wizard = _fx(() -> _findWindow("wizardStackPane"));

		_waitFor(() -> _getStep() == 0);
	}

	private void _signIn(String url, String password) throws Exception {
		if (!url.equals(
				_fx(
					() -> ((TextField)_wizard.lookup(
						"#serverTextField")).getText()))) {

			_connect(url);
		}

		// Login stays disabled until the server connection succeeds.
		_waitFor(() -> !_wizard.lookup("#loginTextField").isDisabled());

		_fx(
			() -> {
				((TextField)_wizard.lookup("#loginTextField")).setText(
					"ana@example.org");
				((TextField)_wizard.lookup("#passwordField")).setText(
					password);

				_nextButton().fire();

				return null;
			});
	}

	/**
	 * Connects to a server whose certificate cannot be verified, and trusts it.
	 */
	private void _trustCertificate(String url) throws Exception {
		_connect(url);

		// The visible dialogStackPane is the certificate prompt, and its OK button trusts the
		// certificate.
		_waitFor(() -> _wizard.lookup("#dialogStackPane").isVisible());

		_fire((Button)_wizard.lookup("#dialogOkButton"));
	}

	private static Path _homePath;
	private static SyncServer _syncServer;

	/**
	 * JUnit creates a new instance for each test, so each test must call _openWizard before any
	 * helper that reads this field.
	 */
	private Parent _wizard;

}
