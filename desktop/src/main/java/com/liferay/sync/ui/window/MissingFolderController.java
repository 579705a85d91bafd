package com.liferay.sync.ui.window;

import com.liferay.sync.ui.model.SyncUIAccount;
import com.liferay.sync.ui.window.preferences.ChangeFolderController;

import java.net.URL;
import java.util.ResourceBundle;

/**
 * For an account whose folder is gone: the user points the account at the folder's new place.
 * The change-folder controls and service do the work; the service moves nothing when the old
 * folder no longer exists.
 */
public class MissingFolderController extends ChangeFolderController {

	public MissingFolderController(SyncUIAccount syncUIAccount) {
		_syncUIAccount = syncUIAccount;
	}

	@Override
	public void initialize(URL location, ResourceBundle bundle) {
		super.initialize(location, bundle);

		loadSyncUIAccount(_syncUIAccount);
	}

	private SyncUIAccount _syncUIAccount;

}
