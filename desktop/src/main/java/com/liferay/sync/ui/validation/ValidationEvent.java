/*
 * Defines event types for validation results. ERROR, NONE and SUCCESS all sit below ANY, so a
 * handler registered for ANY receives every validation event.
 */
package com.liferay.sync.ui.validation;

import javafx.event.Event;
import javafx.event.EventType;

/**
 * The validation state of an input: none, error or success.
 */
public class ValidationEvent extends Event {

	public static final EventType<ValidationEvent> ANY = new EventType<>(
		Event.ANY, "VALIDATION");

	public static final EventType<ValidationEvent> ERROR = new EventType<>(
		ANY, "VALIDATION_ERROR");

	public static final EventType<ValidationEvent> NONE = new EventType<>(
		ANY, "VALIDATION_NONE");

	public static final EventType<ValidationEvent> SUCCESS = new EventType<>(
		ANY, "VALIDATION_SUCCESS");

	/**
	 * The type given selects which state this event reports.
	 */
	public ValidationEvent(EventType<ValidationEvent> eventType) {
		super(eventType);
	}

}
