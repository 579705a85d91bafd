/*
 * Shared base for the undecorated windows: it gives each one a drop shadow, a title label, a close
 * button, dragging by a node and resizing from the bottom right corner, all built from JavaFX
 * nodes and event handlers. Subclasses call these helpers on their own panes after FXML injection
 * has set parent. The drag handlers keep the grab offset in two fields, and the resize filter and
 * the drag handler coordinate through the pane's cursor, which marks whether a drag resizes or
 * moves the window.
 */
package com.liferay.sync.ui.javafx;

import com.liferay.sync.ui.javafx.node.FloatingScrollBars;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.Control;
import javafx.scene.control.Label;
import javafx.scene.effect.DropShadow;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.stage.Window;

/**
 * Base of the window, dialog and wizard step controllers. The FXML root carries fx:id "parent";
 * the windows are undecorated, so the title, the close button, dragging and resizing are drawn
 * here.
 */
public abstract class SyncController implements Initializable {

	public Parent getParent() {
		return parent;
	}

	public boolean isConfirmed() {
		return _confirmed;
	}

	public void onKeyPressed(KeyEvent keyEvent) {
	}

	protected void addFloatingScrollBars(Control control) {
		addFloatingScrollBars(control, true, true);
	}

	protected void addFloatingScrollBars(
		Control control, boolean horizontal, boolean vertical) {

		FloatingScrollBars floatingScrollBars = new FloatingScrollBars(control);

		if (horizontal) {
			floatingScrollBars.addHorizontal();
		}

		if (vertical) {
			floatingScrollBars.addVertical();
		}
	}

	protected void addShadow(StackPane stackPane) {
		// The padding equals the shadow radius, so the shadow has room to draw inside the pane's
		// own bounds on a transparent window.
		stackPane.setPadding(new Insets(_SHADOW_SIZE));

		stackPane.setEffect(
			new DropShadow(_SHADOW_SIZE, Color.rgb(0, 0, 0, 0.4)));
	}

	/**
	 * The close button sits over the top right corner of the region.
	 */
	protected void addTitleBarButtons(Region region, StackPane stackPane) {
		Button closeButton = new Button("\u2715");

		closeButton.getStyleClass().add("titleBarButton");
		closeButton.setOnAction(event -> close());

		StackPane.setAlignment(closeButton, Pos.TOP_RIGHT);
		// Using the region's padding as margin lines the button up with the region's padded
		// content rather than the outer edge.
		StackPane.setMargin(closeButton, region.getPadding());

		stackPane.getChildren().add(closeButton);
	}

	protected void close() {
		// Hides the window showing this controller's root, so parent must already sit in a scene
		// shown in a window.
		parent.getScene().getWindow().hide();
	}

	protected void setConfirmed(boolean confirmed) {
		_confirmed = confirmed;
	}

	protected void setMouseDraggable(Node node) {
		node.addEventHandler(
			MouseEvent.MOUSE_PRESSED,
			event -> {
				Window window = node.getScene().getWindow();

				// The offset is the grab point inside the window; e.g. a window at x 100 pressed
				// at screen x 150 gives 50, and dragging to screen x 300 moves the window to 250.
				_dragOffsetX = event.getScreenX() - window.getX();
				_dragOffsetY = event.getScreenY() - window.getY();
			});
		node.addEventHandler(
			MouseEvent.MOUSE_DRAGGED,
			event -> {
				// While the resize cursor is up the drag belongs to resizing, so the window must
				// not also move.
				if (node.getCursor() == Cursor.SE_RESIZE) {
					return;
				}

				Window window = node.getScene().getWindow();

				window.setX(event.getScreenX() - _dragOffsetX);
				window.setY(event.getScreenY() - _dragOffsetY);
			});
	}

	/**
	 * Dragging the bottom right corner resizes the window.
	 */
	protected void setMouseResizable(StackPane stackPane) {
		// A filter runs before the children's handlers, so the cursor updates even over child
		// nodes.
		stackPane.addEventFilter(
			MouseEvent.MOUSE_MOVED,
			event -> stackPane.setCursor(
				_isResizeCorner(stackPane, event) ? Cursor.SE_RESIZE :
					Cursor.DEFAULT));
		stackPane.addEventFilter(
			MouseEvent.MOUSE_DRAGGED,
			event -> {
				if (stackPane.getCursor() != Cursor.SE_RESIZE) {
					return;
				}

				Window window = stackPane.getScene().getWindow();

				// Scene coordinates start at the window's top left corner, so the mouse position
				// is the new size; the pane's minimum size keeps the window from shrinking below
				// its content.
				window.setWidth(
					Math.max(stackPane.minWidth(-1), event.getSceneX()));
				window.setHeight(
					Math.max(stackPane.minHeight(-1), event.getSceneY()));

				// Consuming stops the same drag from reaching handlers below, such as the
				// window-moving one.
				event.consume();
			});
	}

	protected void setTitle(String title, StackPane stackPane) {
		Label titleLabel = new Label(title);

		titleLabel.getStyleClass().add("windowTitleLabel");
		// Clicks pass through the title to the node under it, so the title area can still be
		// dragged.
		titleLabel.setMouseTransparent(true);

		StackPane.setAlignment(titleLabel, Pos.TOP_CENTER);
		StackPane.setMargin(titleLabel, new Insets(_SHADOW_SIZE));

		stackPane.getChildren().add(titleLabel);
	}

	@FXML
	protected Parent parent;

	private boolean _isResizeCorner(StackPane stackPane, MouseEvent event) {
		// The corner is a square twice the shadow size wide; e.g. on a 400 by 300 pane it is x
		// above 380 and y above 280.
		return (event.getX() > (stackPane.getWidth() - (_SHADOW_SIZE * 2))) &&
			(event.getY() > (stackPane.getHeight() - (_SHADOW_SIZE * 2)));
	}

	private static final double _SHADOW_SIZE = 10;

	private boolean _confirmed;
	private double _dragOffsetX;
	private double _dragOffsetY;

}
