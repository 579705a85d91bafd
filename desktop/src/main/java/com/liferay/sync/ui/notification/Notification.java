/*
 * Shows notification popups stacked along the right edge of the primary screen: from the
 * top-right, or from the bottom-right on Windows. Each instance holds its title, message, button,
 * image and sticky settings from its setters. show then loads the FXML view, hands those settings
 * to the controller and places the popup. All instances share one static list of open popups and
 * one hidden owner stage. A showing listener drops a popup from the list when it hides and
 * restacks the rest.
 */
package com.liferay.sync.ui.notification;

import com.liferay.sync.engine.service.SyncPropService;
import com.liferay.sync.ui.javafx.SyncFXMLLoader;
import com.liferay.sync.ui.util.OSDetector;

import java.util.ArrayList;
import java.util.List;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXMLLoader;
import javafx.geometry.Pos;
import javafx.geometry.Rectangle2D;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.text.Text;
import javafx.stage.Popup;
import javafx.stage.Screen;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Notification {

	/**
	 * _getStage already shows a stage it creates; this call also re-shows an existing one.
	 */
	public static void init() {
		// initialize the stage
		_getStage().show();
	}

	/**
	 * Hiding the popup fires the showing listener set in show, which unregisters it and restacks
	 * the others.
	 */
	public void close() {
		if (isShowing()) {
			_notificationController.closePopup();
		}
	}

	public EventHandler<ActionEvent> getButtonEventHandler() {
		return _buttonEventHandler;
	}

	public String getButtonText() {
		return _buttonText;
	}

	/**
	 * Stays -1 until this instance's popup has hidden at least once.
	 */
	public long getClosedTimestamp() {
		return _closedTimestamp;
	}

	public Image getImage() {
		return _image;
	}

	public Text[] getMessageTexts() {
		return _messageTexts;
	}

	public Label[] getTitleLabels() {
		return _titleLabels;
	}

	public boolean isForceShow() {
		return _forceShow;
	}

	/**
	 * The popup is null before show loads one, including when FXML loading failed.
	 */
	public boolean isShowing() {
		if (_popup == null) {
			return false;
		}

		return _popup.isShowing();
	}

	public boolean isSticky() {
		return _sticky;
	}

	public void setButtonEventHandler(
		EventHandler<ActionEvent> buttonEventHandler) {

		_buttonEventHandler = buttonEventHandler;
	}

	public void setButtonText(String buttonText) {
		_buttonText = buttonText;
	}

	public void setForceShow(boolean forceShow) {
		_forceShow = forceShow;
	}

	public void setImage(Image image) {
		_image = image;
	}

	/**
	 * Replaces any earlier message texts with a single Text styled "messageText".
	 */
	public void setMessage(String message) {
		_messageTexts = new Text[1];

		Text text = new Text(message);

		text.getStyleClass().add("messageText");

		_messageTexts[0] = text;
	}

	public void setMessageTexts(Text[] messageTexts) {
		_messageTexts = messageTexts;
	}

	public void setSticky(boolean sticky) {
		_sticky = sticky;
	}

	/**
	 * Replaces any earlier title labels with a single Label styled "titleLabel".
	 */
	public void setTitle(String title) {
		_titleLabels = new Label[1];

		Label label = new Label(title);

		label.getStyleClass().add("titleLabel");

		_titleLabels[0] = label;
	}

	public void setTitleLabels(Label[] titleLabels) {
		_titleLabels = titleLabels;
	}

	/**
	 * forceShow overrides the "sync.ui.show.notifications" setting. A notification that is already
	 * showing is not shown twice.
	 */
	public void show() {
		boolean showNotifications = SyncPropService.getBoolean(
			"sync.ui.show.notifications", true);

		if (!_forceShow && !showNotifications) {
			return;
		}

		if (isShowing()) {
			return;
		}

		// fxml loading
		FXMLLoader syncFXMLLoader = null;

		try {
			syncFXMLLoader = new SyncFXMLLoader(
				"Notification", NotificationController.class);

			syncFXMLLoader.load();
		}
		catch (Exception e) {
			// On failure nothing is registered in the shared list, so the stacking is unaffected.
			_logger.error(e.getMessage(), e);

			return;
		}

		_notificationController = syncFXMLLoader.getController();

		_popup = _notificationController.getPopup();

		// On hide, the popup is removed under the list's lock, the close time is stamped and the
		// remaining popups move up to fill the gap.
		_popup.showingProperty().addListener(
			(observable, oldValue, newValue) -> {
				synchronized (_popups) {
					if (!newValue) {
						_popups.remove(_popup);

						_closedTimestamp = System.currentTimeMillis();

						_shiftNotifications();
					}
				}
			});

		// New popups go to the end of the list, so they stack furthest from the anchor corner.
		_popups.add(_popup);

		_notificationController.show(
			_titleLabels, _messageTexts, _buttonText, _buttonEventHandler,
			_image, _sticky, _getStage());

		Screen screen = Screen.getPrimary();

		Rectangle2D bounds = screen.getBounds();

		double screenWidth = bounds.getWidth();

		// This runs after the controller has shown the popup so its width is known. For example,
		// on a 1920-wide screen a 300-wide popup gets x = 1920 - 300 - 10 = 1610.
		_popup.setX(screenWidth - _popup.getWidth() - _marginX);

		_shiftNotifications();
	}

	/**
	 * Owner stage for all popups. Off Apple it is a 1x1 utility stage moved to the far right, out
	 * of view.
	 */
	private static Stage _getStage() {
		if (_stage == null) {
			_stage = new Stage();

			if (OSDetector.isApple()) {
				_stage.initStyle(StageStyle.TRANSPARENT);
				_stage.setAlwaysOnTop(true);
			}
			else {
				_stage.initStyle(StageStyle.UTILITY);
				_stage.setMaxHeight(1.0);
				_stage.setMaxWidth(1.0);
				_stage.setX(Double.MAX_VALUE);
			}

			_stage.show();
		}

		return _stage;
	}

	/**
	 * Lays out the popups in list order from the anchor corner. The first one that would run off
	 * screen is hidden, and that hide triggers another restack through the listener.
	 */
	private static void _shiftNotifications() {
		if (_popups.isEmpty()) {
			return;
		}

		Pos position = Pos.TOP_RIGHT;

		if (com.liferay.sync.engine.util.OSDetector.isWindows()) {
			position = Pos.BOTTOM_RIGHT;
		}

		double nextY = 0;

		Screen screen = Screen.getPrimary();
		Rectangle2D bounds = screen.getBounds();

		double screenHeight = bounds.getHeight();

		if (position.equals(Pos.TOP_RIGHT)) {
			nextY = _marginY;
		}
		else {
			nextY = screenHeight - _marginY;
		}

		for (Popup popup : _popups) {
			if (position.equals(Pos.TOP_RIGHT)) {
				// With height 1080, margin 10, spacing 0 and 200-high popups: y = 10, 210, 410,
				// 610, 810; the sixth would end at 1210, so it is hidden.
				if (nextY + popup.getHeight() > screenHeight) {
					popup.hide();

					break;
				}

				popup.setY(nextY);

				nextY = popup.getY() + popup.getHeight() + _spacing;
			}
			else {
				// Bottom stacking with the same numbers gives y = 870, 670, 470, 270, 70; the
				// sixth would be at -130, so it is hidden.
				double y = nextY - popup.getHeight();

				if (y < 0) {
					popup.hide();

					break;
				}

				popup.setY(y);

				nextY = popup.getY() - _spacing;
			}
		}
	}

	private static Logger _logger = LoggerFactory.getLogger(Notification.class);

	private EventHandler<ActionEvent> _buttonEventHandler;
	private String _buttonText;
	private long _closedTimestamp = -1;
	private boolean _forceShow;
	private Image _image;
	private Text[] _messageTexts;
	private NotificationController _notificationController;
	private Popup _popup;
	private boolean _sticky;
	private Label[] _titleLabels;

	private static long _marginX = 10;
	private static long _marginY = 10;
	private static List<Popup> _popups = new ArrayList<>();
	private static long _spacing = 0;
	private static Stage _stage;

}
