/*
 * A reusable list cell that shows an item's text next to a three-state check box and keeps the box
 * in two-way sync with properties fetched by cell index. Each updateItem first drops the bindings
 * of the item the cell showed before, then, for a non-empty cell, asks the three callbacks for the
 * current index and binds again. The selected and indeterminate callbacks must return writable
 * properties, since they are cast to Property for two-way binding.
 */
package com.liferay.sync.ui.javafx;

import javafx.beans.property.Property;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ListCell;
import javafx.util.Callback;
import javafx.util.StringConverter;

/**
 * A list cell with a tri-state check box. The callbacks give, by the cell's index, the item's
 * selected and indeterminate states, which the check box edits, and whether it may be
 * indeterminate.
 */
public class SyncCheckBoxListCell<T> extends ListCell<T> {

	public SyncCheckBoxListCell(
		Callback<Integer, ObservableValue<Boolean>> selectedCallback,
		Callback<Integer, ObservableValue<Boolean>> indeterminateCallback,
		Callback<Integer, ObservableValue<Boolean>> allowIndeterminateCallback,
		StringConverter<T> stringConverter) {

		_selectedCallback = selectedCallback;
		_indeterminateCallback = indeterminateCallback;
		_allowIndeterminateCallback = allowIndeterminateCallback;
		_stringConverter = stringConverter;
	}

	public CheckBox getCheckBox() {
		return _checkBox;
	}

	@Override
	public void updateItem(T item, boolean empty) {
		super.updateItem(item, empty);

		// Cells are reused for other indices, so the old bindings must go first; otherwise the
		// check box would keep writing into the previous item's properties.
		if (_selectedObservableValue != null) {
			_checkBox.selectedProperty().unbindBidirectional(
				(Property<Boolean>)_selectedObservableValue);
			_checkBox.indeterminateProperty().unbindBidirectional(
				(Property<Boolean>)_indeterminateObservableValue);
			_checkBox.allowIndeterminateProperty().unbind();

			// A null selected value marks the cell as unbound, which is the test above on the next
			// update.
			_selectedObservableValue = null;
		}

		if (empty || (item == null)) {
			setGraphic(null);
			setText(null);

			return;
		}

		_selectedObservableValue = _selectedCallback.call(getIndex());
		_indeterminateObservableValue = _indeterminateCallback.call(
			getIndex());

		// Only the cell reads allowIndeterminate, so a one-way bind is enough; the two-way binds
		// let a click write back into the item's selected and indeterminate properties.
		_checkBox.allowIndeterminateProperty().bind(
			_allowIndeterminateCallback.call(getIndex()));
		_checkBox.indeterminateProperty().bindBidirectional(
			(Property<Boolean>)_indeterminateObservableValue);
		_checkBox.selectedProperty().bindBidirectional(
			(Property<Boolean>)_selectedObservableValue);

		setGraphic(_checkBox);
		setText(_stringConverter.toString(item));
	}

	private final Callback<Integer, ObservableValue<Boolean>>
		_allowIndeterminateCallback;
	private final CheckBox _checkBox = new CheckBox();
	private final Callback<Integer, ObservableValue<Boolean>>
		_indeterminateCallback;
	private ObservableValue<Boolean> _indeterminateObservableValue;
	private final Callback<Integer, ObservableValue<Boolean>>
		_selectedCallback;
	private ObservableValue<Boolean> _selectedObservableValue;
	private final StringConverter<T> _stringConverter;

}
