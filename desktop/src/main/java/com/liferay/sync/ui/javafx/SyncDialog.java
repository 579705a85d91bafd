package com.liferay.sync.ui.javafx;

import javafx.event.Event;
import javafx.event.EventType;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.paint.Color;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A modal window over its owner. The FXML and its controller are loaded when the dialog is
 * built, so the controller can be set up before show().
 */
public class SyncDialog<T extends SyncController> {

	public static final EventType<Event> MODAL_EVENT_TYPE = new EventType<>(
		Event.ANY, "SYNC_MODAL");

	public SyncDialog(
		Parent owner, String fxml, Class<T> controllerClass, Object... args) {

		_owner = owner;

		SyncFXMLLoader syncFXMLLoader = new SyncFXMLLoader(
			fxml, controllerClass);

		Parent parent = null;

		try {
			parent = syncFXMLLoader.load(args);
		}
		catch (Exception exception) {
			throw new IllegalStateException(exception);
		}

		_syncController = syncFXMLLoader.getController();

		_stage = new Stage(StageStyle.TRANSPARENT);

		if (owner != null) {
			_stage.initModality(Modality.WINDOW_MODAL);
			_stage.initOwner(owner.getScene().getWindow());
		}
		else {
			_stage.initModality(Modality.APPLICATION_MODAL);
		}

		Scene scene = new Scene(parent);

		scene.setFill(Color.TRANSPARENT);
		scene.setOnKeyPressed(_syncController::onKeyPressed);

		_stage.setScene(scene);
	}

	public T getSyncController() {
		return _syncController;
	}

	/**
	 * Blocks until the dialog closes and tells whether its controller was confirmed.
	 */
	public boolean show() {
		if (_owner != null) {
			_owner.fireEvent(new Event(MODAL_EVENT_TYPE));
		}

		_logger.debug("Showing dialog {}", _syncController.getClass());

		_stage.showAndWait();

		return _syncController.isConfirmed();
	}

	private static Logger _logger = LoggerFactory.getLogger(SyncDialog.class);

	private final Parent _owner;
	private final Stage _stage;
	private final T _syncController;

}
