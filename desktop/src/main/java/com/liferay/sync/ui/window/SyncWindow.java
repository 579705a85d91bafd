package com.liferay.sync.ui.window;

import com.liferay.sync.ui.javafx.SyncController;
import com.liferay.sync.ui.javafx.SyncFXMLLoader;

import javafx.scene.Scene;
import javafx.stage.Stage;

/**
 * A top-level window. A subclass named X loads /fxml/X.fxml with the controller class
 * XController, built from the given arguments; the stage is set up but not shown.
 */
public abstract class SyncWindow {

	public void closeStage() {
		stage.close();
	}

	public SyncController getSyncController() {
		return _syncController;
	}

	public Stage getStage() {
		return stage;
	}

	public void showStage() {
		stage.show();

		stage.toFront();
	}

	protected SyncWindow(Object... args) {
		Class<?> clazz = getClass();

		try {
			SyncFXMLLoader syncFXMLLoader = new SyncFXMLLoader(
				clazz.getSimpleName(),
				Class.forName(clazz.getName() + "Controller"));

			Scene scene = new Scene(syncFXMLLoader.load(args));

			_syncController = syncFXMLLoader.getController();

			scene.setOnKeyPressed(_syncController::onKeyPressed);

			stage = new Stage();

			stage.setScene(scene);
		}
		catch (Exception exception) {
			throw new IllegalStateException(exception);
		}
	}

	protected Stage stage;

	private SyncController _syncController;

}
