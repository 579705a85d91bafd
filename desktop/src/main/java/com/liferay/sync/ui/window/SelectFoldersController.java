/*
 * Lets the user pick which folders of one site to sync, using a row of side-by-side column lists
 * inside a horizontal scroll pane. A background service loads the site's folder tree, and bind()
 * fills the first column with the top-level folders. Selecting a single folder in any column fills
 * the next column with its children; other selections empty or remove the columns further right.
 * Each row's check box is bound to the folder's selected and indeterminate properties, and
 * toggling one pushes the state down to descendants and recomputes every ancestor. On OK, each
 * loaded folder is filed as selected or ignored under this site in the account's maps.
 */
package com.liferay.sync.ui.window;

import com.liferay.sync.engine.model.SyncFile;
import com.liferay.sync.engine.model.SyncSite;
import com.liferay.sync.ui.SyncUI;
import com.liferay.sync.ui.images.SyncImage;
import com.liferay.sync.ui.javafx.SyncCheckBoxListCell;
import com.liferay.sync.ui.javafx.SyncController;
import com.liferay.sync.ui.javafx.node.Popup;
import com.liferay.sync.ui.javafx.node.RoundedRectangle;
import com.liferay.sync.ui.model.SyncUIAccount;
import com.liferay.sync.ui.model.SyncUIFile;
import com.liferay.sync.ui.model.SyncUISite;
import com.liferay.sync.ui.util.AnimationUtil;
import com.liferay.sync.ui.util.LanguageUtil;
import com.liferay.sync.ui.window.service.GetFoldersService;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.beans.binding.Bindings;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.skin.LabelSkin;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.shape.SVGPath;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;
import javafx.util.Callback;
import javafx.util.StringConverter;

import org.apache.commons.lang.StringUtils;

public class SelectFoldersController extends SyncController {

	@FXML
	protected ErrorMessageGridPane errorMessageGridPane;

	@FXML
	protected HBox foldersHBox;

	@FXML
	protected ScrollPane foldersScrollPane;

	@FXML
	protected HBox mainHBox;

	@FXML
	protected Label mainLabel;

	@FXML
	protected HBox mainLabelHBox;

	@FXML
	protected HBox mainLoadingHBox;

	@FXML
	protected ImageView mainLoadingLeftImageView;

	@FXML
	protected ImageView mainLoadingRightImageView;

	@FXML
	protected VBox mainVBox;

	@FXML
	protected Button okButton;

	@FXML
	protected ImageView okButtonLoadingLeftImageView;

	@FXML
	protected ImageView okButtonLoadingRightImageView;

	@FXML
	protected GridPane rootGridPane;

	/**
	 * Only stores the account and site; nothing loads until initialize builds the service from
	 * them.
	 */
	public SelectFoldersController(
		SyncUIAccount syncUIAccount, SyncUISite syncUISite) {

		_syncUIAccount = syncUIAccount;
		_syncUISite = syncUISite;
	}

	/**
	 * Popups are held weakly, so one whose label is no longer referenced can drop out of the set
	 * and is then not hidden here.
	 */
	public void hidePopups() {
		for (Popup popup : _popups) {
			popup.hide();
		}
	}

	/**
	 * Sets up the window, hides the content until data arrives, and starts the spinners. It then
	 * calls bind() before restart() so the running, failed and succeeded handlers are in place
	 * when the service starts changing state.
	 */
	@Override
	public void initialize(URL location, ResourceBundle resources) {
		// The cast requires the loaded root to be a StackPane; any other root throws
		// ClassCastException here.
		final StackPane parentStackPane = (StackPane)parent;

		addFloatingScrollBars(foldersScrollPane, true, false);

		addShadow(parentStackPane);

		addTitleBarButtons(rootGridPane, parentStackPane);

		setMouseDraggable(rootGridPane);

		setMouseResizable(parentStackPane);

		setTitle(LanguageUtil.get("select-folders"), parentStackPane);

		foldersScrollPane.setSkin(new SyncScrollPaneSkin(foldersScrollPane));

		_getFoldersService = new GetFoldersService(
			_syncUIAccount, _syncUISite);

		List<Label> sitesFoundLabels = LanguageUtil.getStyledMessageLabels(
			"select-the-folders-you-want-to-sync-from-site-x", "darkGrayText",
			new String[] {_syncUISite.getName()}, new String[] {"blueText"});

		mainLabelHBox.getChildren().setAll(sitesFoundLabels);

		// The clip is rebuilt on every bounds change so the rounded corners of radius 4 follow
		// mainHBox as it resizes.
		mainHBox.layoutBoundsProperty(
		).addListener(
			(observable, oldValue, newValue) -> {
				RoundedRectangle roundedRectangle = new RoundedRectangle(
					mainHBox.getWidth(), mainHBox.getHeight(), 4, 4, 4, 4);

				mainHBox.setClip(roundedRectangle);
			}
		);

		// Content starts hidden; the running handler shows the loading box, and the succeeded
		// handler fades the content in.
		errorMessageGridPane.hide();
		mainLoadingHBox.setVisible(false);
		mainVBox.setVisible(false);

		_setOkButtonLoadingVisible(false);

		AnimationUtil.rotate(mainLoadingLeftImageView, 1000, false);
		AnimationUtil.rotate(mainLoadingRightImageView, 1667, true);

		AnimationUtil.rotate(okButtonLoadingLeftImageView, 1000, false);
		AnimationUtil.rotate(okButtonLoadingRightImageView, 1667, true);

		bind();

		_getFoldersService.restart();
	}

	protected void bind() {
		_getFoldersService.setOnFailed(
			event -> errorMessageGridPane.show(
				_getFoldersService.getErrorMessage()));

		_getFoldersService.setOnRunning(
			event -> {
				mainLoadingHBox.setVisible(true);

				AnimationUtil.fade(mainVBox, false, 300);

				errorMessageGridPane.hide();
			});

		_getFoldersService.setOnSucceeded(
			event -> {
				// The service value is the flat list of every loaded folder, and the two maps
				// index the same folders by typePK and by parent folder id. Cell rendering, check
				// box cascading and okButtonAction all read these fields.
				_syncUIFiles = _getFoldersService.getValue();

				_syncUIFileByTypePK =
					_getFoldersService.getSyncUIFileByTypePK();

				_syncUIFilesByParentFolderId =
					_getFoldersService.getSyncUIFilesByParentFolderId();

				ListView<SyncUIFile> rootListView = new ListView<>();

				// The root column is one pixel narrower than child columns, which add a 1-pixel
				// left border. The offset of 1 in the position checks accounts for that border on
				// non-root columns.
				rootListView.setMinWidth(_LIST_VIEW_PREF_WIDTH - 1);
				rootListView.setPrefWidth(_LIST_VIEW_PREF_WIDTH - 1);

				foldersHBox.getChildren().addAll(rootListView);

				_listViews.add(rootListView);

				_initListView(rootListView);

				// Top-level folders are stored under parent id 0.
				ObservableList<SyncUIFile> syncUIFiles =
					_syncUIFilesByParentFolderId.get(0L);

				// With no folders, the message replaces the spinner images and the content box
				// stays hidden, leaving an empty root column.
				if ((syncUIFiles == null) || syncUIFiles.isEmpty()) {
					mainLabel.setText(LanguageUtil.get("no-folders-found"));

					mainLoadingLeftImageView.setVisible(false);
					mainLoadingRightImageView.setVisible(false);

					return;
				}

				// Sorting happens in place, so the list held in the map is reordered too.
				Collections.sort(syncUIFiles);

				rootListView.setItems(syncUIFiles);

				// Selecting the first folder fires the selection listener from _initListView,
				// which opens that folder's children in a second column.
				rootListView.getSelectionModel(
				).select(
					syncUIFiles.get(0)
				);

				mainLoadingHBox.setVisible(false);

				AnimationUtil.fade(mainVBox, true, 300);

				rootListView.requestFocus();
			});
	}

	@FXML
	protected void cancelButtonAction() {
		// Cancels a load still in progress, then closes without setting the confirmed flag.
		_getFoldersService.cancel();

		close();
	}

	/**
	 * Every loaded folder is classified, not just those shown. An indeterminate folder counts as
	 * selected because part of it is still synced. Example: A selected, B unchecked and C
	 * indeterminate gives selected [A, C] and ignored [B]. Any entry already stored for this site
	 * in both account maps is replaced. The site becomes indeterminate when at least one folder is
	 * ignored.
	 */
	@FXML
	protected void okButtonAction() {
		Map<SyncSite, List<SyncFile>> ignoredFoldersMap =
			_syncUIAccount.getIgnoredFolders();

		Map<SyncSite, List<SyncFile>> selectedFoldersMap =
			_syncUIAccount.getSelectedFolders();

		List<SyncFile> ignoredFolders = new ArrayList<>();
		List<SyncFile> selectedFolders = new ArrayList<>();

		for (SyncUIFile syncUIFile : _syncUIFiles) {
			if (syncUIFile.isIndeterminate() || syncUIFile.isSelected()) {
				selectedFolders.add(syncUIFile);
			}
			else {
				ignoredFolders.add(syncUIFile);
			}
		}

		ignoredFoldersMap.put(_syncUISite, ignoredFolders);
		selectedFoldersMap.put(_syncUISite, selectedFolders);

		if (ignoredFolders.isEmpty()) {
			_syncUISite.setIndeterminate(false);
		}
		else {
			_syncUISite.setIndeterminate(true);
		}

		setConfirmed(true);

		close();
	}

	/**
	 * Gives a label a popup with its full text, wrapped at 250 pixels. Once the label has a skin,
	 * a listener compares the text the skin actually draws with the label's text. The popup is
	 * disabled when they match and enabled when they differ, for example when the drawn text is
	 * shortened.
	 */
	private void _addPopup(Label label) {
		Label popupLabel = new Label(label.getText());

		popupLabel.setTextAlignment(TextAlignment.CENTER);
		popupLabel.setMaxWidth(250);
		popupLabel.setPrefWidth(-1);
		popupLabel.setWrapText(true);

		final Popup popup = new Popup(popupLabel, label);

		_popups.add(popup);

		label.skinProperty(
		).addListener(
			(observable, oldValue, newValue) -> {
				// Only works with a LabelSkin whose first child is the drawn Text; any other first
				// child adds no listener, and the popup keeps its default state.
				LabelSkin labelSkin = (LabelSkin)newValue;

				Node labelSkinNode = labelSkin.getChildren(
				).get(
					0
				);

				if (labelSkinNode instanceof Text) {
					Text text = (Text)labelSkinNode;

					text.textProperty(
					).addListener(
						(textObservable, oldText, newText) -> {
							if (label.getText(
								).equals(
									newText
								)) {

								popup.setDisabled(true);
							}
							else {
								popup.setDisabled(false);
							}
						}
					);
				}
			});
	}

	/**
	 * Builds a check box cell from the given callbacks. The cell also keeps _checkBoxes pointing
	 * at the check box of each folder currently shown.
	 */
	private ListCell<SyncUIFile> _createFolderListCell(
		Callback<Integer, ObservableValue<Boolean>> selectedCallback,
		Callback<Integer, ObservableValue<Boolean>> indeterminateCallback,
		Callback<Integer, ObservableValue<Boolean>> allowIndeterminateCallback,
		StringConverter<SyncUIFile> stringConverter) {

		SyncCheckBoxListCell<SyncUIFile> syncCheckBoxListCell =
			new SyncCheckBoxListCell<SyncUIFile>(
				selectedCallback, indeterminateCallback, allowIndeterminateCallback, stringConverter) {

				@Override
				public void updateItem(SyncUIFile syncUIFile, boolean empty) {
					// The file this cell showed until now loses its box, so only files on
					// screen have one.
					_checkBoxes.remove(getItem(), getCheckBox());

					// The superclass must run first: _getListCellHBox takes the check box from
					// getGraphic() and the name from getText(), both set there. After that, the
					// text is cleared so the name appears only in the label inside the HBox.
					super.updateItem(syncUIFile, empty);

					if ((syncUIFile == null) || empty) {
						setGraphic(null);
					}
					else {
						HBox hBox = _getListCellHBox(syncUIFile, this);

						setGraphic(hBox);
					}

					// Kept in _checkBoxes so the SPACE key can fire the real check box of a folder
					// on screen.
					if (syncUIFile != null) {
						_checkBoxes.put(syncUIFile, getCheckBox());
					}

					setText(null);
				}

		};

		CheckBox checkBox = syncCheckBoxListCell.getCheckBox();

		// A click pushes the new state down to every descendant, then walks up and recomputes each
		// ancestor from its children.
		checkBox.setOnAction(
			event -> {
				_refreshChildrenCheckBoxes(syncCheckBoxListCell.getItem());

				_refreshParentCheckBoxes(syncCheckBoxListCell.getItem());
			});

		return syncCheckBoxListCell;
	}

	/**
	 * Keeps input order and matches case-insensitive prefixes. Example: "do" matches "Documents"
	 * and "downloads" but not "My Docs".
	 */
	private List<SyncUIFile> _findMatchingSyncUIFiles(
		String input, List<SyncUIFile> syncUIFiles) {

		List<SyncUIFile> matchingSyncUIFiles = new ArrayList<>();

		for (SyncUIFile syncUIFile : syncUIFiles) {
			String name = syncUIFile.getName();

			if (StringUtils.startsWithIgnoreCase(name, input)) {
				matchingSyncUIFiles.add(syncUIFile);
			}
		}

		return matchingSyncUIFiles;
	}

	/**
	 * The row holds the check box, a 16-pixel folder icon, the name label with its popup, a spacer
	 * that takes the spare width and, only for folders with children, a right-pointing arrow.
	 */
	private HBox _getListCellHBox(
		SyncUIFile syncUIFile, ListCell<SyncUIFile> listCell) {

		HBox hBox = new HBox();

		hBox.setAlignment(Pos.CENTER_LEFT);
		hBox.setSpacing(4);

		// The check box graphic is moved into the HBox and made non-focusable, so keyboard focus
		// stays on the list.
		Node node = listCell.getGraphic();

		if (node != null) {
			node.setFocusTraversable(false);

			hBox.getChildren(
			).add(
				node
			);
		}

		ImageView folderImageView = new ImageView(SyncImage.GENERIC_FOLDER);

		folderImageView.setFitHeight(16);
		folderImageView.setFitWidth(16);

		Label label = new Label(listCell.getText());

		label.setStyle("-fx-text-fill: -darkgray-color");

		_addPopup(label);

		Pane pane = new Pane();

		HBox.setHgrow(pane, Priority.ALWAYS);

		List<SyncUIFile> syncUIFiles = _syncUIFilesByParentFolderId.get(
			syncUIFile.getTypePK());

		hBox.getChildren(
		).addAll(
			folderImageView, label, pane
		);

		if ((syncUIFiles != null) && !syncUIFiles.isEmpty()) {
			SVGPath arrowSVGPath = new SVGPath();

			arrowSVGPath.setContent("M-302,393l6,3.5l-6,3.5V393z");
			arrowSVGPath.setStyle("-fx-fill: -darkdarkgray-color");

			HBox.setMargin(arrowSVGPath, new Insets(0, 4, 0, 0));

			hBox.getChildren(
			).add(
				arrowSVGPath
			);
		}

		// The cell's preferred width follows its list view's width, so each row spans the column.
		listCell.prefWidthProperty(
		).bind(
			listCell.getListView(
			).widthProperty()
		);

		return hBox;
	}

	/**
	 * Turns a position into a scroll-pane hvalue. It divides the x value read through the list
	 * view's parent (plus 1 for non-root columns) by the width of foldersHBox that does not fit in
	 * the viewport. Example: x 191, foldersHBox 955 and viewport 573 give 191 / 382 = 0.5.
	 */
	private double _getListViewHvalue(ListView listView) {
		int offset = 0;

		if (!_isRootListView(listView)) {
			offset = 1;
		}

		double listViewX = listView.getParent(
		).localToParent(
			0, 0
		).getX() + offset;

		double foldersScrollPaneWidth =
			foldersScrollPane.getViewportBounds(
			).getWidth();

		return listViewX / (foldersHBox.getWidth() - foldersScrollPaneWidth);
	}

	/**
	 * Folders without children get a new empty list property instead of null, so the cascade loop
	 * and the allow-indeterminate binding need no null check.
	 */
	private ObservableList<SyncUIFile> _getSyncUIFilesForParentFolderId(
		long parentFolderId) {

		ObservableList<SyncUIFile> syncUIFiles =
			_syncUIFilesByParentFolderId.get(parentFolderId);

		if (syncUIFiles == null) {
			return new SimpleListProperty();
		}

		return syncUIFiles;
	}

	/**
	 * Configures one column. It is called for the root column and for each child column created by
	 * its own selection listener, so every column gets the same keys, cells and cascading.
	 */
	private void _initListView(final ListView<SyncUIFile> listView) {
		addFloatingScrollBars(listView, false, true);

		// An empty column shows a single blank list row that ignores the mouse and focus.
		HBox placeHolderHBox = new HBox();

		ListView<String> placeHolderListView = new ListView<>();

		placeHolderListView.getItems(
		).add(
			""
		);

		placeHolderListView.setMouseTransparent(true);
		placeHolderListView.setFocusTraversable(false);

		placeHolderHBox.getChildren(
		).add(
			placeHolderListView
		);

		listView.setPlaceholder(placeHolderHBox);

		// Multiple selection is allowed. Selecting more than one item closes the columns to the
		// right of this one, as handled in the listener below.
		listView.getSelectionModel(
		).setSelectionMode(
			SelectionMode.MULTIPLE
		);

		listView.addEventHandler(
			KeyEvent.KEY_PRESSED,
			event -> {
				if (event.isConsumed()) {
					return;
				}

				KeyCode keyCode = event.getCode();

				// Escape closes the window without confirming.
				if (keyCode == KeyCode.ESCAPE) {
					close();
				}
				else if (keyCode == KeyCode.SPACE) {
					// A single item on screen fires its check box so it cascades just like a
					// click. With several items, or one scrolled out of view, all are checked
					// unless every one is already fully checked, in which case all are unchecked.
					List<SyncUIFile> syncUIFiles =
						listView.getSelectionModel(
						).getSelectedItems();

					if ((syncUIFiles.size() == 1) &&
						_checkBoxes.containsKey(syncUIFiles.get(0))) {

						SyncUIFile syncUIFile = syncUIFiles.get(0);

						CheckBox checkBox = _checkBoxes.get(syncUIFile);

						checkBox.fire();

						event.consume();

						return;
					}

					//If all checked, uncheck, otherwise, check

					boolean allSelected = true;

					// An indeterminate item counts as not fully checked. Example: one checked item
					// and one indeterminate item make allSelected false, so both become checked.
					for (SyncUIFile syncUIFile : syncUIFiles) {
						if (!syncUIFile.isSelected() ||
							syncUIFile.isIndeterminate()) {

							allSelected = false;

							break;
						}
					}

					for (SyncUIFile syncUIFile : syncUIFiles) {
						if (allSelected) {
							syncUIFile.setSelected(false);
						}
						else {
							syncUIFile.setSelected(true);
						}

						// Indeterminate is cleared before cascading because
						// _refreshChildrenCheckBoxes stops at indeterminate folders.
						syncUIFile.setIndeterminate(false);

						_refreshChildrenCheckBoxes(syncUIFile);

						_refreshParentCheckBoxes(syncUIFile);
					}

					event.consume();
				}
				else if (keyCode == KeyCode.LEFT) {
					// Consumed even in the root column, so Left does nothing there.
					event.consume();

					int index = _listViews.indexOf(listView);

					if (index == 0) {
						return;
					}

					// Clearing this column's selection fires its listener with no selected item,
					// which empties or removes the columns to its right.
					if (listView.getSelectionModel(
						).getSelectedItem() != null) {

						listView.getSelectionModel(
						).clearSelection();
					}

					ListView<SyncUIFile> parentListView = _listViews.get(
						index - 1);

					if (_isClippedLeft(parentListView)) {
						double hvalue = _getListViewHvalue(parentListView);

						foldersScrollPane.setHvalue(hvalue);
					}

					parentListView.requestFocus();
				}
				else if (keyCode == KeyCode.RIGHT) {
					// Right moves focus only into an existing, non-empty next column. If nothing
					// is selected there, it selects the first item, which in turn opens that
					// folder's children.
					event.consume();

					int index = _listViews.indexOf(listView);

					if (index == _listViews.size() - 1) {
						return;
					}

					ListView<SyncUIFile> childListView = _listViews.get(
						index + 1);

					if (childListView.getItems(
						).isEmpty()) {

						return;
					}

					if (childListView.getSelectionModel(
						).getSelectedItem() == null) {

						childListView.getSelectionModel(
						).select(
							0
						);
					}

					childListView.requestFocus();
				}
				else {
					// Type-ahead search: each key appends to _searchTerm and narrows the previous
					// matches instead of rescanning. Any pending reset is cancelled, so typing "d"
					// then "o" within 500 ms searches "do" among the folders that started with
					// "d".
					String text = event.getText();

					if (StringUtils.isEmpty(text)) {
						return;
					}

					if (_scheduledFuture != null) {
						_scheduledFuture.cancel(true);
					}

					if (_matchingSyncUIFiles == null) {
						_matchingSyncUIFiles = listView.getItems();
					}

					_searchTerm += text;

					_matchingSyncUIFiles = _findMatchingSyncUIFiles(
						_searchTerm, _matchingSyncUIFiles);

					if (_matchingSyncUIFiles.size() > 0) {
						listView.getSelectionModel(
						).clearSelection();
						listView.getSelectionModel(
						).select(
							_matchingSyncUIFiles.get(0)
						);
					}

					// The executor's thread is not the JavaFX thread, so the reset is handed to
					// Platform.runLater, because the key handler reads these fields on the JavaFX
					// thread.
					Runnable runnable = () -> Platform.runLater(
						() -> {
							_matchingSyncUIFiles = null;
							_searchTerm = "";
						});

					ScheduledExecutorService scheduledExecutorService =
						SyncUI.getScheduledExecutorService();

					_scheduledFuture = scheduledExecutorService.schedule(
						runnable, 500, TimeUnit.MILLISECONDS);
				}
			});

		listView.setEditable(true);

		// The callbacks map a row index to the folder's observable properties, so each check box
		// stays bound to the model rather than holding its own state.
		Callback<Integer, ObservableValue<Boolean>> selectedCallback =
			index -> {
				SyncUIFile syncUIFile = listView.getItems(
				).get(
					index
				);

				return syncUIFile.getSelectedProperty();
			};

		Callback<Integer, ObservableValue<Boolean>> indeterminateCallback =
			index -> {
				SyncUIFile syncUIFile = listView.getItems(
				).get(
					index
				);

				return syncUIFile.getIndeterminateProperty();
			};

		// Only a folder with children may show the indeterminate state, and the binding updates if
		// that child list changes.
		Callback<Integer, ObservableValue<Boolean>>
			allowIndeterminateCallback = index -> {
			SyncUIFile syncUIFile = listView.getItems(
			).get(
				index
			);

			ObservableList<SyncUIFile> syncUIFiles =
				_getSyncUIFilesForParentFolderId(syncUIFile.getTypePK());

			return Bindings.isNotEmpty(syncUIFiles);
		};

		// Conversion goes one way only; fromString is never needed, so it returns null.
		StringConverter<SyncUIFile> stringConverter =
			new StringConverter<SyncUIFile>() {

				@Override
				public SyncUIFile fromString(String string) {
					return null;
				}

				public String toString(SyncUIFile syncUIFile) {
					return syncUIFile.getName();
				}

			};

		listView.setCellFactory(
			cellListView -> _createFolderListCell(
				selectedCallback, indeterminateCallback,
				allowIndeterminateCallback, stringConverter)
		);

		// Keeps the columns to the right in step with this column's selection. Two or more
		// selected items, or none, close the following columns. A single folder with children
		// fills the next column with them, and a folder without children closes the following
		// columns.
		listView.getSelectionModel(
		).getSelectedItems(
		).addListener(
			(ListChangeListener<SyncUIFile>)change -> {
				int index = _listViews.indexOf(listView);

				// A column removed from _listViews keeps this listener, and the check here stops
				// it from acting.
				if (index < 0) {
					return;
				}

				int size = change.getList(
				).size();

				if (size > 1) {
					_removeListViewsAfterIndex(index);

					return;
				}

				// The selected item follows only after this change, so it is read from the change.
				SyncUIFile syncUIFile = (size == 1) ? change.getList().get(0) : null;

				if (syncUIFile == null) {
					_removeListViewsAfterIndex(index);

					return;
				}

				if (_isClippedLeft(listView)) {
					double hvalue = _getListViewHvalue(listView);

					foldersScrollPane.setHvalue(hvalue);
				}

				ObservableList<SyncUIFile> syncUIFiles =
					_syncUIFilesByParentFolderId.get(syncUIFile.getTypePK());

				if ((syncUIFiles == null) || syncUIFiles.isEmpty()) {
					_removeListViewsAfterIndex(index);

					return;
				}

				ListView<SyncUIFile> childListView = null;

				// This is the last column, so a new child column is created, added to both
				// foldersHBox and _listViews, and set up with the same handlers.
				if (index + 1 == _listViews.size()) {
					childListView = new ListView<>();

					childListView.setMinWidth(_LIST_VIEW_PREF_WIDTH);
					childListView.setPrefWidth(_LIST_VIEW_PREF_WIDTH);
					childListView.setStyle("-fx-border-width: 0 0 0 1");

					foldersHBox.getChildren(
					).addAll(
						childListView
					);

					_listViews.add(childListView);

					_initListView(childListView);
				}
				else {
					// The existing next column is reused, and the columns after it are emptied or
					// removed.
					childListView = _listViews.get(index + 1);

					_removeListViewsAfterIndex(index + 1);
				}

				Collections.sort(syncUIFiles);

				childListView.setItems(syncUIFiles);

				// Forces layout so widths are current before the clip check, then scrolls fully
				// right if the new column starts past the viewport.
				foldersScrollPane.layout();

				if (_isClippedRight(childListView)) {
					foldersScrollPane.setHvalue(1);
				}
			});
	}

	/**
	 * leftClippedWidth is how much content is scrolled off the left. Example: hvalue 0.5,
	 * foldersHBox 955 and viewport 573 give 0.5 * 382 = 191. The result is true when x + 1 < 191.
	 */
	private boolean _isClippedLeft(ListView listView) {
		int offset = 0;

		if (!_isRootListView(listView)) {
			offset = 1;
		}

		double listViewX = listView.getParent(
		).localToParent(
			0, 0
		).getX() + offset;

		double foldersScrollPaneWidth =
			foldersScrollPane.getViewportBounds(
			).getWidth();

		double leftClippedWidth = foldersScrollPane.getHvalue() *
			(foldersHBox.getWidth() - foldersScrollPaneWidth);

		if ((listViewX + 1) < leftClippedWidth) {
			return true;
		}

		return false;
	}

	/**
	 * True when x lies at or past the viewport's right edge, which is the viewport width plus the
	 * hidden left width; with 573 and 191 that edge is 764.
	 */
	private boolean _isClippedRight(ListView listView) {
		int offset = 0;

		if (!_isRootListView(listView)) {
			offset = 1;
		}

		double listViewX = listView.getParent(
		).localToParent(
			0, 0
		).getX() + offset;

		double foldersScrollPaneWidth =
			foldersScrollPane.getViewportBounds(
			).getWidth();

		double leftClippedWidth = foldersScrollPane.getHvalue() *
			(foldersHBox.getWidth() - foldersScrollPaneWidth);

		if (listViewX >= (foldersScrollPaneWidth + leftClippedWidth)) {
			return true;
		}

		return false;
	}

	private boolean _isRootListView(ListView<SyncUIFile> listView) {
		if (_listViews.indexOf(listView) == 0) {
			return true;
		}

		return false;
	}

	/**
	 * Walks the tree depth-first using the parent-id map, so folders in columns not on screen are
	 * updated too. Each descendant copies this folder's selected flag and loses indeterminate. The
	 * walk stops at an indeterminate folder, whose children keep their own states.
	 */
	private void _refreshChildrenCheckBoxes(SyncUIFile syncUIFile) {
		if (syncUIFile.isIndeterminate()) {
			return;
		}

		List<SyncUIFile> syncUIFiles = _getSyncUIFilesForParentFolderId(
			syncUIFile.getTypePK());

		for (SyncUIFile childSyncUIFile : syncUIFiles) {
			childSyncUIFile.setSelected(syncUIFile.isSelected());
			childSyncUIFile.setIndeterminate(false);

			_refreshChildrenCheckBoxes(childSyncUIFile);
		}
	}

	/**
	 * Climbs one level per call until a top-level folder, which has parent id 0. When this folder
	 * is indeterminate, the parent becomes indeterminate at once. Otherwise the siblings are
	 * scanned and the scan stops early at an indeterminate sibling or at mixed states. Example:
	 * siblings A checked and B unchecked make both flags false, so the parent turns indeterminate
	 * and keeps its selected flag.
	 */
	private void _refreshParentCheckBoxes(SyncUIFile syncUIFile) {
		if (syncUIFile.getParentFolderId() == 0) {
			return;
		}

		SyncUIFile parentSyncUIFile = _syncUIFileByTypePK.get(
			syncUIFile.getParentFolderId());

		if (!syncUIFile.isIndeterminate()) {
			List<SyncUIFile> siblingSyncUIFiles = _syncUIFilesByParentFolderId.
				get(syncUIFile.getParentFolderId());

			boolean allSelected = true;
			boolean allUnselected = true;

			for (SyncUIFile siblingSyncUIFile : siblingSyncUIFiles) {
				if (siblingSyncUIFile.isIndeterminate()) {
					allUnselected = false;
					allSelected = false;

					break;
				}

				if (siblingSyncUIFile.isSelected()) {
					allUnselected = false;

					if (allSelected) {
						continue;
					}
				}
				else {
					allSelected = false;

					if (allUnselected) {
						continue;
					}
				}

				break;
			}

			if (allSelected) {
				parentSyncUIFile.setSelected(true);
				parentSyncUIFile.setIndeterminate(false);
			}
			else if (allUnselected) {
				parentSyncUIFile.setSelected(false);
				parentSyncUIFile.setIndeterminate(true);
			}
			else {
				parentSyncUIFile.setIndeterminate(true);
			}
		}
		else {
			parentSyncUIFile.setIndeterminate(true);
		}

		_refreshParentCheckBoxes(parentSyncUIFile);
	}

	/**
	 * Walks backwards from the last column to index + 1, so removals do not shift the indices
	 * still to visit. Each column is emptied, but it is detached from foldersHBox and _listViews
	 * only when index is 0 or the column lies past the viewport's right edge. The final layout
	 * gives later position checks fresh widths.
	 */
	private void _removeListViewsAfterIndex(int index) {
		for (int i = _listViews.size() - 1; i > index; i--) {
			ListView<SyncUIFile> listView = _listViews.get(i);

			listView.setItems(FXCollections.emptyObservableList());

			if ((index == 0) || _isClippedRight(listView)) {
				foldersHBox.getChildren(
				).remove(
					i
				);

				_listViews.remove(i);
			}
		}

		foldersScrollPane.layout();
	}

	private void _setOkButtonLoadingVisible(boolean visible) {
		okButtonLoadingLeftImageView.setVisible(visible);
		okButtonLoadingRightImageView.setVisible(visible);
	}

	/**
	 * Width in pixels of a child column; the root column uses one less.
	 */
	private static final double _LIST_VIEW_PREF_WIDTH = 191;

	/**
	 * Maps each folder to the check box of the cell currently showing it; only folders on screen
	 * have an entry.
	 */
	private Map<SyncUIFile, CheckBox> _checkBoxes = new HashMap<>();
	private GetFoldersService _getFoldersService;
	/**
	 * Columns from left to right, in the same order as the children of foldersHBox; positions here
	 * drive arrow-key navigation and column removal.
	 */
	private List<ListView<SyncUIFile>> _listViews = new ArrayList<>();
	/**
	 * Null when no type-ahead search is running; otherwise the folders still matching _searchTerm.
	 */
	private List<SyncUIFile> _matchingSyncUIFiles;
	private Set<Popup> _popups = Collections.newSetFromMap(
		new WeakHashMap<Popup, Boolean>());
	/**
	 * Pending reset of the type-ahead search, cancelled and rescheduled on each key.
	 */
	private ScheduledFuture _scheduledFuture;
	private String _searchTerm = "";
	private SyncUIAccount _syncUIAccount;
	/**
	 * Folder by typePK, used to find a folder's parent while recomputing ancestors.
	 */
	private Map<Long, SyncUIFile> _syncUIFileByTypePK = new HashMap<>();
	private List<SyncUIFile> _syncUIFiles;
	/**
	 * Children of each folder keyed by its typePK, with top-level folders under 0; these lists are
	 * sorted in place when shown.
	 */
	private Map<Long, ObservableList<SyncUIFile>> _syncUIFilesByParentFolderId =
		new HashMap<>();
	private SyncUISite _syncUISite;

}
