/*
 * A clickable bar of two labels whose joined text, parent path then folder name, also fills the
 * tooltip. Callers read the labels back and ask isInvalidPath whether the parent can be used.
 */
package com.liferay.sync.ui.window;

import com.liferay.sync.ui.util.FileUtil;

import java.io.File;

import javafx.scene.control.Label;
import javafx.scene.control.OverrunStyle;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.stage.DirectoryChooser;

/**
 * Shows where the sync folder goes: the parent folder, which ends with a separator, followed by
 * the folder name. A click chooses another parent folder.
 */
public class SelectSyncFolderStackPane extends StackPane {

	public SelectSyncFolderStackPane() {
		getStyleClass().add("selectSyncFolderStackPane");

		// A leading ellipsis keeps the end of a long parent path, the part next to the folder
		// name, in view.
		_selectedParentFolderLabel.setTextOverrun(
			OverrunStyle.LEADING_ELLIPSIS);

		_selectedFolderLabel.getStyleClass().add("selectedFolderLabel");
		// The folder name never shrinks below its preferred width, so only the parent label gives
		// way.
		_selectedFolderLabel.setMinWidth(Region.USE_PREF_SIZE);

		getChildren().add(
			new HBox(_selectedParentFolderLabel, _selectedFolderLabel));

		Tooltip.install(this, _tooltip);

		setOnMouseClicked(event -> _chooseParentFolder());
	}

	public Label getSelectedFolderLabel() {
		return _selectedFolderLabel;
	}

	public Label getSelectedParentFolderLabel() {
		return _selectedParentFolderLabel;
	}

	/**
	 * A parent folder on a network drive cannot hold a sync folder.
	 */
	public boolean isInvalidPath() {
		// This is always false off Windows; on Windows it is true for a UNC path or for a drive
		// that net use lists.
		return FileUtil.isInvalidNetworkPath(
			_selectedParentFolderLabel.getText());
	}

	/**
	 * Only the tooltip changes; callers that set either label themselves call this to keep the
	 * tooltip in step.
	 */
	public void updateFolderNameComboBox() {
		_tooltip.setText(
			_selectedParentFolderLabel.getText() +
				_selectedFolderLabel.getText());
	}

	private void _chooseParentFolder() {
		DirectoryChooser directoryChooser = new DirectoryChooser();

		File parentFolder = new File(_selectedParentFolderLabel.getText());

		if (parentFolder.isDirectory()) {
			directoryChooser.setInitialDirectory(parentFolder);
		}

		File folder = directoryChooser.showDialog(getScene().getWindow());

		// Null means the chooser was cancelled, and nothing changes.
		if (folder == null) {
			return;
		}

		String folderPath = folder.getPath();

		// Roots such as C:\ already end in a separator. C:\Users gets one added, so it joins the
		// name Sync into C:\Users\Sync.
		if (!folderPath.endsWith(File.separator)) {
			folderPath += File.separator;
		}

		_selectedParentFolderLabel.setText(folderPath);

		updateFolderNameComboBox();
	}

	private Label _selectedFolderLabel = new Label();
	private Label _selectedParentFolderLabel = new Label();
	private Tooltip _tooltip = new Tooltip();

}
