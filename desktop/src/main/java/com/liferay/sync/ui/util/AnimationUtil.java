/*
 * Runs JavaFX animations on nodes: a brightness dim through a ColorAdjust effect, opacity fades
 * and an endless spin. The boolean fades keep their state in each node's properties map under the
 * four keys declared at the end of the class: flags for a running fade-in or fade-out, the running
 * transition, and the opacity to restore. A repeated request is therefore ignored, and an opposite
 * one stops the running transition first. A fade-out stores the node's opacity and puts it back
 * after hiding the node, so a later fade-in returns to that opacity.
 */
package com.liferay.sync.ui.util;

import javafx.animation.Animation;
import javafx.animation.FadeTransition;
import javafx.animation.Interpolator;
import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.RotateTransition;
import javafx.animation.Timeline;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.collections.ObservableMap;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.effect.ColorAdjust;
import javafx.scene.effect.Effect;
import javafx.util.Duration;

public class AnimationUtil {

	/**
	 * Animates the brightness from 0 to -0.6 when dimming, or from -0.6 back to 0, over duration
	 * milliseconds. Each change of the property builds a new ColorAdjust and replaces whatever
	 * effect the node had.
	 */
	public static void dim(Node node, boolean dim, long duration) {
		Timeline timeline = new Timeline();

		double start = 0.0;
		double end = -0.6;

		if (!dim) {
			start = -0.6;
			end = 0.0;
		}

		DoubleProperty brightness = new SimpleDoubleProperty(start);

		brightness.addListener(
			(observable, oldValue, newValue) -> {
				Effect dimEffect = new ColorAdjust(
					0.0, 0.0, newValue.doubleValue(), 0.0);

				node.setEffect(dimEffect);
			});

		// The key frame's value is reached at the end of the duration, starting from the
		// property's initial value; with the default linear interpolation, a 400 ms dim is at -0.3
		// after 200 ms.
		KeyValue keyValue = new KeyValue(brightness, end);

		KeyFrame keyFrame = new KeyFrame(
			Duration.millis(duration), keyValue);

		timeline.getKeyFrames().add(keyFrame);

		timeline.play();
	}

	public static void fade(Node node, boolean fadeIn, long duration) {
		fade(node, fadeIn, duration, null);
	}

	public static void fade(
		Node node, boolean fadeIn, long duration,
		EventHandler<ActionEvent> finishedEventHandler) {

		ObservableMap<Object, Object> nodeProperties = node.getProperties();

		Boolean fadingIn = (Boolean)nodeProperties.getOrDefault(
			_FADING_IN_PROPERTY_NAME, false);

		Boolean fadingOut = (Boolean)nodeProperties.getOrDefault(
			_FADING_OUT_PROPERTY_NAME, false);

		// Returns without animating in three cases: the same direction is already running, the
		// node is visible and not fading out when asked to fade in, or the node is already hidden
		// when asked to fade out.
		if ((fadeIn && fadingIn) || (!fadeIn && fadingOut) ||
			(fadeIn && (node.isVisible() && !fadingOut)) ||
			(!fadeIn && (!node.isVisible()))) {

			return;
		}

		// Reversing direction stops the running transition; stop does not fire its finished
		// handler, so the flags are cleared here instead.
		if ((fadeIn && fadingOut) || (!fadeIn && fadingIn)) {
			FadeTransition previousFadeTransition =
				(FadeTransition)nodeProperties.get(
					_FADE_TRANSITION_PROPERTY_NAME);

			previousFadeTransition.stop();

			nodeProperties.put(_FADING_IN_PROPERTY_NAME, false);
			nodeProperties.put(_FADING_OUT_PROPERTY_NAME, false);
		}

		FadeTransition fadeTransition = new FadeTransition(
			Duration.millis(duration), node);

		if (fadeIn) {
			fadeTransition.setFromValue(0.0);

			Double originalOpacity = (Double)nodeProperties.getOrDefault(
				_OPACITY_PROPERTY_NAME, 1.0);

			fadeTransition.setToValue(originalOpacity);

			// Opacity drops to 0 before the node is made visible after play, so the node doesn't
			// flash at full opacity.
			node.setOpacity(0);

			nodeProperties.put(_FADING_IN_PROPERTY_NAME, true);
		}
		else {
			fadeTransition.setToValue(0.0);

			nodeProperties.put(_FADING_OUT_PROPERTY_NAME, true);

			// Only the first fade-out records the opacity, because the key is never removed; later
			// fade-outs keep the value first stored.
			if (!nodeProperties.containsKey(_OPACITY_PROPERTY_NAME)) {
				nodeProperties.put(_OPACITY_PROPERTY_NAME, node.getOpacity());
			}
		}

		nodeProperties.put(_FADE_TRANSITION_PROPERTY_NAME, fadeTransition);

		fadeTransition.setInterpolator(Interpolator.LINEAR);

		fadeTransition.setOnFinished(
			event -> {
				if (fadeIn) {
					node.setVisible(true);

					nodeProperties.put(_FADING_IN_PROPERTY_NAME, false);
				}
				else {
					Double originalOpacity =
						(Double)nodeProperties.getOrDefault(
							_OPACITY_PROPERTY_NAME, 1.0);

					// Opacity is restored while the node is hidden, so anything that shows it
					// without fading sees its normal opacity.
					node.setOpacity(originalOpacity);

					node.setVisible(false);

					nodeProperties.put(_FADING_OUT_PROPERTY_NAME, false);
				}

				if (finishedEventHandler != null) {
					finishedEventHandler.handle(event);
				}
			});

		fadeTransition.play();

		if (fadeIn) {
			node.setVisible(true);
		}
	}

	public static void fade(Node node, double toValue, long duration) {
		fade(node, toValue, duration, null);
	}

	/**
	 * Fades from the current opacity to toValue without touching the stored flags, so it neither
	 * blocks the boolean fades nor is blocked by them.
	 */
	public static void fade(
		Node node, double toValue, long duration, EventHandler<ActionEvent>
			finishedEventHandler) {

		FadeTransition fadeTransition = new FadeTransition(
			Duration.millis(duration), node);

		fadeTransition.setFromValue(node.getOpacity());
		fadeTransition.setInterpolator(Interpolator.LINEAR);
		fadeTransition.setToValue(toValue);

		if (finishedEventHandler != null) {
			fadeTransition.setOnFinished(finishedEventHandler);
		}

		fadeTransition.play();
	}

	public static void fade(Node[] nodes, boolean fadeIn, long duration) {
		for (Node node : nodes) {
			fade(node, fadeIn, duration);
		}
	}

	/**
	 * Turns the node a full 360 degrees every millis milliseconds, or -360 for counterclockwise,
	 * repeating forever; linear interpolation keeps the speed even across cycle boundaries.
	 */
	public static void rotate(Node node, int millis, boolean clockwise) {
		RotateTransition rotateTransition = new RotateTransition(
			Duration.millis(millis), node);

		if (clockwise) {
			rotateTransition.setByAngle(360.0);
		}
		else {
			rotateTransition.setByAngle(-360.0);
		}

		rotateTransition.setCycleCount(Animation.INDEFINITE);
		rotateTransition.setInterpolator(Interpolator.LINEAR);

		rotateTransition.play();
	}

	private static final String _FADE_TRANSITION_PROPERTY_NAME =
		"fadeTransition";

	private static final String _FADING_IN_PROPERTY_NAME = "fadingIn";

	private static final String _FADING_OUT_PROPERTY_NAME = "fadingOut";

	private static final String _OPACITY_PROPERTY_NAME = "opacity";

}
