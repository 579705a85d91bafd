/*
 * Base for wizards built as a stack of pages shown one at a time. Subclasses add pages through
 * addNode inside doInitialize; each loaded page goes hidden into the stack pane while its
 * controller is stored at the same index in a parallel list, so one index addresses both.
 * Navigation runs through goToNode, which fades the old page out, then fades the new one in and
 * calls its controller's preLoad.
 */
package com.liferay.sync.ui.window.addaccountwizard;

import com.liferay.sync.ui.javafx.SyncController;
import com.liferay.sync.ui.javafx.SyncFXMLLoader;
import com.liferay.sync.ui.model.SyncUIAccount;
import com.liferay.sync.ui.util.AnimationUtil;
import com.liferay.sync.ui.util.PropsValues;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.layout.StackPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class WizardController extends SyncController {

	public int getCurrentNodeIndex() {
		return _currentNodeIndex;
	}

	public Button getNextButton() {
		return nextButton;
	}

	public StackPane getWizardStackPane() {
		return wizardStackPane;
	}

	/**
	 * True while a later page exists: with 3 pages, index 1 gives true and index 2 gives false.
	 */
	public boolean hasNext() {
		if (_currentNodeIndex < (wizardStackPane.getChildren(
		).size() - 1)) {

			return true;
		}

		return false;
	}

	public boolean hasPrevious() {
		if (_currentNodeIndex > 0) {
			return true;
		}

		return false;
	}

	@Override
	public void initialize(URL url, ResourceBundle resourceBundle) {
		// doInitialize must add at least one page, because goToNode then reads page 0; since the
		// index starts at 0, this takes the same-index path that preloads and fades in the first
		// page.
		doInitialize(url, resourceBundle);

		goToNode(_currentNodeIndex);
	}

	public boolean next() {
		if (!hasNext()) {
			return false;
		}

		goToNode(_currentNodeIndex + 1);

		return true;
	}

	public boolean previous() {
		if (!hasPrevious()) {
			return false;
		}

		goToNode(_currentNodeIndex - 1);

		return true;
	}

	/**
	 * Loads the page, hides it and appends it together with its controller in the same order,
	 * returning the controller; any failure is logged and yields null.
	 */
	protected NodeController addNode(
		String fxmlName, Class<?> clazz, SyncUIAccount syncUIAccount) {

		try {
			SyncFXMLLoader wizardFXMLLoader = new SyncFXMLLoader(
				fxmlName, clazz);

			Parent parent = wizardFXMLLoader.load(this, syncUIAccount);

			parent.setVisible(false);

			wizardStackPane.getChildren(
			).add(
				parent
			);

			_nodeControllers.add(wizardFXMLLoader.getController());

			return wizardFXMLLoader.getController();
		}
		catch (Exception exception) {
			_logger.error(exception.getMessage(), exception);

			return null;
		}
	}

	@FXML
	protected void backButtonAction(ActionEvent actionEvent) {
		// On the first page Back closes the window; elsewhere the page's own controller decides
		// where to go, so a page can override previous to jump further back.
		if (_currentNodeIndex == 0) {
			close();
		}
		else {
			getCurrentNodeController(
			).previous();
		}
	}

	protected abstract void doInitialize(
		URL url, ResourceBundle resourceBundle);

	protected NodeController getCurrentNodeController() {
		return _nodeControllers.get(_currentNodeIndex);
	}

	protected Node getNode(int index) {
		ObservableList<Node> nodes = wizardStackPane.getChildren();

		return nodes.get(index);
	}

	protected NodeController getNodeController(int index) {
		return _nodeControllers.get(index);
	}

	protected void goToNode(int newNodeIndex) {
		final Node oldNode = getNode(_currentNodeIndex);

		// Showing the current page again skips the fade-out and only refreshes it and fades it in.
		if (newNodeIndex == _currentNodeIndex) {
			getCurrentNodeController(
			).preLoad();

			AnimationUtil.fade(
				oldNode, true,
				PropsValues.SYNC_UI_ANIMATION_NODE_FADE_DURATION);

			return;
		}

		// The index moves before the animation finishes, so calls made in the meantime already see
		// the new page as current.
		_currentNodeIndex = newNodeIndex;

		// Runs when the fade-out ends: hides the old page, then fades in and preloads the page at
		// the current index.
		EventHandler<ActionEvent> eventHandler = actionEvent -> {
			oldNode.setVisible(false);

			Node newNode = getNode(_currentNodeIndex);

			AnimationUtil.fade(
				newNode, true,
				PropsValues.SYNC_UI_ANIMATION_NODE_FADE_DURATION);

			getCurrentNodeController(
			).preLoad();
		};

		AnimationUtil.fade(
			oldNode, false, PropsValues.SYNC_UI_ANIMATION_NODE_FADE_DURATION,
			eventHandler);
	}

	@FXML
	protected Button backButton;

	@FXML
	protected Button nextButton;

	@FXML
	protected StackPane wizardStackPane;

	private static Logger _logger = LoggerFactory.getLogger(
		WizardController.class);

	private int _currentNodeIndex = 0;
	private List<NodeController> _nodeControllers = new ArrayList<>();

}
