/*
 * Shows a label in a popup centred above a region after the pointer has rested on that region, and
 * fades it out when the pointer leaves. Each hover starts a one-shot timeline, and after the delay
 * the popup is shown only if the region is still hovered and the popup is not disabled. Once
 * shown, it is placed by its laid-out size.
 */
package com.liferay.sync.ui.javafx.node;

import com.liferay.sync.ui.util.AnimationUtil;

import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.geometry.Point2D;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.control.PopupControl;
import javafx.scene.layout.Region;
import javafx.util.Duration;

public class Popup extends PopupControl {

	public Popup(Label contentLabel, Region parentRegion) {
		// The same region serves both for hover and for centring.
		this(contentLabel, parentRegion, parentRegion);
	}

	public Popup(
		Label contentLabel, Region hoverRegion, Region widthRegion) {

		_popupVBox = new PopupVBox(contentLabel);

		Scene scene = getScene();

		scene.setRoot(_popupVBox);

		_parentRegion = hoverRegion;

		_parentRegion.hoverProperty(
		).addListener(
			(observable, oldValue, newValue) -> {
				// Each hover entry creates a new timeline that waits 1000 milliseconds before
				// showing the popup.
				if (newValue) {
					KeyFrame keyFrame = new KeyFrame(
						Duration.millis(_fadeInDelay), e -> {
							if (_disabled) {
								return;
							}

							if (_parentRegion.isHover()) {
								show(_parentRegion.getScene(
								).getWindow());

								AnimationUtil.fade(
									_popupVBox, true, _fadeInDuration);
							}
						});

					_fadeInTimeline = new Timeline(keyFrame);

					_fadeInTimeline.play();
				}
				else {
					_fadeOut();
				}
			});

		// Escape does not hide the popup; only hover loss, hide or setDisabled do.
		setHideOnEscape(false);

		setOnShown(
			event -> {
				// Placement runs after showing, when the box has a size. The box is centred on
				// widthRegion and its bottom sits 2 pixels below the hover region's top edge.
				Point2D point = _parentRegion.localToScreen(
					0, 0);

				double x = point.getX() + (widthRegion.getWidth() / 2) -
					(_popupVBox.getWidth() / 2);

				double y = point.getY() - _popupVBox.getHeight() + 2;

				setX(x);
				setY(y);
			});
	}

	@Override
	public void hide() {
		// Stopping the pending timeline keeps a delayed show from reopening the popup after it was
		// hidden.
		if (_fadeInTimeline != null) {
			_fadeInTimeline.stop();
		}

		super.hide();
	}

	public void setDisabled(boolean disabled) {
		_disabled = disabled;

		if (_disabled) {
			// This hides the popup now, and the check in the timeline blocks later shows while
			// disabled.
			hide();
		}
	}

	private void _fadeOut() {
		if (_parentRegion.isHover()) {
			return;
		}

		AnimationUtil.fade(
			_popupVBox, false, _fadeOutDuration, e -> hide());
	}

	private boolean _disabled;
	private long _fadeInDelay = 1000;
	private long _fadeInDuration = 300;
	private Timeline _fadeInTimeline;
	private long _fadeOutDuration = 150;
	private Region _parentRegion;
	private PopupVBox _popupVBox;

}
