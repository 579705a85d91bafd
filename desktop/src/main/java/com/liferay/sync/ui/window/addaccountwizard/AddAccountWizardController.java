/*
 * Drives the wizard's shared frame around five step nodes that are all built with one
 * SyncUIAccount, so what an earlier step learns is read by a later one. Key presses and the next
 * button are passed to whichever node controller is current, and the wizard holds no step logic of
 * its own. The protected methods let the current step switch the back button, spinner, error label
 * and profile image. showDialog puts a confirmation overlay on top, whose handler runs only when
 * OK is pressed.
 */
package com.liferay.sync.ui.window.addaccountwizard;

import com.liferay.sync.ui.model.SyncUIAccount;
import com.liferay.sync.ui.util.AnimationUtil;
import com.liferay.sync.ui.util.ImageUtil;
import com.liferay.sync.ui.util.PropsValues;
import com.liferay.sync.ui.util.ReleaseInfo;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;

/**
 * The add account wizard: sign in (0), OAuth sign in (1), select sites (2), name the folder (3)
 * and welcome (4). It runs as a window of its own or as a dialog over the preferences.
 */
public class AddAccountWizardController extends WizardController {

	/**
	 * _dialog is final, so a controller keeps the window or dialog mode it was built with for its
	 * whole life.
	 */
	public AddAccountWizardController(boolean dialog) {
		_dialog = dialog;
	}

	public VBox getActionVBox() {
		return actionVBox;
	}

	public Label getCopyrightLabel() {
		return copyrightLabel;
	}

	public HBox getSubActionHBox() {
		return subActionHBox;
	}

	public boolean isDialog() {
		return _dialog;
	}

	@Override
	public void onKeyPressed(KeyEvent keyEvent) {
		// Nothing is handled at wizard level: each key event goes only to the node that is current
		// at that moment.
		getCurrentNodeController().onKeyPressed(keyEvent);
	}

	/**
	 * The text flow's children are replaced, not appended, and the handler is overwritten. If this
	 * is called twice before OK, only the latest handler runs. Focus then moves to the OK button.
	 */
	public void showDialog(
		String title, Text[] messageTexts,
		EventHandler<ActionEvent> eventHandler) {

		dialogTitleLabel.setText(title);

		dialogTextFlow.getChildren().setAll(messageTexts);

		_dialogEventHandler = eventHandler;

		AnimationUtil.fade(
			dialogStackPane, true,
			PropsValues.SYNC_UI_ANIMATION_CONTROL_FADE_DURATION);

		dialogOkButton.requestFocus();
	}

	protected void disableBackButton(boolean disable) {
		backButton.setDisable(disable);
	}

	@FXML
	protected void dialogCancelButtonAction() {
		AnimationUtil.fade(
			dialogStackPane, false,
			PropsValues.SYNC_UI_ANIMATION_CONTROL_FADE_DURATION);
	}

	@FXML
	protected void dialogOkButtonAction(ActionEvent actionEvent) {
		// Hides the overlay the same way Cancel does, then calls the handler stored by the latest
		// showDialog with the OK button's own event.
		dialogCancelButtonAction();

		_dialogEventHandler.handle(actionEvent);
	}

	@Override
	protected void doInitialize(URL url, ResourceBundle resourceBundle) {
		// parent is the loaded FXML root, and this cast requires the layout's root to be a
		// StackPane; otherwise it throws ClassCastException. The shadow and title bar buttons are
		// then added onto it.
		StackPane parentStackPane = (StackPane)parent;

		addShadow(parentStackPane);

		addTitleBarButtons(rootGridPane, parentStackPane);

		setMouseDraggable(rootGridPane);

		copyrightLabel.setText(
			PropsValues.SYNC_UI_PRODUCT_NAME + " " +
				ReleaseInfo.getVersionDisplayName());

		// The overlay, error label and sub-action row start hidden. showDialog and
		// showErrorMessage reveal the first two, and subActionHBox is only reachable through its
		// getter.
		dialogStackPane.setVisible(false);
		errorMessageLabel.setVisible(false);
		subActionHBox.setVisible(false);

		setNextButtonLoadingVisible(false);

		// The two spinner halves get different periods and opposite flags so they do not move in
		// step. They stay hidden until setNextButtonLoadingVisible(true).
		AnimationUtil.rotate(nextButtonLoadingLeftImageView, 1000, false);
		AnimationUtil.rotate(nextButtonLoadingRightImageView, 1667, true);

		// A single account object, shared by every node, carries the wizard's state from one step
		// to the next. The nodes are added in the same order as the steps listed in the class
		// comment.
		SyncUIAccount syncUIAccount = new SyncUIAccount();

		addNode(
			"BasicLoginNode", BasicLoginNodeController.class, syncUIAccount);
		addNode(
			"OAuthLoginNode", OAuthLoginNodeController.class, syncUIAccount);
		addNode(
			"SelectSitesNode", SelectSitesNodeController.class,
			syncUIAccount);
		addNode(
			"NameFolderNode", NameFolderNodeController.class, syncUIAccount);
		addNode("WelcomeNode", WelcomeNodeController.class, syncUIAccount);
	}

	protected void hideErrorMessage() {
		errorMessageLabel.setVisible(false);
	}

	@FXML
	protected void nextButtonAction() {
		// The button itself has no logic; the current node decides what its step does on next.
		getCurrentNodeController().nextButtonAction();
	}

	protected void removeProfileImage() {
		profileImageView.setImage(null);
	}

	protected void setNextButtonLoadingVisible(boolean loadingVisible) {
		nextButtonLoadingLeftImageView.setVisible(loadingVisible);
		nextButtonLoadingRightImageView.setVisible(loadingVisible);
	}

	protected void setProfileImage(Image profileImage) {
		ImageUtil.setProfileImage(profileImage, profileImageView, 20, 4);
	}

	protected void showBackButton(boolean showBackButton) {
		backButton.setVisible(showBackButton);
	}

	/**
	 * The text is set before the label is shown. hideErrorMessage only hides the label, so the old
	 * text stays until the next call.
	 */
	protected void showErrorMessage(String errorMessage) {
		errorMessageLabel.setText(errorMessage);
		errorMessageLabel.setVisible(true);
	}

	@FXML
	protected VBox actionVBox;

	@FXML
	protected Label copyrightLabel;

	@FXML
	protected Button dialogOkButton;

	@FXML
	protected StackPane dialogStackPane;

	@FXML
	protected TextFlow dialogTextFlow;

	@FXML
	protected Label dialogTitleLabel;

	@FXML
	protected Label errorMessageLabel;

	@FXML
	protected ImageView nextButtonLoadingLeftImageView;

	@FXML
	protected ImageView nextButtonLoadingRightImageView;

	@FXML
	protected ImageView profileImageView;

	@FXML
	protected GridPane rootGridPane;

	@FXML
	protected HBox subActionHBox;

	private final boolean _dialog;
	private EventHandler<ActionEvent> _dialogEventHandler;

}
