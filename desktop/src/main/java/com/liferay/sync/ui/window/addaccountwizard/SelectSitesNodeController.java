/*
 * Drives the add-account wizard step where the user picks which of the server's sites to sync.
 * Setup wires the sites tree to open a folder-picker dialog for each site and ties the Next
 * button's enabled state to the number of selected sites. Each visit then refreshes the greeting
 * and sites-found headers, reapplies the button states, and re-enables the tree that leaving
 * through Next locked.
 */
package com.liferay.sync.ui.window.addaccountwizard;

import com.liferay.sync.ui.javafx.SyncDialog;
import com.liferay.sync.ui.model.SyncUIAccount;
import com.liferay.sync.ui.util.HttpUtil;
import com.liferay.sync.ui.util.LanguageUtil;
import com.liferay.sync.ui.window.SelectFoldersController;
import com.liferay.sync.ui.window.SitesVBox;

import java.net.URL;
import java.util.List;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;

public class SelectSitesNodeController extends NodeController {

	public SelectSitesNodeController(
		AddAccountWizardController addAccountWizardController,
		SyncUIAccount syncUIAccount) {

		super(addAccountWizardController, syncUIAccount);
	}

	@Override
	public void initialize(URL url, ResourceBundle resourceBundle) {
		addFloatingScrollBars(sitesVBox.getSitesTreeTableView());

		sitesVBox.setShowCheckboxes(true);
		sitesVBox.setShowSelectFolders(true);

		// The callback opens a SelectFolders dialog scoped to this account and the clicked site,
		// then returns null as the callback's required result.
		sitesVBox.setSelectFoldersCallback(
			syncUISite -> {
				SyncDialog<SelectFoldersController> selectFoldersDialog =
					new SyncDialog<>(
						addAccountWizardController.getParent(), "SelectFolders",
						SelectFoldersController.class, syncUIAccount,
						syncUISite);

				selectFoldersDialog.show();

				return null;
			});

		bind();
	}

	@Override
	public void preLoad() {
		addAccountWizardController.getActionVBox(
		).setVisible(
			true
		);
		addAccountWizardController.getCopyrightLabel(
		).setVisible(
			true
		);

		String server = syncUIAccount.getUrl();

		server = HttpUtil.trimProtocol(server);

		int sitesCount = syncUIAccount.getSyncUISites(
		).size();

		String pattern = null;

		// Exactly one site picks the singular message; zero and every other count take the plural
		// one, so 3 sites yields x-sites-were-found-on-server with the arguments "3" and the
		// trimmed server.
		if (sitesCount == 1) {
			pattern = "1-site-was-found-on-server";
		}
		else {
			pattern = "x-sites-were-found-on-server";
		}

		List<Label> sitesFoundLabels = LanguageUtil.getStyledMessageLabels(
			pattern, "subHeaderDarkGrayText",
			new String[] {String.valueOf(sitesCount), server},
			new String[] {"subHeaderBlueText", "subHeaderBlueText"});

		sitesFoundHBox.getChildren(
		).setAll(
			sitesFoundLabels
		);

		String firstName =
			syncUIAccount.getSyncContext(
			).getSyncUser(
			).getFirstName();

		List<Label> welcomeLabels = LanguageUtil.getStyledMessageLabels(
			"hello-user-welcome", "headerDarkGrayText",
			new String[] {firstName}, new String[] {"headerBlueText"});

		welcomeHBox.getChildren(
		).setAll(
			welcomeLabels
		);

		// The listener set in bind fires only on changes, so Next is also set here from the
		// current count: zero selected disables it, any other count enables it.
		int selectedSitesCount = sitesVBox.getSelectedSitesCountIntegerProperty(
		).get();

		if (selectedSitesCount == 0) {
			getNextButton(
			).setDisable(
				true
			);
		}
		else {
			getNextButton(
			).setDisable(
				false
			);
		}

		getNextButton(
		).setText(
			LanguageUtil.get("proceed")
		);

		disableBackButton(false);

		showBackButton(true);

		sitesVBox.setDisable(false);

		getNextButton(
		).requestFocus();
	}

	/**
	 * Keeps Next disabled while no site is selected, and binds the tree's sites one way to the
	 * account's sites so the tree shows whatever the account holds.
	 */
	protected void bind() {
		sitesVBox.getSelectedSitesCountIntegerProperty(
		).addListener(
			(observable, oldValue, newValue) -> {
				if (newValue.intValue() == 0) {
					getNextButton(
					).setDisable(
						true
					);
				}
				else {
					getNextButton(
					).setDisable(
						false
					);
				}
			});

		sitesVBox.getSyncUISitesProperty(
		).bind(
			syncUIAccount.getSyncUISitesProperty()
		);
	}

	@Override
	protected void nextButtonAction() {
		// Back and the tree are locked before advancing so the selection can't change while the
		// next step runs; preLoad unlocks both when this step is shown again.
		disableBackButton(true);

		sitesVBox.setDisable(true);

		next();
	}

	/**
	 * Back from this step always returns to the first node, whatever index this step sits at, and
	 * reports success.
	 */
	@Override
	protected boolean previous() {
		goToNode(0);

		return true;
	}

	@FXML
	protected HBox sitesFoundHBox;

	@FXML
	protected SitesVBox sitesVBox;

	@FXML
	protected HBox welcomeHBox;

}
