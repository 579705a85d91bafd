/*
 * Backs a login-and-password dialog in which the OK button stays disabled until both fields hold
 * text. A check runs once at start and again on every edit of either field. OK marks the dialog
 * confirmed and closes it, so a caller can then read getLogin and getPassword. Cancel closes it
 * without confirming.
 */
package com.liferay.sync.ui.window.addaccountwizard;

import com.liferay.sync.ui.javafx.SyncController;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.StackPane;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;

public class BasicAuthController extends SyncController {

	public String getLogin() {
		return loginTextField.getText();
	}

	public String getPassword() {
		return passwordField.getText();
	}

	@Override
	public void initialize(URL url, ResourceBundle resourceBundle) {
		// The cast needs the FXML root to be a StackPane, or it throws before the shadow is added.
		StackPane parentStackPane = (StackPane)parent;

		addShadow(parentStackPane);

		setMouseDraggable(rootGridPane);

		// This first check runs before the listeners are attached, so the button starts disabled
		// while both fields are empty.
		_validateOKButton();

		loginTextField.textProperty().
			addListener(
				(observable, oldValue, newValue) -> _validateOKButton());
		passwordField.textProperty().addListener(
			(observable, oldValue, newValue) -> _validateOKButton());
	}

	public void setMessageTexts(Text[] messageTexts) {
		messageTextFlow.getChildren().setAll(messageTexts);
	}

	@FXML
	protected TextField loginTextField;

	@FXML
	protected TextFlow messageTextFlow;

	@FXML
	protected Button okButton;

	@FXML
	protected PasswordField passwordField;

	@FXML
	protected GridPane rootGridPane;

	@FXML
	protected void cancelButtonAction() {
		close();
	}

	@FXML
	protected void okButtonAction() {
		setConfirmed(true);

		close();
	}

	private void _validateOKButton() {
		// Only empty strings count as missing, so a field holding just a space still enables OK.
		if (getLogin().isEmpty() || getPassword().isEmpty()) {
			okButton.setDisable(true);
		}
		else {
			okButton.setDisable(false);
		}
	}

}
