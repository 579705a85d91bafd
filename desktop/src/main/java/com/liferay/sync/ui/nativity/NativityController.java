/*
 * Bridges the engine's account and file models to the operating system's file manager through the
 * Nativity library. The constructor connects, picks the three state icons for the platform,
 * installs the context-menu callback and registers every active account's folder. The two
 * listeners returned here keep this in step afterwards: account changes add or remove watched
 * folders, and file changes set the synced, syncing or error icon on the file's path.
 */
package com.liferay.sync.ui.nativity;

import com.liferay.nativity.control.NativityControl;
import com.liferay.nativity.modules.contextmenu.model.ContextMenuItem;
import com.liferay.sync.engine.model.ModelListener;
import com.liferay.sync.engine.model.SyncAccount;
import com.liferay.sync.engine.model.SyncFile;
import com.liferay.sync.engine.service.SyncAccountService;
import com.liferay.sync.engine.service.SyncFileService;
import com.liferay.sync.ui.nativity.contextmenu.RetryDownloadContextMenuItem;
import com.liferay.sync.ui.util.DesktopUtil;
import com.liferay.sync.ui.util.OSDetector;
import com.liferay.sync.ui.util.PropsValues;
import com.liferay.sync.ui.util.VersionUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Connects the client to the file manager: the accounts' folders are registered with it, files
 * show whether they are synced, syncing or failed, and a file whose download failed gets a
 * context menu item that downloads it again. On a Mac the icons are files registered with the
 * file manager, elsewhere they are the file manager's icon ids.
 */
public class NativityController {

	public NativityController() throws Exception {
		_nativityControl = NativityControl.getNativityControl();

		// Connecting must come first, as registering icons, the callback and folders all go
		// through this connection.
		_nativityControl.connect();

		if (OSDetector.isApple()) {
			// A Mac reporting version 10.10 or later, by VersionUtil.compare, gets the 10.10 icon
			// files, older ones the 10.9 files.
			boolean yosemite =
				VersionUtil.compare(OSDetector.getVersion(), "10.10") >= 0;

			_errorIconId = _registerIcon(
				yosemite ? PropsValues.SYNC_UI_NATIVITY_MAC_10_10_ERROR_ICON :
					PropsValues.SYNC_UI_NATIVITY_MAC_10_9_ERROR_ICON);
			_syncedIconId = _registerIcon(
				yosemite ? PropsValues.SYNC_UI_NATIVITY_MAC_10_10_SYNCED_ICON :
					PropsValues.SYNC_UI_NATIVITY_MAC_10_9_SYNCED_ICON);
			_syncingIconId = _registerIcon(
				yosemite ? PropsValues.SYNC_UI_NATIVITY_MAC_10_10_SYNCING_ICON :
					PropsValues.SYNC_UI_NATIVITY_MAC_10_9_SYNCING_ICON);
		}
		else {
			_errorIconId = PropsValues.SYNC_UI_NATIVITY_WIN_ERROR_ICON_ID;
			_syncedIconId = PropsValues.SYNC_UI_NATIVITY_WIN_SYNCED_ICON_ID;
			_syncingIconId = PropsValues.SYNC_UI_NATIVITY_WIN_SYNCING_ICON_ID;
		}

		_nativityControl.setContextMenuCallback(this::_getContextMenuItems);

		// Only active accounts are registered at startup; later changes arrive through the account
		// listener.
		for (SyncAccount syncAccount : SyncAccountService.findAll()) {
			if (syncAccount.isActive()) {
				_nativityControl.addFolder(syncAccount.getFilePathName());
			}
		}
	}

	public ModelListener<SyncAccount> getSyncAccountListener() {
		return new ModelListener<SyncAccount>() {

			@Override
			public void onCreate(SyncAccount syncAccount) {
				// An empty map means no old path, so a new account is only added, never removed
				// first.
				onUpdate(syncAccount, Collections.emptyMap());
			}

			@Override
			public void onRemove(SyncAccount syncAccount) {
				_nativityControl.removeFolder(syncAccount.getFilePathName());
			}

			@Override
			public void onUpdate(
				SyncAccount syncAccount, Map<String, Object> originalValues) {

				// When the folder path changed, the old folder is unregistered before the new one
				// is added, so the file manager stops tracking the old location.
				if (originalValues.containsKey("filePathName")) {
					_nativityControl.removeFolder(
						(String)originalValues.get("filePathName"));
				}

				if (syncAccount.isActive()) {
					_nativityControl.addFolder(syncAccount.getFilePathName());
				}
				else {
					// An inactive account has its current folder removed, whether or not its path
					// changed.
					onRemove(syncAccount);
				}
			}

		};
	}

	public ModelListener<SyncFile> getSyncFileListener() {
		return new ModelListener<SyncFile>() {

			@Override
			public void onCreate(SyncFile syncFile) {
				onUpdate(syncFile, Collections.emptyMap());
			}

			@Override
			public void onRemove(SyncFile syncFile) {
				_nativityControl.removeFileIcon(syncFile.getFilePathName());
			}

			@Override
			public void onUpdate(
				SyncFile syncFile, Map<String, Object> originalValues) {

				// Synced is the default; e.g. a file in progress gets the syncing icon, one in
				// error the error icon, any other state the synced one.
				int iconId = _syncedIconId;

				if (syncFile.getState() == SyncFile.STATE_IN_PROGRESS) {
					iconId = _syncingIconId;
				}
				else if (syncFile.getState() == SyncFile.STATE_ERROR) {
					iconId = _errorIconId;
				}

				_nativityControl.setFileIcon(
					syncFile.getFilePathName(), iconId);
			}

		};
	}

	private List<ContextMenuItem> _getContextMenuItems(String[] paths) {
		List<SyncFile> syncFiles = new ArrayList<>();

		for (String path : paths) {
			SyncFile syncFile = SyncFileService.fetchSyncFile(path);

			// Only files that failed because of a download exception qualify; paths with no
			// SyncFile are skipped.
			if ((syncFile != null) &&
				(syncFile.getState() == SyncFile.STATE_ERROR) &&
				(syncFile.getUiEvent() ==
					SyncFile.UI_EVENT_DOWNLOAD_EXCEPTION)) {

				syncFiles.add(syncFile);
			}
		}

		List<ContextMenuItem> contextMenuItems = new ArrayList<>();

		// An empty list adds nothing to the menu, so files that have not failed show no retry
		// item.
		if (!syncFiles.isEmpty()) {
			contextMenuItems.add(new RetryDownloadContextMenuItem(syncFiles));
		}

		return contextMenuItems;
	}

	private int _registerIcon(String fileName) throws Exception {
		// The icon files live inside the application bundle's Contents/Resources folder.
		return _nativityControl.registerIcon(
			DesktopUtil.getApplicationPath() + "/Contents/Resources/" +
				fileName);
	}

	private final int _errorIconId;
	private final NativityControl _nativityControl;
	private final int _syncedIconId;
	private final int _syncingIconId;

}
