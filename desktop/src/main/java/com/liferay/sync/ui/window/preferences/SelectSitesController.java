/*
 * Drives the manage-sites dialog, where the user ticks which sites of an account to sync. The
 * constructor loads the account's sites, notes which are active, and wraps them in a list property
 * that both the SitesVBox and UpdateSelectedSitesService share. OK counts sites that were active
 * and are now unticked, asks for confirmation when there are any, and then starts the service. Its
 * handlers lock the dialog while it runs, show errors, or mark the dialog confirmed and close it
 * after one second.
 */
package com.liferay.sync.ui.window.preferences;

import com.liferay.sync.engine.model.SyncSite;
import com.liferay.sync.engine.service.SyncFileService;
import com.liferay.sync.engine.service.SyncSiteService;
import com.liferay.sync.ui.javafx.SyncController;
import com.liferay.sync.ui.javafx.SyncDialog;
import com.liferay.sync.ui.model.SyncUIAccount;
import com.liferay.sync.ui.model.SyncUISite;
import com.liferay.sync.ui.util.AnimationUtil;
import com.liferay.sync.ui.util.LanguageUtil;
import com.liferay.sync.ui.window.ConfirmationController;
import com.liferay.sync.ui.window.ErrorMessageGridPane;
import com.liferay.sync.ui.window.SelectFoldersController;
import com.liferay.sync.ui.window.SitesVBox;
import com.liferay.sync.ui.window.preferences.service.UpdateSelectedSitesService;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.application.Platform;
import javafx.beans.property.ListProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.collections.FXCollections;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.StackPane;
import javafx.scene.text.Text;
import javafx.util.Duration;

public class SelectSitesController extends SyncController {

	/**
	 * The account's ignored and selected folder lists are emptied before the sites are loaded, so
	 * folder choices made in this dialog start empty.
	 */
	public SelectSitesController(SyncUIAccount syncUIAccount) {
		_syncUIAccount = syncUIAccount;

		_syncUIAccount.getIgnoredFolders().clear();
		_syncUIAccount.getSelectedFolders().clear();

		List<SyncSite> syncSites = SyncSiteService.findSyncSites(
			_syncUIAccount.getSyncAccountId());

		List<SyncUISite> syncUISites = new ArrayList<>(syncSites.size());

		// Ids of sites active when the dialog opened, used by okButtonAction to find sites the
		// user unticked.
		_oldSelectedSyncSitesIds = new ArrayList<>();

		for (SyncSite syncSite : syncSites) {
			SyncUISite syncUISite = new SyncUISite(syncSite);

			syncUISites.add(syncUISite);

			if (syncSite.isActive()) {
				_oldSelectedSyncSitesIds.add(syncSite.getSyncSiteId());
			}

			// 3 is the UI event of files that are not synced yet

			boolean hasUnsyncedFiles = SyncFileService.hasSyncFiles(
				syncUISite.getGroupId(), 3, _syncUIAccount.getSyncAccountId());

			// A site with unsynced files is shown as indeterminate instead of plainly ticked or
			// unticked.
			if (hasUnsyncedFiles) {
				syncUISite.setIndeterminate(true);
			}
		}

		// The service receives the property itself, so ticks changed later in the table are what
		// it sees when it runs.
		_syncUISitesProperty.setAll(syncUISites);

		_updateSelectedSitesService = new UpdateSelectedSitesService(
			_syncUIAccount, _syncUISitesProperty);
	}

	/**
	 * Returns the property's current list, the same one the table and the service use.
	 */
	public List<SyncUISite> getSyncUISites() {
		return _syncUISitesProperty.get();
	}

	@Override
	public void initialize(URL url, ResourceBundle bundle) {
		StackPane parentStackPane = (StackPane)parent;

		addFloatingScrollBars(sitesVBox.getSitesTreeTableView());

		addShadow(parentStackPane);

		addTitleBarButtons(rootGridPane, parentStackPane);

		setMouseDraggable(rootGridPane);
		setMouseResizable(parentStackPane);

		setTitle(LanguageUtil.get("manage-sites"), parentStackPane);

		sitesVBox.setShowCheckboxes(true);
		sitesVBox.setShowSelectFolders(true);

		// Each Select Folders request opens a dialog for that one site against the same account.
		sitesVBox.setSelectFoldersCallback(
			syncUISite -> {
				SyncDialog<SelectFoldersController> selectFoldersDialog =
					new SyncDialog<>(
						parent, "SelectFolders",
						SelectFoldersController.class, _syncUIAccount,
						syncUISite);

				selectFoldersDialog.show();

				return null;
			});

		// Escape in the table closes the dialog without saving.
		sitesVBox.getSitesTreeTableView().addEventHandler(
			KeyEvent.KEY_PRESSED,
			keyEvent -> {
				if (keyEvent.getCode() == KeyCode.ESCAPE) {
					close();
				}
			});

		_setOkButtonLoadingVisible(false);

		AnimationUtil.rotate(okButtonLoadingLeftImageView, 1000, false);

		AnimationUtil.rotate(okButtonLoadingRightImageView, 1667, true);

		bind();
	}

	protected void bind() {
		// The table binding is queued on the JavaFX thread instead of being made at once.
		Platform.runLater(
			() ->
				sitesVBox.getSyncUISitesProperty().bind(_syncUISitesProperty));

		_updateSelectedSitesService.setOnFailed(
			workerStateEvent -> {
				// On failure the whole dialog is unlocked so the user can change the selection and
				// retry.
				parent.setDisable(false);
				okButton.setDisable(false);

				okButton.setText(LanguageUtil.get("confirm"));

				_setOkButtonLoadingVisible(false);

				errorMessageGridPane.show(
					_updateSelectedSitesService.getErrorMessage());
			});

		_updateSelectedSitesService.setOnRunning(
			workerStateEvent -> {
				// Disabling the parent node blocks every input in the dialog while the update
				// runs.
				parent.setDisable(true);
				okButton.setDisable(true);

				okButton.setText(LanguageUtil.get("confirming-(ellipsis)"));

				_setOkButtonLoadingVisible(true);

				errorMessageGridPane.hide();
			});

		_updateSelectedSitesService.setOnSucceeded(
			workerStateEvent -> {
				okButton.setText(LanguageUtil.get("confirmed-(exclamation)"));

				_setOkButtonLoadingVisible(false);

				setConfirmed(true);

				EventHandler<ActionEvent> eventHandler = actionEvent -> {
					close();
				};

				Timeline timeline = new Timeline(
					new KeyFrame(Duration.millis(1000), eventHandler));

				timeline.play();
			});
	}

	@FXML
	protected void cancelButtonAction() {
		close();
	}

	@FXML
	protected void okButtonAction() {
		// Counts sites active at load time that are no longer active. If sites 1, 2 and 3 were
		// active and the user unticks 2 and 3, the count is 2, which picks the plural message
		// below.
		int userUnselectedSitesCount = 0;

		for (SyncUISite syncUISite : _syncUISitesProperty) {
			if (!syncUISite.isActive() &&
				_oldSelectedSyncSitesIds.contains(
					syncUISite.getSyncSiteId())) {

				userUnselectedSitesCount += 1;
			}
		}

		// When nothing was unticked, newly ticked sites are saved with no confirmation.
		if (userUnselectedSitesCount == 0) {
			updateSelectedSites();

			return;
		}

		SyncDialog<ConfirmationController> confirmationDialog =
			new SyncDialog<>(parent, "Confirmation", ConfirmationController.class);

		ConfirmationController confirmationController =
			confirmationDialog.getSyncController();

		confirmationController.getOkButton().setText(
			LanguageUtil.get("confirm"));

		String languageKey = null;

		if (userUnselectedSitesCount == 1) {
			languageKey = "you-have-unselected-x-site";
		}
		else {
			languageKey = "you-have-unselected-x-sites";
		}

		// The count is put into the message as a separate blue text; the rest is dark gray.
		Text[] texts = LanguageUtil.getStyledMessageTexts(
			languageKey, "darkGrayText",
			new String[] {String.valueOf(userUnselectedSitesCount)},
			new String[] {"blueText"});

		confirmationController.setContent(
			LanguageUtil.get(
				"are-you-sure-you-want-to-unselect-these-sites"),
			texts);

		// The update starts only when show returns true; otherwise the dialog stays open with its
		// selection unchanged.
		if (confirmationDialog.show()) {
			updateSelectedSites();
		}
	}

	protected void updateSelectedSites() {
		// A JavaFX Service can only start from the READY state, so reset is needed after an
		// earlier run has succeeded or failed.
		_updateSelectedSitesService.reset();
		_updateSelectedSitesService.start();
	}

	@FXML
	protected ErrorMessageGridPane errorMessageGridPane;

	@FXML
	protected Button okButton;

	@FXML
	protected ImageView okButtonLoadingLeftImageView;

	@FXML
	protected ImageView okButtonLoadingRightImageView;

	@FXML
	protected GridPane rootGridPane;

	@FXML
	protected SitesVBox sitesVBox;

	private void _setOkButtonLoadingVisible(boolean visible) {
		okButtonLoadingLeftImageView.setVisible(visible);
		okButtonLoadingRightImageView.setVisible(visible);
	}

	private List<Long> _oldSelectedSyncSitesIds;
	private SyncUIAccount _syncUIAccount;

	/**
	 * The shared list that the table binds to and the update service reads.
	 */
	private ListProperty<SyncUISite> _syncUISitesProperty =
		new SimpleListProperty<>(FXCollections.observableArrayList());

	private UpdateSelectedSitesService _updateSelectedSitesService;

}
