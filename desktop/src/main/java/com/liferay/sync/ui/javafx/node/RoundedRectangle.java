/*
 * Draws a white rectangle from the origin with its own radius for each corner. The path runs
 * counterclockwise from the right end of the top edge, through the top-left, bottom-left,
 * bottom-right and top-right corners in turn.
 */
package com.liferay.sync.ui.javafx.node;

import javafx.collections.ObservableList;
import javafx.scene.paint.Color;
import javafx.scene.shape.ArcTo;
import javafx.scene.shape.LineTo;
import javafx.scene.shape.MoveTo;
import javafx.scene.shape.Path;
import javafx.scene.shape.PathElement;

public class RoundedRectangle extends Path {

	public RoundedRectangle(
		double width, double height, double topLeftCorner,
		double topRightCorner, double bottomLeftCorner,
		double bottomRightCorner) {

		double x = 0;
		double y = 0;

		ObservableList<PathElement> pathElements = getElements();

		// There is no ClosePath element; the last arc ends back at this start point. With width
		// 100 and a top-right radius of 8, the outline starts and ends at (92, 0).
		pathElements.add(new MoveTo(x + width - topRightCorner, y));
		pathElements.add(new LineTo(x + topLeftCorner, y));
		pathElements.add(
			new ArcTo(
				topLeftCorner, topLeftCorner, 0, x, y + topLeftCorner, false,
				false));
		pathElements.add(
			new LineTo(x, y + height - bottomLeftCorner));
		pathElements.add(
			new ArcTo(
				bottomLeftCorner, bottomLeftCorner, 0, x + bottomLeftCorner,
				y + height, false, false));
		pathElements.add(
			new LineTo(x + width - bottomRightCorner, y + height));
		pathElements.add(
			new ArcTo(
				bottomRightCorner, bottomRightCorner, 0,
				x + width, y + height - bottomRightCorner, false, false));
		pathElements.add(
			new LineTo(x + width, y + topRightCorner));
		pathElements.add(
			new ArcTo(
				topRightCorner, topRightCorner, 0, x + width - topRightCorner,
				y, false, false));

		setFill(Color.WHITE);
	}

}
