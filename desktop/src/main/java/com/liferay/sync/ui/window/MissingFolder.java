/*
 * Keeps one missing-folder window per account id in _missingFolders. show opens a window or brings
 * back the stored one, and close removes the entry and closes its window.
 */
package com.liferay.sync.ui.window;

import com.liferay.sync.engine.model.SyncAccount;
import com.liferay.sync.engine.service.SyncSiteService;
import com.liferay.sync.ui.images.SyncImage;
import com.liferay.sync.ui.model.SyncUIAccount;
import com.liferay.sync.ui.util.LanguageUtil;

import java.util.HashMap;
import java.util.Map;

import javafx.application.Platform;
import javafx.scene.paint.Color;
import javafx.stage.StageStyle;

/**
 * One window per account whose folder is missing. Every read and write of _missingFolders happens
 * on the FX thread through runLater.
 */
public class MissingFolder extends SyncWindow {

	public static void close(long syncAccountId) {
		Platform.runLater(
			() -> {
				MissingFolder missingFolder = _missingFolders.remove(
					syncAccountId);

				if (missingFolder != null) {
					missingFolder.closeStage();
				}
			});
	}

	public static void show(SyncAccount syncAccount) {
		Platform.runLater(
			() -> {
				long syncAccountId = syncAccount.getSyncAccountId();

				MissingFolder missingFolder = _missingFolders.get(
					syncAccountId);

				// A stored window that is no longer showing is replaced by a new one, built with
				// the account's current sites.
				if ((missingFolder == null) ||
					!missingFolder.getStage().isShowing()) {

					missingFolder = new MissingFolder(
						new SyncUIAccount(
							syncAccount,
							SyncSiteService.findSyncSites(syncAccountId)));

					_missingFolders.put(syncAccountId, missingFolder);
				}

				missingFolder.showStage();
			});
	}

	private MissingFolder(SyncUIAccount syncUIAccount) {
		super(syncUIAccount);

		stage.getIcons().setAll(SyncImage.APP_ICONS);

		stage.getScene().setFill(Color.TRANSPARENT);

		// The transparent style must be set before the stage is first shown; together with the
		// transparent scene fill, only the window's own content is drawn.
		stage.initStyle(StageStyle.TRANSPARENT);

		stage.setTitle(LanguageUtil.get("sync-folder-missing"));
	}

	private static Map<Long, MissingFolder> _missingFolders = new HashMap<>();

}
