package com.liferay.sync.ui.model;

import com.liferay.sync.engine.document.library.model.SyncContext;
import com.liferay.sync.engine.model.SyncSite;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's sync context of a signed-in user, with the sites the user belongs to.
 */
public class SyncUIContext extends SyncContext {

	public List<SyncSite> getSyncSites() {
		return _syncSites;
	}

	public void setSyncSites(List<SyncSite> syncSites) {
		_syncSites = syncSites;
	}

	private List<SyncSite> _syncSites = new ArrayList<>();

}
