package com.liferay.sync.ui.window;

import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.control.ScrollBar;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.skin.ScrollPaneSkin;

/**
 * A scroll pane skin for panes with floating scroll bars: the native scroll bars keep working
 * underneath, so the floating ones can follow them, but they are not drawn and take no room.
 */
public class SyncScrollPaneSkin extends ScrollPaneSkin {

	public SyncScrollPaneSkin(ScrollPane scrollPane) {
		super(scrollPane);

		for (Node node : getChildren()) {
			if (!(node instanceof ScrollBar)) {
				continue;
			}

			ScrollBar scrollBar = (ScrollBar)node;

			scrollBar.setOpacity(0);

			if (scrollBar.getOrientation() == Orientation.HORIZONTAL) {
				scrollBar.setMinHeight(0);
				scrollBar.setPrefHeight(0);
			}
			else {
				scrollBar.setMinWidth(0);
				scrollBar.setPrefWidth(0);
			}
		}
	}

}
