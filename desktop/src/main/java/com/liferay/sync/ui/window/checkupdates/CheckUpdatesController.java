/*
 * Starts one update check as soon as the view is initialized and reports the outcome in
 * statusLabel. On success, the remote build number is compared with the running build. An equal or
 * lower number means up to date, and a higher one reveals the download button. On failure, a fixed
 * line is shown followed by the exception's text.
 */
package com.liferay.sync.ui.window.checkupdates;

import com.liferay.sync.ui.javafx.SyncController;
import com.liferay.sync.ui.model.SyncVersion;
import com.liferay.sync.ui.util.DesktopUtil;
import com.liferay.sync.ui.util.LanguageUtil;
import com.liferay.sync.ui.util.PropsValues;
import com.liferay.sync.ui.util.ReleaseInfo;
import com.liferay.sync.ui.window.checkupdates.service.CheckUpdateService;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;

/**
 * Shows the running version and, once the update check answers, either that it is the latest,
 * the newer release with a download button, or why the check failed.
 */
public class CheckUpdatesController extends SyncController {

	@Override
	public void initialize(URL url, ResourceBundle resourceBundle) {
		versionLabel.setText(
			LanguageUtil.format(
				"you-are-running-version-x",
				ReleaseInfo.getVersionDisplayName()));

		_checkUpdateService.setOnFailed(
			event -> statusLabel.setText(
				LanguageUtil.get("unable-to-check-for-updates") + "\n" +
					_checkUpdateService.getException()));
		_checkUpdateService.setOnSucceeded(
			event -> {
				SyncVersion syncVersion = _checkUpdateService.getValue();

				// Build numbers are compared, not version strings: for example, remote 5100
				// against running 5100 counts as up to date, while 5101 offers the download.
				if (syncVersion.getBuildNumber() <=
						ReleaseInfo.getBuildNumber()) {

					statusLabel.setText(
						LanguageUtil.get("you-are-up-to-date"));

					return;
				}

				statusLabel.setText(
					LanguageUtil.format(
						"a-new-version-x-is-available",
						syncVersion.getVersion()));

				// Setting managed as well as visible makes the button take part in layout, not
				// just be drawn.
				downloadButton.setManaged(true);
				downloadButton.setVisible(true);
			});

		_checkUpdateService.start();
	}

	@FXML
	protected void closeButtonAction() {
		close();
	}

	@FXML
	protected void downloadButtonAction() {
		// Opens the download page and closes the window right away, without waiting for anything.
		DesktopUtil.openWebsite(PropsValues.SYNC_UI_DOWNLOAD_URL);

		close();
	}

	@FXML
	protected Button downloadButton;

	@FXML
	protected Label statusLabel;

	@FXML
	protected Label versionLabel;

	private final CheckUpdateService _checkUpdateService =
		new CheckUpdateService();

}
