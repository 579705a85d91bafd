/*
 * Drives the preferences window: the accounts list with each account's synced sites, general
 * options stored as sync props, global download and upload rate limits, and export of the logs
 * folder as a zip. initialize wires every control, loads all accounts and their sites into
 * _syncUIAccountsProperty, and registers model listeners that keep that list in step with account
 * and site changes on the JavaFX thread. The selected account becomes _activeSyncUIAccount, which
 * the sites view, folder labels, error status and the account buttons all act on. Hover popups are
 * tracked in one weak set so they can all be hidden when a modal dialog opens.
 */
package com.liferay.sync.ui.window.preferences;

import com.liferay.sync.engine.document.library.util.ServerEventUtil;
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
import com.liferay.sync.engine.util.JSONUtil;
import com.liferay.sync.engine.util.StreamUtil;
import com.liferay.sync.ui.SyncUI;
import com.liferay.sync.ui.images.SyncImage;
import com.liferay.sync.ui.javafx.SyncController;
import com.liferay.sync.ui.javafx.SyncDialog;
import com.liferay.sync.ui.javafx.node.Popup;
import com.liferay.sync.ui.model.SyncUIAccount;
import com.liferay.sync.ui.model.SyncUISite;
import com.liferay.sync.ui.util.DesktopUtil;
import com.liferay.sync.ui.util.HttpUtil;
import com.liferay.sync.ui.util.ImageUtil;
import com.liferay.sync.ui.util.LanguageUtil;
import com.liferay.sync.ui.util.PropsValues;
import com.liferay.sync.ui.util.ReleaseInfo;
import com.liferay.sync.ui.util.SyncUtil;
import com.liferay.sync.ui.util.startonlogin.StartOnLoginUtil;
import com.liferay.sync.ui.util.updater.SyncClientUpdater;
import com.liferay.sync.ui.validation.ValidationEvent;
import com.liferay.sync.ui.validation.ValidationUtil;
import com.liferay.sync.ui.window.ConfirmationController;
import com.liferay.sync.ui.window.MissingFolder;
import com.liferay.sync.ui.window.MissingFolderController;
import com.liferay.sync.ui.window.SelectFoldersController;
import com.liferay.sync.ui.window.SitesVBox;
import com.liferay.sync.ui.window.addaccountwizard.AddAccountWizard;
import com.liferay.sync.ui.window.addaccountwizard.AddAccountWizardController;
import com.liferay.sync.ui.window.checkupdates.CheckUpdates;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.UnaryOperator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javafx.application.Platform;
import javafx.beans.binding.Bindings;
import javafx.beans.property.ListProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.collections.FXCollections;
import javafx.css.PseudoClass;
import javafx.fxml.FXML;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.MenuItem;
import javafx.scene.control.RadioButton;
import javafx.scene.control.Spinner;
import javafx.scene.control.SpinnerValueFactory;
import javafx.scene.control.SplitPane;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextFormatter;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableView;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.MouseButton;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.stage.FileChooser;
import javafx.stage.Stage;
import javafx.util.StringConverter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PreferencesController extends SyncController {

	/**
	 * Hides every popup still held by the weak set, including those from older list cells that
	 * have not yet been collected.
	 */
	public void hidePopups() {
		for (Popup popup : _popups) {
			popup.hide();
		}
	}

	/**
	 * The model listeners are registered before the accounts are read, so an account or site
	 * change that lands during loading still reaches the list through the listener.
	 */
	public void initialize(URL location, ResourceBundle resources) {
		registerSyncAccountModelListener();
		registerSyncSiteModelListener();

		StackPane parentStackPane = (StackPane)parent;

		addShadow(parentStackPane);

		addTitleBarButtons(rootTabPane, parentStackPane);

		setMouseDraggable(accountsSplitPane);
		setMouseDraggable(rootTabPane);
		setMouseResizable(parentStackPane);

		setTitle(LanguageUtil.get("preferences"), parentStackPane);

		versionLabel.setText(
			PropsValues.SYNC_UI_PRODUCT_NAME + " v" +
				ReleaseInfo.getVersionDisplayName());

		liferayUrlLabel.setOnKeyPressed(
			keyEvent -> {
				if (keyEvent.getCode() == KeyCode.SPACE) {
					DesktopUtil.openWebsite(PropsValues.SYNC_UI_HELP_URL);
				}
			});

		liferayUrlLabel.setOnMouseClicked(
			mouseEvent -> DesktopUtil.openWebsite(
				PropsValues.SYNC_UI_HELP_URL));

		// General checkboxes are loaded before the rate controls; each control reads its stored
		// value first and only then gets a listener, so setting the initial state writes nothing
		// back.
		loadGeneralPreferences();

		initializeTransferRateControls(
			limitDownloadRateRadioButton, noLimitDownloadRateRadioButton,
			limitDownloadSpinner, "download");

		initializeTransferRateControls(
			limitUploadRateRadioButton, noLimitUploadRateRadioButton,
			limitUploadSpinner, "upload");

		boolean enableLanSync = SyncPropService.getBoolean("lanEnabled", true);

		// The checkbox is set before its listener is added, so the initial value is not written
		// back to the "lanEnabled" prop.
		enableLanSyncCheckBox.setSelected(enableLanSync);

		enableLanSyncCheckBox.selectedProperty(
		).addListener(
			(observable, oldValue, newValue) -> {
				try {
					SyncPropService.updateSyncProp("lanEnabled", newValue);
				}
				catch (Exception e) {
					_logger.error(e.getMessage(), e);
				}
			});

		ImageUtil.setProfileImage(
			SyncImage.AVATAR_NO_PROFILE, noAccountsImageView, 47, 4);

		sitesVBox.setShowControls(false);

		sitesVBox.setSortByActive(true);

		sitesVBox.getSitesTreeTableView(
		).setEditable(
			false
		);

		// One context menu is shared by all site rows; its actions read whichever site is selected
		// when an item is chosen.
		final ContextMenu contextMenu = new ContextMenu();

		contextMenu.setAutoHide(true);

		MenuItem openSyncFolderMenuItem = new MenuItem(
			LanguageUtil.get("open-sync-folder"));

		openSyncFolderMenuItem.setOnAction(
			event -> {
				SyncUISite syncUISite = _getSelectedSyncUISite();

				DesktopUtil.openFile(syncUISite.getFilePathName());
			});

		MenuItem viewWebsiteMenuItem = new MenuItem(
			LanguageUtil.get("view-website"));

		viewWebsiteMenuItem.setOnAction(
			event -> {
				SyncUISite syncUISite = _getSelectedSyncUISite();

				SyncAccount syncAccount =
					SyncAccountService.fetchSyncAccount(
						syncUISite.getSyncAccountId());

				if (syncAccount == null) {
					return;
				}

				DesktopUtil.openWebsiteForFolder(
					syncAccount.getUrl(), syncUISite.getGroupId(), 0);
			});

		contextMenu.getItems(
		).addAll(
			openSyncFolderMenuItem, viewWebsiteMenuItem
		);

		sitesVBox.getSitesTreeTableView(
		).setOnMouseClicked(
			mouseEvent -> {
				// Any click closes an open context menu first, so a left click dismisses it and a
				// right click reopens it at the new point.
				contextMenu.hide();

				if (mouseEvent.getButton(
					).equals(
						MouseButton.PRIMARY
					)) {

					// Single left clicks only select a row; only a double click opens the site's
					// local folder.
					if (mouseEvent.getClickCount() != 2) {
						return;
					}

					SyncUISite syncUISite = _getSelectedSyncUISite();

					// Sites that are inactive or have no local path get no folder action, whether
					// opened by double click or from the context menu.
					if ((syncUISite == null) || !syncUISite.isActive() ||
						(syncUISite.getFilePathName() == null)) {

						return;
					}

					DesktopUtil.openFile(syncUISite.getFilePathName());
				}
				else if (mouseEvent.getButton(
					).equals(
						MouseButton.SECONDARY
					)) {

					SyncUISite syncUISite = _getSelectedSyncUISite();

					if ((syncUISite == null) || !syncUISite.isActive() ||
						(syncUISite.getFilePathName() == null)) {

						return;
					}

					contextMenu.show(
						sitesVBox.getSitesTreeTableView(),
						mouseEvent.getScreenX(), mouseEvent.getScreenY());
				}
			});

		sitesVBox.setSelectFoldersCallback(
			syncUISite -> {
				SyncDialog<SelectFoldersController> selectFoldersDialog =
					new SyncDialog<>(
						parent, "SelectFolders",
						SelectFoldersController.class, _activeSyncUIAccount,
						syncUISite);

				selectFoldersDialog.show();

				// The callback's result is not used here, so null is returned once the dialog has
				// been shown.
				return null;
			});

		addFloatingScrollBars(sitesVBox.getSitesTreeTableView());

		List<SyncAccount> syncAccounts = SyncAccountService.findAll();

		List<SyncUIAccount> syncUIAccounts = new ArrayList<>();

		// Builds one SyncUIAccount per stored account, each holding that account's sites, then
		// sorts the list before it backs the list view.
		for (SyncAccount syncAccount : syncAccounts) {
			List<SyncSite> syncSites = SyncSiteService.findSyncSites(
				syncAccount.getSyncAccountId());

			SyncUIAccount syncUIAccount = new SyncUIAccount(
				syncAccount, syncSites);

			syncUIAccounts.add(syncUIAccount);
		}

		Collections.sort(syncUIAccounts);

		_syncUIAccountsProperty.setAll(syncUIAccounts);

		accountsListView.setCellFactory(
			listView -> _createAccountListCell());

		accountsListView.itemsProperty(
		).bind(
			_syncUIAccountsProperty
		);

		ReadOnlyObjectProperty<SyncUIAccount> selectedItemProperty =
			accountsListView.getSelectionModel(
			).selectedItemProperty();

		// Edit and unlink are disabled whenever no account is selected, so their handlers can rely
		// on _activeSyncUIAccount.
		editAccountButton.disableProperty(
		).bind(
			Bindings.isNull(selectedItemProperty)
		);

		unlinkAccountButton.disableProperty(
		).bind(
			Bindings.isNull(selectedItemProperty)
		);

		selectedItemProperty.addListener(
			(observable, oldValue, newValue) -> {
				// Shows the accounts pane only while the list has items; with an empty list the
				// placeholder is shown and nothing is rebound.
				if (accountsListView.getItems(
				).size() > 0) {

					accountsSplitPane.setVisible(true);
					noAccountsVBox.setVisible(false);
				}
				else {
					accountsSplitPane.setVisible(false);
					noAccountsVBox.setVisible(true);

					return;
				}

				// When the selection is cleared, for example because the selected account was
				// removed, the first account is selected so the pane never shows a stale account
				// while items remain.
				if (newValue == null) {
					accountsListView.getSelectionModel(
					).select(
						0
					);

					return;
				}

				_activeSyncUIAccount = newValue;

				updateErrorStatus(_activeSyncUIAccount);

				// The sites property is unbound before it is rebound, so the view follows only the
				// newly selected account's sites.
				sitesVBox.getSyncUISitesProperty(
				).unbind();

				sitesVBox.getSyncUISitesProperty(
				).bind(
					_activeSyncUIAccount.getSyncUISitesProperty()
				);

				parentFolderLabel.textProperty(
				).bind(
					_activeSyncUIAccount.getParentFolderProperty()
				);

				folderNameLabel.textProperty(
				).bind(
					_activeSyncUIAccount.getFolderNameProperty()
				);
			});

		if (accountsListView.getItems(
		).size() > 0) {

			accountsSplitPane.setVisible(true);
			noAccountsVBox.setVisible(false);

			// Clearing first means selectFirst moves the selection from null to the first account,
			// so the listener above runs and binds the sites view and folder labels.
			accountsListView.getSelectionModel(
			).clearSelection();

			accountsListView.getSelectionModel(
			).selectFirst();
		}
		else {
			accountsSplitPane.setVisible(false);
			noAccountsVBox.setVisible(true);
		}

		addFloatingScrollBars(accountsListView);

		PseudoClass firstPseudoClass = PseudoClass.getPseudoClass("first");

		// Sets the "first" pseudo-class on the add button, for styling through CSS.
		addAccountButton.pseudoClassStateChanged(firstPseudoClass, true);

		Popup addAccountPopup = new Popup(
			new Label(LanguageUtil.get("add-account")), addAccountButton);

		_popups.add(addAccountPopup);

		Popup unlinkAccountPopup = new Popup(
			new Label(LanguageUtil.get("unlink-account")), unlinkAccountButton);

		_popups.add(unlinkAccountPopup);

		Popup editAccountPopup = new Popup(
			new Label(LanguageUtil.get("edit-account")), editAccountButton);

		_popups.add(editAccountPopup);

		// When a modal SyncDialog event reaches parent, all popups in this window and in the sites
		// view are hidden so none stays over the dialog.
		parent.addEventHandler(
			SyncDialog.MODAL_EVENT_TYPE,
			event -> {
				hidePopups();
				sitesVBox.hidePopups();
			});

		rootTabPane.getSelectionModel(
		).select(
			accountsTab
		);

		// Runs on the shared executor, off the JavaFX thread, and synchronizes only accounts in
		// state 2 with uiEvent 0; other accounts are skipped.
		SyncUI.getExecutorService(
		).execute(
			() -> {
				for (SyncUIAccount syncUIAccount : _syncUIAccountsProperty) {
					if ((syncUIAccount.getState() == 2) &&
						(syncUIAccount.getUiEvent() == 0)) {

						long syncAccountId = syncUIAccount.getSyncAccountId();

						ServerEventUtil.synchronizeSyncAccount(syncAccountId);

						ServerEventUtil.synchronizeSyncSites(syncAccountId);
					}
				}
			});
	}

	@FXML
	protected void addAccountButtonAction() {
		// Any open add-account wizard is closed before a new one is shown.
		AddAccountWizard.close();

		SyncDialog<AddAccountWizardController> addAccountWizardDialog =
			new SyncDialog<>(
				parent, "AddAccountWizard", AddAccountWizardController.class,
				true);

		addAccountWizardDialog.show();
	}

	/**
	 * Recursively copies every regular file under filePath into the zip, naming each entry by its
	 * path relative to _logsFolderPath; for example logs/a/b.log becomes entry "a/b.log".
	 * Directories get no entries of their own, so an empty folder adds nothing. A failure is
	 * logged and stops only the directory being listed; the caller's loop over its own directory
	 * goes on.
	 */
	protected void addToArchive(
		ZipOutputStream zipOutputStream, Path filePath) {

		try (DirectoryStream<Path> childFilePaths =
				Files.newDirectoryStream(filePath)) {

			for (Path childFilePath : childFilePaths) {
				if (Files.isDirectory(childFilePath)) {
					addToArchive(zipOutputStream, childFilePath);

					continue;
				}

				ZipEntry zipEntry = new ZipEntry(
					String.valueOf(_logsFolderPath.relativize(childFilePath)));

				zipOutputStream.putNextEntry(zipEntry);

				InputStream inputStream = Files.newInputStream(childFilePath);

				try {
					// Copies the file in 4096-byte chunks until read returns no more bytes, then
					// closes the entry before the next putNextEntry.
					byte[] bytes = new byte[4096];

					int length = 0;

					while ((length = inputStream.read(bytes)) > 0) {
						zipOutputStream.write(bytes, 0, length);
					}

					zipOutputStream.closeEntry();
				}
				finally {
					StreamUtil.cleanUp(inputStream);
				}
			}
		}
		catch (Exception exception) {
			_logger.error(exception.getMessage(), exception);
		}
	}

	@FXML
	protected void changeFolderButtonAction() {
		// uiEvent 3 opens the missing-folder dialog, closing any already open for this account
		// first; every other state opens the change-folder dialog.
		if (_activeSyncUIAccount.getUiEvent() == 3) {
			MissingFolder.close(_activeSyncUIAccount.getSyncAccountId());

			SyncDialog<MissingFolderController> missingFolderDialog =
				new SyncDialog<>(
					parent, "MissingFolder", MissingFolderController.class,
					_activeSyncUIAccount);

			missingFolderDialog.show();
		}
		else {
			SyncDialog<ChangeFolderController> changeFolderDialog =
				new SyncDialog<>(
					parent, "ChangeFolder", ChangeFolderController.class);

			ChangeFolderController changeFolderController =
				changeFolderDialog.getSyncController();

			// The controller gets the account before show is called, so the dialog already holds
			// the account when it appears.
			changeFolderController.loadSyncUIAccount(_activeSyncUIAccount);

			changeFolderDialog.show();
		}
	}

	@FXML
	protected void checkUpdatesButtonAction() {
		CheckUpdates.show();
	}

	@Override
	protected void close() {
		// Saves each spinner value that is in force when the window closes, covering an edit still
		// in the editor that no focus loss has stored yet.
		if (limitDownloadRateRadioButton.isSelected()) {
			_updateGlobalMaxTransferRate(
				"globalMaxDownloadRate", limitDownloadSpinner.getValue());
		}

		if (limitUploadRateRadioButton.isSelected()) {
			_updateGlobalMaxTransferRate(
				"globalMaxUploadRate", limitUploadSpinner.getValue());
		}

		super.close();
	}

	@FXML
	protected void editAccountButtonAction() {
		SyncDialog<EditAccountController> editAccountDialog = new SyncDialog<>(
			parent, "EditAccount", EditAccountController.class,
			_activeSyncUIAccount);

		editAccountDialog.show();
	}

	/**
	 * Linear search by id over the listed accounts; returns null when none has that id.
	 */
	protected SyncUIAccount fetchSyncUIAccount(long syncAccountId) {
		for (SyncUIAccount syncUIAccount : _syncUIAccountsProperty) {
			if (syncUIAccount.getSyncAccountId() == syncAccountId) {
				return syncUIAccount;
			}
		}

		return null;
	}

	/**
	 * Sets up one pair of limit and no-limit radio buttons with its spinner, for type "download"
	 * or any other value, which is treated as upload. The spinner shows megabytes, while the prop
	 * stores bytes as an int. A stored -1 (unset) or 0 means no limit, and 0 also keeps the last
	 * limit under "sync.ui.previous." plus the key, so switching back restores it.
	 */
	protected void initializeTransferRateControls(
		RadioButton limitRadioButton, RadioButton noLimitRadioButton,
		Spinner spinner, String type) {

		double defaultRate;
		String rateKey;

		if (type.equals("download")) {
			// Defaults are 5 MB for download (5242880 bytes, shown as 5.0) and 1 MB for upload
			// (1048576 bytes, shown as 1.0).
			defaultRate = 5 * 1024 * 1024;
			rateKey = "globalMaxDownloadRate";
		}
		else {
			defaultRate = 1024 * 1024;
			rateKey = "globalMaxUploadRate";
		}

		// The spinner can be edited only while the limit option is selected.
		spinner.disableProperty(
		).bind(
			Bindings.not(limitRadioButton.selectedProperty())
		);

		// Range 0.1 to 2047 MB in steps of 0.1; the top value is 2146435072 bytes, which still
		// fits in the int the prop stores.
		spinner.setValueFactory(
			new SpinnerValueFactory.DoubleSpinnerValueFactory(
				0.1, 2047, defaultRate / (1024 * 1024), 0.1));

		// Rejects edits that do not parse as a number, unless they start
		// with the decimal separator

		UnaryOperator<TextFormatter.Change> unaryOperator = change -> {
			if (change.isContentChange()) {
				ParsePosition parsePosition = new ParsePosition(0);

				DecimalFormat.getInstance(
				).parse(
					change.getControlNewText(), parsePosition
				);

				DecimalFormatSymbols decimalFormatSymbols =
					new DecimalFormatSymbols(
						Locale.getDefault(Locale.Category.FORMAT));

				char decimalSeparator =
					decimalFormatSymbols.getDecimalSeparator();

				String controlNewText = change.getControlNewText();

				// Empty text passes, since the index 0 is not below a length of 0; a lone decimal
				// separator such as "." fails to parse but passes because it starts with the
				// separator; "1.5x" stops at index 3 of 4 and is rejected.
				if (parsePosition.getIndex() < controlNewText.length()) {
					if (decimalSeparator != controlNewText.charAt(0)) {
						return null;
					}
				}
			}

			return change;
		};

		StringConverter<Double> stringConverter = new StringConverter<Double>() {

			@Override
			public Double fromString(String value) {
				// Blank text, and a typed 0, both fall back to the stored rate in megabytes (or
				// the type's default when unset), so the spinner never takes a zero limit from the
				// editor; for download with nothing stored this gives 5.0.
				if ((value == null) || (value.trim(
				).length() < 1)) {

					int intValue = SyncPropService.getInteger(
						rateKey, (int)defaultRate);

					return intValue / (1024.0 * 1024.0);
				}

				double doubleValue = Double.valueOf(value);

				if (doubleValue == 0) {
					int intValue = SyncPropService.getInteger(
						rateKey, (int)defaultRate);

					return intValue / (1024.0 * 1024.0);
				}

				return doubleValue;
			}

			@Override
			public String toString(Double value) {
				if (value == null) {
					return "";
				}

				return String.valueOf(value);
			}

		};

		// The formatter starts at 0.0; the branches below set the shared value after the
		// bidirectional binding, so the spinner and its editor text both show the loaded rate.
		TextFormatter<Double> textFormatter = new TextFormatter<>(
			stringConverter, 0.0D, unaryOperator);

		spinner.getEditor(
		).setTextFormatter(
			textFormatter
		);

		spinner.getValueFactory(
		).valueProperty(
		).bindBidirectional(
			textFormatter.valueProperty()
		);

		// -1 is the default passed here, so it marks a rate that was never stored.
		double rateLimit = SyncPropService.getInteger(rateKey, -1);

		if (rateLimit == -1.0) {
			limitRadioButton.setSelected(false);

			noLimitRadioButton.setSelected(true);

			spinner.getValueFactory(
			).setValue(
				defaultRate / (1024.0 * 1024.0)
			);
		}
		else if (rateLimit == 0.0) {
			limitRadioButton.setSelected(false);

			noLimitRadioButton.setSelected(true);

			// With the limit stored as 0, the spinner shows the last limit kept before it was
			// turned off, so reselecting the limit option starts from it.
			int intValue = SyncPropService.getInteger(
				"sync.ui.previous." + rateKey, (int)defaultRate);

			spinner.getValueFactory(
			).setValue(
				intValue / (1024.0 * 1024.0)
			);
		}
		else {
			limitRadioButton.setSelected(true);

			noLimitRadioButton.setSelected(false);

			spinner.getValueFactory(
			).setValue(
				rateLimit / (1024.0 * 1024.0)
			);
		}

		// Turning the limit on stores the spinner's rate; turning it off stores 0 and saves the
		// spinner's rate under the previous key. For example, turning off a 2.5 MB limit stores 0
		// and 2621440.
		limitRadioButton.selectedProperty(
		).addListener(
			(observable, oldValue, newValue) -> {
				if (newValue) {
					_updateGlobalMaxTransferRate(rateKey, spinner.getValue());
				}
				else {
					_updateGlobalMaxTransferRate(rateKey, 0.0);

					_updateGlobalMaxTransferRate(
						"sync.ui.previous." + rateKey, spinner.getValue());
				}
			});

		// When the editor loses focus, the current spinner value is stored right away; gaining
		// focus does nothing.
		spinner.getEditor(
		).focusedProperty(
		).addListener(
			(observable, oldValue, newValue) -> {
				if (newValue) {
					return;
				}

				_updateGlobalMaxTransferRate(rateKey, spinner.getValue());
			});
	}

	protected void loadGeneralPreferences() {
		boolean checkUpdates = SyncPropService.getBoolean(
			"sync.ui.check.updates", true);

		checkUpdatesCheckBox.setSelected(checkUpdates);

		checkUpdatesCheckBox.selectedProperty(
		).addListener(
			(observable, oldValue, newValue) -> {
				try {
					SyncPropService.updateSyncProp(
						"sync.ui.check.updates", newValue);
				}
				catch (Exception e) {
					_logger.error(e.getMessage(), e);
				}

				// Unticking cancels the scheduled update checks, and ticking schedules them again
				// at the configured interval.
				if (newValue) {
					SyncClientUpdater.scheduleAutoUpdateChecker(
						PropsValues.SYNC_UI_UPDATE_CHECK_INTERVAL);
				}
				else {
					SyncClientUpdater.cancelAutoUpdateChecker();
				}
			});

		boolean showNotifications = SyncPropService.getBoolean(
			"sync.ui.show.notifications", true);

		showNotificationsCheckBox.setSelected(showNotifications);

		showNotificationsCheckBox.selectedProperty(
		).addListener(
			(observable, oldValue, newValue) -> {
				try {
					SyncPropService.updateSyncProp(
						"sync.ui.show.notifications", newValue);
				}
				catch (Exception e) {
					_logger.error(e.getMessage(), e);
				}
			});

		// If querying the start-on-login state throws, the checkbox is disabled rather than shown
		// with a state that may be wrong.
		try {
			boolean startOnLoginExists = StartOnLoginUtil.startOnLoginExists();

			launchOnStartupCheckBox.setSelected(startOnLoginExists);
		}
		catch (Exception e) {
			launchOnStartupCheckBox.setDisable(true);
		}

		launchOnStartupCheckBox.selectedProperty(
		).addListener(
			(observable, oldValue, newValue) -> {
				try {
					if (newValue) {
						StartOnLoginUtil.addStartOnLogin();
					}
					else {
						StartOnLoginUtil.removeStartOnLogin();
					}
				}
				catch (Exception e) {
					_logger.error(e.getMessage(), e);
				}
			});
	}

	/**
	 * The listener is kept in a static field, so reopening preferences first unregisters the one
	 * left by an earlier controller; only the latest stays registered. Each callback runs its
	 * changes through Platform.runLater, on the JavaFX thread where the list and views are
	 * changed.
	 */
	protected void registerSyncAccountModelListener() {
		if (_syncAccountModelListener != null) {
			SyncAccountService.unregisterModelListener(
				_syncAccountModelListener);
		}

		_syncAccountModelListener = new ModelListener<SyncAccount>() {

			@Override
			public void onCreate(SyncAccount syncAccount) {
				// Inactive accounts are never added; one that becomes active later is added by
				// onUpdate.
				if (!syncAccount.isActive()) {
					return;
				}

				Platform.runLater(() -> _onCreate(syncAccount));
			}

			@Override
			public void onRemove(SyncAccount syncAccount) {
				Platform.runLater(
					() -> {
						SyncUIAccount syncUIAccount = fetchSyncUIAccount(
							syncAccount.getSyncAccountId());

						// An account that is not listed leaves the list as it is.
						if (syncUIAccount == null) {
							return;
						}

						int index = _syncUIAccountsProperty.indexOf(
							syncUIAccount);

						_syncUIAccountsProperty.remove(syncUIAccount);

						_accountSubLabels.remove(syncUIAccount);

						if (_syncUIAccountsProperty.isEmpty()) {
							return;
						}

						// Keeps the selection at the removed account's position, or at the new
						// last item; for example, removing the third of three accounts selects the
						// second.
						if (index >= _syncUIAccountsProperty.size()) {
							index = _syncUIAccountsProperty.size() - 1;
						}

						SyncUIAccount selectedSyncUIAccount =
							_syncUIAccountsProperty.get(index);

						accountsListView.getSelectionModel(
						).select(
							selectedSyncUIAccount
						);
					});
			}

			@Override
			public void onUpdate(
				SyncAccount syncAccount, Map<String, Object> originalValues) {

				Platform.runLater(
					() -> {
						SyncUIAccount syncUIAccount = fetchSyncUIAccount(
							syncAccount.getSyncAccountId());

						// Only an update that sets "active" to true for an account not yet listed
						// creates a new entry; every other update refreshes the listed account, or
						// is ignored when none is listed.
						if (!originalValues.containsKey("active") ||
							!syncAccount.isActive() || (syncUIAccount != null)) {

							if (syncUIAccount == null) {
								return;
							}

							// After the model is updated, the list cell's sub-label and, for the
							// active account, the folder and sites panel are refreshed to match.
							syncUIAccount.update(syncAccount, originalValues);

							updateAccountSubLabel(syncUIAccount);

							updateErrorStatus(syncUIAccount);

							return;
						}

						_onCreate(syncAccount);
					});
			}

			private void _onCreate(SyncAccount syncAccount) {
				List<SyncSite> syncSites = SyncSiteService.findSyncSites(
					syncAccount.getSyncAccountId());

				SyncUIAccount syncUIAccount = new SyncUIAccount(
					syncAccount, syncSites);

				_syncUIAccountsProperty.add(syncUIAccount);

				// The list is sorted again after adding, keeping the same order as the initial
				// load, and the new account is then selected.
				Collections.sort(_syncUIAccountsProperty);

				accountsListView.getSelectionModel(
				).select(
					syncUIAccount
				);
			}

		};

		SyncAccountService.registerModelListener(_syncAccountModelListener);
	}

	/**
	 * Same single static registration as the account listener; site events reach the UI only when
	 * their account is listed.
	 */
	protected void registerSyncSiteModelListener() {
		if (_syncSiteModelListener != null) {
			SyncSiteService.unregisterModelListener(_syncSiteModelListener);
		}

		_syncSiteModelListener = new ModelListener<SyncSite>() {

			@Override
			public void onCreate(SyncSite syncSite) {
				Platform.runLater(
					() -> {
						SyncUIAccount syncUIAccount = fetchSyncUIAccount(
							syncSite.getSyncAccountId());

						if (syncUIAccount == null) {
							return;
						}

						SyncUISite syncUISite = new SyncUISite(syncSite);

						List<SyncUISite> syncUISites =
							syncUIAccount.getSyncUISites();

						// A site already present (by equals) is not added twice, so a repeated
						// create event leaves one entry.
						if (!syncUISites.contains(syncUISite)) {
							syncUISites.add(syncUISite);
						}
					});
			}

			@Override
			public void onRemove(SyncSite syncSite) {
				Platform.runLater(
					() -> {
						SyncUIAccount syncUIAccount = fetchSyncUIAccount(
							syncSite.getSyncAccountId());

						if (syncUIAccount == null) {
							return;
						}

						try {
							List<SyncUISite> syncUISites =
								syncUIAccount.getSyncUISites();

							// The SyncSite itself is passed to remove; any failure is logged and
							// the list is left as it is.
							syncUISites.remove(syncSite);
						}
						catch (Exception e) {
							_logger.error(e.getMessage(), e);
						}
					});
			}

			@Override
			public void onUpdate(
				SyncSite syncSite, Map<String, Object> originalValues) {

				Platform.runLater(
					() -> {
						SyncUIAccount syncUIAccount = fetchSyncUIAccount(
							syncSite.getSyncAccountId());

						if (syncUIAccount == null) {
							return;
						}

						List<SyncUISite> syncUISites =
							syncUIAccount.getSyncUISites();

						// An update replaces the entry with a new SyncUISite built from the
						// updated site; the new one is added even if nothing was removed.
						syncUISites.remove(syncSite);

						SyncUISite syncUISite = new SyncUISite(syncSite);

						syncUISites.add(syncUISite);
					});
			}

		};

		SyncSiteService.registerModelListener(_syncSiteModelListener);
	}

	@FXML
	protected void saveLogsButtonAction() {
		String desktopFolderPathName =
			System.getProperty("user.home") + "/Desktop";

		File desktopFolder = new File(desktopFolderPathName);

		// Starts in the user's Desktop folder only when it exists; otherwise the chooser's own
		// start folder is used.
		if (desktopFolder.exists()) {
			_fileChooser.setInitialDirectory(desktopFolder);
		}

		_fileChooser.setInitialFileName(PropsValues.SYNC_UI_LOGS_FILE_NAME);

		_fileChooser.setTitle(LanguageUtil.get("save-logs"));

		Scene scene = parent.getScene();

		Stage stage = (Stage)scene.getWindow();

		File file = _fileChooser.showSaveDialog(stage);

		// A cancelled save dialog returns null, and then nothing is logged or written.
		if (file == null) {
			return;
		}

		// For each active account, its details and its in-progress files are logged at debug level
		// just before the logs folder is archived.
		for (SyncAccount syncAccount : SyncAccountService.findAll()) {
			if (!syncAccount.isActive()) {
				continue;
			}

			try {
				_logger.debug(
					"SyncAccount details: {}",
					JSONUtil.writeValueAsString(syncAccount));

				List<SyncFile> syncFiles = SyncFileService.findSyncFiles(
					SyncFile.STATE_IN_PROGRESS, syncAccount.getSyncAccountId());

				_logger.debug(
					"Files in progress for SyncAccount {}: {}",
					syncAccount.getSyncAccountId(),
					JSONUtil.writeValueAsString(syncFiles));
			}
			catch (IOException ioe) {
				_logger.error(ioe.getMessage(), ioe);
			}
		}

		ZipOutputStream zipOutputStream = null;

		try {
			FileOutputStream fileOutputStream = new FileOutputStream(file);

			zipOutputStream = new ZipOutputStream(fileOutputStream);

			// Archives the whole logs folder; the zip stream is closed in finally even when adding
			// entries fails partway.
			addToArchive(zipOutputStream, _logsFolderPath);
		}
		catch (Exception e) {
			_logger.error(e.getMessage(), e);
		}
		finally {
			StreamUtil.cleanUp(zipOutputStream);
		}
	}

	@FXML
	protected void selectSitesButtonAction() {
		SyncDialog<SelectSitesController> selectSitesDialog = new SyncDialog<>(
			parent, "SelectSites", SelectSitesController.class,
			_activeSyncUIAccount);

		SelectSitesController selectSitesController =
			selectSitesDialog.getSyncController();

		// The sites chosen in the dialog are applied only when show returns true; otherwise the
		// account keeps its current sites.
		if (selectSitesDialog.show()) {
			_activeSyncUIAccount.setSyncUISites(
				selectSitesController.getSyncUISites());
		}
	}

	@FXML
	protected void unlinkAccountButtonAction() {
		SyncDialog<ConfirmationController> confirmationDialog =
			new SyncDialog<>(
				parent, "Confirmation", ConfirmationController.class);

		ConfirmationController confirmationController =
			confirmationDialog.getSyncController();

		confirmationController.getOkButton(
		).setText(
			LanguageUtil.get("unlink")
		);

		Text[] texts = LanguageUtil.getStyledMessageTexts(
			"your-computer-will-no-longer-sync-with-the-account-x",
			"darkGrayText",
			new String[] {SyncUtil.getAccountName(_activeSyncUIAccount)},
			new String[] {"blueText"});

		confirmationController.setContent(
			LanguageUtil.get("are-you-sure-you-want-to-unlink-this-account"),
			texts);

		// Deletion runs on the executor after confirmation; nothing here edits the list, which is
		// changed only through the account listener's onRemove.
		if (confirmationDialog.show()) {
			SyncUI.getExecutorService(
			).execute(
				() -> SyncAccountService.deleteSyncAccount(
					_activeSyncUIAccount.getSyncAccountId())
			);
		}
	}

	/**
	 * Changes only a sub-label that a list cell has already made; an account whose cell has not
	 * been drawn is skipped. uiEvent 0 shows the user's full name, or leaves the label as it is
	 * when no user is found; any other value shows the alert icon and that event's error message.
	 */
	protected void updateAccountSubLabel(SyncUIAccount syncUIAccount) {
		Label accountSubLabel = _accountSubLabels.get(syncUIAccount);

		if (accountSubLabel == null) {
			return;
		}

		int uiEvent = syncUIAccount.getUiEvent();

		if (uiEvent == 0) {
			SyncUser syncUser = SyncUserService.fetchSyncUser(
				syncUIAccount.getSyncAccountId());

			if (syncUser == null) {
				return;
			}

			accountSubLabel.setText(syncUser.getFullName());

			accountSubLabel.getStyleClass(
			).setAll(
				"list-cell-sub-header"
			);

			// Text-only display hides an alert icon left from an earlier error without removing it
			// from the label.
			accountSubLabel.setStyle("-fx-content-display: text-only");
		}
		else {
			ImageView imageView = new ImageView(SyncImage.ACCOUNTS_ICON_ALERT);

			imageView.setFitHeight(12);
			imageView.setFitWidth(13);
			imageView.setPreserveRatio(true);

			accountSubLabel.getStyleClass(
			).setAll(
				"list-cell-sub-header-error"
			);

			accountSubLabel.setGraphic(imageView);

			accountSubLabel.setGraphicTextGap(2);
			accountSubLabel.setStyle("-fx-content-display: left");
			accountSubLabel.setText(
				LanguageUtil.getSyncAccountErrorMessage(uiEvent));
		}
	}

	/**
	 * Acts only on the active account, since only it is shown in the folder and sites panel.
	 */
	protected void updateErrorStatus(SyncUIAccount syncUIAccount) {
		if (!syncUIAccount.equals(_activeSyncUIAccount)) {
			return;
		}

		int uiEvent = syncUIAccount.getUiEvent();

		// Sites and site selection are enabled only for state 2 with uiEvent 0; every other case
		// disables both.
		if ((syncUIAccount.getState() == 2) && (uiEvent == 0)) {
			sitesVBox.setDisable(false);

			selectSitesButton.setDisable(false);

			changeFolderButton.setText(LanguageUtil.get("change"));

			ValidationUtil.setValidation(
				parentFolderLabel, new ValidationEvent(ValidationEvent.NONE));

			ValidationUtil.setValidation(
				folderNameLabel, new ValidationEvent(ValidationEvent.NONE));
		}
		else {
			sitesVBox.setDisable(true);

			selectSitesButton.setDisable(true);

			// uiEvent 3 marks both folder labels as errors and relabels the folder button "fix";
			// that same value makes changeFolderButtonAction open the missing-folder dialog.
			if (uiEvent == 3) {
				changeFolderButton.setText(LanguageUtil.get("fix"));

				ValidationUtil.setValidation(
					parentFolderLabel,
					new ValidationEvent(ValidationEvent.ERROR));

				ValidationUtil.setValidation(
					folderNameLabel, new ValidationEvent(ValidationEvent.ERROR));
			}
			else {
				changeFolderButton.setText(LanguageUtil.get("change"));

				ValidationUtil.setValidation(
					parentFolderLabel,
					new ValidationEvent(ValidationEvent.NONE));

				ValidationUtil.setValidation(
					folderNameLabel, new ValidationEvent(ValidationEvent.NONE));
			}
		}
	}

	@FXML
	protected Button addAccountButton;

	@FXML
	protected SplitPane accountsSplitPane;

	@FXML
	protected Button changeFolderButton;

	@FXML
	protected CheckBox checkUpdatesCheckBox;

	@FXML
	protected Button editAccountButton;

	@FXML
	protected CheckBox enableLanSyncCheckBox;

	@FXML
	protected Label folderNameLabel;

	@FXML
	protected CheckBox launchOnStartupCheckBox;

	@FXML
	protected Label liferayUrlLabel;

	@FXML
	protected RadioButton limitDownloadRateRadioButton;

	@FXML
	protected Spinner limitDownloadSpinner;

	@FXML
	protected RadioButton limitUploadRateRadioButton;

	@FXML
	protected Spinner limitUploadSpinner;

	@FXML
	protected ImageView noAccountsImageView;

	@FXML
	protected VBox noAccountsVBox;

	@FXML
	protected RadioButton noLimitDownloadRateRadioButton;

	@FXML
	protected RadioButton noLimitUploadRateRadioButton;

	@FXML
	protected Label parentFolderLabel;

	@FXML
	protected Button selectSitesButton;

	@FXML
	protected CheckBox showNotificationsCheckBox;

	@FXML
	protected Button unlinkAccountButton;

	@FXML
	protected Label versionLabel;

	/**
	 * Builds a list cell showing the avatar, the server URL without its protocol and a status
	 * sub-label. Each non-empty update makes new labels and a new popup, replaces the account's
	 * entry in _accountSubLabels and adds the popup to the weak set; earlier popups drop out of
	 * the set once nothing else holds them.
	 */
	private ListCell<SyncUIAccount> _createAccountListCell() {
		return new ListCell<SyncUIAccount>() {

			@Override
			public void updateItem(
				final SyncUIAccount syncUIAccount, boolean empty) {

				super.updateItem(syncUIAccount, empty);

				if (syncUIAccount == null || empty) {
					setGraphic(null);
				}
				else {
					ImageView imageView = null;

					SyncUser syncUser = SyncUserService.fetchSyncUser(
						syncUIAccount.getSyncAccountId());

					// Falls back to the placeholder avatar when there is no user or no profile
					// image for the account.
					if (syncUser != null) {
						Image image = ImageUtil.getProfileImage(
							syncUIAccount.getSyncAccountId(),
							syncUser.getPortraitId());

						if (image != null) {
							imageView = ImageUtil.getProfileImageView(
								image, 20, 2);
						}
						else {
							imageView = ImageUtil.getProfileImageView(
								SyncImage.AVATAR_NO_PROFILE, 20, 2);
						}
					}
					else {
						imageView = ImageUtil.getProfileImageView(
							SyncImage.AVATAR_NO_PROFILE, 20, 2);
					}

					Label serverLabel = new Label(
						HttpUtil.trimProtocol(syncUIAccount.getUrl()));

					serverLabel.getStyleClass(
					).add(
						"list-cell-header"
					);

					Label subLabel = new Label();

					// The label is registered before updateAccountSubLabel is called, since that
					// method skips accounts with no label in the map.
					_accountSubLabels.put(syncUIAccount, subLabel);

					updateAccountSubLabel(syncUIAccount);

					VBox vBox = new VBox(serverLabel, subLabel);

					HBox hBox = new HBox(imageView, vBox);

					hBox.setSpacing(8);
					hBox.setAlignment(Pos.CENTER_LEFT);
					hBox.setPadding(new Insets(4));

					setGraphic(hBox);

					Label popupLabel = new Label();

					Popup popup = new Popup(
						popupLabel, hBox, accountsListView);

					// The popup text is built each time it shows, so it reflects the account as
					// currently stored.
					popup.setOnShowing(
						event -> popupLabel.setText(
							_getAccountPopupDetails(
								syncUIAccount.getSyncAccountId())));

					_popups.add(popup);
				}
			}

		};
	}

	/**
	 * Builds the newline-separated popup text from the stored account: connector version, login
	 * (only when OAuth is off), OAuth, LAN, both rate limits, connections and poll interval.
	 */
	private String _getAccountPopupDetails(long syncAccountId) {
		SyncAccount syncAccount = SyncAccountService.fetchSyncAccount(
			syncAccountId);

		StringBuilder sb = new StringBuilder();

		sb.append(
			LanguageUtil.format(
				"sync-connector-version-x", syncAccount.getPluginVersion()));

		String oAuthEnabled = "";

		if (syncAccount.isOAuthEnabled()) {
			oAuthEnabled = LanguageUtil.get("yes");
		}
		else {
			oAuthEnabled = LanguageUtil.get("no");

			sb.append("\n");
			sb.append(LanguageUtil.format("login-id-x", syncAccount.getLogin()));
		}

		sb.append("\n");
		sb.append(LanguageUtil.format("oauth-enabled-x", oAuthEnabled));

		sb.append("\n");

		String lanEnabled = "";

		if (syncAccount.isLanEnabled()) {
			lanEnabled = LanguageUtil.get("yes");
		}
		else {
			lanEnabled = LanguageUtil.get("no");
		}

		sb.append(LanguageUtil.format("lan-enabled-x", lanEnabled));

		sb.append("\n");

		String maxDownloadRate = "";

		// A stored rate of 0 is shown as no limit; any other value is shown as a readable size.
		if (syncAccount.getMaxDownloadRate() == 0) {
			maxDownloadRate = LanguageUtil.get("no-limit");
		}
		else {
			maxDownloadRate = LanguageUtil.getReadableFileSize(
				syncAccount.getMaxDownloadRate());
		}

		sb.append(LanguageUtil.format("max-download-rate-x", maxDownloadRate));

		sb.append("\n");

		String maxUploadRate = "";

		if (syncAccount.getMaxUploadRate() == 0) {
			maxUploadRate = LanguageUtil.get("no-limit");
		}
		else {
			maxUploadRate = LanguageUtil.getReadableFileSize(
				syncAccount.getMaxUploadRate());
		}

		sb.append(LanguageUtil.format("max-upload-rate-x", maxUploadRate));

		sb.append("\n");
		sb.append(
			LanguageUtil.format(
				"max-connections-x", syncAccount.getMaxConnections()));

		sb.append("\n");
		sb.append(
			LanguageUtil.format(
				"poll-interval-x-seconds", syncAccount.getPollInterval()));

		return sb.toString();
	}

	/**
	 * Returns the value of the selected tree row, or null when no row is selected.
	 */
	private SyncUISite _getSelectedSyncUISite() {
		TreeTableView.TreeTableViewSelectionModel<SyncUISite>
			treeTableViewSelectionModel =
				sitesVBox.getSitesTreeTableView(
				).getSelectionModel();

		TreeItem<SyncUISite> selectedSyncUISiteTreeItem =
			treeTableViewSelectionModel.getSelectedItem();

		if (selectedSyncUISiteTreeItem == null) {
			return null;
		}

		return selectedSyncUISiteTreeItem.getValue();
	}

	/**
	 * Converts megabytes to bytes and stores them as an int; for example 2.5 becomes 2621440. The
	 * Object parameter takes the raw Spinner value and must hold a Double. A failed update is only
	 * logged.
	 */
	private void _updateGlobalMaxTransferRate(String key, Object value) {
		try {
			SyncPropService.updateSyncProp(
				key, (int)((double)value * 1024 * 1024));
		}
		catch (Exception e) {
			_logger.error(e.getMessage(), e);
		}
	}

	private static Logger _logger = LoggerFactory.getLogger(
		PreferencesController.class);
	private static ModelListener<SyncAccount> _syncAccountModelListener;
	private static ModelListener<SyncSite> _syncSiteModelListener;

	/**
	 * Maps each account to the sub-label of the last cell drawn for it, so status changes can
	 * update that label in place.
	 */
	private Map<SyncUIAccount, Label> _accountSubLabels = new HashMap<>();

	/**
	 * Set by the selection listener; the button handlers and updateErrorStatus all act on this
	 * account.
	 */
	private SyncUIAccount _activeSyncUIAccount;
	private final FileChooser _fileChooser = new FileChooser();
	private Path _logsFolderPath = Paths.get(
		PropsValues.SYNC_CONFIGURATION_DIRECTORY, "logs");
	/**
	 * A set backed by a WeakHashMap, so a popup stays in it only while something else still refers
	 * to it.
	 */
	private Set<Popup> _popups = Collections.newSetFromMap(new WeakHashMap<>());

	@FXML
	protected ListView<SyncUIAccount> accountsListView;

	@FXML
	protected Tab accountsTab;

	/**
	 * Backs the accounts list view through its binding; the model listeners add, remove and
	 * re-sort accounts here.
	 */
	private ListProperty<SyncUIAccount> _syncUIAccountsProperty =
		new SimpleListProperty<>(FXCollections.observableArrayList());

	@FXML
	protected TabPane rootTabPane;

	@FXML
	protected SitesVBox sitesVBox;

}
