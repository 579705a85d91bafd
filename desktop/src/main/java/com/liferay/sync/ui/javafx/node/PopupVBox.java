/*
 * Builds the popup body from an FXML layout, with itself as both root and controller and the
 * localized resource bundle, then puts the given label inside it. A load failure is rethrown as an
 * unchecked exception.
 */
package com.liferay.sync.ui.javafx.node;

import com.liferay.sync.ui.util.LanguageUtil;

import java.io.IOException;

import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

public class PopupVBox extends VBox {

	public PopupVBox(Label label) {
		FXMLLoader fxmlLoader = new FXMLLoader(
			getClass().getResource("/fxml/PopupVBox.fxml"));

		fxmlLoader.setController(this);
		fxmlLoader.setResources(LanguageUtil.getResourceBundle());
		fxmlLoader.setRoot(this);

		try {
			fxmlLoader.load();
		}
		catch (IOException ioe) {
			throw new RuntimeException(ioe);
		}

		label.getStyleClass(
		).add(
			"contentLabel"
		);

		// contentHBox is injected by the load above, so this step must follow it; the label
		// becomes its only child.
		contentHBox.getChildren(
		).setAll(
			label
		);
	}

	@FXML
	protected HBox contentHBox;

}
