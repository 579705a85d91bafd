/**
 * Stand-in for the sync engine's SessionManager: one Session per account, built from the stored
 * account and dropped when the account goes or a field other than its status changes.
 */
package com.liferay.sync.engine.session;

import com.liferay.sync.engine.model.ModelListener;
import com.liferay.sync.engine.model.SyncAccount;
import com.liferay.sync.engine.service.SyncAccountService;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SessionManager {

	/**
	 * Returns null when there is no such account.
	 */
	public static Session getSession(long syncAccountId) {
		return _sessions.computeIfAbsent(
			syncAccountId, SessionManager::_createSession);
	}

	private static Session _createSession(long syncAccountId) {
		SyncAccount syncAccount = SyncAccountService.fetchSyncAccount(
			syncAccountId);

		if (syncAccount == null) {
			return null;
		}

		try {
			URL url = new URL(syncAccount.getUrl());

			if (syncAccount.isOAuthEnabled()) {
				return new Session(
					url, syncAccount.getOAuthConsumerKey(),
					syncAccount.getOAuthConsumerSecret(),
					syncAccount.getOAuthToken(),
					syncAccount.getOAuthTokenSecret(),
					syncAccount.isTrustSelfSigned(),
					syncAccount.getMaxConnections());
			}

			return new Session(
				url, syncAccount.getLogin(), syncAccount.getPassword(),
				syncAccount.isTrustSelfSigned(),
				syncAccount.getMaxConnections());
		}
		catch (MalformedURLException malformedURLException) {
			throw new IllegalArgumentException(malformedURLException);
		}
	}

	private static final Map<Long, Session> _sessions =
		new ConcurrentHashMap<>();

	static {
		SyncAccountService.registerModelListener(
			new ModelListener<SyncAccount>() {

				@Override
				public void onCreate(SyncAccount syncAccount) {
				}

				@Override
				public void onRemove(SyncAccount syncAccount) {
					_sessions.remove(syncAccount.getSyncAccountId());
				}

				@Override
				public void onUpdate(
					SyncAccount syncAccount,
					Map<String, Object> originalValues) {

					Set<String> names = new HashSet<>(originalValues.keySet());

					names.removeAll(Arrays.asList("active", "state", "uiEvent"));

					if (!names.isEmpty()) {
						_sessions.remove(syncAccount.getSyncAccountId());
					}
				}

			});
	}

}
