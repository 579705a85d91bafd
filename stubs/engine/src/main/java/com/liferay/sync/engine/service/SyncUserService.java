/**
 * Stand-in for the sync engine's SyncUserService: the signed-in user of each account, in
 * users.json.
 */
package com.liferay.sync.engine.service;

import com.liferay.sync.engine.model.ModelListener;
import com.liferay.sync.engine.model.SyncUser;

public class SyncUserService {

	public static SyncUser addSyncUser(SyncUser syncUser) {
		return _modelStore.add(syncUser);
	}

	public static void deleteSyncUser(long syncAccountId) {
		_modelStore.delete(
			syncUser -> syncUser.getSyncAccountId() == syncAccountId);
	}

	public static SyncUser fetchSyncUser(long syncAccountId) {
		return _modelStore.fetch(
			syncUser -> syncUser.getSyncAccountId() == syncAccountId);
	}

	public static void registerModelListener(
		ModelListener<SyncUser> modelListener) {

		_modelStore.registerModelListener(modelListener);
	}

	public static SyncUser update(SyncUser syncUser) {
		return _modelStore.update(syncUser);
	}

	private static final ModelStore<SyncUser> _modelStore = new ModelStore<>(
		SyncUser.class, "users.json", SyncUser::getSyncUserId,
		SyncUser::setSyncUserId);

}
