package com.liferay.sync.ui.window.checkupdates;

import com.liferay.sync.ui.images.SyncImage;
import com.liferay.sync.ui.util.LanguageUtil;
import com.liferay.sync.ui.window.SyncWindow;

import javafx.application.Platform;

/**
 * The check-updates window. There is a single shared window, read and written on the FX thread
 * only.
 */
public class CheckUpdates extends SyncWindow {

	public static void show() {
		Platform.runLater(
			() -> {
				if ((_checkUpdates == null) ||
					!_checkUpdates.getStage().isShowing()) {

					_checkUpdates = new CheckUpdates();
				}

				_checkUpdates.showStage();
			});
	}

	private CheckUpdates() {
		super();

		stage.getIcons().setAll(SyncImage.APP_ICONS);

		stage.setResizable(false);

		stage.setTitle(LanguageUtil.get("check-for-updates"));
	}

	private static CheckUpdates _checkUpdates;

}
