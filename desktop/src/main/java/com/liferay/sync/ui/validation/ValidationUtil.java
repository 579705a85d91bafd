package com.liferay.sync.ui.validation;

import javafx.css.PseudoClass;
import javafx.scene.Node;

/**
 * Shows a validation state on a node through the :error and :success pseudo-classes, which the
 * style sheet draws.
 */
public class ValidationUtil {

	public static void setValidation(
		Node node, ValidationEvent validationEvent) {

		node.pseudoClassStateChanged(
			_ERROR_PSEUDO_CLASS,
			validationEvent.getEventType() == ValidationEvent.ERROR);
		node.pseudoClassStateChanged(
			_SUCCESS_PSEUDO_CLASS,
			validationEvent.getEventType() == ValidationEvent.SUCCESS);
	}

	private static final PseudoClass _ERROR_PSEUDO_CLASS =
		PseudoClass.getPseudoClass("error");

	private static final PseudoClass _SUCCESS_PSEUDO_CLASS =
		PseudoClass.getPseudoClass("success");

}
