/*
 * A one-label grid that fades in with a message on show and fades out on hide, both over the
 * configured control fade duration.
 */
package com.liferay.sync.ui.window;

import com.liferay.sync.ui.util.AnimationUtil;
import com.liferay.sync.ui.util.PropsValues;

import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;

/**
 * An error message bar of a dialog. It starts hidden.
 */
public class ErrorMessageGridPane extends GridPane {

	public ErrorMessageGridPane() {
		getStyleClass().add("errorMessageGridPane");

		// Long messages wrap onto more lines instead of being cut off.
		_messageLabel.setWrapText(true);

		add(_messageLabel, 0, 0);

		setVisible(false);
	}

	public void hide() {
		AnimationUtil.fade(
			this, false, PropsValues.SYNC_UI_ANIMATION_CONTROL_FADE_DURATION);
	}

	public void show(String message) {
		_messageLabel.setText(message);

		AnimationUtil.fade(
			this, true, PropsValues.SYNC_UI_ANIMATION_CONTROL_FADE_DURATION);
	}

	private Label _messageLabel = new Label();

}
