/*
 * Lists an account's sites in a one-column tree table with a hidden root, one row per site.
 * Replacing or changing the list in _syncUISitesProperty, or calling setSortByActive, runs
 * _refresh. _refresh sorts a copy of the sites, rebuilds the rows and moves the active-state
 * listener onto the new sites. That listener keeps the read-only selected count equal to the
 * number of active sites. Each SyncUISiteTreeTableCell reads the setShow flags when it draws a
 * row, so changing a flag refreshes the table to redraw every row.
 */
package com.liferay.sync.ui.window;

import com.liferay.sync.ui.javafx.node.Popup;
import com.liferay.sync.ui.model.SyncUISite;
import com.liferay.sync.ui.util.LanguageUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javafx.beans.InvalidationListener;
import javafx.beans.property.ListProperty;
import javafx.beans.property.ReadOnlyIntegerProperty;
import javafx.beans.property.ReadOnlyIntegerWrapper;
import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.beans.property.SimpleListProperty;
import javafx.collections.FXCollections;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableCell;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.shape.SVGPath;
import javafx.util.Callback;

/**
 * The sites of an account, one row each. Rows may carry a check box, bound to the site's active
 * state, and a button that opens the site's folder selection; the counter follows the active
 * sites.
 */
public class SitesVBox extends VBox {

	public SitesVBox() {
		getStyleClass().add("sitesVBox");

		TreeTableColumn<SyncUISite, SyncUISite> treeTableColumn =
			new TreeTableColumn<>();

		treeTableColumn.setCellFactory(
			column -> new SyncUISiteTreeTableCell());
		// Rows hold the SyncUISite itself, unwrapped from its TreeItem, and the cell draws all of
		// it.
		treeTableColumn.setCellValueFactory(
			cellDataFeatures -> new ReadOnlyObjectWrapper<>(
				cellDataFeatures.getValue().getValue()));
		treeTableColumn.setSortable(false);

		_sitesTreeTableView.getColumns().add(treeTableColumn);
		_sitesTreeTableView.setColumnResizePolicy(
			TreeTableView.CONSTRAINED_RESIZE_POLICY_FLEX_LAST_COLUMN);
		_sitesTreeTableView.setRoot(new TreeItem<>());
		_sitesTreeTableView.setShowRoot(false);

		VBox.setVgrow(_sitesTreeTableView, Priority.ALWAYS);

		getChildren().add(_sitesTreeTableView);

		// The cast picks the invalidation overload, since a bare one-argument lambda would also
		// fit the list-change listener. It fires when the list is replaced or its contents change.
		_syncUISitesProperty.addListener(
			(InvalidationListener)observable -> _refresh());
	}

	public ReadOnlyIntegerProperty getSelectedSitesCountIntegerProperty() {
		return _selectedSitesCountIntegerWrapper.getReadOnlyProperty();
	}

	public TreeTableView<SyncUISite> getSitesTreeTableView() {
		return _sitesTreeTableView;
	}

	public ListProperty<SyncUISite> getSyncUISitesProperty() {
		return _syncUISitesProperty;
	}

	public void hidePopups() {
		for (Popup popup : _popups) {
			popup.hide();
		}
	}

	public void setSelectFoldersCallback(
		Callback<SyncUISite, ?> selectFoldersCallback) {

		_selectFoldersCallback = selectFoldersCallback;
	}

	public void setShowCheckboxes(boolean showCheckboxes) {
		_showCheckboxes = showCheckboxes;

		_sitesTreeTableView.refresh();
	}

	/**
	 * Without controls, the rows show the site names only.
	 */
	public void setShowControls(boolean showControls) {
		_showControls = showControls;

		_sitesTreeTableView.refresh();
	}

	public void setShowSelectFolders(boolean showSelectFolders) {
		_showSelectFolders = showSelectFolders;

		_sitesTreeTableView.refresh();
	}

	/**
	 * Lists the active sites first.
	 */
	public void setSortByActive(boolean sortByActive) {
		_sortByActive = sortByActive;

		_refresh();
	}

	private void _refresh() {
		for (SyncUISite syncUISite : _syncUISites) {
			// Listeners come off the previous sites first, so a site dropped from the list no
			// longer moves the count, and a kept site is not listened to twice.
			syncUISite.getActiveProperty().removeListener(
				_activeInvalidationListener);
		}

		// Sorting a fresh copy leaves the order of the property's list untouched.
		_syncUISites = new ArrayList<>();

		if (_syncUISitesProperty.get() != null) {
			_syncUISites.addAll(_syncUISitesProperty.get());
		}

		Comparator<SyncUISite> comparator = Comparator.comparing(
			SyncUISite::getName, String.CASE_INSENSITIVE_ORDER);

		if (_sortByActive) {
			// False sorts before true, so active sites come first, each group ordered by name
			// ignoring case. With beta and gamma active and Alpha inactive this gives beta, gamma,
			// Alpha; without the flag it gives Alpha, beta, gamma. Order is fixed at refresh, so
			// toggling a site later does not move its row.
			comparator = Comparator.comparing(
				(SyncUISite syncUISite) -> !syncUISite.isActive()
			).thenComparing(
				comparator
			);
		}

		_syncUISites.sort(comparator);

		List<TreeItem<SyncUISite>> treeItems = new ArrayList<>();

		for (SyncUISite syncUISite : _syncUISites) {
			syncUISite.getActiveProperty().addListener(
				_activeInvalidationListener);

			treeItems.add(new TreeItem<>(syncUISite));
		}

		_sitesTreeTableView.getRoot().getChildren().setAll(treeItems);

		_updateSelectedSitesCount();
	}

	private void _updateSelectedSitesCount() {
		int count = 0;

		for (SyncUISite syncUISite : _syncUISites) {
			// For the example above the count is 2.
			if (syncUISite.getActiveProperty().get()) {
				count++;
			}
		}

		_selectedSitesCountIntegerWrapper.set(count);
	}

	private final InvalidationListener _activeInvalidationListener =
		observable -> _updateSelectedSitesCount();
	/**
	 * Holds one popup for every cell ever created, and hidePopups hides them all.
	 */
	private final List<Popup> _popups = new ArrayList<>();
	/**
	 * This must be set before a visible select-folders button is pressed.
	 */
	private Callback<SyncUISite, ?> _selectFoldersCallback;
	private final ReadOnlyIntegerWrapper _selectedSitesCountIntegerWrapper =
		new ReadOnlyIntegerWrapper();
	private boolean _showCheckboxes;
	/**
	 * Controls show by default, but check boxes and select-folders buttons stay hidden until their
	 * flags are set.
	 */
	private boolean _showControls = true;
	private boolean _showSelectFolders;
	private final TreeTableView<SyncUISite> _sitesTreeTableView =
		new TreeTableView<>();
	private boolean _sortByActive;
	private List<SyncUISite> _syncUISites = new ArrayList<>();
	private final ListProperty<SyncUISite> _syncUISitesProperty =
		new SimpleListProperty<>(FXCollections.observableArrayList());

	/**
	 * A row: the check box, the site name and the select folders button, which works for active
	 * sites only.
	 */
	private class SyncUISiteTreeTableCell
		extends TreeTableCell<SyncUISite, SyncUISite> {

		public SyncUISiteTreeTableCell() {
			_checkBox.getStyleClass().add("siteCheckBox");

			SVGPath folderSVGPath = new SVGPath();

			folderSVGPath.setContent("M0,2h5l1,1.5h6v7.5h-12z");

			_selectFoldersButton.setGraphic(folderSVGPath);
			_selectFoldersButton.getStyleClass().add("selectFoldersButton");
			// getItem() is read at press time, so a reused cell passes the site it shows now.
			_selectFoldersButton.setOnAction(
				event -> _selectFoldersCallback.call(getItem()));

			_popups.add(
				new Popup(
					new Label(LanguageUtil.get("select-folders")),
					_selectFoldersButton));

			HBox.setHgrow(_nameLabel, Priority.ALWAYS);

			_nameLabel.setMaxWidth(Double.MAX_VALUE);

			_hBox.getChildren().setAll(
				_checkBox, _nameLabel, _selectFoldersButton);
		}

		@Override
		protected void updateItem(SyncUISite syncUISite, boolean empty) {
			SyncUISite oldSyncUISite = getItem();

			// Unbinding runs before super.updateItem, while getItem() still returns the old site.
			// A reused cell left bound would make its check box toggle both the old and the new
			// site.
			if (oldSyncUISite != null) {
				_checkBox.selectedProperty().unbindBidirectional(
					oldSyncUISite.getActiveProperty());
				_checkBox.indeterminateProperty().unbindBidirectional(
					oldSyncUISite.getIndeterminateProperty());
				_selectFoldersButton.disableProperty().unbind();
			}

			super.updateItem(syncUISite, empty);

			if (empty || (syncUISite == null)) {
				// Empty rows drop the graphic, so a reused cell shows no stale site.
				setGraphic(null);

				return;
			}

			_checkBox.indeterminateProperty().bindBidirectional(
				syncUISite.getIndeterminateProperty());
			_checkBox.selectedProperty().bindBidirectional(
				syncUISite.getActiveProperty());

			// Setting managed as well as visible to false takes the control out of the layout
			// instead of leaving a gap.
			_checkBox.setManaged(_showControls && _showCheckboxes);
			_checkBox.setVisible(_showControls && _showCheckboxes);

			_nameLabel.setText(syncUISite.getName());

			// The binding keeps the button disabled whenever the site is inactive, and it follows
			// later changes too.
			_selectFoldersButton.disableProperty().bind(
				syncUISite.getActiveProperty().not());
			_selectFoldersButton.setManaged(
				_showControls && _showSelectFolders);
			_selectFoldersButton.setVisible(
				_showControls && _showSelectFolders);

			setGraphic(_hBox);
		}

		private final CheckBox _checkBox = new CheckBox();
		private final HBox _hBox = new HBox();
		private final Label _nameLabel = new Label();
		private final Button _selectFoldersButton = new Button();

	}

}
