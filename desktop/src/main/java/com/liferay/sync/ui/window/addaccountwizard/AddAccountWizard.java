package com.liferay.sync.ui.window.addaccountwizard;

import com.liferay.sync.ui.images.SyncImage;
import com.liferay.sync.ui.util.LanguageUtil;
import com.liferay.sync.ui.window.SyncWindow;

import javafx.application.Platform;
import javafx.scene.paint.Color;
import javafx.stage.StageStyle;

/**
 * The add account wizard as a window of its own. There is one at a time; every read and write of
 * _addAccountWizard happens on the FX thread.
 */
public class AddAccountWizard extends SyncWindow {

	public static void close() {
		Platform.runLater(
			() -> {
				if (_addAccountWizard == null) {
					return;
				}

				_addAccountWizard.closeStage();
			});
	}

	public static void show() {
		Platform.runLater(
			() -> {
				if ((_addAccountWizard == null) ||
					!_addAccountWizard.getStage().isShowing()) {

					_addAccountWizard = new AddAccountWizard();
				}

				_addAccountWizard.showStage();
			});
	}

	private AddAccountWizard() {
		super(false);

		stage.getIcons().setAll(SyncImage.APP_ICONS);

		stage.getScene().setFill(Color.TRANSPARENT);

		stage.initStyle(StageStyle.TRANSPARENT);

		stage.setTitle(LanguageUtil.get("add-account"));
	}

	private static AddAccountWizard _addAccountWizard;

}
