/*
 * Keeps a single preferences window in a static field. show and close queue their work on the
 * JavaFX application thread, so callers on any thread reach the same instance.
 */
package com.liferay.sync.ui.window.preferences;

import com.liferay.sync.ui.images.SyncImage;
import com.liferay.sync.ui.util.LanguageUtil;
import com.liferay.sync.ui.window.SyncWindow;

import javafx.application.Platform;
import javafx.scene.paint.Color;
import javafx.stage.StageStyle;

public class Preferences extends SyncWindow {

	public static void close() {
		Platform.runLater(
			() -> {
				if (_preferences == null) {
					return;
				}

				_preferences.closeStage();
			});
	}

	public static void show() {
		Platform.runLater(
			() -> {
				// A window that is missing or no longer showing is replaced by a new one rather
				// than shown again.
				if ((_preferences == null) ||
					!_preferences.getStage().isShowing()) {

					_preferences = new Preferences();
				}

				_preferences.showStage();
			});
	}

	private Preferences() {
		super();

		stage.getIcons().setAll(SyncImage.APP_ICONS);

		stage.getScene().setFill(Color.TRANSPARENT);

		stage.initStyle(StageStyle.TRANSPARENT);

		stage.setTitle(LanguageUtil.get("preferences"));
	}

	private static Preferences _preferences;

}
