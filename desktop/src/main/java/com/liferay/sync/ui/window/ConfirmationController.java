/*
 * Controller of a confirmation dialog. The caller fills the header and message with setContent.
 * Only the OK action sets the confirmed flag, so the flag stays as it was when cancel closes the
 * dialog.
 */
package com.liferay.sync.ui.window;

import com.liferay.sync.ui.javafx.SyncController;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.StackPane;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;

/**
 * Asks the user to confirm an action: OK confirms and closes, cancel only closes.
 */
public class ConfirmationController extends SyncController {

	public Button getOkButton() {
		return okButton;
	}

	@Override
	public void initialize(URL url, ResourceBundle resourceBundle) {
		StackPane parentStackPane = (StackPane)parent;

		addShadow(parentStackPane);

		setMouseDraggable(rootGridPane);
	}

	public void setContent(String header, Text[] messageTexts) {
		headerLabel.setText(header);

		// setAll replaces the texts of any earlier call instead of adding to them.
		messageTextFlow.getChildren().setAll(messageTexts);
	}

	@FXML
	protected void cancelButtonAction() {
		close();
	}

	@FXML
	protected void okButtonAction() {
		// The flag is set before close, so it is already in place when the dialog is gone.
		setConfirmed(true);

		close();
	}

	@FXML
	protected Label headerLabel;

	@FXML
	protected TextFlow messageTextFlow;

	@FXML
	protected Button okButton;

	@FXML
	protected GridPane rootGridPane;

}
