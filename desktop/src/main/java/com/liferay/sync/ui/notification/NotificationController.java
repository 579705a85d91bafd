/*
 * Controller of a notification popup: initialize puts the FXML root into a Popup, show fills in
 * the parts, shows and fades it in, and starts a pause timer that closes it unless sticky. Every
 * way of closing runs through closePopup, which stops the timer and hides the popup once the fade
 * out ends.
 */
package com.liferay.sync.ui.notification;

import com.liferay.sync.ui.javafx.SyncController;
import com.liferay.sync.ui.util.AnimationUtil;
import com.liferay.sync.ui.util.PropsValues;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.animation.PauseTransition;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;
import javafx.stage.Popup;
import javafx.stage.Stage;
import javafx.util.Duration;

/**
 * One notification popup: titles, messages, an optional button and image. It fades in when
 * shown and out when closed; one that is not sticky closes itself after the display duration.
 */
public class NotificationController extends SyncController {

	public void closePopup() {
		// Stopping the timer keeps a manual close from being followed by a second close when the
		// pause runs out.
		_pauseTransition.stop();

		AnimationUtil.fade(
			parent, false, PropsValues.SYNC_UI_NOTIFICATION_FADE_OUT_DURATION,
			event -> _popup.hide());
	}

	public Popup getPopup() {
		return _popup;
	}

	@Override
	public void initialize(URL url, ResourceBundle resourceBundle) {
		// initialize runs after FXML injection, so parent is already set when the popup takes it.
		_popup.getContent().add(parent);

		_pauseTransition.setOnFinished(event -> closePopup());
	}

	public void show(
		Label[] titleLabels, Text[] messageTexts, String buttonText,
		EventHandler<ActionEvent> buttonEventHandler, Image image,
		boolean sticky, Stage owner) {

		// A null argument leaves that part as the FXML left it or as a previous call set it.
		if (titleLabels != null) {
			titleHBox.getChildren().setAll(titleLabels);
		}

		if (messageTexts != null) {
			messageTextFlow.getChildren().setAll(messageTexts);
		}

		if (buttonText != null) {
			button.setText(buttonText);

			_buttonEventHandler = buttonEventHandler;

			// Only now does the button take layout space and show; _showNode makes it managed and
			// visible.
			_showNode(button);
		}

		if (image != null) {
			imageView.setImage(image);

			_showNode(imageView);
		}

		// The popup must be showing before the fade so the animated root is on screen.
		_popup.show(owner);

		AnimationUtil.fade(
			parent, true, PropsValues.SYNC_UI_NOTIFICATION_FADE_IN_DURATION);

		if (!sticky) {
			_pauseTransition.play();
		}
	}

	@FXML
	protected void buttonAction(ActionEvent actionEvent) {
		if (_buttonEventHandler != null) {
			_buttonEventHandler.handle(actionEvent);
		}

		// The caller's handler runs first, then the popup closes whether or not a handler was
		// given.
		closePopup();
	}

	@FXML
	protected void closeButtonAction() {
		closePopup();
	}

	@FXML
	protected Button button;

	@FXML
	protected ImageView imageView;

	@FXML
	protected TextFlow messageTextFlow;

	@FXML
	protected HBox titleHBox;

	private void _showNode(Node node) {
		node.setManaged(true);
		node.setVisible(true);
	}

	private EventHandler<ActionEvent> _buttonEventHandler;
	/**
	 * The display duration is read in milliseconds.
	 */
	private final PauseTransition _pauseTransition = new PauseTransition(
		Duration.millis(PropsValues.SYNC_UI_NOTIFICATION_DISPLAY_DURATION));
	private final Popup _popup = new Popup();

}
