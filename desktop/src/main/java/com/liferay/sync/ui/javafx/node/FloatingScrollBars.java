/*
 * Wraps a scrollable control in a stack pane and lays an overlay pane on top that draws thin
 * rounded bars, which track the control's own scroll bars and can be dragged to scroll. The
 * constructor moves the control into the wrapper at its old place in the parent pane, and
 * addHorizontal or addVertical then builds one bar each. A bar finds its real scroll bar on a
 * later layout pass, copies the thumb's length and visibility, and moves as the scroll value
 * changes. Opacity fades with hover: 0.3 while the pointer is over the wrapper, 1 over the bar, 0
 * outside. While a drag is under way, hover fades and value-driven moves are skipped.
 */
package com.liferay.sync.ui.javafx.node;

import com.liferay.sync.ui.util.AnimationUtil;

import java.util.Set;

import javafx.css.PseudoClass;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Control;
import javafx.scene.control.ScrollBar;
import javafx.scene.input.MouseButton;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.scene.shape.Rectangle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FloatingScrollBars extends StackPane {

	/**
	 * The control must already sit in a Pane; otherwise only an error is logged and nothing is
	 * wrapped.
	 */
	public FloatingScrollBars(Control control) {
		_control = control;

		Node parent = _control.getParent();

		// When this branch returns, _pane stays null, and both add methods check for that and do
		// nothing.
		if (!(parent instanceof Pane)) {
			Class<?> clazz = _control.getClass();

			_logger.error(
				"Adding fading scroll bar to {} failed. Parent must be an " +
					"instance of the pane class",
				clazz.getName());

			return;
		}

		getProperties().putAll(_control.getProperties());

		Pane parentPane = (Pane)parent;

		// The index has to be read first, because adding the control to this wrapper detaches it
		// from the parent pane; the wrapper then takes the control's old slot, so sibling order is
		// kept.
		int index = parentPane.getChildren().indexOf(_control);

		getChildren().add(_control);

		parentPane.getChildren().add(index, this);

		_pane = new Pane();

		// With bounds picking off, empty parts of the overlay let mouse events through to the
		// control, and only the bars themselves catch them.
		_pane.setPickOnBounds(false);

		// The 2-pixel margin insets the bars from every edge of the wrapper.
		StackPane.setMargin(_pane, new Insets(_margins));

		getChildren().add(_pane);
	}

	public void addHorizontal() {
		// An unwrapped control has no overlay and keeps its own scroll bars.
		if (_pane == null) {
			return;
		}

		// The bar starts 0 wide and 6 high; its width later follows the thumb's width.
		Rectangle hRectangle = new Rectangle(0, _buttonWidth);

		hRectangle.getStyleClass().add("floatingScrollBar");

		hRectangle.setArcHeight(_buttonWidth);
		hRectangle.setArcWidth(_buttonWidth);
		hRectangle.setOpacity(0);

		_pane.getChildren().add(hRectangle);

		// Leaving the bar during a drag changes nothing, so the bar stays fully opaque while the
		// pointer slides off it.
		hRectangle.hoverProperty(
		).addListener(
			(observable, oldValue, newValue) -> {
				if (newValue) {
					AnimationUtil.fade(hRectangle, 1, _fadeDuration);
				}
				else {
					if (_hScrollButtonDragging) {
						return;
					}

					if (isHover()) {
						AnimationUtil.fade(
							hRectangle, _defaultOpacity, _fadeDuration);
					}
					else {
						AnimationUtil.fade(hRectangle, 0, _fadeDuration);
					}
				}
			});

		hRectangle.setOnMouseDragged(
			mouseEvent -> {
				if (mouseEvent.getButton() == MouseButton.PRIMARY) {
					// The new position is the translate at press plus the pointer's travel since
					// then. Pressed at scene X 100 with translate 20 and dragged to 130, x is 50;
					// with a pane 200 wide, a bar 50 wide and max 1, the value set below is 50 /
					// 150 ≈ 0.33.
					double x =
						mouseEvent.getSceneX() + _hScrollMouseDragXStart -
							_hScrollMouseDragX;

					// Positions past either end clamp the bar to the track and set the value to 0
					// or to the maximum.
					if (x <= 0) {
						hRectangle.setTranslateX(0);

						_hScrollBar.setValue(0);
					}
					else if ((x + hRectangle.getWidth()) >= _pane.getWidth()) {
						hRectangle.setTranslateX(
							_pane.getWidth() - hRectangle.getWidth());

						_hScrollBar.setValue(_hScrollBar.getMax());
					}
					else {
						hRectangle.setTranslateX(x);

						// Map the drag position onto the scroll bar's range

						_hScrollBar.setValue(
							(x * _hScrollBar.getMax()) /
								(_pane.getWidth() - hRectangle.getWidth()));
					}
				}

				// Drag events are consumed for every button, so none of them reach the control
				// underneath.
				mouseEvent.consume();
			});
		hRectangle.setOnMousePressed(
			mouseEvent -> {
				if (mouseEvent.getButton() == MouseButton.PRIMARY) {
					// The flag makes the value listener and the hover handlers stand back while
					// the drag sets translate and value itself.
					_hScrollButtonDragging = true;
					_hScrollMouseDragX = mouseEvent.getSceneX();
					_hScrollMouseDragXStart = hRectangle.getTranslateX();

					mouseEvent.consume();
				}
			});
		hRectangle.setOnMouseReleased(
			mouseEvent -> {
				if (mouseEvent.getButton() == MouseButton.PRIMARY) {
					_hScrollButtonDragging = false;

					// If the pointer is still over the bar on release, it stays fully opaque.
					if (hRectangle.isHover()) {
						return;
					}
					else if (isHover()) {
						AnimationUtil.fade(
							hRectangle, _defaultOpacity, _fadeDuration);
					}
					else {
						AnimationUtil.fade(hRectangle, 0, _fadeDuration);
					}
				}
			});

		// The control's scroll bars can only be looked up once it has built its skin, so this runs
		// on each layout change. It returns early until bars exist, and for good once _hScrollBar
		// is set, which keeps the inner listeners from being added more than once.
		_control.layoutBoundsProperty(
		).addListener(
			(observable, oldBounds, newBounds) -> {
				if (_hScrollBar != null) {
					return;
				}

				Set<Node> scrollBarNodes = _control.lookupAll(".scroll-bar");

				if (scrollBarNodes.isEmpty()) {
					return;
				}

				for (Node scrollBarNode : scrollBarNodes) {
					Set<PseudoClass> pseudoClassSet =
						scrollBarNode.getPseudoClassStates();

					// The horizontal bar is told apart by its "horizontal" pseudo-class, and its
					// thumb is the ".thumb" StackPane inside it.
					if (pseudoClassSet.contains(
							PseudoClass.getPseudoClass("horizontal"))) {

						_hScrollBar = (ScrollBar)scrollBarNode;
						_hScrollButton = (StackPane)_hScrollBar.lookup(
							".thumb");
					}
				}

				_pane.heightProperty(
				).addListener(
					(heightObservable, oldHeight, newHeight) -> {
						// This keeps the bar on the bottom edge: pane height minus its 6-pixel
						// thickness.
						hRectangle.setTranslateY(
							newHeight.intValue() - _buttonWidth);
					});

				// The thumb's width sets the bar's length, or 0 when the scroll bar is hidden. The
				// bar is then placed again, because the free track length has changed.
				_hScrollButton.widthProperty(
				).addListener(
					(buttonWidthObservable, oldWidth, newWidth) -> {
						if (_hScrollBar.isVisible()) {
							hRectangle.setWidth(newWidth.doubleValue());
						}
						else {
							hRectangle.setWidth(0);
						}

						_setRectangleTranslateX(
							hRectangle, _hScrollBar.getValue());
					});

				hRectangle.visibleProperty(
				).bind(
					_hScrollBar.visibleProperty()
				);

				// This sets the first vertical position; the height listener above only reacts to
				// later changes.
				hRectangle.setTranslateY(_pane.getHeight() - _buttonWidth);

				// While dragging, the drag handler has already placed the bar, so a
				// listener-driven move would fight it.
				_hScrollBar.valueProperty(
				).addListener(
					(valueObservable, oldValue, newValue) -> {
						if (_hScrollButtonDragging) {
							return;
						}

						_setRectangleTranslateX(
							hRectangle, newValue.doubleValue());
					});
			});

		// Hover on the whole wrapper shows the bar at default opacity and hides it when the
		// pointer leaves, unless a drag is in progress.
		hoverProperty(
		).addListener(
			(hoverObservable, oldHover, newHover) -> {
				if (!_hScrollButtonDragging && newHover) {
					AnimationUtil.fade(
						hRectangle, _defaultOpacity, _fadeDuration);
				}
				else if (!_hScrollButtonDragging) {
					AnimationUtil.fade(hRectangle, 0, _fadeDuration);
				}
			});
	}

	/**
	 * Mirrors addHorizontal for a vertical bar along the right edge, using Y, height and the
	 * thumb's height.
	 */
	public void addVertical() {
		// An unwrapped control has no overlay and keeps its own scroll bars.
		if (_pane == null) {
			return;
		}

		Rectangle vRectangle = new Rectangle(_buttonWidth, 0);

		vRectangle.getStyleClass().add("floatingScrollBar");

		vRectangle.setArcHeight(_buttonWidth);
		vRectangle.setArcWidth(_buttonWidth);
		vRectangle.setOpacity(0);

		_pane.getChildren().add(vRectangle);

		vRectangle.hoverProperty(
		).addListener(
			(observable, oldValue, newValue) -> {
				if (newValue) {
					AnimationUtil.fade(vRectangle, 1, _fadeDuration);
				}
				else {
					if (_vScrollButtonDragging) {
						return;
					}

					if (isHover()) {
						AnimationUtil.fade(
							vRectangle, _defaultOpacity, _fadeDuration);
					}
					else {
						AnimationUtil.fade(vRectangle, 0, _fadeDuration);
					}
				}
			});

		vRectangle.setOnMouseDragged(
			mouseEvent -> {
				if (mouseEvent.getButton() == MouseButton.PRIMARY) {
					double y =
						mouseEvent.getSceneY() + _vScrollMouseDragYStart -
							_vScrollMouseDragY;

					if (y <= 0) {
						vRectangle.setTranslateY(0);

						_vScrollBar.setValue(0);
					}
					else if ((y + vRectangle.getHeight()) >= _pane.getHeight()) {
						vRectangle.setTranslateY(
							_pane.getHeight() - vRectangle.getHeight());

						// The vertical value is written as a fraction of the track, from 0 to 1,
						// not scaled by the scroll bar's maximum.
						_vScrollBar.setValue(1);
					}
					else {
						vRectangle.setTranslateY(y);

						// For example, a pane 300 high, a bar 60 high and y 120 give a value of
						// 120 / 240 = 0.5.
						_vScrollBar.setValue(
							y / (_pane.getHeight() - vRectangle.getHeight()));
					}
				}

				mouseEvent.consume();
			});
		vRectangle.setOnMousePressed(
			mouseEvent -> {
				if (mouseEvent.getButton() == MouseButton.PRIMARY) {
					_vScrollButtonDragging = true;
					_vScrollMouseDragY = mouseEvent.getSceneY();
					_vScrollMouseDragYStart = vRectangle.getTranslateY();

					mouseEvent.consume();
				}
			});
		vRectangle.setOnMouseReleased(
			mouseEvent -> {
				if (mouseEvent.getButton() == MouseButton.PRIMARY) {
					_vScrollButtonDragging = false;

					if (vRectangle.isHover()) {
						return;
					}
					else if (isHover()) {
						AnimationUtil.fade(
							vRectangle, _defaultOpacity, _fadeDuration);
					}
					else {
						AnimationUtil.fade(vRectangle, 0, _fadeDuration);
					}
				}
			});

		_control.layoutBoundsProperty(
		).addListener(
			(observable, oldBounds, newBounds) -> {
				if (_vScrollBar != null) {
					return;
				}

				Set<Node> scrollBarNodes = _control.lookupAll(".scroll-bar");

				if (scrollBarNodes.isEmpty()) {
					return;
				}

				for (Node scrollBarNode : scrollBarNodes) {
					Set<PseudoClass> pseudoClassSet =
						scrollBarNode.getPseudoClassStates();

					if (pseudoClassSet.contains(
							PseudoClass.getPseudoClass("vertical"))) {

						_vScrollBar = (ScrollBar)scrollBarNode;
						_vScrollButton = (StackPane)_vScrollBar.lookup(
							".thumb");
					}
				}

				_pane.widthProperty(
				).addListener(
					(widthObservable, oldWidth, newWidth) -> {
						// This keeps the bar on the right edge: pane width minus its 6-pixel
						// thickness.
						vRectangle.setTranslateX(
							newWidth.intValue() - _buttonWidth);
					});

				_vScrollButton.heightProperty(
				).addListener(
					(buttonHeightObservable, oldHeight, newHeight) -> {
						if (_vScrollBar.isVisible()) {
							vRectangle.setHeight(newHeight.doubleValue());
						}
						else {
							vRectangle.setHeight(0);
						}

						_setRectangleTranslateY(
							vRectangle, _vScrollBar.getValue());
					});

				vRectangle.visibleProperty(
				).bind(
					_vScrollBar.visibleProperty()
				);

				vRectangle.setTranslateX(_pane.getWidth() - _buttonWidth);

				_vScrollBar.valueProperty(
				).addListener(
					(valueObservable, oldValue, newValue) -> {
						if (_vScrollButtonDragging) {
							return;
						}

						_setRectangleTranslateY(
							vRectangle, newValue.doubleValue());
					});
			});

		hoverProperty(
		).addListener(
			(hoverObservable, oldHover, newHover) -> {
				if (!_vScrollButtonDragging && newHover) {
					AnimationUtil.fade(
						vRectangle, _defaultOpacity, _fadeDuration);
				}
				else if (!_vScrollButtonDragging) {
					AnimationUtil.fade(vRectangle, 0, _fadeDuration);
				}
			});
	}

	/**
	 * Turns a scroll value into a position on the free track. Value 50 of max 100, with a pane 200
	 * wide and a bar 40 wide, gives 0.5 × 160 = 80.
	 */
	private void _setRectangleTranslateX(
		Rectangle hRectangle, double value) {

		double ratio = value / _hScrollBar.getMax();

		hRectangle.setTranslateX(
			ratio * (_pane.getWidth() - hRectangle.getWidth()));
	}

	/**
	 * The value is used directly as a fraction of the free track, matching how the vertical drag
	 * handler writes it.
	 */
	private void _setRectangleTranslateY(
		Rectangle vRectangle, double value) {

		vRectangle.setTranslateY(
			value * (_pane.getHeight() - vRectangle.getHeight()));
	}

	private static Logger _logger = LoggerFactory.getLogger(
		FloatingScrollBars.class);

	/**
	 * This is both the bar thickness and the corner arc size, so the bar ends are fully rounded.
	 */
	private double _buttonWidth = 6;
	private Control _control;
	private double _defaultOpacity = 0.3;
	private long _fadeDuration = 300;
	private ScrollBar _hScrollBar;
	private StackPane _hScrollButton;
	/**
	 * This is true from a primary-button press on the bar until its release.
	 */
	private boolean _hScrollButtonDragging;
	/**
	 * Scene X at the press and the bar's translate at that moment, used to compute drag positions.
	 */
	private double _hScrollMouseDragX;
	private double _hScrollMouseDragXStart;
	private double _margins = 2;
	private Pane _pane;
	private ScrollBar _vScrollBar;
	private StackPane _vScrollButton;
	private boolean _vScrollButtonDragging;
	private double _vScrollMouseDragY;
	private double _vScrollMouseDragYStart;

}
