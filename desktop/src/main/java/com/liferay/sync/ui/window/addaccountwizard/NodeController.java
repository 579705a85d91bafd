/*
 * Base class for every wizard step controller. It holds the wizard controller and the account
 * being built, and it caches the wizard's shared Next button when constructed. Navigation, error
 * display, the Back button, the loading indicator and the profile image are all forwarded to the
 * wizard. Subclasses supply preLoad and nextButtonAction.
 */
package com.liferay.sync.ui.window.addaccountwizard;

import com.liferay.sync.ui.javafx.SyncController;
import com.liferay.sync.ui.model.SyncUIAccount;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.image.Image;
import javafx.scene.layout.HBox;
import javafx.scene.text.Text;

public abstract class NodeController extends SyncController {

	public NodeController(
		AddAccountWizardController addAccountWizardController,
		SyncUIAccount syncUIAccount) {

		this.addAccountWizardController = addAccountWizardController;
		this.syncUIAccount = syncUIAccount;

		// The button is fetched once here, so the wizard must have its Next button ready before
		// any step controller is constructed.
		_nextButton = addAccountWizardController.getNextButton();
	}

	public Button getNextButton() {
		return _nextButton;
	}

	@Override
	public Parent getParent() {
		return this.parent;
	}

	public HBox getSubActionHBox() {
		return addAccountWizardController.getSubActionHBox();
	}

	public abstract void preLoad();

	public void showDialog(
		String title, Text[] messageTexts,
		EventHandler<ActionEvent> eventHandler) {

		addAccountWizardController.showDialog(title, messageTexts, eventHandler);
	}

	protected AddAccountWizardController addAccountWizardController;
	protected SyncUIAccount syncUIAccount;

	protected void disableBackButton(boolean disable) {
		addAccountWizardController.disableBackButton(disable);
	}

	protected int getCurrentNodeIndex() {
		return addAccountWizardController.getCurrentNodeIndex();
	}

	protected void goToNode(int index) {
		// Next is disabled before jumping, so the arriving step has to enable it again, as
		// NameFolderNodeController does through its validation in preLoad.
		_nextButton.setDisable(true);

		addAccountWizardController.goToNode(index);
	}

	protected void hideErrorMessage() {
		addAccountWizardController.hideErrorMessage();
	}

	/**
	 * Clears any error and disables Next before the wizard advances, then returns whatever the
	 * wizard's next returns.
	 */
	protected boolean next() {
		hideErrorMessage();

		_nextButton.setDisable(true);

		return addAccountWizardController.next();
	}

	protected abstract void nextButtonAction();

	/**
	 * Unlike next and goToNode, this leaves the Next button's state alone.
	 */
	protected boolean previous() {
		hideErrorMessage();

		return addAccountWizardController.previous();
	}

	protected void removeProfileImage() {
		addAccountWizardController.removeProfileImage();
	}

	protected void setNextButtonLoadingVisible(boolean loadingVisible) {
		addAccountWizardController.setNextButtonLoadingVisible(loadingVisible);
	}

	protected void setProfileImage(Image profileImage) {
		addAccountWizardController.setProfileImage(profileImage);
	}

	protected void showBackButton(boolean showBackButton) {
		addAccountWizardController.showBackButton(showBackButton);
	}

	protected void showErrorMessage(String errorMessage) {
		addAccountWizardController.showErrorMessage(errorMessage);
	}

	private Button _nextButton;

}
