/*
 * Wizard step where the user names the local sync folder and picks its parent folder. preLoad
 * fills the header and proposes a free folder name from the server host. bind ties the name field
 * and the parent label to the account's properties and validates again on every change. Next trims
 * the name and restarts an AddSyncAccountService, whose running, failed and succeeded handlers
 * lock the inputs, report the error, or confirm the step and advance the wizard.
 */
package com.liferay.sync.ui.window.addaccountwizard;

import com.liferay.sync.ui.images.SyncImage;
import com.liferay.sync.ui.model.SyncUIAccount;
import com.liferay.sync.ui.util.FileUtil;
import com.liferay.sync.ui.util.HttpUtil;
import com.liferay.sync.ui.util.LanguageUtil;
import com.liferay.sync.ui.validation.ValidationEvent;
import com.liferay.sync.ui.validation.ValidationUtil;
import com.liferay.sync.ui.window.SelectSyncFolderStackPane;
import com.liferay.sync.ui.window.addaccountwizard.service.AddSyncAccountService;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.ResourceBundle;

import javafx.collections.ObservableList;
import javafx.event.EventType;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;

public class NameFolderNodeController extends NodeController {

	public NameFolderNodeController(
		AddAccountWizardController addAccountWizardController,
		SyncUIAccount syncUIAccount) {

		super(addAccountWizardController, syncUIAccount);
	}

	@Override
	public void initialize(URL url, ResourceBundle resourceBundle) {
		// The service must exist before bind runs, because bind registers its running, failed and
		// succeeded handlers on it.
		_addSyncAccountService = new AddSyncAccountService(syncUIAccount);

		folderIconImageView.setImage(SyncImage.SYNC_FOLDER);

		bind();
	}

	@Override
	public void preLoad() {
		String server = HttpUtil.trimProtocol(syncUIAccount.getUrl());

		List<Label> headerLabels = LanguageUtil.getStyledMessageLabels(
			"name-the-folder-for-server", "headerDarkGrayText",
			new String[] {server}, new String[] {"headerBlueText"});

		ObservableList<Node> children = headerHBox.getChildren();

		children.setAll(headerLabels);

		Label selectedParentFolderLabel =
			selectSyncFolderStackPane.getSelectedParentFolderLabel();

		// The parent is defaulted only while nothing has been chosen, so coming back to this step
		// keeps an earlier choice.
		if (selectedParentFolderLabel.getText().isEmpty()) {
			selectedParentFolderLabel.setText(
				FileUtil.getDefaultUserPath() + File.separator);
		}

		// This runs after the parent is defaulted because _getFolderName reads the parent through
		// the account property that is bound to that label. Through the bidirectional binding it
		// also replaces the account's folder name.
		folderNameTextField.setText(_getFolderName());

		selectSyncFolderStackPane.updateFolderNameComboBox();

		disableBackButton(false);

		showBackButton(true);

		_validate();

		// The label becomes "start-syncing" because pressing Next on this step creates the
		// account.
		getNextButton().setText(LanguageUtil.get("start-syncing"));

		folderNameTextField.requestFocus();

		// Puts the caret after the proposed name so the user can append to it.
		folderNameTextField.end();
	}

	@FXML
	protected ImageView folderIconImageView;

	@FXML
	protected TextField folderNameTextField;

	@FXML
	protected HBox headerHBox;

	@FXML
	protected SelectSyncFolderStackPane selectSyncFolderStackPane;

	protected void bind() {
		folderNameTextField.focusedProperty().addListener(
			(observable, oldValue, newValue) -> {
				// The name is trimmed when the field gains focus, since newValue is true then, and
				// again in nextButtonAction.
				if (newValue) {
					folderNameTextField.setText(
						folderNameTextField.getText().trim());
				}
			});

		folderNameTextField.textProperty().addListener(
			(observable, oldValue, newValue) -> {
				_validate();

				selectSyncFolderStackPane.updateFolderNameComboBox();
			});
		// Under JavaFX's bidirectional binding the field first takes the account's current folder
		// name, and from then on edits on either side are copied to the other.
		folderNameTextField.textProperty().bindBidirectional(
			syncUIAccount.getFolderNameProperty());

		// A one-way binding, so the selected-folder label always mirrors the field and cannot be
		// set on its own.
		selectSyncFolderStackPane.getSelectedFolderLabel().textProperty().bind(
			folderNameTextField.textProperty());
		selectSyncFolderStackPane.getSelectedParentFolderLabel().
			textProperty().bindBidirectional(
				syncUIAccount.getParentFolderProperty());
		selectSyncFolderStackPane.getSelectedParentFolderLabel().
			textProperty().addListener(
				(observable, oldValue, newValue) -> _validate());

		// A failed add unlocks the inputs and Back, marks both the folder and the name as errors,
		// and shows the service's message.
		_addSyncAccountService.setOnFailed(
			workerStateEvent -> {
				folderNameTextField.setDisable(false);
				selectSyncFolderStackPane.setDisable(false);

				disableBackButton(false);

				getNextButton().setDisable(false);

				setNextButtonLoadingVisible(false);

				_setComboBoxValidation(ValidationEvent.ERROR);

				_setTextFieldValidation(ValidationEvent.ERROR);

				showErrorMessage(_addSyncAccountService.getErrorMessage());

				folderNameTextField.requestFocus();
			});

		_addSyncAccountService.setOnRunning(
			workerStateEvent -> {
				folderNameTextField.setDisable(true);
				selectSyncFolderStackPane.setDisable(true);

				getNextButton().setDisable(true);

				setNextButtonLoadingVisible(true);
			});

		_addSyncAccountService.setOnSucceeded(
			workerStateEvent -> {
				setNextButtonLoadingVisible(false);

				setConfirmed(true);

				next();
			});
	}

	@Override
	protected void nextButtonAction() {
		folderNameTextField.setText(folderNameTextField.getText().trim());

		disableBackButton(true);

		hideErrorMessage();

		_setComboBoxValidation(ValidationEvent.NONE);

		_setTextFieldValidation(ValidationEvent.NONE);

		// restart resets the service before running it, so Next still works after an earlier run
		// has failed or succeeded.
		_addSyncAccountService.restart();
	}

	private String _getFolderName() {
		URL url = null;

		try {
			url = new URL(syncUIAccount.getUrl());
		}
		catch (Exception e) {
			// Any URL that fails to parse falls back to the raw URL text, unchanged and not
			// checked for collisions.
			return syncUIAccount.getUrl();
		}

		String folderName = url.getHost();

		Path folderPath = Paths.get(
			syncUIAccount.getParentFolder(), folderName);

		String suffix = "";

		int i = 2;

		// Append " (2)", " (3)", ... until the folder name is not taken

		while (Files.exists(folderPath)) {
			suffix = " (" + i + ")";

			i++;

			folderPath = Paths.get(
				syncUIAccount.getParentFolder(), folderName + suffix);
		}

		return folderName + suffix;
	}

	private void _setComboBoxValidation(
		EventType<ValidationEvent> eventType) {

		ValidationUtil.setValidation(
			selectSyncFolderStackPane.getSelectedParentFolderLabel(),
			new ValidationEvent(eventType));

		ValidationUtil.setValidation(
			selectSyncFolderStackPane.getSelectedFolderLabel(),
			new ValidationEvent(eventType));
	}

	private void _setTextFieldValidation(
		EventType<ValidationEvent> eventType) {

		ValidationUtil.setValidation(
			folderNameTextField, new ValidationEvent(eventType));
	}

	private void _validate() {
		// The remote-path check wins, and in that branch the text-field styling is left as it was.
		if (selectSyncFolderStackPane.isInvalidPath()) {
			getNextButton().setDisable(true);

			_setComboBoxValidation(ValidationEvent.ERROR);

			showErrorMessage(
				LanguageUtil.get("the-selected-folder-is-on-a-remote-file-system"));
		}
		else {
			// An empty name only disables Next; it shows no error styling or message.
			if (folderNameTextField.getText().isEmpty()) {
				getNextButton().setDisable(true);
			}
			else {
				getNextButton().setDisable(false);
			}

			_setComboBoxValidation(ValidationEvent.NONE);

			_setTextFieldValidation(ValidationEvent.NONE);

			hideErrorMessage();
		}
	}

	private AddSyncAccountService _addSyncAccountService;

}
