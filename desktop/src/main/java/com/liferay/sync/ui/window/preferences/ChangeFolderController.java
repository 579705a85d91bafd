/*
 * Drives the change-folder dialog, where the user picks a new parent folder and folder name for a
 * sync account. Once loadSyncUIAccount has run, the name field and the parent label are bound to a
 * new SyncUIAccount, and each edit revalidates the choice and enables or disables OK. OK restarts
 * a ChangeFolderService, whose running, failed and succeeded handlers switch the dialog between
 * busy, error and done states. On success the dialog is marked confirmed and closes one second
 * later.
 */
package com.liferay.sync.ui.window.preferences;

import com.liferay.sync.ui.images.SyncImage;
import com.liferay.sync.ui.javafx.SyncController;
import com.liferay.sync.ui.model.SyncUIAccount;
import com.liferay.sync.ui.util.AnimationUtil;
import com.liferay.sync.ui.util.LanguageUtil;
import com.liferay.sync.ui.util.StringUtil;
import com.liferay.sync.ui.validation.ValidationEvent;
import com.liferay.sync.ui.validation.ValidationUtil;
import com.liferay.sync.ui.window.ErrorMessageGridPane;
import com.liferay.sync.ui.window.SelectSyncFolderStackPane;
import com.liferay.sync.ui.window.preferences.service.ChangeFolderService;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.event.EventType;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.StackPane;
import javafx.util.Duration;

public class ChangeFolderController extends SyncController {

	/**
	 * OK starts disabled and the spinner images hidden; only the listeners added in
	 * loadSyncUIAccount enable OK again. loadSyncUIAccount must be called before OK or Cancel is
	 * used, because it creates the service both actions touch.
	 */
	@Override
	public void initialize(URL location, ResourceBundle bundle) {
		StackPane parentStackPane = (StackPane)parent;

		addShadow(parentStackPane);

		addTitleBarButtons(rootGridPane, parentStackPane);

		setMouseDraggable(rootGridPane);

		setTitle(LanguageUtil.get("change-folder"), parentStackPane);

		folderIconImageView.setImage(SyncImage.SYNC_FOLDER);

		_setOkButtonLoadingVisible(false);

		// The two spinner images turn with different periods, 1000 ms and 1667 ms, and stay hidden
		// until the service runs.
		AnimationUtil.rotate(okButtonLoadingLeftImageView, 1000, false);
		AnimationUtil.rotate(okButtonLoadingRightImageView, 1667, true);

		okButton.setDisable(true);
	}

	public void loadSyncUIAccount(SyncUIAccount syncUIAccount) {
		// The bindings below write into this new SyncUIAccount, built from the given account and
		// its sites, not into the argument.
		_syncUIAccount = new SyncUIAccount(
			syncUIAccount, syncUIAccount.getSyncUISites());

		// Kept so an edit that leads back to the current location can be recognised and OK kept
		// disabled.
		_originalFilePathName = _syncUIAccount.getFilePathName();

		// Trimming happens when the field gains focus, not on each keystroke.
		folderNameTextField.focusedProperty().addListener(
			(observable, oldValue, newValue) -> {
				if (newValue) {
					folderNameTextField.setText(
						folderNameTextField.getText().trim());
				}
			});

		folderNameTextField.textProperty().bindBidirectional(
			_syncUIAccount.getFolderNameProperty());

		folderNameTextField.textProperty().addListener(
			(observable, oldValue, newValue) -> {
				String parentPath =
					selectSyncFolderStackPane.
						getSelectedParentFolderLabel().getText();

				// The full path is parent text plus name, compared ignoring case. If the original
				// is "/docs/Sync", the parent label reads "/docs/" and the user types "sync", the
				// paths match, so OK stays disabled and _validate is skipped.
				if (StringUtil.equalsIgnoreCase(
						_originalFilePathName, parentPath + newValue)) {

					okButton.setDisable(true);
				}
				else {
					_validate();
				}

				// Refreshed after every name edit, whether or not validation ran.
				selectSyncFolderStackPane.updateFolderNameComboBox();
			});

		selectSyncFolderStackPane.getSelectedFolderLabel().textProperty().bind(
			folderNameTextField.textProperty());

		Label label = selectSyncFolderStackPane.getSelectedParentFolderLabel();

		label.textProperty().bindBidirectional(
			_syncUIAccount.getParentFolderProperty());

		// A parent-folder change always revalidates; unlike a name edit, it skips the comparison
		// with the original path.
		label.textProperty().addListener(
			(observable, oldValue, newValue) -> _validate());

		selectSyncFolderStackPane.updateFolderNameComboBox();

		_changeFolderService = new ChangeFolderService(_syncUIAccount);

		// On failure the controls come back, the service's message is shown, and both path labels
		// and the name field are flagged as errors.
		_changeFolderService.setOnFailed(
			workerStateEvent -> {
				folderNameTextField.setDisable(false);
				okButton.setDisable(false);

				okButton.setText(LanguageUtil.get("change"));

				_setOkButtonLoadingVisible(false);

				_setComboBoxValidation(ValidationEvent.ERROR);
				_setTextFieldValidation(ValidationEvent.ERROR);

				errorMessageGridPane.show(
					_changeFolderService.getErrorMessage());

				folderNameTextField.requestFocus();
			});

		// While the service runs, input is locked and old error marks and messages are cleared.
		_changeFolderService.setOnRunning(
			workerStateEvent -> {
				folderNameTextField.setDisable(true);
				okButton.setDisable(true);

				okButton.setText(LanguageUtil.get("changing-(ellipsis)"));

				_setOkButtonLoadingVisible(true);

				_setComboBoxValidation(ValidationEvent.NONE);
				_setTextFieldValidation(ValidationEvent.NONE);

				errorMessageGridPane.hide();
			});

		// The confirmed flag is set before the one-second delayed close.
		_changeFolderService.setOnSucceeded(
			workerStateEvent -> {
				okButton.setText(LanguageUtil.get("changed-(exclamation)"));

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
		// Cancelling first keeps a running change from finishing after the dialog closes.
		_changeFolderService.cancel();

		close();
	}

	@FXML
	protected void okButtonAction() {
		// restart cancels any run still in progress, resets the service and starts it again, so OK
		// also works after a failure.
		_changeFolderService.restart();
	}

	@FXML
	protected ImageView folderIconImageView;

	@FXML
	protected TextField folderNameTextField;

	@FXML
	protected SelectSyncFolderStackPane selectSyncFolderStackPane;

	@FXML
	protected Button okButton;

	private void _setComboBoxValidation(EventType<ValidationEvent> eventType) {
		ValidationUtil.setValidation(
			selectSyncFolderStackPane.getSelectedParentFolderLabel(),
			new ValidationEvent(eventType));

		ValidationUtil.setValidation(
			selectSyncFolderStackPane.getSelectedFolderLabel(),
			new ValidationEvent(eventType));
	}

	private void _setOkButtonLoadingVisible(boolean visible) {
		okButtonLoadingLeftImageView.setVisible(visible);
		okButtonLoadingRightImageView.setVisible(visible);
	}

	private void _setTextFieldValidation(EventType<ValidationEvent> eventType) {
		ValidationUtil.setValidation(
			folderNameTextField, new ValidationEvent(eventType));
	}

	/**
	 * The remote-path check comes first; if it fails, OK stays disabled no matter what the name
	 * holds. Otherwise OK is enabled only for a non-empty name, and error marks and the message
	 * are cleared. An empty name gets no error mark.
	 */
	private void _validate() {
		if (selectSyncFolderStackPane.isInvalidPath()) {
			okButton.setDisable(true);

			_setComboBoxValidation(ValidationEvent.ERROR);

			errorMessageGridPane.show(
				LanguageUtil.get(
					"the-selected-folder-is-on-a-remote-file-system"));
		}
		else {
			if (folderNameTextField.getText().isEmpty()) {
				okButton.setDisable(true);
			}
			else {
				okButton.setDisable(false);
			}

			_setComboBoxValidation(ValidationEvent.NONE);
			_setTextFieldValidation(ValidationEvent.NONE);

			errorMessageGridPane.hide();
		}
	}

	private ChangeFolderService _changeFolderService;

	@FXML
	protected ErrorMessageGridPane errorMessageGridPane;

	@FXML
	protected ImageView okButtonLoadingLeftImageView;

	@FXML
	protected ImageView okButtonLoadingRightImageView;

	@FXML
	protected GridPane rootGridPane;

	private String _originalFilePathName;
	private SyncUIAccount _syncUIAccount;

}
