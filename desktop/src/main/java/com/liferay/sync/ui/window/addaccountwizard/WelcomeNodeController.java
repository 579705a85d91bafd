/*
 * Drives the wizard step that shows the sync folder's name and icon, greets the user by first
 * name, and turns Next into an action that opens the account's folder. Setup runs once: it places
 * a close-window link in the sub-action area and hides advanced setup when the wizard runs as a
 * dialog. Each visit rebuilds the greeting, hides Back and relabels Next.
 */
package com.liferay.sync.ui.window.addaccountwizard;

import com.liferay.sync.ui.images.SyncImage;
import com.liferay.sync.ui.model.SyncUIAccount;
import com.liferay.sync.ui.util.DesktopUtil;
import com.liferay.sync.ui.util.LanguageUtil;
import com.liferay.sync.ui.window.preferences.Preferences;

import java.net.URL;
import java.util.List;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;

public class WelcomeNodeController extends NodeController {

	public WelcomeNodeController(
		AddAccountWizardController addAccountWizardController,
		SyncUIAccount syncUIAccount) {

		super(addAccountWizardController, syncUIAccount);
	}

	@Override
	public void initialize(URL url, ResourceBundle resourceBundle) {
		folderIconImageView.setImage(SyncImage.SYNC_FOLDER);

		// The label follows the account's folder name property, so later changes to the name show
		// without reloading this step.
		folderNameLabel.textProperty(
		).bind(
			syncUIAccount.getFolderNameProperty()
		);

		syncingMacImageView.setVisible(false);
		syncingWinImageView.setVisible(false);

		Hyperlink hyperlink = new Hyperlink(LanguageUtil.get("close-this-window"));

		hyperlink.getStyleClass(
		).add(
			"subActionHyperlink"
		);

		hyperlink.setOnAction(event -> close());

		getSubActionHBox(
		).getChildren(
		).setAll(
			hyperlink
		);

		// Advanced setup opens the preferences window; that button is hidden when the wizard
		// itself is a dialog.
		if (addAccountWizardController.isDialog()) {
			advancedSetupButton.setVisible(false);
		}
	}

	@Override
	public void preLoad() {
		String firstName =
			syncUIAccount.getSyncContext(
			).getSyncUser(
			).getFirstName();

		List<Label> headerLabels = LanguageUtil.getStyledMessageLabels(
			"congratulation-user", "headerDarkGrayText",
			new String[] {firstName}, new String[] {"headerBlueText"});

		headerHBox.getChildren(
		).setAll(
			headerLabels
		);

		getSubActionHBox(
		).setVisible(
			true
		);

		disableBackButton(false);

		// Back is hidden on this step, so the only ways forward are opening the folder or closing
		// the window.
		showBackButton(false);

		getNextButton(
		).setDisable(
			false
		);

		getNextButton(
		).setText(
			LanguageUtil.get("open-folder")
		);

		getNextButton(
		).requestFocus();
	}

	@FXML
	protected void advancedSetupButtonAction() {
		Preferences.show();
	}

	@Override
	protected void nextButtonAction() {
		// Only Back is disabled; Next stays enabled, so the folder can be opened again.
		disableBackButton(true);

		DesktopUtil.openFile(syncUIAccount.getFilePathName());
	}

	@FXML
	protected Button advancedSetupButton;

	@FXML
	protected ImageView folderIconImageView;

	@FXML
	protected Label folderNameLabel;

	@FXML
	protected HBox headerHBox;

	@FXML
	protected ImageView syncingMacImageView;

	@FXML
	protected ImageView syncingWinImageView;

}
