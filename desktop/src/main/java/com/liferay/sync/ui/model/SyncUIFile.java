package com.liferay.sync.ui.model;

import com.liferay.sync.engine.model.SyncFile;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

/**
 * A remote folder in the folder chooser. A folder starts selected; indeterminate marks a folder
 * of which only some subfolders are selected. Folders sort by name, ignoring case.
 */
public class SyncUIFile extends SyncFile implements Comparable<SyncUIFile> {

	@Override
	public int compareTo(SyncUIFile syncUIFile) {
		return String.CASE_INSENSITIVE_ORDER.compare(
			getName(), syncUIFile.getName());
	}

	public BooleanProperty getIndeterminateProperty() {
		return _indeterminateProperty;
	}

	public BooleanProperty getSelectedProperty() {
		return _selectedProperty;
	}

	public boolean isIndeterminate() {
		return _indeterminateProperty.get();
	}

	public boolean isSelected() {
		return _selectedProperty.get();
	}

	public void setIndeterminate(boolean indeterminate) {
		_indeterminateProperty.set(indeterminate);
	}

	public void setSelected(boolean selected) {
		_selectedProperty.set(selected);
	}

	private BooleanProperty _indeterminateProperty =
		new SimpleBooleanProperty();
	private BooleanProperty _selectedProperty = new SimpleBooleanProperty(true);

}
