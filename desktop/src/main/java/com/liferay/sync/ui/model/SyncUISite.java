package com.liferay.sync.ui.model;

import com.liferay.sync.engine.model.SyncSite;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

/**
 * A site as the site lists show it. Active is a property that the check boxes bind to; it writes
 * through to the engine model's field. Indeterminate tells that only some of its folders sync.
 */
public class SyncUISite extends SyncSite {

	public SyncUISite(SyncSite syncSite) {
		SyncUIAccount.copyFields(SyncSite.class, syncSite, this);

		_activeProperty.set(syncSite.isActive());

		_activeProperty.addListener(
			(observable, oldValue, newValue) -> super.setActive(newValue));
	}

	public BooleanProperty getActiveProperty() {
		return _activeProperty;
	}

	public BooleanProperty getIndeterminateProperty() {
		return _indeterminateProperty;
	}

	@Override
	public void setActive(boolean active) {
		_activeProperty.set(active);
	}

	public void setIndeterminate(boolean indeterminate) {
		_indeterminateProperty.set(indeterminate);
	}

	private BooleanProperty _activeProperty = new SimpleBooleanProperty();
	private BooleanProperty _indeterminateProperty =
		new SimpleBooleanProperty();

}
