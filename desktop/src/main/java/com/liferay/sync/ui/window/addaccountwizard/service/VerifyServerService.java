package com.liferay.sync.ui.window.addaccountwizard.service;

import com.liferay.sync.engine.document.library.model.SyncContext;
import com.liferay.sync.engine.session.Session;
import com.liferay.sync.engine.util.JSONUtil;
import com.liferay.sync.ui.model.SyncUIAccount;
import com.liferay.sync.ui.window.service.BaseService;

import java.net.URL;

import javafx.concurrent.Task;

/**
 * Reads the server's sync context without signing in, which tells whether the server is there
 * and how it signs users in. The account takes the server's plugin version.
 */
public class VerifyServerService extends BaseService<SyncContext> {

	public VerifyServerService(SyncUIAccount syncUIAccount) {
		_syncUIAccount = syncUIAccount;
	}

	@Override
	protected Task<SyncContext> createTask() {
		return new VerifyServerTask();
	}

	private SyncUIAccount _syncUIAccount;

	private class VerifyServerTask extends BaseTask<SyncContext> {

		@Override
		protected SyncContext doCall() throws Exception {
			Session session = new Session(
				new URL(_syncUIAccount.getUrl()), null, null,
				_syncUIAccount.isTrustSelfSigned(), 1);

			SyncContext syncContext = JSONUtil.readValue(
				session.executeGet("/sync/context"), SyncContext.class);

			_syncUIAccount.setPluginVersion(syncContext.getPluginVersion());

			return syncContext;
		}

	}

}
