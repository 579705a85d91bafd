/*
 * Lets the user correct an existing account's server URL and credentials. The form is filled from
 * the SyncUIAccount. OK restarts a background save that reloads the stored SyncAccount, writes the
 * new values, restarts the engine for it, and then rereads it to see whether connecting raised a
 * UI event. While the save runs the form is disabled. On failure it is enabled again and the
 * message is shown; on success the dialog confirms and closes.
 */
package com.liferay.sync.ui.window.preferences;

import com.liferay.sync.engine.SyncEngine;
import com.liferay.sync.engine.model.SyncAccount;
import com.liferay.sync.engine.service.SyncAccountService;
import com.liferay.sync.ui.javafx.SyncController;
import com.liferay.sync.ui.model.SyncUIAccount;
import com.liferay.sync.ui.util.LanguageUtil;
import com.liferay.sync.ui.window.ErrorMessageGridPane;
import com.liferay.sync.ui.window.service.BaseService;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.concurrent.Task;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.StackPane;

/**
 * Edits what the account signs in with: the server URL and, without OAuth, the login and
 * password (left blank, the stored password stays). Saving stores them through the engine and
 * reconnects the account; the dialog stays open with the error when the server refuses.
 */
public class EditAccountController extends SyncController {

	public EditAccountController(SyncUIAccount syncUIAccount) {
		_syncUIAccount = syncUIAccount;
	}

	@Override
	public void initialize(URL url, ResourceBundle resourceBundle) {
		StackPane parentStackPane = (StackPane)parent;

		addShadow(parentStackPane);

		addTitleBarButtons(rootGridPane, parentStackPane);

		setMouseDraggable(rootGridPane);

		setTitle(LanguageUtil.get("edit-account"), parentStackPane);

		urlTextField.setText(_syncUIAccount.getUrl());
		loginTextField.setText(_syncUIAccount.getLogin());

		// With OAuth both fields are disabled. The save task also leaves the stored login and
		// password untouched, going by the stored account's own OAuth flag.
		loginTextField.setDisable(_syncUIAccount.isOAuthEnabled());
		passwordField.setDisable(_syncUIAccount.isOAuthEnabled());

		// OK is disabled when the URL is empty, or when the login is empty while its field is
		// enabled. For example, an OAuth account only needs a URL, while a basic account needs a
		// login too. The password may always be left empty.
		okButton.disableProperty().bind(
			urlTextField.textProperty().isEmpty().or(
				loginTextField.textProperty().isEmpty().and(
					loginTextField.disableProperty().not())));

		_saveService.setOnFailed(
			workerStateEvent -> {
				rootGridPane.setDisable(false);

				errorMessageGridPane.show(_saveService.getErrorMessage());
			});

		_saveService.setOnRunning(
			workerStateEvent -> {
				rootGridPane.setDisable(true);

				errorMessageGridPane.hide();
			});

		_saveService.setOnSucceeded(
			workerStateEvent -> {
				setConfirmed(true);

				close();
			});
	}

	@FXML
	protected void cancelButtonAction() {
		close();
	}

	@FXML
	protected void okButtonAction() {
		// restart cancels any save still running and starts a fresh task, which captures the field
		// values at this moment.
		_saveService.restart();
	}

	@FXML
	protected ErrorMessageGridPane errorMessageGridPane;

	@FXML
	protected TextField loginTextField;

	@FXML
	protected Button okButton;

	@FXML
	protected PasswordField passwordField;

	@FXML
	protected GridPane rootGridPane;

	@FXML
	protected TextField urlTextField;

	private final BaseService<Void> _saveService = new BaseService<Void>() {

		@Override
		protected Task<Void> createTask() {
			// createTask runs on the FX thread, so the fields are read here, before the task moves
			// to a background thread. The URL and login are trimmed, but the password is not.
			String url = urlTextField.getText().trim();
			String login = loginTextField.getText().trim();
			String password = passwordField.getText();

			return new BaseTask<Void>() {

				@Override
				protected Void doCall() throws Exception {
					long syncAccountId = _syncUIAccount.getSyncAccountId();

					SyncAccount syncAccount =
						SyncAccountService.fetchSyncAccount(syncAccountId);

					syncAccount.setUrl(url);

					if (!syncAccount.isOAuthEnabled()) {
						syncAccount.setLogin(login);

						if (!password.isEmpty()) {
							syncAccount.setPassword(password);
						}
					}

					SyncAccountService.update(syncAccount);

					// The outcome of the restart is not taken from this call; it is read back from
					// the stored record just below.
					SyncEngine.startSyncAccount(syncAccountId);

					syncAccount = SyncAccountService.fetchSyncAccount(
						syncAccountId);

					// Any non-zero UI event counts as a failure. errorMessage is set before
					// throwing a plain Exception, so BaseService keeps this text and onFailed
					// shows it.
					if (syncAccount.getUiEvent() != 0) {
						errorMessage = LanguageUtil.getSyncAccountErrorMessage(
							syncAccount.getUiEvent());

						throw new Exception(errorMessage);
					}

					return null;
				}

			};
		}

	};

	private SyncUIAccount _syncUIAccount;

}
