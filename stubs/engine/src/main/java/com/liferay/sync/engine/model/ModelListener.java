/**
 * Stand-in for the sync engine's ModelListener: told when a service creates, updates or removes a
 * row. onUpdate gets the original values of the changed fields only, keyed by field name.
 */
package com.liferay.sync.engine.model;

import java.util.Map;

public interface ModelListener<T> {

	public void onCreate(T model);

	public void onRemove(T model);

	public void onUpdate(T model, Map<String, Object> originalValues);

}
